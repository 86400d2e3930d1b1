/*
 * Drives the main screen against a test backend. It covers the location service fix that starts
 * the city and weather requests, the notice and user header, the own-position marker's info
 * window, the update dialog and download for the vehicle channel, the buttons, the first-run help
 * overlay, and exit on the second back press. Weather and channel live in static Global fields
 * that outlive a test, so they are reset before and after each test. Each test builds its own
 * screen through open or an ActivityController.
 */
package com.ct.lbs.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.TestBackend;
import com.ct.lbs.global.Global;
import com.ct.lbs.service.DownloadService;
import com.ct.lbs.service.LocationService;
import com.ct.lbs.vehicle.model.GaoDeAddress;
import com.ct.vehicle.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import backend.Backend;

/** The main screen (J5-J11): notice, header, city and weather from their requests; its buttons, help, update dialog, exit. */
@RunWith(RobolectricTestRunner.class)
public class VehicleActivityTest {

	/**
	 * The Robolectric application for the current test, shared with the screens it starts, so
	 * setters on it change what they read.
	 */
	private final LBSApplication app = (LBSApplication) RuntimeEnvironment.getApplication();

	/** the last weather is kept in Global for the whole process: a test starts as a fresh process does */
	@Before
	public void noWeatherYet() {
		Global.weatherTemp = null;
		Global.weatherPic = null;
		Global.carClean = null;
		Global.weatherAqi = null;
	}

	@After
	public void defaultChannel() {
		Global.CNZZ＿CHANNEL_ID = "leso";
	}

	/** VehicleActivity as OpenPicActivity starts it */
	private VehicleActivity open() {
		return Robolectric.buildActivity(VehicleActivity.class, new Intent(app, VehicleActivity.class)).setup().get();
	}

