// Stand-in for the outside library com.funlib (not served by any registry): the members the app calls.
package com.funlib.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ct.lbs.global.HttpRequestID;
import com.funlib.http.HttpRequest;
import com.funlib.http.ReturnData;
import com.funlib.thread.ThreadPoolUtily;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends requests on a background thread and tells the listener on the main thread:
 * STARTED at once, then SUCCESS with the body (HTTP 200) or FAILED (no answer, other code).
 * cancel() breaks off the requests sent so far; their listeners hear nothing more.
 */
public class Requester {

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<HttpRequest> mRunning = new ArrayList<HttpRequest>();
	private final List<HttpRequest> mCanceled = new ArrayList<HttpRequest>();

	public Requester(Context context) {
		mContext = context;
	}

	public void request(RequestListener listener, HttpRequestID id, String url, Map<String, String> params) {
		request(listener, id, url, params, HttpRequest.POST, false);
	}

	/** unused: every caller passes false */
	public void request(final RequestListener listener, final HttpRequestID id, final String url,
			final Map<String, String> params, final int method, boolean unused) {
		final HttpRequest request = new HttpRequest(mContext);
		synchronized (this) {
			mRunning.add(request);
		}
		tell(request, listener, RequestListener.STARTED, id, null);
		ThreadPoolUtily.execute(new Runnable() {
			public void run() {
				ReturnData data = request.doRequest(method, url, params);
				synchronized (Requester.this) {
					mRunning.remove(request);
				}
				tell(request, listener, data.code == 200 ? RequestListener.SUCCESS : RequestListener.FAILED, id, data.content);
			}
		});
	}

	public synchronized void cancel() {
		for (HttpRequest request : mRunning) {
			mCanceled.add(request);
			request.abort();
		}
		mRunning.clear();
	}

	private void tell(final HttpRequest request, final RequestListener listener, final int status,
			final HttpRequestID id, final String body) {
		if (listener == null)
			return;
		Runnable call = new Runnable() {
			public void run() {
				synchronized (Requester.this) {
					if (mCanceled.contains(request)) {
						if (status != RequestListener.STARTED)
							mCanceled.remove(request);
						return;
					}
				}
				listener.requestStatusChanged(status, id, body);
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper())
			call.run();
		else
			mHandler.post(call);
	}
}
