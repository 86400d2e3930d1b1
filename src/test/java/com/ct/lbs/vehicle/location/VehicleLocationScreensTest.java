/*
 * Robolectric tests of VehicleCityBoardActivity, the road board of the device's city, against a
 * TestBackend. The first test starts LocationService in mode 1 and simulates a fix in 株洲 so the
 * service learns the city, then checks a road row and the remark that expands on a tap. The second
 * routes requests to a socket that accepts but never answers, so the loading view shows until the
 * socket closes, the request fails and the list takes its place. TestBackend.letAnswersArrive runs
 * after every test.
 */
package com.ct.lbs.vehicle.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ct.lbs.TestBackend;
import com.ct.lbs.service.LocationService;
import com.ct.vehicle.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

/** The city road board of the city the device stands in (nothing in the app starts it; the host does). */
@RunWith(RobolectricTestRunner.class)
public class VehicleLocationScreensTest {

	@After
	public void letAnswersArrive() {
		// Runs after each test in this class, whether it passed or failed.
		TestBackend.letAnswersArrive();
	}

	private static void waitForRows(final ListView list, final int count) {
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter may still be null before the first answer, and >= lets a longer list
				// satisfy the wait.
				return list.getAdapter() != null && list.getAdapter().getCount() >= count;
			}
		});
	}

	private static View row(ListView list, int position) {
		// A null convertView makes the adapter build a fresh row, not attached to the list.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void cityBoardListsTheCityRoadsAndOpensARemark() {
		TestBackend.start();
		// the device stands in 株洲: LocationService learns the city from its fix
		Context app = RuntimeEnvironment.getApplication();
		// startCommand gets flags 0 and start id 1, with mode 1 in the intent.
		Robolectric.buildService(LocationService.class, new Intent(app, LocationService.class).putExtra("mode", 1)).create().startCommand(0, 1);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(27.8627);
		fix.setLongitude(113.1497);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// Idling delivers the simulated fix to the running service before the board is built.
		shadowOf(Looper.getMainLooper()).idle();
		VehicleCityBoardActivity a = Robolectric.buildActivity(VehicleCityBoardActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.vehicle_cityboard_lv);
		waitForRows(list, 1);

		View first = row(list, 0);
		assertEquals("建设中路", ((TextView) first.findViewById(R.id.vehicle_cityboard_list_item_roadTxt)).getText().toString());
		assertEquals("08:20", ((TextView) first.findViewById(R.id.vehicle_cityboard_list_item_posttimeTxt)).getText().toString());
		TextView remark = (TextView) first.findViewById(R.id.vehicle_cityboard_list_item_remarkTxt);
		// The remark starts folded at two lines, and tapping the row content raises the limit to
		// ten.
		assertEquals(2, remark.getMaxLines());
		first.findViewById(R.id.vehicle_cityboard_list_item_layContent).performClick();
		assertEquals(10, remark.getMaxLines());
		assertEquals(View.VISIBLE, a.findViewById(R.id.vehicle_cityboard_pulltorefreshview).getVisibility());
	}

	@Test
	public void cityBoardShowsLoadingUntilTheRequestFailsThenTheList() throws Exception {
		TestBackend.start();
		// a server that takes the connection but never answers
		ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		TestBackend.useProxy(silent.getLocalPort());
		final VehicleCityBoardActivity a = Robolectric.buildActivity(VehicleCityBoardActivity.class).setup().get();
		// The loading view is visible right after setup because the request is still waiting on
		// the silent socket.
		assertEquals(View.VISIBLE, a.findViewById(R.id.vehicle_cityboard_jiazaizhong).getVisibility());

		// the network goes down: the request fails and the list replaces the loading view
		silent.close();
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.findViewById(R.id.vehicle_cityboard_jiazaizhong).getVisibility() == View.GONE;
			}
		});
		assertEquals(View.VISIBLE, a.findViewById(R.id.vehicle_cityboard_pulltorefreshview).getVisibility());
	}
}
