package com.ct.lbs.vehicle.net;

import java.util.Map;

/** Told on the main thread: the HTTP code (-1 when no answer came) and the body text. */
public interface HttpListner {

	void handle(int httpCode, Object body, HttpRequestID id, Map<String, String> params);
}