	private static String text(VehicleActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsNoticeHeaderCityAndWeatherFromTheirRequests() {
		Backend backend = TestBackend.start();
		JSONObject user = new JSONObject();
		user.put("usersid", "7");
		user.put("hashcode", "h7");
		user.put("score", "12");
		backend.store().insert("users", user);
		app.setUserid("7");
		app.setHashcode("h7");
		app.setNickName("小李");

		final VehicleActivity a = open();
		assertEquals("小李", text(a, R.id.tv_gmain_name));
		// the location service the screen starts finds the city; the weather chain follows
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(LocationService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(LocationService.class, service).create().startCommand(0, 1);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(28.19617);
		fix.setLongitude(112.97698);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

		// The notice, the header and the weather chain answer separately, so all three are awaited
		// before any assertion.
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(a, R.id.tvAqi).startsWith("pm2.5") && text(a, R.id.tv_gmain_info).length() > 0
						&& text(a, R.id.tvGonggao).length() > 0;
			}
		});
		assertEquals("五一期间高速公路小型客车免费通行      芙蓉路南段施工，请绕行韶山路", text(a, R.id.tvGonggao));
		assertEquals("12积分 0发帖 共0关注", text(a, R.id.tv_gmain_info));
		assertEquals("长沙市", text(a, R.id.tvCityName));
		// The city is shown as 长沙市 but sent to the city-code request as 长沙, without the trailing
		// 市.
		assertEquals("长沙", backend.lastRequest("/citycode/").param("city"));
		assertEquals("18℃~25℃", text(a, R.id.tvTemp));
		assertEquals("多云", text(a, R.id.tvWeather));
		assertEquals("洗车较适宜", text(a, R.id.tvWashCar));
		assertEquals("pm2.5 52/良", text(a, R.id.tvAqi));
		// The weather 多云 selects the duoyun drawable as the icon background.
		assertEquals(R.drawable.duoyun, shadowOf(a.findViewById(R.id.ivWeatherPic).getBackground()).getCreatedFromResId());
	}

	@Test
	public void tappingTheOwnPositionTogglesItsInfoWindow() {
		TestBackend.start();
		GaoDeAddress address = new GaoDeAddress("长沙市", "湖南省长沙市芙蓉区五一大道", "五一广场", 28.1960, 112.9800);
		// A saved position and address in the location service's preferences let the map place the
		// own-position marker without a new fix.
		app.getSharedPreferences(LocationService.PREFS, 0).edit().putString(LocationService.KEY_LATITUDE, "28.1960")
				.putString(LocationService.KEY_LONGITUDE, "112.9800").putString(LocationService.KEY_ADDRESS, JSON.toJSONString(address)).commit();
		AMap map = ((MapView) open().findViewById(R.id.mvMap)).getMap();
		Marker me = map.getMapScreenMarkers().get(0);
		// The first click shows the info window and the second hides it again.
		map.clickMarker(me);
		assertTrue(me.isInfoWindowShown());
		map.clickMarker(me);
		assertTrue(!me.isInfoWindowShown());
	}

	@Test
	public void vehicleChannelOffersTheNewVersionForDownload() {
		TestBackend.start();
		Global.CNZZ＿CHANNEL_ID = "vehicle";
		VehicleActivity a = open();
		// The update check answers asynchronously, so the test waits for a showing dialog that has
		// the sure button.
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(R.id.sure) != null;
			}
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("检测到新版本，请更新，版本号：1.1\n新增高速路况", ((TextView) dialog.findViewById(R.id.tvMsg)).getText().toString());
		assertEquals(a.getString(R.string.update_text), ((TextView) dialog.findViewById(R.id.sure)).getText().toString());

		dialog.findViewById(R.id.sure).performClick();
		Intent download = null;
		// Drains every service started so far and keeps the last DownloadService intent, because
		// the location service was started first.
		for (Intent it; (it = shadowOf(app).getNextStartedService()) != null;)
			if (DownloadService.class.getName().equals(it.getComponent().getClassName()))
				download = it;
		assertEquals("http://interface.citylife.example/download/vehicle.apk", download.getStringExtra("url"));
		assertTrue(!dialog.isShowing());
	}

	@Test
	public void buttonsOpenTheirScreens() {
		TestBackend.start();
		VehicleActivity a = open();
		a.findViewById(R.id.tvTraffic).performClick();
		assertEquals(VehicleLocationActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.tvBusiness).performClick();
		assertEquals(VehicleHotBusinessActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// my car: the car list without a car, the car's page with the weather otherwise
		a.findViewById(R.id.tvVehicle).performClick();
		assertEquals(LVehicleActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Any non-empty carid sends "my car" to the car's page, with the current weather text as
		// the weather1 extra.
		app.setCarid("3");
		a.findViewById(R.id.tvVehicle).performClick();
		Intent mine = shadowOf(a).getNextStartedActivity();
		assertEquals(LVehicleMineActivity.class.getName(), mine.getComponent().getClassName());
		assertEquals(text(a, R.id.tvWeather), mine.getStringExtra("weather1"));
		a.findViewById(R.id.ivHome).performClick();
		assertEquals(VehicleMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void helpPageShowsOnFirstRunAndTapsAway() {
		TestBackend.start();
		VehicleActivity a = open();
		ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
		// The help image is added as the last child of the decor view on first run, and one click
		// removes it from its parent.
		View help = decor.getChildAt(decor.getChildCount() - 1);
		assertEquals(R.drawable.car_help_page, shadowOf(((ImageView) help).getDrawable()).getCreatedFromResId());
		help.performClick();
		assertEquals(null, help.getParent());
		// the help button counts its uses
		a.findViewById(R.id.btnmianhelp).performClick();
		// One press of the help button leaves the isCarHelp counter at 1.
		assertEquals(1, app.getSharedPreferences("ISOPENFIRST", Context.MODE_PRIVATE).getInt("isCarHelp", 0));
	}

	@Test
	public void vehicleChannelExitsOnTheSecondBack() {
		TestBackend.start();
		Global.CNZZ＿CHANNEL_ID = "vehicle";
		ActivityController<VehicleActivity> c = Robolectric.buildActivity(VehicleActivity.class, new Intent(app, VehicleActivity.class)).setup();
		VehicleActivity a = c.get();
		// The update dialog is dismissed before the key presses so they reach the screen.
		TestBackend.letAnswersArrive();
		Dialog update = ShadowDialog.getLatestDialog();
		update.dismiss();
		KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
		// Volume keys do not count towards exit; only the second back press finishes the screen.
		a.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, volume);
		a.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, volume);
		assertTrue(!a.isFinishing());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(!a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(a.isFinishing());
		// the update check sent on destroy shows no dialog on the closed screen
		c.pause().stop().destroy();
		TestBackend.letAnswersArrive();
		// The latest dialog is still the dismissed update dialog, so the answer after destroy
		// opened nothing new.
		assertTrue(ShadowDialog.getLatestDialog() == update);
	}
}
