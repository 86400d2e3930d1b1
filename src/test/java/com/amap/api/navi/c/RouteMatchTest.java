package com.amap.api.navi.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.location.Location;

import com.amap.api.navi.b.e;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.i;
import com.autonavi.tbt.FrameForTBT;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Map matching of GPS fixes to a route (com.amap.api.navi.c.a). */
@RunWith(RobolectricTestRunner.class)
public class RouteMatchTest {

	private static final double LNG = 112.98;
	private FrameForTBT frame;
	private a matcher;
	private long time = 1000000;

	@Before
	public void setUp() throws Exception {
		// a fresh matcher for each test (it is a process-wide singleton)
		Field p = a.class.getDeclaredField("p");
		p.setAccessible(true);
		p.set(null, null);
		frame = new FrameForTBT();
		matcher = a.a(frame);
		matcher.a(true);
	}

	/** A route due north along LNG from lat 28.1900, one point every 0.001 degree (about 111 m). */
	private i northRoute(int points) {
		List<NaviLatLng> path = new ArrayList<NaviLatLng>();
		for (int k = 0; k < points; k++) {
			path.add(new NaviLatLng(28.19 + k * 0.001, LNG));
		}
		return new i(path, Arrays.asList(new com.amap.api.navi.model.e(0, 4),
				new com.amap.api.navi.model.e(4, points - 1)));
	}

	private com.amap.api.navi.model.a fix(double lat, double lng, float speed, float bearing) {
		Location l = new Location("gps");
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setSpeed(speed);
		l.setBearing(bearing);
		time += 1000;
		l.setTime(time);
		return matcher.a(l, 0);
	}

	@Test
	public void runOfFixesIsMatchedOntoTheRoute() {
		matcher.a(northRoute(11));
		// 5 m east of the route, driving north at 10 m/s, one fix a second for 30 s
		com.amap.api.navi.model.a info = null;
		for (int s = 0; s < 30; s++) {
			info = fix(28.1905 + s * 0.00009, LNG + 0.00005, 10, 0);
			assertNotNull(info);
			assertFalse(info.isOffRoute());
		}
		// last fix at lat 28.19311: on the stretch from point 3 (28.193) to point 4, first segment
		NaviLatLng p = info.getPoint();
		assertEquals(28.19311, p.getLatitude(), 0.00001);
		assertEquals(LNG, p.getLongitude(), 0.000001);
		assertEquals(3, info.getPointIndex());
		assertEquals(0, info.getSegmentIndex());
		assertEquals(111, info.getSegmentLength());
		assertEquals(-1, frame.getArrivedWay());
	}

	@Test
	public void fixesFarOffTheRouteFlagItAndArrivalIsReported() {
		matcher.a(northRoute(3));
		assertFalse(fix(28.1905, LNG, 10, 0).isOffRoute());
		// beyond 60 m: the second such fix flags off-route
		assertFalse(fix(28.1906, LNG + 0.001, 10, 0).isOffRoute());
		assertTrue(fix(28.1907, LNG + 0.001, 10, 0).isOffRoute());
		// back on the route and within 40 m of the destination (28.192): arrival, no info
		matcher.a();
		assertNull(fix(28.1918, LNG, 10, 0));
		assertEquals(0, frame.getArrivedWay());
	}

	@Test
	public void headingPicksTheCarriagewayOfTheDirectionOfTravel() {
		// out east along lat 28.19, back west 3 m further north
		List<NaviLatLng> path = Arrays.asList(new NaviLatLng(28.19, 112.98), new NaviLatLng(28.19, 112.99),
				new NaviLatLng(28.19003, 112.99), new NaviLatLng(28.19003, 112.98), new NaviLatLng(28.19003, 112.97));
		matcher.a(new i(path, null));
		// five fixes on a side street, 100 m south, heading west
		for (int s = 0; s < 5; s++) {
			fix(28.1891, 112.988 - s * 0.0001, 10, 270);
		}
		// then one nearer the eastbound carriageway, still heading west
		com.amap.api.navi.model.a info = fix(28.19001, 112.985, 10, 270);
		assertEquals(2, info.getPointIndex());
		assertEquals(28.19003, info.getPoint().getLatitude(), 0.000001);
		assertEquals(e.a(info.getPoint(), new NaviLatLng(28.19001, 112.985)), 2);
	}

	@Test
	public void headingPicksTheNorthboundCarriageway() {
		// out north along lng 112.98, back south 3 m further east
		List<NaviLatLng> path = Arrays.asList(new NaviLatLng(28.19, 112.98), new NaviLatLng(28.20, 112.98),
				new NaviLatLng(28.20, 112.98003), new NaviLatLng(28.19, 112.98003), new NaviLatLng(28.18, 112.98003));
		matcher.a(new i(path, null));
		// five fixes on a side street, 100 m west, heading north
		for (int s = 0; s < 5; s++) {
			fix(28.192 + s * 0.0001, 112.979, 10, 0);
		}
		// then one nearer the southbound carriageway, still heading north
		com.amap.api.navi.model.a info = fix(28.195, 112.98002, 10, 0);
		assertEquals(0, info.getPointIndex());
		assertEquals(112.98, info.getPoint().getLongitude(), 0.000001);
	}
}
