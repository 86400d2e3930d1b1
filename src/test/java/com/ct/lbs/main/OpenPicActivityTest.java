/*
 * Launches OpenPicActivity as the launcher would and checks which screen follows for a first
 * launch, for the "vehicle" channel and for a later launch. The "isOpenFirst" flag in the
 * "ISOPENFIRST" preferences picks the path. While the flag is unset (read with default true), the
 * first-start picture or the channel guide is shown. Once it is false, the splash shows and a
 * location fix is copied into LBSApplication's static fields before moving on.
 * Global.CNZZ＿CHANNEL_ID is a static that one test changes, so it is put back after every test.
 */
package com.ct.lbs.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ct.lbs.LBSApplication;
import com.ct.lbs.TestBackend;
import com.ct.lbs.global.Global;
import com.ct.lbs.service.HeartbeatService;
import com.ct.lbs.vehicle.VehicleActivity;
import com.ct.lbs.vehicle.VehicleMainActivity;
import com.ct.vehicle.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import backend.Backend;

/** The launcher (J1-J4): first launch, the "vehicle" channel's guide, later launches with the location fix. */
@RunWith(RobolectricTestRunner.class)
public class OpenPicActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Read directly so that the tests can check and preset the first-launch flag.
	 */
	private final SharedPreferences first = app.getSharedPreferences("ISOPENFIRST", Context.MODE_PRIVATE);

	@After
	public void defaultChannel() {
		// Restores the channel that vehicleChannelGuideMovesOnFromItsLastPage changes, since the
		// static would otherwise carry over to later tests.
		Global.CNZZ＿CHANNEL_ID = "leso";
	}

	private OpenPicActivity launch() {
		// ACTION_MAIN with CATEGORY_LAUNCHER gives the activity the same intent as a tap on the
		// launcher icon.
		Intent it = new Intent(Intent.ACTION_MAIN);
		it.addCategory(Intent.CATEGORY_LAUNCHER);
		it.setClass(app, OpenPicActivity.class);
		return Robolectric.buildActivity(OpenPicActivity.class, it).setup().get();
	}

	private Intent nextScreen(final OpenPicActivity activity) {
		// The next screen may start after a delay, so the started-activity queue is polled inside
		// waitFor. The intent found is kept in a one-element array because the anonymous class can
		// only write through a final reference.
		final Intent[] next = new Intent[1];
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(activity).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	@Test
	public void firstLaunchGoesOnWhenThePictureIsTapped() {
		final Backend backend = TestBackend.start();
		OpenPicActivity activity = launch();

		// no phone number yet: the heartbeat service reports the device to the server
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(HeartbeatService.class.getName(), service.getComponent().getClassName());
		// Robolectric only records the startService call, so the test runs HeartbeatService itself
		// before waiting for its device report.
		Robolectric.buildService(HeartbeatService.class, service).create().startCommand(0, 1);
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return backend.lastRequest("AD_1_0_1.ashx") != null;
			}
		});
		// The report sends the application's IMSI as the mobileid parameter.
		assertEquals(((LBSApplication) app).getImsi(), backend.lastRequest("AD_1_0_1.ashx").param("mobileid"));

		// Nothing starts until the picture is tapped; the tap opens VehicleActivity, clears the
		// flag and finishes the launcher.
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.findViewById(R.id.ivFirststart).performClick();
		assertEquals(VehicleActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
		assertFalse(first.getBoolean("isOpenFirst", true));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void vehicleChannelGuideMovesOnFromItsLastPage() {
		// Set before launch because the activity picks the guide while it is built.
		Global.CNZZ＿CHANNEL_ID = "vehicle";
		OpenPicActivity activity = launch();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
		assertEquals(3, pager.getAdapter().getCount());
		// the guide clears the flag at once
		assertFalse(first.getBoolean("isOpenFirst", true));

		// Page 1 starts nothing; only reaching the last page, index 2, starts VehicleMainActivity.
		pager.setCurrentItem(1);
		assertNull(shadowOf(activity).getNextStartedActivity());
		pager.setCurrentItem(2);
		assertEquals(VehicleMainActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
	}

	@Test
	public void laterLaunchShowsTheSplashKeepsTheFixAndMovesOn() {
		first.edit().putBoolean("isOpenFirst", false).commit();
		// The static location fields are cleared so the assertions below can pass only from the
		// new fix.
		LBSApplication.mLocationLat = 0;
		LBSApplication.city = null;
		LBSApplication.province = null;
		OpenPicActivity activity = launch();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layOpenPic).getVisibility());

		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(28.19617);
		fix.setLongitude(112.97698);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Exact equality is used because the latitude is expected back unchanged.
				return LBSApplication.mLocationLat == 28.19617;
			}
		});
		assertEquals(112.97698, LBSApplication.mLocationLon, 1e-9);
		assertEquals("长沙市", LBSApplication.city);
		assertEquals("湖南省", LBSApplication.province);
		// City, province and address are not in the Location object; they are filled from the
		// fix's coordinates.
		assertEquals("芙蓉区五一大道", LBSApplication.address);

		assertEquals(VehicleActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
	}
}
