package com.ct.lbs.vehicle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.ct.lbs.TestBackend;
import com.ct.lbs.vehicle.fragment.VehicleRankingTopSpeedFragment;
import com.ct.lbs.vehicle.fragment.VehicleRankingTrafficJamFragment;
import com.ct.lbs.vehicle.model.CTBHotkeysModel;
import com.ct.lbs.vehicle.model.RankingModel;
import com.ct.lbs.vehicle.model.RankingTypeModel;
import com.ct.vehicle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import backend.Backend;

/** Rankings (J13, J14): a ranking type's list from RANKING, a row to its map screen; highway traffic (J15). */
@RunWith(RobolectricTestRunner.class)
public class VehicleRankingTest {

	@Test
	public void jamListRowOpensItsMapScreen() {
		Backend backend = TestBackend.start();
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// the arguments VehicleMainMorePopupWindow gives the fragment of "堵点排行"
		VehicleRankingTrafficJamFragment fragment = new VehicleRankingTrafficJamFragment();
		Bundle args = new Bundle();
		args.putParcelable("rankingType", new RankingTypeModel("1", "堵点排行"));
		fragment.setArguments(args);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		shadowOf(Looper.getMainLooper()).idle();

		final ListView list = (ListView) host.findViewById(R.id.lvRanking);
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 2;
			}
		});
		assertEquals("1", backend.lastRequest("AD_11_0_2.ashx").param("id"));
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("1", ((Button) row.findViewById(R.id.jamRankBtn)).getText().toString());
		assertEquals("五一大道与芙蓉路交叉口", ((TextView) row.findViewById(R.id.jamRankText)).getText().toString());

		list.performItemClick(row, 0, 0);
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(VehicleRankJamMapActivity.class.getName(), next.getComponent().getClassName());
		RankingModel model = next.getParcelableExtra("rankModel");
		assertEquals("五一大道芙蓉路口", model.getTitle());

		VehicleRankJamMapActivity map = Robolectric.buildActivity(VehicleRankJamMapActivity.class, next).setup().get();
		assertEquals("五一大道与芙蓉路交叉口", ((TextView) map.findViewById(R.id.jamAddrTV)).getText().toString());
		assertEquals("五一大道芙蓉路口", ((MapView) map.findViewById(R.id.mvMap)).getMap().getMapScreenMarkers().get(0).getTitle());
	}

	@Test
	public void highwayGroupShowsItsRoadsWhenExpanded() {
		Backend backend = TestBackend.start();
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// what VehicleMainMorePopupWindow.showGaosu gives the highway fragment
		VehicleRankingTopSpeedFragment fragment = new VehicleRankingTopSpeedFragment();
		Bundle args = new Bundle();
		args.putParcelable("rankingType", new RankingTypeModel("4", "高速路况"));
		fragment.setArguments(args);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		shadowOf(Looper.getMainLooper()).idle();

		final ExpandableListView lvHot = (ExpandableListView) host.findViewById(R.id.exLvHot);
		final ExpandableListAdapter adapter = lvHot.getExpandableListAdapter();
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return adapter.getGroupCount() == 2;
			}
		});
		// only the hot keys naming a highway
		assertEquals("京港澳高速", ((CTBHotkeysModel) adapter.getGroup(0)).getHotName());
		assertEquals("长张高速", ((CTBHotkeysModel) adapter.getGroup(1)).getHotName());

		lvHot.expandGroup(1);
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return adapter.getChildrenCount(1) == 2;
			}
		});
		assertEquals("长张高速", backend.lastRequest("getroadcondition").param("keywords"));
		android.view.View row = adapter.getChildView(1, 1, true, null, lvHot);
		assertEquals("宁乡段", ((TextView) row.findViewById(R.id.tvRoad)).getText().toString());
		assertEquals("非常缓慢", ((TextView) row.findViewById(R.id.tvTrafficInfo)).getText().toString());
		// "非常缓慢" is a heavy jam
		assertEquals(R.drawable.hen_du, shadowOf(row.findViewById(R.id.ivTrafficStatus).getBackground()).getCreatedFromResId());
	}
}
