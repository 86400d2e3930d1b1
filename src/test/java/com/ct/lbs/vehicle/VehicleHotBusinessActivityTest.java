/*
 * Checks that the hot business district screen fills its expandable list from the backend's hot
 * keys, keeping only the districts, and that expanding a district sends a road condition request
 * for it and lists that district's roads as children. The test reads the adapter the screen set on
 * lvHot, so the order is: start the backend, build the activity, then wait on the adapter's counts
 * before asserting.
 */
package com.ct.lbs.vehicle;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ct.lbs.TestBackend;
import com.ct.lbs.vehicle.model.CTBHotkeysModel;
import com.ct.vehicle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import backend.Backend;

/** Hot business districts (J25): the districts from CTB.HOTKEYS, a district's roads when it is expanded. */
@RunWith(RobolectricTestRunner.class)
public class VehicleHotBusinessActivityTest {

	@Test
	public void expandedDistrictShowsItsRoads() {
		Backend backend = TestBackend.start();
		VehicleHotBusinessActivity activity = Robolectric.buildActivity(VehicleHotBusinessActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), VehicleHotBusinessActivity.class)).setup().get();
		ExpandableListView lvHot = (ExpandableListView) activity.findViewById(R.id.lvHot);
		final ExpandableListAdapter adapter = lvHot.getExpandableListAdapter();
		// The groups arrive after setup, so the test waits for a group count of two instead of
		// reading it at once.
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return adapter.getGroupCount() == 2;
			}
		});
		// only the districts ("...圈") of the hot keys
		assertEquals("五一商圈", ((CTBHotkeysModel) adapter.getGroup(0)).getHotName());
		assertEquals("东塘商圈", ((CTBHotkeysModel) adapter.getGroup(1)).getHotName());

		lvHot.expandGroup(0);
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return adapter.getChildrenCount(0) == 2;
			}
		});
		// Expanding group 0 sends a getroadcondition request whose keywords parameter is the
		// district's own name.
		assertEquals("五一商圈", backend.lastRequest("getroadcondition").param("keywords"));
		// A null convertView makes the adapter build a fresh row, so its text views can be read
		// directly.
		View row = adapter.getChildView(0, 0, false, null, lvHot);
		assertEquals("五一大道", ((TextView) row.findViewById(R.id.tvRoad)).getText().toString());
		assertEquals("拥堵", ((TextView) row.findViewById(R.id.tvTrafficInfo)).getText().toString());
	}
}
