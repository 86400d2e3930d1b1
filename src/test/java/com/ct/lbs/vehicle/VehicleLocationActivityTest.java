/*
 * Drives the traffic map screen through its main uses: the opening camera and markers, the parking
 * filter, zoom thinning, reports, place search, long-press traffic, walking, bus and driving
 * routes, setting home, and the shake that clears a route. Before each test, @Before seeds a known
 * position in the location service's preferences and clears the shared user places; each test then
 * opens the screen through open() and reads the map's markers and polylines and the latest popup.
 * Backend answers come after the screen asks, so each assertion on them follows a wait on the
 * state it needs, and @After lets answers still in flight arrive before the next test.
 */
package com.ct.lbs.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.ct.lbs.TestBackend;
import com.ct.lbs.component.NewLoadingDialog;
import com.ct.lbs.manager.SystemManager;
import com.ct.lbs.manager.client.UserManager;
import com.ct.lbs.service.LocationService;
import com.ct.lbs.vehicle.model.BrokeModel;
import com.ct.lbs.vehicle.model.GaoDeAddress;
import com.ct.lbs.vehicle.model.PoiInfo;
import com.ct.vehicle.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;

/** The traffic map, opened from VehicleActivity's 路况 button, at a known position. */
@RunWith(RobolectricTestRunner.class)
public class VehicleLocationActivityTest {

	/**
	 * Started again for each test; tests seed its store before opening the screen and read
	 * lastRequest for the parameters the screen sent.
	 */
	private Backend backend;
	/**
	 * The screen under test, set by open(Intent); a test must call open before using it.
	 */
	private VehicleLocationActivity a;
	/**
	 * The AMap of the screen's mvMap view, read once right after setup.
	 */
	private AMap map;

	@Before
	public void startAtWuyiSquare() {
		backend = TestBackend.start();
		// The address object and the latitude and longitude strings describe one place, 五一广场 at
		// 28.1960, 112.9800; the opening test expects the camera at exactly these coordinates and
		// the own popup's name to start with 五一广场.
		GaoDeAddress address = new GaoDeAddress("长沙市", "湖南省长沙市芙蓉区五一大道", "五一广场", 28.1960, 112.9800);
		RuntimeEnvironment.getApplication().getSharedPreferences(LocationService.PREFS, 0).edit()
				.putString(LocationService.KEY_LATITUDE, "28.1960").putString(LocationService.KEY_LONGITUDE, "112.9800")
				.putString(LocationService.KEY_ADDRESS, JSON.toJSONString(address)).commit();
		// the user's places live in one UserManager for the whole run
		UserManager userMgr = SystemManager.getInstance(RuntimeEnvironment.getApplication()).userMgr;
		// The UserManager keeps these lists and fields across tests, so they are reset here; later
		// tests assert exact sizes, such as one daohangList entry or an empty poiHis, which
		// leftovers would break.
		userMgr.poiHis.clear();
		userMgr.daohangList.clear();
		userMgr.home = null;
		userMgr.company = null;
	}

	@After
	public void letAnswersArrive() {
		TestBackend.letAnswersArrive();
	}

	private void open(Intent it) {
		// Checks that the intent the 路况 button started targets this screen before the screen is
		// built from it.
		assertEquals(VehicleLocationActivity.class.getName(), it.getComponent().getClassName());
		a = Robolectric.buildActivity(VehicleLocationActivity.class, it).setup().get();
		// the screen's window has the focus, as on a device, so the place popup may show
		((ShadowViewRootImpl) Shadow.extract(a.getWindow().getDecorView().getParent())).callWindowFocusChanged(true);
		map = ((MapView) a.findViewById(R.id.mvMap)).getMap();
	}

	/** VehicleActivity's 路况 button */
	private void open() {
		// VehicleActivity is built without an explicit intent, since only its 路况 button is needed.
		VehicleActivity main = Robolectric.buildActivity(VehicleActivity.class).setup().get();
		main.findViewById(R.id.tvTraffic).performClick();
		open(shadowOf(main).getNextStartedActivity());
	}

	/**
	 * Keeps only markers that are visible and carry an object of the given type; markers with a
	 * null object never match, so reports are found with BrokeModel and places with PoiInfo.
	 */
	private List<Marker> visible(Class<?> type) {
		List<Marker> found = new ArrayList<Marker>();
		for (Marker m : map.getMapScreenMarkers()) {
			Object o = m.getObject();
			if (m.isVisible() && o != null && type.isInstance(o))
				found.add(m);
		}
		return found;
	}

