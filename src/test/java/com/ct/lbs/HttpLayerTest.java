package com.ct.lbs;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.global.HttpRequestID.V1;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;
import com.funlib.utily.Utily;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.Backend;

/** Requests go out through Requester as the screens send them and come back on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {

	private final List<Integer> statuses = new ArrayList<Integer>();
	private String body;

	private final RequestListener listener = new RequestListener() {
		public void requestStatusChanged(int status, HttpRequestID id, String result) {
			statuses.add(status);
			body = result;
		}
	};

	private void waitForStatuses(final int count) {
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return statuses.size() >= count;
			}
		});
	}

	@Test
	public void answerComesFromTheStoreToTheListener() {
		Backend backend = TestBackend.start();
		Requester requester = new Requester(RuntimeEnvironment.getApplication());
		Map<String, String> params = new HashMap<String, String>();
		params.put("log", "第一次 crash");
		requester.request(listener, V1.CRASH_LOG, Utily.getWholeUrl(V1.CRASH_LOG), params, 0, false);
		waitForStatuses(2);
		params.put("log", "第二次 crash & more");
		requester.request(listener, V1.CRASH_LOG, Utily.getWholeUrl(V1.CRASH_LOG), params);
		waitForStatuses(4);

		assertEquals(Arrays.asList(-1, 1, -1, 1), statuses);
		JSONObject json = JsonFriend.parseJSONObject(body);
		assertEquals("0", json.getString("retcode"));
		assertEquals(2, json.getJSONObject("retdata").getIntValue("count"));
		assertEquals("interface.citylife.example", backend.lastRequest("AD_0_3_1.ashx").host());
		assertEquals("第二次 crash & more", backend.store().table("crash_logs").get(1).getString("log"));
	}

	@Test
	public void noServerGivesTheFailureStatus() {
		TestBackend.start();
		TestBackend.useProxy(TestBackend.closedPort());
		new Requester(RuntimeEnvironment.getApplication()).request(listener, V1.CRASH_LOG,
				Utily.getWholeUrl(V1.CRASH_LOG), new HashMap<String, String>(), 0, false);
		waitForStatuses(2);

		assertEquals(Arrays.asList(-1, 0), statuses);
	}
}
