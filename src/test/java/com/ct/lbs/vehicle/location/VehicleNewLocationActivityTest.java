/*
 * Robolectric tests of VehicleNewLocationActivity, reached through VehicleVideoActivity's txtMap
 * button, and of the screens its menus start. start sets the static position and city on
 * LBSApplication first, and the @After method restores the defaults so later tests don't inherit
 * them. markers and waitForMarkers pick the map markers by icon resource, which is how reports and
 * cameras are told apart. Reports live in the backend store's "brokes" table. A stored status "3"
 * shows as shigu_m and the bottom window's 交警 report stores status "2" and shows as zhifa_m. The
 * mode menu's c1, c3, c4 and c6 entries open the point picker, the traffic analysis, the highway
 * list and the business areas; the home route screen is built directly from its extras.
 */
package com.ct.lbs.vehicle.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.TestBackend;
import com.ct.lbs.vehicle.video.VehicleVideoActivity;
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

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;
import java.util.concurrent.Callable;

import backend.Backend;

/** 我周边路况 (new traffic screen), opened from VehicleVideoActivity's map button, and what its menus open. */
@RunWith(RobolectricTestRunner.class)
public class VehicleNewLocationActivityTest {

	@After
	public void letAnswersArrive() {
		// Let outstanding answers arrive before the statics are reset.
		TestBackend.letAnswersArrive();
		// the application's defaults, for the tests that follow
		LBSApplication.city = "长沙市";
		LBSApplication.mLocationLat = 0;
		LBSApplication.mLocationLon = 0;
	}

	/** VehicleVideoActivity's 车辆定位 button, at a known position */
	private static VehicleNewLocationActivity start(String city) {
		// The position is set before the caller is built; it is the position the mode menu later
		// hands on, as the point-picker test checks.
		LBSApplication.mLocationLat = 28.1960;
		LBSApplication.mLocationLon = 112.9830;
		LBSApplication.city = city;
		Intent video = new Intent(RuntimeEnvironment.getApplication(), VehicleVideoActivity.class);
		video.putExtra("cityName", "长沙");
		VehicleVideoActivity caller = Robolectric.buildActivity(VehicleVideoActivity.class, video).setup().get();
		caller.findViewById(R.id.txtMap).performClick();
		Intent it = shadowOf(caller).getNextStartedActivity();
		// Asserting the target class first makes a changed txtMap destination fail here rather
		// than further on.
		assertEquals(VehicleNewLocationActivity.class.getName(), it.getComponent().getClassName());
		return Robolectric.buildActivity(VehicleNewLocationActivity.class, it).setup().get();
	}

	private static List<Marker> markers(VehicleNewLocationActivity a, int icon) {
		List<Marker> found = new ArrayList<Marker>();
		// A marker without an icon is skipped, and the rest match on the icon's resource id.
		for (Marker m : ((MapView) a.findViewById(R.id.mapView)).getMap().getMapScreenMarkers())
			if (m.getIcon() != null && m.getIcon().getResourceId() == icon)
				found.add(m);
		return found;
	}

