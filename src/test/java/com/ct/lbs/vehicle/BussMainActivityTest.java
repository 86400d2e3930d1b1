/*
 * Drives BussMainActivity and the screens it opens under Robolectric, with a position in the
 * "LocationService" shared preferences written before each test. A query resolves the typed start
 * and end names through choice dialogs, which pick() answers with their first entry. It then
 * starts VehicleBusFAHelperActivity with the plans and points as extras. This class's next() only
 * reads the started Intent, so later screens are built from that Intent by hand. Tests cover name
 * search, a missing fix, places no line joins, a map-picked start, a saved home chosen on the
 * around-me map, and the stops marked around the user.
 */
package com.ct.lbs.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.route.BusPath;
import com.ct.lbs.usercenter.util.ObjectFile;
import com.ct.lbs.vehicle.model.GaoDeAddress;
import com.ct.lbs.vehicle.model.HomeAddressModel;
import com.ct.vehicle.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The bus query (J20) as the transport hub's first tab opens it, with its map pick, and the stops around me (J21). */
@RunWith(RobolectricTestRunner.class)
public class BussMainActivityTest {

	/**
	 * Rebuilt by setUp for each test; one test replaces it with a screen started without a stored
	 * position.
	 */
	private BussMainActivity bus;

	@Before
	public void setUp() {
		// where LocationService has put the user: in front of 五一广场
		GaoDeAddress address = new GaoDeAddress();
		address.setDistinct("芙蓉区");
		address.setPoiname("五一广场");
		// The keys are "latitude" and "longtitude" as spelled here, with the address stored as
		// GaoDeAddress JSON.
		RuntimeEnvironment.getApplication().getSharedPreferences("LocationService", Context.MODE_PRIVATE).edit()
				.putString("latitude", "28.19617").putString("longtitude", "112.97705")
				.putString("gaodeAddress", JSON.toJSONString(address)).commit();
		// FLAG_ACTIVITY_CLEAR_TOP matches how the hub's tab starts the screen.
		Intent tab = new Intent(RuntimeEnvironment.getApplication(), BussMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		bus = Robolectric.buildActivity(BussMainActivity.class, tab).setup().get();
	}

	/** picks the first place of the search's choice dialog, which has this title */
	private static void pick(String title) {
		// The search result is posted to the main looper, so it is idled before the dialog is
		// read; the title tells which end the dialog asks about.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(title, shadowOf(dialog).getTitle());
		((ListView) dialog.findViewById(R.id.listview)).performItemClick(null, 0, 0);
		// Idled again so the choice is handled before the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Unlike UserTests.next, it returns the Intent without starting the screen, and it fails if
	 * another class was started.
	 */
	private static Intent next(Activity from, Class<?> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}

	/** the bus screen's 我的位置, once the device has its fix in front of 五一广场 */
	private BussMyPositionActivity<?> aroundMe() {
		// my_position opens BussMyPositionActivity, built here from the Intent it was started
		// with.
		bus.findViewById(R.id.my_position).performClick();
		BussMyPositionActivity<?> around = Robolectric.buildActivity(BussMyPositionActivity.class,
				next(bus, BussMyPositionActivity.class)).setup().get();
		// A network fix at the same coordinates as the stored position, delivered through the
		// shadow LocationManager; idling lets the screen handle it.
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(28.19617);
		fix.setLongitude(112.97705);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		return around;
	}

	@Test
	public void namesPickedFromTheSearchOpenTheBusPlans() {
		((EditText) bus.findViewById(R.id.start_position)).setText("五一广场");
		((EditText) bus.findViewById(R.id.end_position)).setText("长沙站");
		// Each name gets its own choice dialog, start first and then end.
		bus.findViewById(R.id.query).performClick();
		pick("您要找的起点是:");
		pick("您要找的终点是:");

		// The first plan's first step rides 1路, and the typed names are passed on unchanged.
		Intent plans = next(bus, VehicleBusFAHelperActivity.class);
		ArrayList<BusPath> paths = plans.getParcelableArrayListExtra("listData");
		assertEquals("1路(长沙站--溁湾镇)", paths.get(0).getSteps().get(0).getBusLine().getBusLineName());
		assertEquals("五一广场", plans.getStringExtra("startPosition"));
		assertEquals("长沙站", plans.getStringExtra("endPosition"));
	}

	@Test
	public void beforeTheFirstFixTheButtonsDoNotCrash() {
		// With the preferences cleared there is no stored position, and the screen is rebuilt
		// without the tab's flag.
		RuntimeEnvironment.getApplication().getSharedPreferences("LocationService", Context.MODE_PRIVATE).edit().clear().commit();
		bus = Robolectric.buildActivity(BussMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), BussMainActivity.class)).setup().get();
		((EditText) bus.findViewById(R.id.start_position)).setText("五一广场");
		((EditText) bus.findViewById(R.id.end_position)).setText("长沙站");
		bus.findViewById(R.id.query).performClick();
		pick("您要找的起点是:");
		// Without a fix my_position shows 定位失败 and starts no screen.
		bus.findViewById(R.id.my_position).performClick();
		assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(bus).getNextStartedActivity());
	}

	@Test
	public void placesThatNoLineJoinsHaveNoPlan() {
		((EditText) bus.findViewById(R.id.start_position)).setText("五一广场");
		((EditText) bus.findViewById(R.id.end_position)).setText("黄花国际机场");
		bus.findViewById(R.id.query).performClick();
		pick("您要找的起点是:");
		pick("您要找的终点是:");
		// When no plan joins the two places the screen shows a toast, starts nothing and stays
		// open.
		assertEquals("没有找到结果", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(bus).getNextStartedActivity());
		assertTrue(!bus.isFinishing());
	}

	@Test
	public void aPointPickedOnTheMapIsTheStart() {
		// hc_start_arrow opens a popup whose select_by_map entry starts MyPositionMapActivity with
		// type "start".
		bus.findViewById(R.id.hc_start_arrow).performClick();
		View choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		choices.findViewById(R.id.select_by_map).performClick();
		Intent pickIntent = next(bus, MyPositionMapActivity.class);
		assertEquals("start", pickIntent.getStringExtra("type"));
		MyPositionMapActivity pickScreen = Robolectric.buildActivity(MyPositionMapActivity.class, pickIntent).setup().get();
		((MapView) pickScreen.findViewById(R.id.mapView)).getMap().clickMap(new LatLng(28.19640, 112.97720));
		// A tap on the map finishes the pick screen and sets the start field to 地图上的起点.
		assertTrue(pickScreen.isFinishing());
		assertEquals("地图上的起点", ((EditText) bus.findViewById(R.id.start_position)).getText().toString());

		((EditText) bus.findViewById(R.id.end_position)).setText("长沙站");
		bus.findViewById(R.id.query).performClick();
		// Only the end name is searched now, since the start is already a point.
		pick("您要找的终点是:");
		Intent plans = next(bus, VehicleBusFAHelperActivity.class);
		// The plans' startPoint is the tapped point, checked to within 1e-9 degrees.
		assertEquals(28.19640, ((com.amap.api.services.core.LatLonPoint) plans.getParcelableExtra("startPoint")).getLatitude(), 1e-9);
	}

	@Test
	public void myHomeFromMyPositionIsPlannedToTheSavedPoint() {
		// the home the user centre's map saved: at 长沙站, under an address no place search knows
		HomeAddressModel home = new HomeAddressModel();
		home.setHome("车站北路1号院");
		home.setLat(28.19402);
		home.setLng(113.01301);
		ObjectFile.saveObjectToFile(home, "/mnt/sdcard/vehicle/home");
		BussMyPositionActivity<?> around = aroundMe();
		AMap map = ((MapView) around.findViewById(R.id.map)).getMap();
		// Every marker without a title is clicked, which opens the popup read below.
		for (Marker m : map.getMapScreenMarkers()) {
			if (m.getTitle() == null) {
				map.clickMarker(m);
			}
		}
		// The popup's c3 entry sets the end field to 我的家 and finishes the around-me screen.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.c3).performClick();
		assertTrue(around.isFinishing());
		assertEquals("我的家", ((EditText) bus.findViewById(R.id.end_position)).getText().toString());

		// With the home's point known, the query needs no choice dialog; idling lets the search
		// answer arrive.
		bus.findViewById(R.id.query).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent plans = next(bus, VehicleBusFAHelperActivity.class);
		// The plans' endPoint longitude is the saved home's 113.01301.
		assertEquals(113.01301, ((LatLonPoint) plans.getParcelableExtra("endPoint")).getLongitude(), 1e-9);
		ArrayList<BusPath> paths = plans.getParcelableArrayListExtra("listData");
		assertEquals("1路(长沙站--溁湾镇)", paths.get(0).getSteps().get(0).getBusLine().getBusLineName());
	}

	@Test
	public void stopsAroundMeAreMarked() {
		BussMyPositionActivity<?> around = aroundMe();
		AMap map = ((MapView) around.findViewById(R.id.map)).getMap();
		// The stop marker is found by its title among the markers on screen.
		Marker stop = null;
		for (Marker m : map.getMapScreenMarkers()) {
			if ("五一广场(公交站)".equals(m.getTitle())) {
				stop = m;
			}
		}
		// Its snippet gives the distance from the user, 30 metres.
		assertEquals("距离30米", stop.getSnippet());
		map.clickMarker(stop);
		// Clicking the stop marker shows a toast naming it.
		assertEquals("你点击了五一广场(公交站)", ShadowToast.getTextOfLatestToast());

		// zb is visible once stops have been found, and its tap passes them to ZBLocationActivity
		// in the "poiItems" extra.
		assertEquals(View.VISIBLE, around.findViewById(R.id.zb).getVisibility());
		around.findViewById(R.id.zb).performClick();
		ArrayList<PoiItem> stops = next(around, ZBLocationActivity.class).getParcelableArrayListExtra("poiItems");
		assertEquals("五一广场(公交站)", stops.get(0).getTitle());
	}
}
