/*
 * Covers the user's own video routes across three screens: the Diy list, the Edit list reached
 * from it, and the Mine list of one route's videos. setUp starts the backend, sets the app's IMSI
 * and seeds the store with one route for that IMSI, which holds video 101, keeping the route id in
 * pid. Each test walks the screens through startNext, which takes the intent the previous screen
 * started. It acts through the popups the screens open, waits through TestBackend.waitFor for a
 * list to reach the expected size, then checks both the list and the records in the backend store.
 */
package com.ct.lbs.vehicle.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.TestBackend;
import com.ct.vehicle.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import backend.Backend;

/** Own video routes (J27), managing them (J28) and the videos on one route (J29), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VehicleVideoRoutesTest {

	/**
	 * Serves as both the app's IMSI and the seeded route's mobileid, so the screens' lookup by
	 * mobile id finds the seeded route.
	 */
	private static final String MOBILE = "460001234567890";
	private Backend backend;
	/**
	 * Id the store gave the seeded route; the video record links to it by pid, and the third test
	 * looks up that route's videos by it.
	 */
	private String pid;

	@Before
	public void setUp() {
		backend = TestBackend.start();
		LBSApplication.getInstance().setImsi(MOBILE);
		JSONObject route = new JSONObject();
		route.put("mobileid", MOBILE);
		route.put("pname", "上班路线");
		pid = backend.store().insert("video_routes", route).getString("id");
		JSONObject video = new JSONObject();
		video.put("pid", pid);
		video.put("vid", "101");
		backend.store().insert("video_route_videos", video);
	}

	/** the Diy screen as VehicleVideoActivity's DIY button starts it, once its routes are shown */
	private VehicleVideoDiyActivity startDiy(final int routes) {
		// Starts the Diy screen with a plain intent and returns only once its list shows the given
		// number of route groups, so callers can read or click without racing the load.
		VehicleVideoDiyActivity diy = Robolectric.buildActivity(VehicleVideoDiyActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), VehicleVideoDiyActivity.class)).setup().get();
		final ExpandableListView list = (ExpandableListView) diy.findViewById(R.id.elvRoadLine);
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getExpandableListAdapter().getGroupCount() == routes;
			}
		});
		return diy;
	}

	private static <T extends Activity> T startNext(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Fails at once if the previous screen started some other activity, before building and
		// setting up the expected one with that same intent and its extras.
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	@Test
	public void addedRouteIsStoredAndListed() {
		VehicleVideoDiyActivity diy = startDiy(1);
		ExpandableListView list = (ExpandableListView) diy.findViewById(R.id.elvRoadLine);
		// The seeded route is group 0, and its single child is the seeded video 101.
		assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));

		diy.findViewById(R.id.txtAdd).performClick();
		View dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) dialog.findViewById(R.id.edtRoad)).setText("回家路线");
		dialog.findViewById(R.id.btnEnter).performClick();
		waitForRoutes(list, 2);

		// The test expects the added route as the second record stored for MOBILE, after the
		// seeded one.
		assertEquals("回家路线", backend.store().find("video_routes", "mobileid", MOBILE).get(1).getString("pname"));
	}

	@Test
	public void deletedRouteLeavesStoreAndList() {
		VehicleVideoDiyActivity diy = startDiy(1);
		diy.findViewById(R.id.txtEdit).performClick();
		VehicleVideoEditActivity edit = startNext(diy, VehicleVideoEditActivity.class);
		final ListView lstRoad = (ListView) edit.findViewById(R.id.lstRoad);
		assertEquals("上班路线", ((TextView) row(lstRoad).findViewById(R.id.txtVideo)).getText().toString());

		row(lstRoad).findViewById(R.id.imgDelete).performClick();
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lstRoad.getAdapter().getCount() == 0;
			}
		});
		// The whole table is expected to be empty, since setUp stored only this one route.
		assertEquals(0, backend.store().table("video_routes").size());
	}

	@Test
	public void videoAddedFromTheSpinnersJoinsTheRoute() {
		VehicleVideoDiyActivity diy = startDiy(1);
		diy.findViewById(R.id.txtEdit).performClick();
		VehicleVideoEditActivity edit = startNext(diy, VehicleVideoEditActivity.class);
		row((ListView) edit.findViewById(R.id.lstRoad)).findViewById(R.id.imgEdit).performClick();
		VehicleVideoMineActivity mine = startNext(edit, VehicleVideoMineActivity.class);
		final ListView lstRoad = (ListView) mine.findViewById(R.id.lstRoad);
		// Only the seeded video 101 is on the route before the add.
		assertEquals(1, lstRoad.getAdapter().getCount());

		mine.findViewById(R.id.btnAdd).performClick();
		View dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		final Spinner spnRoad = (Spinner) dialog.findViewById(R.id.spnRoad);
		// the first city's first road's videos come in without a pick
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return spnRoad.getAdapter().getCount() == 2;
			}
		});
		// Index 1 is expected to be the road's second camera, whose id 102 is checked in the store
		// below.
		spnRoad.setSelection(1);
		dialog.findViewById(R.id.btnEnter).performClick();
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lstRoad.getAdapter().getCount() == 2;
			}
		});
		assertEquals("五一大道芙蓉路口", ((TextView) row(lstRoad, 1).findViewById(R.id.txtVideo)).getText().toString());
		// The new link record is stored under the seeded route's pid, after the record for video
		// 101.
		assertEquals("102", backend.store().find("video_route_videos", "pid", pid).get(1).getString("vid"));
	}

	private static void waitForRoutes(final ExpandableListView list, final int count) {
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getExpandableListAdapter().getGroupCount() == count;
			}
		});
	}

	private static View row(ListView list) {
		return row(list, 0);
	}

	/**
	 * Asks the adapter for a fresh view of the position, with no view to recycle, instead of
	 * reading the children the ListView has laid out.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}
}