	private static void waitForMarkers(final VehicleNewLocationActivity a, final int icon, final int count) {
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// At least count markers, so markers added by later answers don't keep the wait
				// going.
				return markers(a, icon).size() >= count;
			}
		});
	}

	@Test
	public void showsTheReportsAndCamerasAroundThePosition() {
		Backend backend = TestBackend.start();
		JSONObject broke = new JSONObject();
		broke.put("status", "3");
		broke.put("lat", "28.1958");
		broke.put("lng", "112.9825");
		broke.put("nickname", "小李");
		// The report is stored before the screen opens, so the first request around the position
		// already returns it.
		backend.store().insert("brokes", broke);

		VehicleNewLocationActivity a = start("株洲市");
		waitForMarkers(a, R.drawable.vehicle_location_video_icon, 2);
		// Two camera markers and one report marker must both appear; the two waits cover answers
		// that may arrive in either order.
		waitForMarkers(a, R.drawable.shigu_m, 1);

		assertEquals("周边路况", ((TextView) a.findViewById(R.id.btnLeft)).getText().toString());
		// A report marker takes the reporter's nickname as its title.
		assertEquals("小李", markers(a, R.drawable.shigu_m).get(0).getTitle());
		assertEquals("五一大道芙蓉路口", markers(a, R.drawable.vehicle_location_video_icon).get(0).getTitle());
		// Reports are requested within range "500" of the position.
		assertEquals("500", backend.lastRequest("A_11_D_5_4.ashx").param("range"));
	}

	@Test
	public void aReportFromTheBottomWindowIsStoredAndMarked() {
		Backend backend = TestBackend.start();
		VehicleNewLocationActivity a = start("长沙市");
		// The position is moved after the screen opens, and the report takes the new coordinates,
		// as the stored lat "28.1961" shows.
		LBSApplication.mLocationLat = 28.1961;
		LBSApplication.mLocationLon = 112.9831;

		// bntRight shows the bottom window that holds the report entries.
		a.findViewById(R.id.bntRight).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(R.id.txt_baoliao_jiaojing).performClick();
		waitForMarkers(a, R.drawable.zhifa_m, 1);

		JSONObject stored = backend.store().table("brokes").get(0);
		// The 交警 entry stores status "2", which is why the wait above looks for a zhifa_m marker.
		assertEquals("2", stored.getString("status"));
		assertEquals("28.1961", stored.getString("lat"));
		// The report request is sent with apptype "11".
		assertEquals("11", backend.lastRequest("A_11_D_2_1.ashx").param("apptype"));
	}

	@Test
	public void modeMenuOpensTheHighwayTraffic() {
		TestBackend.start();
		VehicleNewLocationActivity a = start("长沙市");
		a.findViewById(R.id.button_mod).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// c4 is the highway traffic entry.
		pop.getContentView().findViewById(R.id.c4).performClick();

		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(VehicleGaosuLocationActivity.class.getName(), next.getComponent().getClassName());
		VehicleGaosuLocationActivity g = Robolectric.buildActivity(VehicleGaosuLocationActivity.class, next).setup().get();
		final ListView list = (ListView) g.findViewById(R.id.gaosu_list);
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The wait is for exactly five highway sections.
				return list.getAdapter().getCount() == 5;
			}
		});
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < 5; i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			// Each row becomes "name info", and the checks use contains, so the order of the
			// sections isn't tested.
			rows.add(((TextView) row.findViewById(R.id.highWayName)).getText() + " " + ((TextView) row.findViewById(R.id.wayInfo)).getText());
		}
		assertTrue(rows.toString(), rows.contains("湘潭段 拥堵"));
		assertTrue(rows.toString(), rows.contains("宁乡段 非常缓慢"));
	}

	@Test
	public void modeMenuOpensThePointPicker() {
		TestBackend.start();
		VehicleNewLocationActivity a = start("长沙市");
		a.findViewById(R.id.button_mod).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.c1).performClick();

		Intent next = shadowOf(a).getNextStartedActivity();
		// The point picker gets the position start set, as a LatLng extra.
		assertEquals(new LatLng(28.1960, 112.9830), next.getParcelableExtra("position"));
		final VehicleAddressSelectActivity s = Robolectric.buildActivity(VehicleAddressSelectActivity.class, next).setup().get();
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The address text fills in asynchronously, so the wait is for any text before its
				// city is checked.
				return ((TextView) s.findViewById(R.id.address)).getText().length() > 0;
			}
		});
		assertTrue(((TextView) s.findViewById(R.id.address)).getText().toString().contains("长沙市"));
	}

	@Test
	public void homeRouteListsItsRoadsWithTheirTrafficAndSpeed() {
		TestBackend.start();
		// the extras the mode menu's 回家路况 builds from the position and the saved home
		Intent it = new Intent(RuntimeEnvironment.getApplication(), VehicleMudidiLocationActivity.class);
		it.putExtra("src", new LatLng(28.1960, 112.9800));
		it.putExtra("dest", new LatLng(28.19551, 112.98702));
		it.putExtra("title", "回家路况");
		VehicleMudidiLocationActivity m = Robolectric.buildActivity(VehicleMudidiLocationActivity.class, it).setup().get();
		final ListView list = (ListView) m.findViewById(R.id.huijia_list);
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() > 0
						&& ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.huijia_list_speed)).length() > 0;
			}
		});

		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("回家路况", ((TextView) m.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals("五一大道", ((TextView) row.findViewById(R.id.huijia_list_name)).getText().toString());
		// The info line joins road name and status with a full-width colon.
		assertEquals("五一大道：拥堵", ((TextView) row.findViewById(R.id.huijia_list_info)).getText().toString());
		assertEquals("13", ((TextView) row.findViewById(R.id.huijia_list_speed)).getText().toString());
	}

	/** the mode menu's item, and the screen it opens */
	private static Intent fromModeMenu(int item, Class<?> screen) {
		// Every call builds a new VehicleNewLocationActivity through start, which also resets the
		// position and city.
		VehicleNewLocationActivity a = start("长沙市");
		a.findViewById(R.id.button_mod).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	@SuppressWarnings("unchecked")
	@Test
	public void businessAreaOpensItsCamerasAndACameraPlays() {
		TestBackend.start();
		// Global.cityname is set before the business area screen is built.
		Global.cityname = "长沙";
		VehicleShangquanLocationActivity a = Robolectric.buildActivity(VehicleShangquanLocationActivity.class,
				fromModeMenu(R.id.c6, VehicleShangquanLocationActivity.class)).setup().get();
		final GridView grid = (GridView) a.findViewById(R.id.gvShangquanLocation);
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter() != null && grid.getAdapter().getCount() == 2;
			}
		});
		// Item click listeners get the view as an argument, so null is enough to select position
		// 0.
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
		videos.getAdapter().getView(1, null, videos).findViewById(R.id.imgVideo).performClick();
		// The player is started through the application rather than the detail activity, so the
		// started intent is read from the application's shadow.
		Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(VehicleVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		VehicleVideoInfo info = (VehicleVideoInfo) play.getSerializableExtra(VehicleVideoPlayerActivity.class.getName());
		assertEquals("黄兴路步行街口", info.getVideoname());
	}

	@Test
	public void businessAreaShowsLoadingUntilTheRequestFailsThenTheGrid() throws Exception {
		TestBackend.start();
		Global.cityname = "长沙";
		Intent it = fromModeMenu(R.id.c6, VehicleShangquanLocationActivity.class);
		// a server that takes the connection but never answers
		ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		TestBackend.useProxy(silent.getLocalPort());
		final VehicleShangquanLocationActivity a = Robolectric.buildActivity(VehicleShangquanLocationActivity.class, it).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.shangquan_jiazaizhong).getVisibility());

		// the network goes down: the request fails and the grid replaces the loading view
		silent.close();
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Here the wait is for the grid to become visible, and the loading view is checked
				// afterwards.
				return a.findViewById(R.id.shangquan_pulltorefreshgridview).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.GONE, a.findViewById(R.id.shangquan_jiazaizhong).getVisibility());
	}

	@Test
	public void trafficAnalysisShowsTheJamShareAndTheRoadsAround() {
		TestBackend.start();
		// Mode 0 is MODE_PRIVATE; the analysis reads the stored position under these keys,
		// "longtitude" included.
		RuntimeEnvironment.getApplication().getSharedPreferences("LocationService", 0).edit()
				.putString("latitude", "28.1960").putString("longtitude", "112.9800").commit();
		VehicleLukuangFenxiActivity a = Robolectric.buildActivity(VehicleLukuangFenxiActivity.class,
				fromModeMenu(R.id.c3, VehicleLukuangFenxiActivity.class)).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.lukuangfengxi_list);
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() >= 3;
			}
		});

		// The jam share is shown as a label and a percentage on two lines.
		assertEquals("拥堵率\n25%", ((TextView) a.findViewById(R.id.shangquan_header_yongduluTxt)).getText().toString());
		assertEquals("我的位置", ((TextView) a.findViewById(R.id.text_lukuangfengxi_poi)).getText().toString());
		assertEquals("五一大道", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.name)).getText().toString());
		assertEquals("2个路段", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvInfo)).getText().toString());
		// The date text always ends with 更新, so only that suffix is checked and not a time that
		// changes.
		assertTrue(((TextView) a.findViewById(R.id.text_lukuangfengxi_date)).getText().toString().endsWith("更新"));
	}
}
