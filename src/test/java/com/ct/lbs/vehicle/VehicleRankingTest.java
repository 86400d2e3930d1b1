/*
 * Robolectric tests that drive VehicleActivity's ranking popup against a TestBackend that each
 * test starts before building the activity. Clicking tvBroke shows a popup whose grid fills with
 * four ranking types. Choosing a type loads lvRanking from the backend, and a jam row starts
 * VehicleRankJamMapActivity with the row's RankingModel. Once the types are known, tvGaosu fills
 * an expandable list of highway hot keys, and expanding a group loads that highway's road
 * conditions. rankingTypes reads whichever popup was shown last, so it has to run right after the
 * click that shows it.
 */
package com.ct.lbs.vehicle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.ct.lbs.TestBackend;
import com.ct.lbs.vehicle.model.CTBHotkeysModel;
import com.ct.lbs.vehicle.model.RankingModel;
import com.ct.vehicle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import backend.Backend;

/** Rankings (J12-J14): the ranking types, a type's list from RANKING, a row to its map screen; highway traffic (J15). */
@RunWith(RobolectricTestRunner.class)
public class VehicleRankingTest {

	/**
	 * Builds VehicleActivity with an explicit intent and takes it through setup, that is create,
	 * start and resume, so its views and first requests exist before a test touches them.
	 */
	private VehicleActivity open() {
		return Robolectric.buildActivity(VehicleActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), VehicleActivity.class)).setup().get();
	}

	/** the ranking types' grid of the popup that 爆料 or 高速 opened, once RANKINGID has answered */
	private GridView rankingTypes() {
		// The application's latest popup is the one the preceding click showed; calling this
		// before that click would pick up an older popup or none.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		final GridView grid = (GridView) pop.getContentView().findViewById(R.id.gvVehicleMore);
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The wait tests for exactly four, so a reply with more or fewer types keeps it
				// waiting instead of passing on a partial grid.
				return grid.getAdapter().getCount() == 4;
			}
		});
		return grid;
	}

	@Test
	public void jamListRowOpensItsMapScreen() {
		// The backend is started first so that requests VehicleActivity sends during setup reach
		// it.
		Backend backend = TestBackend.start();
		VehicleActivity a = open();
		a.findViewById(R.id.tvBroke).performClick();
		GridView grid = rankingTypes();
		// the server's "高速路况" shows as "停车助手"
		assertEquals("停车助手", ((TextView) grid.getAdapter().getView(3, null, grid).findViewById(R.id.tvMoreName)).getText().toString());
		// Choosing position 0 selects the first ranking type; idling the main looper then runs the
		// work the click posted, which puts lvRanking into the layout.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();

		final ListView list = (ListView) a.findViewById(R.id.lvRanking);
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 2;
			}
		});
		// The first type's list request carries id "1", read back from the backend's last request
		// to that handler.
		assertEquals("1", backend.lastRequest("AD_11_0_2.ashx").param("id"));
		View row = list.getAdapter().getView(0, null, list);
		// The rank button shows the one-based rank, so row 0 reads "1".
		assertEquals("1", ((Button) row.findViewById(R.id.jamRankBtn)).getText().toString());
		assertEquals("五一大道与芙蓉路交叉口", ((TextView) row.findViewById(R.id.jamRankText)).getText().toString());

		list.performItemClick(row, 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(VehicleRankJamMapActivity.class.getName(), next.getComponent().getClassName());
		// The parcelled model carries the short title, while the row shows the longer address; the
		// map screen below shows both.
		assertEquals("五一大道芙蓉路口", ((RankingModel) next.getParcelableExtra("rankModel")).getTitle());
		// The captured intent is built into a real map screen, so the check covers what that
		// screen reads from the extra.
		VehicleRankJamMapActivity map = Robolectric.buildActivity(VehicleRankJamMapActivity.class, next).setup().get();
		assertEquals("五一大道与芙蓉路交叉口", ((TextView) map.findViewById(R.id.jamAddrTV)).getText().toString());
		assertEquals("五一大道芙蓉路口", ((MapView) map.findViewById(R.id.mvMap)).getMap().getMapScreenMarkers().get(0).getTitle());

		// Back closes the list before the screen
		a.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		// After Back the ranking list is gone from the hierarchy, so the lookup returns null while
		// the activity itself stays open.
		assertEquals(null, a.findViewById(R.id.lvRanking));
	}

	@Test
	public void brokeRowReusedForAOnePartRemarkClearsItsSecondLine() {
		TestBackend.start();
		VehicleActivity a = open();
		a.findViewById(R.id.tvBroke).performClick();
		GridView grid = rankingTypes();
		// 违章高发: row 0 has a three-part remark, row 1 a single part
		grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 0);
		shadowOf(Looper.getMainLooper()).idle();

		final ListView list = (ListView) a.findViewById(R.id.lvRanking);
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 2;
			}
		});
		// Row 0's view is handed in as convertView for row 1, so the adapter refills a view that
		// still holds row 0's three-part remark.
		View row = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
		assertEquals("接送限时 火车站东广场", ((TextView) row.findViewById(R.id.brokeRankTextA)).getText().toString());
		// Row 1's remark has a single part, so its whole text goes to line A and line B has to
		// come back empty rather than keep row 0's text.
		assertEquals("", ((TextView) row.findViewById(R.id.brokeRankTextB)).getText().toString());
	}

	@Test
	public void highwayGroupShowsItsRoadsWhenExpanded() {
		Backend backend = TestBackend.start();
		VehicleActivity a = open();
		// 高速 opens the highway list once the ranking types are known (爆料 loads them)
		a.findViewById(R.id.tvBroke).performClick();
		// The wait result is ignored; the call only makes sure the ranking types have arrived
		// before tvGaosu is clicked.
		rankingTypes();
		a.findViewById(R.id.tvGaosu).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		final ExpandableListView lvHot = (ExpandableListView) a.findViewById(R.id.exLvHot);
		final ExpandableListAdapter adapter = lvHot.getExpandableListAdapter();
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Two groups remain because only the hot keys that name a highway are kept.
				return adapter.getGroupCount() == 2;
			}
		});
		// only the hot keys naming a highway
		assertEquals("京港澳高速", ((CTBHotkeysModel) adapter.getGroup(0)).getHotName());
		assertEquals("长张高速", ((CTBHotkeysModel) adapter.getGroup(1)).getHotName());

		// Expanding group 1 sends a road-condition request whose keywords are that group's hot
		// name.
		lvHot.expandGroup(1);
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return adapter.getChildrenCount(1) == 2;
			}
		});
		assertEquals("长张高速", backend.lastRequest("getroadcondition").param("keywords"));
		// Child 1 of group 1 is the second road of 长张高速; passing null builds a fresh row.
		View row = adapter.getChildView(1, 1, true, null, lvHot);
		assertEquals("宁乡段", ((TextView) row.findViewById(R.id.tvRoad)).getText().toString());
		assertEquals("非常缓慢", ((TextView) row.findViewById(R.id.tvTrafficInfo)).getText().toString());
		// "非常缓慢" is a heavy jam
		assertEquals(R.drawable.hen_du, shadowOf(row.findViewById(R.id.ivTrafficStatus).getBackground()).getCreatedFromResId());
	}
}
