/*
 * Covers the nearby parking list reached two ways: from VehicleActivity's ranking popup after a
 * location fix, and from an intent carrying a PoiInfo as JSON, then a lot's detail screen and its
 * map click. showLots builds the list screen from the given intent and waits until its adapter
 * holds four lots, so both tests start from the same list.
 */
package com.ct.lbs.vehicle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.ct.lbs.TestBackend;
import com.ct.lbs.service.LocationService;
import com.ct.lbs.vehicle.model.BusinessPoiModel;
import com.ct.lbs.vehicle.model.PoiInfo;
import com.ct.vehicle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import backend.Backend;

/** Nearby parking (J14) from the ranking popup's 停车助手 entry, and a lot's detail on the map (J15). */
@RunWith(RobolectricTestRunner.class)
public class VehicleParkingActivityTest {

	private static VehicleParkingActivity showLots(Intent it) {
		VehicleParkingActivity parking = Robolectric.buildActivity(VehicleParkingActivity.class, it).setup().get();
		final ListView lots = (ListView) parking.findViewById(R.id.lvParking);
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lots.getAdapter().getCount() == 4;
			}
		});
		return parking;
	}

	@Test
	public void rankingPopupsParkingEntryListsTheLotsNearMe() {
		Backend backend = TestBackend.start();
		Context app = RuntimeEnvironment.getApplication();
		VehicleActivity main = Robolectric.buildActivity(VehicleActivity.class, new Intent(app, VehicleActivity.class)).setup().get();
		// The service intent VehicleActivity started is run through create and startCommand, so
		// LocationService exists when the simulated fix comes.
		Robolectric.buildService(LocationService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
				.create().startCommand(0, 1);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(28.1955);
		fix.setLongitude(112.9775);
		fix.setTime(System.currentTimeMillis());
		// The fix at 28.1955, 112.9775 is sent through the network provider; idling the main
		// looper delivers it before the popup is opened.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();

		main.findViewById(R.id.tvBroke).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		final GridView types = (GridView) pop.getContentView().findViewById(R.id.gvVehicleMore);
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The grid of the popup opened by tvBroke fills from the backend; the item at
				// index 3 is the parking entry that starts VehicleParkingActivity.
				return types.getAdapter().getCount() == 4;
			}
		});
		types.performItemClick(types.getAdapter().getView(3, null, types), 3, 3);
		Intent it = shadowOf(main).getNextStartedActivity();
		VehicleParkingActivity parking = showLots(it);

		// The lot request carries poitype 1101 and the fix's latitude as the string 28.1955.
		assertEquals("1101", backend.lastRequest("AD_11_1_1.ashx").param("poitype"));
		assertEquals("28.1955", backend.lastRequest("AD_11_1_1.ashx").param("lat"));
		ListView lots = (ListView) parking.findViewById(R.id.lvParking);
		View row = lots.getAdapter().getView(0, null, lots);
		assertEquals("五一广场地下停车场", ((TextView) row.findViewById(R.id.tvParkName)).getText().toString());
		// The first lot lies 71 m from the fix, shown as 71m.
		assertEquals("71m", ((TextView) row.findViewById(R.id.tvDistance)).getText().toString());
	}

	@Test
	public void aLotsDetailShowsItOnTheMap() {
		TestBackend.start();
		// the intent VehicleActivity's toParkList builds from the current position
		Intent it = new Intent(RuntimeEnvironment.getApplication(), VehicleParkingActivity.class);
		// toParkList's form: the position is a PoiInfo serialized as JSON in the poi extra.
		it.putExtra("poi", JSON.toJSONString(new PoiInfo(new LatLonPoint(28.1955, 112.9775), "五一广场", "五一大道", null)));
		VehicleParkingActivity parking = showLots(it);
		ListView lots = (ListView) parking.findViewById(R.id.lvParking);
		// Position 1 picks the second lot, 黄兴路步行街停车场.
		lots.performItemClick(null, 1, 1);

		VehicleParkingDetailActivity detail = Robolectric.buildActivity(VehicleParkingDetailActivity.class,
				shadowOf(parking).getNextStartedActivity()).setup().get();
		// Idling the main looper lets the detail screen fill its name and address fields.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("黄兴路步行街停车场", ((TextView) detail.findViewById(R.id.tvParkName)).getText().toString());
		assertEquals("长沙市天心区黄兴南路88号", ((TextView) detail.findViewById(R.id.tvParkAddr)).getText().toString());

		((MapView) detail.findViewById(R.id.mvMap)).getMap().clickMap(new LatLng(28.19, 112.97));
		Intent onMap = shadowOf(detail).getNextStartedActivity();
		assertEquals(VehicleLocationActivity.class.getName(), onMap.getComponent().getClassName());
		ArrayList<PoiInfo> pois = onMap.getParcelableArrayListExtra("otherPoiList");
		assertEquals("黄兴路步行街停车场", ((BusinessPoiModel) pois.get(0).getObject()).getName());
		assertEquals(90, pois.get(0).heading, 0);
	}
}
