/*
 * Robolectric tests of VehicleXiCheHelperActivity, the car-service finder, opened with type "1103"
 * and a position stored under the "LocationService" preferences. The finder requests its services
 * from the backend, lists them with name, phone and distance, and puts one map marker per service
 * next to the own position. Clicking a row shows its menu. The menu's qunar entry starts
 * VehicleXiCheDetailActivity, which draws a route and opens address and correction popups. When no
 * position is stored, the finder finishes during setup.
 */
package com.ct.lbs.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.ct.lbs.TestBackend;
import com.ct.vehicle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import backend.Backend;

/** The car-service finder (J18) as the car detail's 洗车 shortcut opens it, and the route to one service (J19). */
@RunWith(RobolectricTestRunner.class)
public class VehicleXiCheHelperActivityTest {

	/**
	 * The position must be written before the activity is built, because without it the finder
	 * closes at once. commit writes synchronously, and the key is spelled "longtitude" exactly as
	 * the finder reads it.
	 */
	private VehicleXiCheHelperActivity startWashFinder() {
		RuntimeEnvironment.getApplication().getSharedPreferences("LocationService", Context.MODE_PRIVATE).edit()
				.putString("latitude", "28.1950").putString("longtitude", "112.9770").commit();
		Intent it = new Intent(RuntimeEnvironment.getApplication(), VehicleXiCheHelperActivity.class);
		// The type extra reaches the server as the stype parameter and decides the title, 洗车场 for
		// "1103".
		it.putExtra("type", "1103");
		VehicleXiCheHelperActivity finder = Robolectric.buildActivity(VehicleXiCheHelperActivity.class, it).setup().get();
		final ListView list = (ListView) finder.findViewById(R.id.listView);
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The wait is for exactly two rows, so every test that uses this helper works on
				// the same two services.
				return list.getAdapter().getCount() == 2;
			}
		});
		return finder;
	}

	@Test
	public void listsTheWashesNearestFirstWithTheirMarkers() {
		Backend backend = TestBackend.start();
		VehicleXiCheHelperActivity finder = startWashFinder();

		assertEquals("洗车场", ((TextView) finder.findViewById(R.id.title)).getText().toString());
		assertEquals("1103", backend.lastRequest("A_11_D_4_2.ashx").param("stype"));
		ListView list = (ListView) finder.findViewById(R.id.listView);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("车之家洗车场", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("电话:0731-84413001", ((TextView) row.findViewById(R.id.tel)).getText().toString());
		// The distance shows in metres with an "m" suffix, here 508m for the nearest service in
		// row 0.
		assertEquals("508m", ((TextView) row.findViewById(R.id.distance)).getText().toString());
		// the own position and one marker per wash
		assertEquals(3, ((MapView) finder.findViewById(R.id.mapView)).getMap().getMapScreenMarkers().size());
	}

	@Test
	public void withoutAStoredPositionTheFinderCloses() {
		// Clearing the preferences removes both coordinates, so the finder has no position to
		// search from.
		RuntimeEnvironment.getApplication().getSharedPreferences("LocationService", Context.MODE_PRIVATE).edit().clear().commit();
		Intent it = new Intent(RuntimeEnvironment.getApplication(), VehicleXiCheHelperActivity.class).putExtra("type", "1103");
		assertTrue(Robolectric.buildActivity(VehicleXiCheHelperActivity.class, it).setup().get().isFinishing());
	}

	@Test
	public void aRowsMenuStaysOpenThroughALayoutPass() {
		TestBackend.start();
		VehicleXiCheHelperActivity finder = startWashFinder();
		ListView list = (ListView) finder.findViewById(R.id.listView);
		// Idling lets the list lay out, so getChildAt(0) returns a row attached to the list;
		// before layout it would be null.
		shadowOf(Looper.getMainLooper()).idle();
		View row = list.getChildAt(0);
		list.performItemClick(row, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// The menu is checked after a second idle, so it has to stay visible through the layout
		// pass the click triggers and not only just after the click.
		assertEquals(View.VISIBLE, row.findViewById(R.id.menuLayout).getVisibility());
	}

	@Test
	public void aRowsRouteEntryDrawsTheDriveAndTellsTheAddress() {
		TestBackend.start();
		VehicleXiCheHelperActivity finder = startWashFinder();
		ListView list = (ListView) finder.findViewById(R.id.listView);
		// Unlike the test above, this row comes from getView and is detached, so the menu is
		// checked straight after the click.
		View row = list.getAdapter().getView(1, null, list);
		list.performItemClick(row, 1, 1);
		assertEquals(View.VISIBLE, row.findViewById(R.id.menuLayout).getVisibility());
		// The qunar entry in the row's menu starts the detail screen for this service.
		row.findViewById(R.id.qunar).performClick();

		Intent next = shadowOf(finder).getNextStartedActivity();
		final VehicleXiCheDetailActivity detail = Robolectric.buildActivity(VehicleXiCheDetailActivity.class, next).setup().get();
		final AMap map = ((MapView) detail.findViewById(R.id.mapView)).getMap();
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Any polyline on the detail map means the driving route has been drawn.
				return map.getPolylines().size() > 0;
			}
		});

		// The there button opens a popup that shows the service's address, 韶山北路.
		detail.findViewById(R.id.there).performClick();
		View there = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("韶山北路", ((TextView) there.findViewById(R.id.address)).getText().toString());
		// the correction window opens, and its cancel closes it
		detail.findViewById(R.id.correct).performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.cancel).performClick();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}
}
