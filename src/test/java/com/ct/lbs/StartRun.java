package com.ct.lbs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ct.vehicle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One run of the app as a new user starts it (run by Start, not by the test suite): the launcher from the
 * manifest, then each screen the app moves on to. A screen is printed when it opens and again whenever
 * what it shows changes (answers from the backend stand-in); the first-open picture is tapped to go on.
 * The services the app starts are run as the host would run them.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {

	/** how long a screen may stay unchanged before the run ends (ms) */
	private static final long SETTLE = 6000;

	@Test
	public void run() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		for (int screen = 0; intent != null && screen < 10; screen++) {
			Activity activity = open(intent);
			setLocation();
			intent = follow(activity);
		}
	}

	private Activity open(Intent intent) throws Exception {
		ComponentName c = intent.getComponent();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(c.getClassName());
		// shown with its window in focus, as on a device
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true);
		return controller.get();
	}

	/** Prints the screen as it changes until it starts another one (returned) or stays unchanged. */
	private Intent follow(Activity activity) throws Exception {
		String name = activity.getClass().getSimpleName();
		String shown = null;
		long quietSince = SystemClock.uptimeMillis();
		long wallQuiet = System.currentTimeMillis();
		boolean tapped = false;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (runStartedServices())
				setLocation();
			if (ShadowToast.shownToastCount() > toasts) {
				toasts = ShadowToast.shownToastCount();
				System.out.println("[toast] " + ShadowToast.getTextOfLatestToast().replace('\n', ' '));
			}
			String now = texts(activity);
			if (!now.equals(shown)) {
				System.out.println("== " + name + "\n" + now);
				shown = now;
				wallQuiet = System.currentTimeMillis();
			}
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				System.out.println("-> " + next.getComponent().getShortClassName());
				return next;
			}
			View first = activity.findViewById(R.id.ivFirststart);
			if (!tapped && first != null && first.isShown()) {
				System.out.println("(taps the picture to go on)");
				first.performClick();
				tapped = true;
				continue;
			}
			if (System.currentTimeMillis() - wallQuiet > SETTLE)
				return null;
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
		}
	}

	private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
	private int startId = 0;
	private int toasts = 0;

	/** Runs the services the app started (the host would): one instance per class, each start delivered to it. */
	@SuppressWarnings("unchecked")
	private boolean runStartedServices() throws Exception {
		boolean started = false;
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			ServiceController<? extends Service> controller = services.get(name);
			if (controller == null) {
				controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
				services.put(name, controller);
				System.out.println("(service " + intent.getComponent().getShortClassName() + " runs)");
			}
			controller.withIntent(intent).startCommand(0, ++startId);
			started = true;
		}
		return started;
	}

	/** The visible texts of the screen and its open dialog, one per line. */
	private static String texts(Activity activity) {
		List<String> lines = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), lines);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
			lines.add("[dialog]");
			collect(dialog.getWindow().getDecorView(), lines);
		}
		StringBuilder sb = new StringBuilder();
		for (String l : lines)
			sb.append("  ").append(l).append('\n');
		return sb.toString();
	}

	private static void collect(View view, List<String> lines) {
		if (view == null || view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			CharSequence t = ((TextView) view).getText();
			if (t != null && t.toString().trim().length() > 0)
				lines.add(t.toString().trim().replace('\n', ' '));
		}
		if (view instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) view;
			for (int i = 0; i < g.getChildCount(); i++)
				collect(g.getChildAt(i), lines);
		}
	}

	/** The device's position (Wuyi Square, Changsha), told to whoever listens to Android's LocationManager. */
	private static void setLocation() {
		double lat = 28.19617, lng = 112.97698;
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(
				android.content.Context.LOCATION_SERVICE);
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(l);
	}
}
