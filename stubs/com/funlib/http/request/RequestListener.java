// Stand-in for the outside library com.funlib (not served by any registry): the members the app calls.
package com.funlib.http.request;

import com.ct.lbs.global.HttpRequestID;

/** Told on the main thread: STARTED when the request goes out, then SUCCESS with the body or FAILED. */
public interface RequestListener {

	int STARTED = -1;
	int FAILED = 0;
	int SUCCESS = 1;

	void requestStatusChanged(int status, HttpRequestID id, String body);
}
