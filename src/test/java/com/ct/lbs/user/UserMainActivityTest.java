/*
 * Drives the vehicle user centre against a fresh backend with a signed-in user. open() stores a
 * position in the "LocationService" preferences and reaches this screen through the usercenter
 * home's car button. Child screens are started for a result: each is built from the recorded
 * intent and allowed to finish, and its result is handed back through receiveResult, which is how
 * the list gets its new row. The last two tests clear the stored position and only require the
 * screens to open without it.
 */
package com.ct.lbs.user;

import static com.ct.lbs.usercenter.UserTests.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.ct.lbs.TestBackend;
import com.ct.lbs.manager.SystemManager;
import com.ct.lbs.vehicle.LVehicleNewAddActivity;
import com.ct.vehicle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Backend;

/** The vehicle user centre: cars, a licence added, a common address added and deleted, home set on the map with its reminders. */
@RunWith(RobolectricTestRunner.class)
public class UserMainActivityTest {

	@Test
	public void licenceAndCommonAddressAreAddedAndTheAddressDeleted() {
		final Backend backend = TestBackend.start();
		final JSONObject me = signIn(backend, "王五");
		final UserMainActivity main = open();
		waitForText(main, R.id.nickname, "王五");

		main.findViewById(R.id.add_address).performClick();
		// On the default tab the add button opens the car form; after switching to the licence or
		// address tab, the same button opens another screen with its own request code.
		assertEquals(LVehicleNewAddActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

		main.findViewById(R.id.my_drivinglicense).performClick();
		main.findViewById(R.id.add_address).performClick();
		ShadowActivity.IntentForResult toLience = shadowOf(main).getNextStartedActivityForResult();
		// Request code 2 is the licence screen here and 3 the address screen.
		assertEquals(2, toLience.requestCode);
		final UserLienceActivity lience = start(UserLienceActivity.class, toLience.intent);
		((EditText) lience.findViewById(R.id.edtName)).setText("王五");
		((EditText) lience.findViewById(R.id.edtDriverCode)).setText("430102199001010011");
		((EditText) lience.findViewById(R.id.edtFileCode)).setText("4301000123");
		lience.findViewById(R.id.submit).performClick();
		waitFinished(lience);
		// Robolectric does not deliver the result by itself, so the licence screen's result is
		// passed in by hand; the list then shows the one licence by name.
		shadowOf(main).receiveResult(toLience.intent, Activity.RESULT_OK, shadowOf(lience).getResultIntent());
		ListView list = (ListView) main.findViewById(R.id.listview);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("王五", text(list.getAdapter().getView(0, null, list), R.id.name));

		main.findViewById(R.id.my_address).performClick();
		main.findViewById(R.id.add_address).performClick();
		ShadowActivity.IntentForResult toAddress = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(3, toAddress.requestCode);
		// Only the name is typed; the stored latitude 28.194 is the position open() put in the
		// preferences.
		UserAddAddressActivity add = start(UserAddAddressActivity.class, toAddress.intent);
		((EditText) add.findViewById(R.id.etAddressName)).setText("健身房");
		add.findViewById(R.id.newpeple_save).performClick();
		shadowOf(main).receiveResult(toAddress.intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		final ListView addresses = (ListView) main.findViewById(R.id.listview);
		// The rows appear only after the backend answers, so they are waited for before the toast
		// and the stored row are checked.
		waitForRows(addresses, 1);
		assertEquals("地址新增或修改成功!", ShadowToast.getTextOfLatestToast());
		JSONObject kept = backend.store().first("addresses", "userid", me.getString("usersid"));
		assertEquals("健身房", kept.getString("addressname"));
		assertEquals("28.194", kept.getString("lat"));

		// a tap on the row shows its menu, whose delete removes it
		View row = addresses.getAdapter().getView(0, null, addresses);
		// The item click shows the row's menu on this same view, so the delete button is found on
		// row.
		addresses.performItemClick(row, 0, 0);
		row.findViewById(R.id.delete_address).performClick();
		// Both the emptied table and the toast are waited for.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return backend.store().table("addresses").isEmpty();
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "删除成功!".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void homePickedOnTheMapIsSaved() {
		final Backend backend = TestBackend.start();
		final JSONObject me = signIn(backend, "王五");
		UserMainActivity main = open();
		main.findViewById(R.id.my_address).performClick();
		main.findViewById(R.id.ll_home).performClick();
		main.findViewById(R.id.home_edit).performClick();
		final UserEditByMapActivity edit = next(main, UserEditByMapActivity.class);
		assertEquals("家", text(edit, R.id.title));

		AMap map = ((MapView) edit.findViewById(R.id.map)).getMap();
		// The map tap places a marker with the info window "点击选择地址"; tapping that window picks the
		// point, and the address field fills in later.
		map.clickMap(new LatLng(28.196, 112.979));
		Marker picked = map.getInfoWindowMarker();
		assertEquals("点击选择地址", picked.getTitle());
		map.clickInfoWindow(picked);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(edit, R.id.address).length() > 0;
			}
		});
		// commute reminders Monday to Friday at 17:20
		SystemManager.getInstance(RuntimeEnvironment.getApplication()).userMgr.homeWeek = new int[7];
		edit.findViewById(R.id.myswitch).performClick();
		ViewGroup days = (ViewGroup) edit.findViewById(R.id.ll_tuisong_time1);
		assertEquals(7, days.getChildCount());
		// Clicking the first five of the seven day views is stored as remindday "1111100", one
		// digit per day.
		for (int i = 0; i < 5; i++)
			days.getChildAt(i).performClick();
		// setting_time2 opens a TimePickerDialog. The chosen time is shown as 17:20 and stored
		// with seconds as 17:20:00.
		edit.findViewById(R.id.setting_time2).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(17, 20);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("17:20", text(edit, R.id.show_time));
		edit.findViewById(R.id.sure).performClick();
		// the answer's toast, so that it does not come into the next test
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "地址编辑保存成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		JSONObject home = backend.store().first("addresses", "userid", me.getString("usersid"));
		// The home address is stored with addresstype "2", and its name is whatever the map filled
		// into the address field.
		assertEquals("2", home.getString("addresstype"));
		assertEquals(text(edit, R.id.address), home.getString("addressname"));
		assertEquals("28.196", home.getString("lat"));
		assertEquals("1111100", home.getString("remindday"));
		assertEquals("17:20:00", home.getString("remindtime"));
	}

