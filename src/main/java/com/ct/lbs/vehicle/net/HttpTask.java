package com.ct.lbs.vehicle.net;

import android.os.Handler;
import android.os.Looper;

import com.funlib.http.HttpRequest;
import com.funlib.http.ReturnData;

import java.util.Map;

/** One GET to the address of its id; the answer goes to the listener on the main thread. */
public class HttpTask implements Runnable {

	private final HttpListner mListner;
	private final HttpRequestID mId;
	private final Map<String, String> mParams;

	public HttpTask(HttpListner listner, HttpRequestID id, Map<String, String> params) {
		mListner = listner;
		mId = id;
		mParams = params;
	}

	@Override
	public void run() {
		final ReturnData data = new HttpRequest(null).doRequest(HttpRequest.GET, mId.getUrl(), mParams);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mListner != null)
					mListner.handle(data.code, data.content, mId, mParams);
			}
		});
	}
}
