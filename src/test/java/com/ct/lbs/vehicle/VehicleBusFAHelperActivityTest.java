/*
 * Runs a real bus route search from 五一广场 and hands the result to the plan list through the
 * application and the intent extras. The tests check the numbered plan rows, the ends swapped with
 * a new search, the order after choosing a mode, and one plan's steps and its map. The plan list
 * starts the steps screen, and the steps screen starts the map. Each screen is built from the
 * intent its parent started, so the extras flow down the chain unchanged.
 */
package com.ct.lbs.vehicle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.ct.lbs.LBSApplication;
import com.ct.vehicle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The bus plan list (J22) as BussMainActivity hands it its result, and a plan's steps with its map (J23). */
@RunWith(RobolectricTestRunner.class)
public class VehicleBusFAHelperActivityTest {

	/**
	 * With no arguments the end is 长沙站, at the coordinates given.
	 */
	private VehicleBusFAHelperActivity startPlans() {
		return startPlans("长沙站", new LatLonPoint(28.19402, 113.01301));
	}

	private VehicleBusFAHelperActivity startPlans(String endName, LatLonPoint end) {
		// the search BussMainActivity runs for 五一广场 -> the end, and the extras it passes on
		LatLonPoint start = new LatLonPoint(28.19617, 112.97698);
		// Default bus mode, city "0731", and night flag 0.
		BusRouteResult result = new RouteSearch(RuntimeEnvironment.getApplication()).calculateBusRoute(
				new RouteSearch.BusRouteQuery(new RouteSearch.FromAndTo(start, end), RouteSearch.BusDefault, "0731", 0));
		((LBSApplication) RuntimeEnvironment.getApplication()).setBusRouteResult(result);
		Intent it = new Intent(RuntimeEnvironment.getApplication(), VehicleBusFAHelperActivity.class);
		it.putExtra("startPosition", "五一广场");
		it.putExtra("endPosition", endName);
		// The cast holds only while getPaths returns an ArrayList; any other List implementation
		// would throw ClassCastException here.
		it.putParcelableArrayListExtra("listData", (ArrayList<BusPath>) result.getPaths());
		it.putExtra("startPoint", start);
		it.putExtra("endPoint", end);
		return Robolectric.buildActivity(VehicleBusFAHelperActivity.class, it).setup().get();
	}

	@Test
	public void plansListedAndSwappedEndsSearchedAgain() {
		VehicleBusFAHelperActivity plans = startPlans();
		ListView list = (ListView) plans.findViewById(R.id.listview);
		View row = list.getAdapter().getView(0, null, list);
		// Plan numbers count from 1, and the line text ends with a comma after each bus line.
		assertEquals("1", ((TextView) row.findViewById(R.id.numb)).getText().toString());
		assertEquals("1路(长沙站--溁湾镇),", ((TextView) row.findViewById(R.id.busline)).getText().toString());

		// Swapping the ends searches again; idling the main looper lets the new plans reach the
		// list, so plan 0 then departs from 长沙站.
		plans.findViewById(R.id.iv_change).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("长沙站", ((TextView) plans.findViewById(R.id.et_qidian)).getText().toString());
		BusPath back = (BusPath) list.getAdapter().getItem(0);
		assertEquals("长沙站", back.getSteps().get(0).getBusLine().getDepartureBusStation().getBusStationName());
	}

	@Test
	public void plansAreOrderedByTheChosenMode() {
		VehicleBusFAHelperActivity plans = startPlans("岳麓山", new LatLonPoint(28.18603, 112.93902));
		ListView list = (ListView) plans.findViewById(R.id.listview);
		plans.findViewById(R.id.bymoren).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("202路(荷花园--湖南大学)", ((BusPath) list.getAdapter().getItem(0)).getSteps().get(0).getBusLine().getBusLineName());
		plans.findViewById(R.id.bytime).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1路(长沙站--溁湾镇)", ((BusPath) list.getAdapter().getItem(0)).getSteps().get(0).getBusLine().getBusLineName());
	}

	@Test
	public void aPlansStepsAndItsMap() {
		VehicleBusFAHelperActivity plans = startPlans();
		ListView list = (ListView) plans.findViewById(R.id.listview);
		// Position 0 opens the steps screen titled 乘车方案1, which numbers plans from 1.
		list.performItemClick(null, 0, 0);
		Intent stepsIntent = shadowOf(plans).getNextStartedActivity();
		VehicleBusCCFAHelperActivity steps = Robolectric.buildActivity(VehicleBusCCFAHelperActivity.class, stepsIntent).setup().get();
		assertEquals("乘车方案1", ((TextView) steps.findViewById(R.id.title)).getText().toString());
		ListView rows = (ListView) steps.findViewById(R.id.listview);
		// Row 1 is boarding at 五一广场 and row 4 is leaving at the destination 长沙站.
		View board = rows.getAdapter().getView(1, null, rows);
		assertEquals("在  五一广场  上车", ((TextView) board.findViewById(R.id.name)).getText().toString());
		assertEquals("在目的站 长沙站  下车", ((TextView) rows.getAdapter().getView(4, null, rows).findViewById(R.id.name)).getText().toString());

		steps.findViewById(R.id.map).performClick();
		BusMapActivity map = Robolectric.buildActivity(BusMapActivity.class, shadowOf(steps).getNextStartedActivity()).setup().get();
		// The plan's map holds 3 polylines for its route.
		assertEquals(3, ((MapView) map.findViewById(R.id.mapView)).getMap().getPolylines().size());
	}
}
