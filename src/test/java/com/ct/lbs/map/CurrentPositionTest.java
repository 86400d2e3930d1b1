/*
 * Checks that a device location fix becomes the current-position marker on the jam map, with an
 * address title and snippet, and is kept in the "LocationService" preferences. LocationService is
 * started first, in mode 1, as its caller does, and then the fix is simulated. findMarker scans
 * the map's screen markers by PoiInfo type: type 0 is the current position and -4 is the ranking
 * point the screen was opened for. A second screen opened afterwards must show the stored position
 * with no new fix.
 */
package com.ct.lbs.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.ct.lbs.service.LocationService;
import com.ct.lbs.vehicle.VehicleRankJamMapActivity;
import com.ct.lbs.vehicle.model.GaoDeAddress;
import com.ct.lbs.vehicle.model.PoiInfo;
import com.ct.lbs.vehicle.model.RankingModel;
import com.ct.vehicle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The current position on a map screen: the device's fix reaches LocationService, which
 * reverse-geocodes it, keeps it in the "LocationService" preferences and tells the map holders.
 */
@RunWith(RobolectricTestRunner.class)
public class CurrentPositionTest {

	/**
	 * Returns the first marker whose object is a PoiInfo of the given type, or null if none is on
	 * screen; markers with other objects are skipped.
	 */
	private Marker findMarker(AMap map, int type) {
		for (Marker m : map.getMapScreenMarkers()) {
			if (m.getObject() instanceof PoiInfo && ((PoiInfo) m.getObject()).getType() == type) {
				return m;
			}
		}
		return null;
	}

	private VehicleRankJamMapActivity openJamMap() {
		// The ranking point is passed as the rankModel extra, with its coordinates as strings.
		RankingModel model = new RankingModel();
		model.setTitle("五一大道芙蓉路口");
		model.setRemark("五一大道与芙蓉路交叉口");
		model.setLat("28.19551");
		model.setLng("112.98702");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VehicleRankJamMapActivity.class);
		intent.putExtra("rankModel", model);
		return Robolectric.buildActivity(VehicleRankJamMapActivity.class, intent).setup().get();
	}

	@Test
	public void fixFromTheDeviceIsMarkedWithItsAddress() {
		Context app = RuntimeEnvironment.getApplication();
		// the service as VehicleActivity starts it: LocationService.actionStart(this, 1)
		Intent start = new Intent(app, LocationService.class).putExtra("mode", 1);
		Robolectric.buildService(LocationService.class, start).create().startCommand(0, 1);
		VehicleRankJamMapActivity screen = openJamMap();
		AMap map = ((MapView) screen.findViewById(R.id.mvMap)).getMap();
		// No position marker exists before the fix, so the marker found later can only come from
		// it.
		assertNull(findMarker(map, 0));

		// the device reports a fix in front of 五一广场
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(28.19617);
		fix.setLongitude(112.97705);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// Runs the callbacks queued by the simulated fix before the marker is looked up.
		shadowOf(Looper.getMainLooper()).idle();

		Marker me = findMarker(map, 0);
		assertNotNull(me);
		assertEquals(28.19617, me.getPosition().latitude, 1e-9);
		assertEquals("五一广场", me.getTitle());
		assertEquals("湖南省长沙市芙蓉区五一大道街道五一大道", me.getSnippet());
		// the rank point stays on the map beside it
		assertEquals("五一大道芙蓉路口", findMarker(map, -4).getTitle());

		SharedPreferences sp = app.getSharedPreferences("LocationService", Context.MODE_PRIVATE);
		// Coordinates are stored as strings under "latitude" and "longtitude", spelled as the app
		// writes them.
		assertEquals("28.19617", sp.getString("latitude", null));
		assertEquals("112.97705", sp.getString("longtitude", null));
		// The address is kept as a JSON string and parsed back with fastjson into GaoDeAddress.
		GaoDeAddress stored = JSON.parseObject(sp.getString("gaodeAddress", null), GaoDeAddress.class);
		assertEquals("长沙市", stored.getCityname());
		assertEquals("芙蓉区", stored.getDistinct());
		assertEquals("五一广场", stored.getPoiname());

		// a map screen opened later marks the stored position at once
		Marker again = findMarker(((MapView) openJamMap().findViewById(R.id.mvMap)).getMap(), 0);
		assertEquals("五一广场", again.getTitle());
	}
}
