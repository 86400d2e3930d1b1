/*
 * Robolectric test of ZBLocationActivity as BussMyPositionActivity opens it from its zb button.
 * BussMyPositionActivity is given a position, then a network fix is simulated so it finds nearby
 * stops, and its started intent, with the stops under "poiItems", is built into
 * ZBLocationActivity. The stop list has a header row at position 0 whose item is null and whose
 * text counts the stops; the stops follow from position 1. Clicking a stop starts
 * ZBStationLinesActivity with the stop's title and its ";"-separated lines.
 */
package com.ct.lbs.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ct.vehicle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Nearby bus stops, opened from BussMyPositionActivity's 周边站点 button with the stops it found. */
@RunWith(RobolectricTestRunner.class)
public class ZBLocationActivityTest {

	@Test
	public void listsTheStopsUnderTheHeaderAndOpensAStopsLines() {
		Intent around = new Intent(RuntimeEnvironment.getApplication(), BussMyPositionActivity.class);
		around.putExtra("lat", 28.19617);
		around.putExtra("lng", 112.97705);
		BussMyPositionActivity<?> caller = Robolectric.buildActivity(BussMyPositionActivity.class, around).setup().get();
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(28.19617);
		fix.setLongitude(112.97705);
		fix.setTime(System.currentTimeMillis());
		// The fix goes through the shadow LocationManager, and idling the main looper delivers it
		// to the listener before zb is clicked.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		caller.findViewById(R.id.zb).performClick();
		Intent it = shadowOf(caller).getNextStartedActivity();

		ZBLocationActivity a = Robolectric.buildActivity(ZBLocationActivity.class, it).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listview_bus);
		// One row is the header, so the stop count is the adapter's count minus one.
		int stops = list.getAdapter().getCount() - 1;
		assertTrue(stops > 0);
		View header = list.getAdapter().getView(0, null, list);
		assertEquals("共有" + stops + "个", ((TextView) header.findViewById(R.id.name)).getText().toString());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("五一广场", ((TextView) row.findViewById(R.id.name)).getText().toString());
		java.util.ArrayList<com.amap.api.services.core.PoiItem> handed = it.getParcelableArrayListExtra("poiItems");
		// Stops are shifted by one against the handed list: row 1 shows poiItems entry 0, its
		// distance followed by 米.
		assertEquals(handed.get(0).getDistance() + "米", ((TextView) row.findViewById(R.id.dis)).getText().toString());
		// The header has no item behind it, so getItem(0) returns null.
		assertNull(list.getAdapter().getItem(0));
		// a stop row that reuses the header's view shows its distance too
		View reused = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.dis).getVisibility());

		list.performItemClick(header, 0, 0);
		// Clicking the header starts no screen.
		assertNull(shadowOf(a).getNextStartedActivity());
		list.performItemClick(row, 1, 0);
		Intent lines = shadowOf(a).getNextStartedActivity();
		assertEquals("五一广场(公交站)", lines.getStringExtra("title"));
		ZBStationLinesActivity l = Robolectric.buildActivity(ZBStationLinesActivity.class, lines).setup().get();
		ListView lineList = (ListView) l.findViewById(R.id.lvStation);
		// The lines screen lists one row per ";"-separated entry of the lines extra.
		assertEquals(lines.getStringExtra("lines").split(";").length, lineList.getAdapter().getCount());
		assertEquals("五一广场(公交站)", ((TextView) l.findViewById(R.id.tvTitle)).getText().toString());
	}
}