	@Test
	public void opensBeforeAnyPositionIsStored() {
		// Passes as long as start() completes without throwing when no position is stored.
		signIn(TestBackend.start(), "王五");
		RuntimeEnvironment.getApplication().getSharedPreferences("LocationService", Context.MODE_PRIVATE).edit().clear().commit();
		start(UserMainActivity.class, new Intent());
	}

	@Test
	public void mapLoadsBeforeAnyPositionIsStored() {
		signIn(TestBackend.start(), "王五");
		RuntimeEnvironment.getApplication().getSharedPreferences("LocationService", Context.MODE_PRIVATE).edit().clear().commit();
		start(UserEditByMapActivity.class, new Intent().putExtra("type", "home"));
		// Idling runs the map's queued work, which must also cope with no stored position.
		ShadowLooper.idleMainLooper();
	}

	/** as the user centre's car tab opens it, where the location service has stored the position */
	private static UserMainActivity open() {
		// Same keys as LocationService writes, including the "longtitude" spelling; the address
		// screens read this position.
		RuntimeEnvironment.getApplication().getSharedPreferences("LocationService", Context.MODE_PRIVATE).edit()
				.putString("latitude", "28.194").putString("longtitude", "112.976").commit();
		com.ct.lbs.usercenter.UserMainActivity home = start(com.ct.lbs.usercenter.UserMainActivity.class, new Intent());
		home.findViewById(R.id.iv_user_mycar).performClick();
		return next(home, UserMainActivity.class);
	}

	/**
	 * Waits until the activity finishes, which for these forms follows the backend's answer.
	 */
	private static void waitFinished(final Activity a) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}
}