	/**
	 * Only PoiInfo types above 1000 count as shops: a parking lot (1101) counts, and a place of
	 * type 3, as home has, would not.
	 */
	private List<String> shopNames() {
		List<String> names = new ArrayList<String>();
		for (Marker m : visible(PoiInfo.class)) {
			PoiInfo p = (PoiInfo) m.getObject();
			if (p.getType() > 1000)
				names.add(p.getName());
		}
		return names;
	}

	private void waitUntil(Callable<Boolean> c) {
		TestBackend.waitFor(c);
	}

	@Test
	public void opensAtThePositionWithReportsAndFoodPlaces() {
		// The report row is stored before the screen opens, so it is already in the store when the
		// screen makes its first requests; its position lies a few metres from the seeded one.
		JSONObject broke = new JSONObject();
		broke.put("status", "1");
		broke.put("lat", "28.1962");
		broke.put("lng", "112.9805");
		broke.put("nickname", "老王");
		broke.put("post_time", "2026-12-16 08:00");
		backend.store().insert("brokes", broke);
		open();
		// Both the single report and the two shops must be on the map before the camera and popups
		// are checked.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return visible(BrokeModel.class).size() == 1 && shopNames().size() == 2;
			}
		});

		assertEquals(17f, map.getCameraPosition().zoom, 0.01);
		assertEquals(new LatLng(28.1960, 112.9800), map.getCameraPosition().target);
		// the own position's popup shows as the screen opens
		assertTrue(latestPopup().isShowing());
		assertTrue(((TextView) latestPopup().getContentView().findViewById(R.id.name)).getText().toString().startsWith("五一广场"));
		assertTrue(shopNames().containsAll(java.util.Arrays.asList("火宫殿", "文和友")));
		// The opening shop request carries no poitype, unlike the 1101 the parking filter later
		// sends.
		assertNull(backend.lastRequest("AD_11_1_1.ashx").param("poitype"));
		Marker report = visible(BrokeModel.class).get(0);
		map.clickMarker(report);
		// The info window view comes from the screen's mapHolder for the clicked report; the
		// stored status 1 shows as 该位置路况拥堵.
		View info = a.mapHolder.getInfoWindow(report);
		assertEquals("该位置路况拥堵", ((TextView) info.findViewById(R.id.tvTip)).getText().toString());
		assertEquals("老王", ((TextView) info.findViewById(R.id.tvUserName)).getText().toString());
	}

	private void waitForShops(final int count) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shopNames().size() == count;
			}
		});
	}

	/**
	 * Sends only an ACTION_UP at (0, 0) with time 0; the tests use it on etSearchInput and
	 * etRouteEnd and then check what the screen did after that touch.
	 */
	private static void tap(View v) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/**
	 * The newest popup the application has created, which may already be dismissed, so callers
	 * check isShowing where that matters.
	 */
	private PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void parkingFilterShowsOnlyParkingAndAsksForParking() {
		open();
		waitForShops(2);
		// The shop markers are read right after the click with no wait, and the two food places
		// are gone.
		a.findViewById(R.id.btnTcc).performClick();
		assertEquals(java.util.Arrays.asList("五一大道路边停车场"), shopNames());

		// a parking lot's place popup has 详情, which opens the lot's detail
		Marker lot = null;
		for (Marker m : visible(PoiInfo.class))
			if (((PoiInfo) m.getObject()).getType() == 1101)
				lot = m;
		// When a popup is already showing, the lot is clicked twice, otherwise once; the buttons
		// below are read from whichever popup is latest after that.
		if (latestPopup() != null && latestPopup().isShowing())
			map.clickMarker(lot);
		map.clickMarker(lot);
		android.view.ViewGroup buttons = (android.view.ViewGroup) latestPopup().getContentView().findViewById(R.id.layvehicle_map_fragment_lin1);
		// A lot's popup has three buttons; the first child of the one at index 2 starts
		// VehicleParkingDetailActivity.
		assertEquals(3, buttons.getChildCount());
		((android.view.ViewGroup) buttons.getChildAt(2)).getChildAt(0).performClick();
		assertEquals(VehicleParkingDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// Zooming from 17 to 18 with the parking filter still on makes the next shop request carry
		// poitype 1101.
		a.findViewById(R.id.btnZoomin).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "1101".equals(backend.lastRequest("AD_11_1_1.ashx").param("poitype"));
			}
		});
		assertEquals(18f, map.getCameraPosition().zoom, 0.01);
	}

	@Test
	public void shopsComeBackAfterZoomingOutAndBackIn() {
		open();
		waitForShops(2);
		// zoomed out, the shop markers are thinned away
		map.moveCamera(com.amap.api.maps.CameraUpdateFactory.zoomTo(14));
		waitForShops(0);
		// back in at the same centre, the shops are asked for again
		map.moveCamera(com.amap.api.maps.CameraUpdateFactory.zoomTo(17));
		waitForShops(2);
	}

	@Test
	public void aPoliceReportIsSentFromMyPosition() {
		open();
		waitForShops(2);
		// btnBroke opens a popup grid of report kinds; the item at position 1 is the one sent.
		a.findViewById(R.id.btnBroke).performClick();
		android.widget.GridView grid = (android.widget.GridView) latestPopup().getContentView().findViewById(R.id.gvVehicleBroke);
		grid.performItemClick(null, 1, 1);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The toast uses its own view, so the text is read from txtToastContent instead of
				// the toast's plain text.
				return ShadowToast.shownToastCount() > 0 && "发布爆料成功".equals(((TextView) ShadowToast.getLatestToast().getView()
						.findViewById(R.id.txtToastContent)).getText().toString());
			}
		});

		// Clicking position 1 stored a report with status 2; the seeded latitude 28.1960 comes
		// back as 28.196.
		JSONObject stored = backend.store().table("brokes").get(0);
		assertEquals("2", stored.getString("status"));
		assertEquals("28.196", stored.getString("lat"));
	}

	@Test
	public void aSearchedPlaceIsMarkedAndKeptInTheHistory() {
		open();
		tap(a.findViewById(R.id.etSearchInput));
		// a word that matches no place: the no-result toast, and the screen stays
		((EditText) a.findViewById(R.id.etSearchInput)).setText("无此地名");
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast("没有找到结果");
			}
		});
		// A search with no result leaves the screen open.
		assertTrue(!a.isFinishing());
		((EditText) a.findViewById(R.id.etSearchInput)).setText("火宫殿");
		final ListView results = (ListView) a.findViewById(R.id.lvSearchResult);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return results.getAdapter().getCount() > 0;
			}
		});
		// Picking the first result puts the place's full name, not the typed word, first in
		// poiHis, hides layPoiSearch and shows the place's popup.
		results.performItemClick(null, 0, 0);

		List<PoiInfo> his = SystemManager.getInstance(a).userMgr.poiHis;
		assertEquals("火宫殿(坡子街店)", his.get(0).getName());
		assertEquals(View.GONE, a.findViewById(R.id.layPoiSearch).getVisibility());
		TextView name = (TextView) latestPopup().getContentView().findViewById(R.id.name);
		assertTrue(name.getText().toString().startsWith("火宫殿(坡子街店)"));

		// the history is cleared after a confirmation
		View poiSearch = a.findViewById(R.id.layPoiSearch);
		poiSearch.findViewById(R.id.tvClearHis).performClick();
		android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertEquals("是否清空选择记录？", ((TextView) confirm.findViewById(R.id.tvMsg)).getText().toString());
		confirm.findViewById(R.id.sure).performClick();
		// his was read before the clear, so this passes only if the screen empties the same poiHis
		// list in place instead of assigning a new one.
		assertEquals(0, his.size());
		assertEquals(View.GONE, poiSearch.findViewById(R.id.layHistory).getVisibility());
	}

	@Test
	public void aLongPressShowsThePlaceWithItsRoadTraffic() {
		open();
		// the traffic around the own position, asked at start, comes into the same popup: let it come first
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				for (android.app.Dialog d : ShadowDialog.getShownDialogs())
					if (d instanceof NewLoadingDialog && d.isShowing())
						return false;
				return backend.lastRequest("getroadcondition") != null;
			}
		});
		map.longClickMap(new LatLng(28.19551, 112.98702));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return latestPopup() != null;
			}
		});
		final View pop = latestPopup().getContentView();
		final android.view.ViewGroup rows = (android.view.ViewGroup) pop.findViewById(R.id.vehicle_fg_traffic_sv);
		// Road rows go into the first child of vehicle_fg_traffic_sv; two rows there mean the
		// answer for the pressed place has arrived.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				android.view.ViewGroup lin = (android.view.ViewGroup) rows.getChildAt(0);
				return lin != null && lin.getChildCount() == 2;
			}
		});

		assertTrue(((TextView) pop.findViewById(R.id.name)).getText().toString().endsWith("周边路况"));
		View second = ((android.view.ViewGroup) rows.getChildAt(0)).getChildAt(1);
		assertEquals("芙蓉中路二段", ((TextView) second.findViewById(R.id.tvRoad)).getText().toString());
		assertEquals("缓行", ((TextView) second.findViewById(R.id.tvTrafficInfo)).getText().toString());
		// Sharing from a road row opens a new popup in place of the place popup.
		second.findViewById(R.id.vehicle_map_fg_traffic_share).performClick();
		assertTrue(latestPopup().isShowing());
		assertTrue(latestPopup().getContentView() != pop);

		// 街景 opens the street view of the place
		android.view.ViewGroup buttons = (android.view.ViewGroup) pop.findViewById(R.id.layvehicle_map_fragment_lin1);
		((android.view.ViewGroup) buttons.getChildAt(1)).getChildAt(0).performClick();
		Intent street = shadowOf(a).getNextStartedActivity();
		assertEquals(com.ct.lbs.map.street.StreetMapActivity.class.getName(), street.getComponent().getClassName());
		ArrayList<PoiInfo> places = street.getParcelableArrayListExtra("otherPoiList");
		assertEquals(-2, places.get(0).getType());
	}

	@Test
	public void aWalkingRouteToAPlaceFromTheSearchScreenIsDrawnAndRemembered() {
		open();
		// ivNavigation opens the route panel with 我的位置 as the start.
		a.findViewById(R.id.ivNavigation).performClick();
		assertEquals("我的位置", ((EditText) a.findViewById(R.id.etRouteStart)).getText().toString());
		tap(a.findViewById(R.id.etRouteEnd));
		// Touching the end field starts the search screen with searchType 2.
		Intent search = shadowOf(a).getNextStartedActivity();
		assertEquals(2, search.getIntExtra("searchType", 0));

		VehiclePoiSearchActivity s = Robolectric.buildActivity(VehiclePoiSearchActivity.class, search).setup().get();
		((EditText) s.findViewById(R.id.etInput)).setText("芙蓉广场");
		final ListView list = (ListView) s.findViewById(R.id.lvSearchResult);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() > 0;
			}
		});
		list.performItemClick(null, 0, 0);
		// The search screen's result is handed back by hand, as the answer to the same search
		// intent, so the map screen's result handling runs.
		shadowOf(a).receiveResult(search, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		assertEquals("芙蓉广场", ((EditText) a.findViewById(R.id.etRouteEnd)).getText().toString());

		// With walking chosen, a drawn polyline means the route came back, and exactly one history
		// entry ends at 芙蓉广场, since @Before cleared daohangList.
		a.findViewById(R.id.btnRouteWalk).performClick();
		a.findViewById(R.id.btnRouteSearch).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return map.getPolylines().size() > 0;
			}
		});
		assertEquals(1, SystemManager.getInstance(a).userMgr.daohangList.size());
		assertEquals("芙蓉广场", SystemManager.getInstance(a).userMgr.daohangList.get(0).get("end").getName());
	}

	@Test
	public void anEndPickedOnTheMapGetsABusRoute() {
		open();
		a.findViewById(R.id.ivNavigation).performClick();
		a.findViewById(R.id.ivRouteEnd).performClick();
		// With ivRouteEnd active, clicking the map puts up a marker whose info window offers
		// 点击选择为终点; clicking that window makes it the end and retitles it 终点.
		map.clickMap(new LatLng(28.19551, 112.98702));
		Marker end = map.getInfoWindowMarker();
		assertEquals("点击选择为终点", end.getTitle());
		map.clickInfoWindow(end);
		final EditText etEnd = (EditText) a.findViewById(R.id.etRouteEnd);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The wait ends once the end field no longer reads 地图上的终点; its text then is the
				// name the route history must carry.
				return !"地图上的终点".equals(etEnd.getText().toString());
			}
		});
		assertEquals("终点", end.getTitle());

		a.findViewById(R.id.btnRouteBus).performClick();
		a.findViewById(R.id.btnRouteSearch).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return map.getPolylines().size() > 0;
			}
		});
		assertEquals(etEnd.getText().toString(), SystemManager.getInstance(a).userMgr.daohangList.get(0).get("end").getName());
	}

	@Test
	public void homeIsSetOnItsScreenAndShownInTheRoutePanel() {
		open();
		a.findViewById(R.id.tvHome).performClick();
		Intent set = shadowOf(a).getNextStartedActivity();
		// The home button starts VehicleSetHomeCompanyActivity with searchType 3.
		assertEquals(3, set.getIntExtra("searchType", 0));

		VehicleSetHomeCompanyActivity s = Robolectric.buildActivity(VehicleSetHomeCompanyActivity.class, set).setup().get();
		((EditText) s.findViewById(R.id.etInput)).setText("芙蓉广场");
		// btnEnter searches; its results come in a popup list, and picking one finishes the set
		// screen.
		s.findViewById(R.id.btnEnter).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				View list = latestPopup() == null ? null : latestPopup().getContentView().findViewById(R.id.lvSearchResult);
				return list != null && ((ListView) list).getAdapter().getCount() > 0;
			}
		});
		((ListView) latestPopup().getContentView().findViewById(R.id.lvSearchResult)).performItemClick(null, 0, 0);
		assertTrue(s.isFinishing());
		shadowOf(a).receiveResult(set, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());

		assertEquals("家(芙蓉广场)", ((EditText) a.findViewById(R.id.etRouteHome)).getText().toString());
		// The chosen home is stored with type 3 and shown as 家(芙蓉广场).
		assertEquals(3, SystemManager.getInstance(a).userMgr.home.getType());
	}

	@Test
	public void aDrivingRouteHomeListsTheTrafficOfItsRoads() {
		// Home is set before opening, so tvHome starts a driving route straight away instead of
		// the set screen.
		PoiInfo home = new PoiInfo(new com.amap.api.services.core.LatLonPoint(28.19551, 112.98702), "芙蓉广场", "芙蓉中路", null);
		home.setType(3);
		SystemManager.getInstance(RuntimeEnvironment.getApplication()).userMgr.home = home;
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is added before open, so a listener the screen registers on it gets
		// the two readings at the end.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		open();
		a.findViewById(R.id.tvHome).performClick();
		final android.view.ViewGroup sv = (android.view.ViewGroup) a.findViewById(R.id.svTraffic);
		// Road rows show 查询路况中… until their traffic arrives; the wait ends once the first row
		// group is filled and none still shows it.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				if (sv.getChildCount() == 0)
					return false;
				android.view.ViewGroup lin = (android.view.ViewGroup) sv.getChildAt(0);
				for (int i = 0; i < lin.getChildCount(); i++)
					if ("查询路况中…".equals(((TextView) lin.getChildAt(i).findViewById(R.id.tvTraffic)).getText().toString()))
						return false;
				return lin.getChildCount() > 0;
			}
		});

		assertEquals(View.VISIBLE, a.findViewById(R.id.layTraffic).getVisibility());
		// The fee text includes the route length in 公里.
		assertTrue(((TextView) a.findViewById(R.id.tvFee)).getText().toString().contains("公里"));
		List<String> roads = new ArrayList<String>();
		android.view.ViewGroup lin = (android.view.ViewGroup) sv.getChildAt(0);
		for (int i = 0; i < lin.getChildCount(); i++)
			roads.add(((TextView) lin.getChildAt(i).findViewById(R.id.tvRoute)).getText() + ":"
					+ ((TextView) lin.getChildAt(i).findViewById(R.id.tvTraffic)).getText());
		assertEquals(java.util.Arrays.asList("五一大道:拥堵"), roads);

		// shaking the phone clears the driving route and its panel (readings over 100 ms apart; a hard
		// shake still counts when a loaded machine takes seconds between them)
		assertTrue(map.getPolylines().size() > 0);
		// The 150 ms sleep puts the second reading over 100 ms after the first, and the jump from
		// 0 to 2000 on two axes is taken as a shake.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 0, 0, 0 }).build());
		try {
			Thread.sleep(150);
		} catch (InterruptedException e) {
		}
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 2000, 2000, 0 }).build());
		// The traffic panel is hidden with INVISIBLE, not GONE, and every route line is removed.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.layTraffic).getVisibility());
		assertEquals(0, map.getPolylines().size());
	}
}
