package com.ct.lbs.vehicle.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ct.lbs.TestBackend;
import com.ct.lbs.global.Global;
import com.ct.lbs.vehicle.model.ShangQuanVideoInfo;
import com.ct.lbs.vehicle.model.VehicleShangquanListVO;
import com.ct.lbs.vehicle.model.VehicleVideoInfo;
import com.ct.lbs.vehicle.video.VehicleVideoPlayerActivity;
import com.ct.vehicle.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

/** The location screens that the host starts: city road board, business areas, traffic analysis. */
@RunWith(RobolectricTestRunner.class)
public class VehicleLocationScreensTest {

	@After
	public void letAnswersArrive() {
		TestBackend.letAnswersArrive();
	}

	private static void waitForRows(final ListView list, final int count) {
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() >= count;
			}
		});
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void cityBoardListsTheCityRoadsAndOpensARemark() {
		TestBackend.start();
		Global.cityname = "长沙";
		VehicleCityBoardActivity a = Robolectric.buildActivity(VehicleCityBoardActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.vehicle_cityboard_lv);
		waitForRows(list, 4);

		View first = row(list, 0);
		assertEquals("五一大道", ((TextView) first.findViewById(R.id.vehicle_cityboard_list_item_roadTxt)).getText().toString());
		assertEquals("08:30", ((TextView) first.findViewById(R.id.vehicle_cityboard_list_item_posttimeTxt)).getText().toString());
		TextView remark = (TextView) first.findViewById(R.id.vehicle_cityboard_list_item_remarkTxt);
		assertEquals(2, remark.getMaxLines());
		first.findViewById(R.id.vehicle_cityboard_list_item_layContent).performClick();
		assertEquals(10, remark.getMaxLines());
		assertEquals(View.VISIBLE, a.findViewById(R.id.vehicle_cityboard_pulltorefreshview).getVisibility());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void businessAreaOpensItsCamerasAndACameraPlays() {
		TestBackend.start();
		Global.cityname = "长沙";
		VehicleShangquanLocationActivity a = Robolectric.buildActivity(VehicleShangquanLocationActivity.class).setup().get();
		final GridView grid = (GridView) a.findViewById(R.id.gvShangquanLocation);
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter() != null && grid.getAdapter().getCount() == 2;
			}
		});
		grid.performItemClick(null, 0, 0);

		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(VehicleShangquanDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("五一商圈", detail.getStringExtra("name"));
		HashMap<VehicleShangquanListVO, ArrayList<ShangQuanVideoInfo>> map = (HashMap<VehicleShangquanListVO, ArrayList<ShangQuanVideoInfo>>) detail
				.getSerializableExtra(VehicleShangquanDetailActivity.class.getName());
		assertEquals(2, map.values().iterator().next().size());

		VehicleShangquanDetailActivity d = Robolectric.buildActivity(VehicleShangquanDetailActivity.class, detail).setup().get();
		ListView videos = (ListView) d.findViewById(R.id.lvShangquanVideo);
		assertEquals(2, videos.getAdapter().getCount());
		row(videos, 1).findViewById(R.id.imgVideo).performClick();
		Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(VehicleVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		VehicleVideoInfo info = (VehicleVideoInfo) play.getSerializableExtra(VehicleVideoPlayerActivity.class.getName());
		assertEquals("黄兴路步行街口", info.getVideoname());
	}

	@Test
	public void trafficAnalysisShowsTheJamShareAndTheRoadsAround() {
		TestBackend.start();
		RuntimeEnvironment.getApplication().getSharedPreferences("LocationService", 0).edit()
				.putString("latitude", "28.1960").putString("longtitude", "112.9800").commit();
		VehicleLukuangFenxiActivity a = Robolectric.buildActivity(VehicleLukuangFenxiActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.lukuangfengxi_list);
		waitForRows(list, 3);

		assertEquals("拥堵率\n25%", ((TextView) a.findViewById(R.id.shangquan_header_yongduluTxt)).getText().toString());
		assertEquals("我的位置", ((TextView) a.findViewById(R.id.text_lukuangfengxi_poi)).getText().toString());
		assertEquals("五一大道", ((TextView) row(list, 0).findViewById(R.id.name)).getText().toString());
		assertEquals("2个路段", ((TextView) row(list, 0).findViewById(R.id.tvInfo)).getText().toString());
		assertTrue(((TextView) a.findViewById(R.id.text_lukuangfengxi_date)).getText().toString().endsWith("更新"));
	}
}
