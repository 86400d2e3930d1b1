package com.ct.lbs.vehicle;

import static com.ct.lbs.usercenter.UserTests.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ct.lbs.LBSApplication;
import com.ct.lbs.global.HttpRequestID.V1;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.Backend;

/** What the car tests share: a signed-in user, a car in the backend, the user centre's car list (the screen steps are UserTests'). */
class CarTests {

	static LBSApplication login() {
		LBSApplication app = (LBSApplication) RuntimeEnvironment.getApplication();
		app.setPhoneNumber("13800000000");
		app.setHashcode("hash1");
		return app;
	}

	/** A car added through ADDVEHICLE as the add screens send it; returns its carid. */
	static String addCar(Backend backend, String carcode, String cartype) {
		final String[] done = new String[1];
		Map<String, String> p = new HashMap<String, String>();
		p.put("mobileid", login().getImsi());
		p.put("hashcode", "hash1");
		p.put("carcode", carcode);
		p.put("framecode", "123456");
		p.put("cartype", cartype);
		p.put("regdate", "2013-5-20");
		new Requester(RuntimeEnvironment.getApplication()).request(new RequestListener() {
			public void requestStatusChanged(int status, com.ct.lbs.global.HttpRequestID id, String body) {
				if (status == 1)
					done[0] = body;
			}
		}, V1.ADDVEHICLE, V1.ADDVEHICLE.getUrl(), p, 1, false);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return done[0] != null;
			}
		});
		return backend.store().first("cars", "carcode", carcode).getString("id");
	}

	/** the user centre with its car list loaded (count rows), "my car" tab chosen */
	static com.ct.lbs.user.UserMainActivity userCentre(Backend backend, int count) {
		com.alibaba.fastjson.JSONObject signedIn = new com.alibaba.fastjson.JSONObject();
		signedIn.put("usersid", "7");
		signedIn.put("hashcode", "hash1");
		backend.store().insert("users", signedIn);
		atWuyiSquare();
		com.ct.lbs.user.UserMainActivity user = start(com.ct.lbs.user.UserMainActivity.class, new Intent());
		click(user, com.ct.vehicle.R.id.my_car);
		waitForRows((AdapterView<?>) user.findViewById(com.ct.vehicle.R.id.listview), count);
		return user;
	}

	/** clicks the view id in row position of the user centre's car list */
	static void clickInCarRow(Activity user, int position, int id) {
		AdapterView<?> list = (AdapterView<?>) user.findViewById(com.ct.vehicle.R.id.listview);
		list.getAdapter().getView(position, null, list).findViewById(id).performClick();
	}

	/** the position the location service keeps: 五一广场, 长沙 */
	static void atWuyiSquare() {
		RuntimeEnvironment.getApplication().getSharedPreferences("LocationService", Context.MODE_PRIVATE).edit()
				.putString("latitude", "28.19617").putString("longtitude", "112.97698")
				.putString("gaodeAddress", "{\"cityname\":\"长沙市\",\"latitude\":28.19617,\"longtitude\":112.97698}")
				.commit();
	}

	static void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
	}
}
