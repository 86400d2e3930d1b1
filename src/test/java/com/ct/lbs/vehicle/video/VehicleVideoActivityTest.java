/*
 * Drives the road-camera screen end to end under Robolectric. It starts VehicleVideoActivity for
 * one city with TestBackend started, waits for the road groups to load, and checks one camera row
 * and the player intent that the row's video icon starts. It then switches city through the popup
 * list and waits for the new roads. waitForRoads is the only sync point between the screen's
 * loading and the assertions.
 */
package com.ct.lbs.vehicle.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ct.lbs.TestBackend;
import com.ct.lbs.vehicle.model.RoadLineInfo;
import com.ct.lbs.vehicle.model.VehicleVideoInfo;
import com.ct.vehicle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Road cameras by city and road (J26): the city named by the extra, another city from the list, a camera's player. */
@RunWith(RobolectricTestRunner.class)
public class VehicleVideoActivityTest {

	@Test
	public void roadsOfTheCityAndACamerasPlayer() {
		TestBackend.start();
		Intent it = new Intent(RuntimeEnvironment.getApplication(), VehicleVideoActivity.class);
		it.putExtra("cityName", "长沙");
		VehicleVideoActivity activity = Robolectric.buildActivity(VehicleVideoActivity.class, it).setup().get();
		ExpandableListView roads = (ExpandableListView) activity.findViewById(R.id.elvRoadLine);
		final ExpandableListAdapter adapter = roads.getExpandableListAdapter();
		// Every later read of the adapter depends on this wait, and the test expects two roads for
		// 长沙.
		waitForRoads(adapter, 2);

		// Group order is not assumed: the index of 五一大道 is taken from whichever of the two groups
		// carries that name.
		int road = "五一大道".equals(((RoadLineInfo) adapter.getGroup(0)).getRoadname()) ? 0 : 1;
		assertEquals(2, adapter.getChildrenCount(road));
		View camera = adapter.getChildView(road, 1, false, null, roads);
		assertEquals("五一大道芙蓉路口", ((TextView) camera.findViewById(R.id.txtRoad)).getText().toString());
		camera.findViewById(R.id.imgVideo).performClick();
		Intent player = shadowOf(activity).getNextStartedActivity();
		// The player receives the camera as a serializable VehicleVideoInfo, keyed by the player
		// class's name; 102 is the id of the road's second camera.
		assertEquals("102", ((VehicleVideoInfo) player.getSerializableExtra(VehicleVideoPlayerActivity.class.getName())).getVideoid());

		activity.findViewById(R.id.txtCity).performClick();
		ListView cities = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Picks position 1 of the popup's city list, after which the same adapter is expected to
		// drop to one road, 建设路 of 株洲.
		cities.performItemClick(null, 1, 1);
		waitForRoads(adapter, 1);
		assertEquals("株洲", ((TextView) activity.findViewById(R.id.txtCity)).getText().toString());
		assertEquals("建设路", ((RoadLineInfo) adapter.getGroup(0)).getRoadname());
	}

	/**
	 * Hands TestBackend.waitFor a condition that holds once the adapter reports exactly count
	 * groups.
	 */
	private static void waitForRoads(final ExpandableListAdapter adapter, final int count) {
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return adapter.getGroupCount() == count;
			}
		});
	}
}
