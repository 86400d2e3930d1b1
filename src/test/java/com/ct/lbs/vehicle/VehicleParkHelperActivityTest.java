/*
 * Covers the parking helper opened at a given point: its lots on the map and in the list, the 免费
 * and 不限 filter, a zoom-out that empties the list, the own-position marker, and a lot's detail
 * screen with its drive route, navigation, street view and share. startHelper starts the backend,
 * opens the helper with lat and lng extras and waits for four markers, so every test begins with
 * three lots and the own position on the map. Each test then acts on the list, the map or an
 * intent the screen started.
 */
package com.ct.lbs.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.ct.lbs.TestBackend;
import com.ct.lbs.map.street.StreetMapActivity;
import com.ct.lbs.vehicle.model.ParkInfo;
import com.ct.vehicle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The parking helper (J16): lots around a point on the map and in the list, the free/charge filter; a lot's route (J17). */
@RunWith(RobolectricTestRunner.class)
public class VehicleParkHelperActivityTest {

	private VehicleParkHelperActivity startHelper() {
		TestBackend.start();
		Intent it = new Intent(RuntimeEnvironment.getApplication(), VehicleParkHelperActivity.class);
		// The point is passed as strings in the lat and lng extras.
		it.putExtra("lat", "28.1955");
		it.putExtra("lng", "112.9775");
		VehicleParkHelperActivity helper = Robolectric.buildActivity(VehicleParkHelperActivity.class, it).setup().get();
		final AMap map = ((MapView) helper.findViewById(R.id.mapView)).getMap();
		// three lots within 350 m and the own position
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return map.getMapScreenMarkers().size() == 4;
			}
		});
		return helper;
	}

	@Test
	public void filterKeepsTheFreeLotsAndZoomingOutEmptiesTheList() {
		VehicleParkHelperActivity helper = startHelper();
		ListView list = (ListView) helper.findViewById(R.id.listView);
		AMap map = ((MapView) helper.findViewById(R.id.mapView)).getMap();
		assertEquals(3, list.getCount());
		assertEquals("不限", ((TextView) helper.findViewById(R.id.select)).getText().toString());

		helper.findViewById(R.id.select).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.free).performClick();
		assertEquals("免费", ((TextView) helper.findViewById(R.id.select)).getText().toString());
		// The free filter keeps two of the three lots; the map holds those two plus the own
		// position, three markers, and the second kept row has ptype 1.
		assertEquals(2, list.getCount());
		assertEquals("1", ((ParkInfo) list.getAdapter().getItem(1)).getPtype());
		assertEquals(3, map.getMapScreenMarkers().size());

		// 不限 after another filter shows every lot again
		helper.findViewById(R.id.select).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.all).performClick();
		// The list is counted only after pending backend answers arrive, since 不限 fills it again.
		TestBackend.letAnswersArrive();
		assertEquals(3, list.getCount());

		// At zoom 9 the list empties and only the own-position marker stays; idling the main
		// looper runs the work the camera change posted.
		map.moveCamera(CameraUpdateFactory.zoomTo(9));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getCount());
		assertEquals(1, map.getMapScreenMarkers().size());
	}

	@Test
	public void theOwnPositionsInfoWindowOpensNoDetail() {
		VehicleParkHelperActivity helper = startHelper();
		AMap map = ((MapView) helper.findViewById(R.id.mapView)).getMap();
		for (Marker m : map.getMapScreenMarkers()) {
			if ("我的位置".equals(m.getTitle())) {
				// Clicking the own position's info window must start no activity, unlike a lot's.
				map.clickInfoWindow(m);
			}
		}
		assertNull(shadowOf(helper).getNextStartedActivity());
	}

	@Test
	public void aLotsDetailShowsTheDriveAndItsActions() {
		VehicleParkHelperActivity helper = startHelper();
		ListView list = (ListView) helper.findViewById(R.id.listView);
		// A row built with a null convertView has a detail button to click; performItemClick first
		// picks lot 0.
		View row = list.getAdapter().getView(0, null, list);
		list.performItemClick(row, 0, 0);
		row.findViewById(R.id.detail).performClick();

		Intent next = shadowOf(helper).getNextStartedActivity();
		VehicleParkDetailActivity detail = Robolectric.buildActivity(VehicleParkDetailActivity.class, next).setup().get();
		final AMap map = ((MapView) detail.findViewById(R.id.mapView)).getMap();
		// The drive route to the lot is drawn once a polyline is on the detail map.
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return map.getPolylines().size() > 0;
			}
		});
		assertEquals("五一广场地下停车场", ((TextView) detail.findViewById(R.id.name)).getText().toString());
		assertEquals("5元/小时", ((TextView) detail.findViewById(R.id.price)).getText().toString());

		detail.findViewById(R.id.there).performClick();
		View there = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("五一大道与黄兴中路交汇处", ((TextView) there.findViewById(R.id.address)).getText().toString());
		detail.findViewById(R.id.qunar).performClick();
		Intent navi = shadowOf(detail).getNextStartedActivity();
		assertEquals(NaviCustomActivity.class.getName(), navi.getComponent().getClassName());
		// Navigation targets the lot's latitude 28.19612, checked to within 1e-6.
		assertEquals(28.19612, ((LatLonPoint) navi.getParcelableExtra("target")).getLatitude(), 1e-6);

		// 街景 opens the lot's street view
		detail.findViewById(R.id.street).performClick();
		StreetMapActivity street = Robolectric.buildActivity(StreetMapActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		assertEquals("五一广场地下停车场", ((TextView) street.findViewById(R.id.tvTitle)).getText().toString());

		// 分享 opens the share chooser with the share text
		detail.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		// Sharing wraps a send intent in ACTION_CHOOSER; its EXTRA_TEXT is the share_content_main
		// string.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(detail.getString(R.string.share_content_main),
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
	}
}
