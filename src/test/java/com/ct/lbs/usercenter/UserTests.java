package com.ct.lbs.usercenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.TestBackend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import backend.Backend;
import backend.EndpointsUser;

/** Shared steps of the user centre tests: a signed-in user, starting the screen a screen started, waiting. */
public class UserTests {

	/** a registered user signed in on this device, as the heartbeat leaves the application */
	public static JSONObject signIn(Backend backend, String nickname) {
		LBSApplication app = (LBSApplication) RuntimeEnvironment.getApplication();
		JSONObject values = new JSONObject();
		values.put("phonenumber", "13912345678");
		values.put("nickname", nickname);
		values.put("username", "13912345678");
		values.put("pinyin", "W");
		values.put("mobileid", app.getImsi());
		values.put("password", "e10adc3949ba59abbe56e057f20f883e");
		values.put("hashcode", "hash-" + nickname);
		JSONObject user = EndpointsUser.addUser(backend.store(), values);
		app.setPhoneNumber(user.getString("phonenumber"));
		app.setHashcode(user.getString("hashcode"));
		app.setUserid(user.getString("usersid"));
		app.setNickName(nickname);
		app.setPassword(user.getString("password"));
		return user;
	}

	/** the screen started and shown, its window in focus as on a device */
	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
	}

	/** the screen that from started last, started with its Intent */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName()))
			throw new AssertionError("expected " + type.getSimpleName() + ", started: " + intent);
		return start(type, intent);
	}

	public static void waitFor(Callable<Boolean> condition) {
		TestBackend.waitFor(condition);
	}

	/** waits until the backend has received a request for pathEnd */
	public static void waitForRequest(final Backend backend, final String pathEnd) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return backend.lastRequest(pathEnd) != null;
			}
		});
	}

	public static void waitForRows(final AdapterView<?> list, final int count) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListAdapter a = (ListAdapter) list.getAdapter();
				return a != null && a.getCount() >= count;
			}
		});
	}

	public static void waitForText(final Activity a, final int id, final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(text(a, id));
			}
		});
	}

	public static void clickRow(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
