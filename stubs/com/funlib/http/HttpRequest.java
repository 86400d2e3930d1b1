// Stand-in for the outside library com.funlib (not served by any registry): the members the app calls.
package com.funlib.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/** One blocking HTTP request over HttpURLConnection (it honours the JVM proxy settings). */
public class HttpRequest {

	public static final int POST = 0;
	public static final int GET = 1;

	private static final int TIMEOUT = 20000;

	private HttpURLConnection mConnection;

	public HttpRequest(Context context) {
	}

	public ReturnData doPostRequest(String url, Map<String, String> params) {
		return doRequest(POST, url, params);
	}

	/** GET sends the parameters in the query, POST as a form body. */
	public ReturnData doRequest(int method, String url, Map<String, String> params) {
		ReturnData data = new ReturnData();
		try {
			String form = encode(params);
			if (method == GET && form.length() > 0)
				url += (url.indexOf('?') < 0 ? "?" : "&") + form;
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			mConnection = conn;
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (method == POST) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			data.code = conn.getResponseCode();
			InputStream in = data.code < 400 ? conn.getInputStream() : conn.getErrorStream();
			data.content = in == null ? null : read(in);
			conn.disconnect();
		} catch (IOException e) {
			data.code = -1;
			data.content = null;
		}
		return data;
	}

	/** Breaks off a running request. */
	public void abort() {
		HttpURLConnection conn = mConnection;
		if (conn != null)
			conn.disconnect();
	}

	static String encode(Map<String, String> params) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		if (params == null)
			return "";
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (sb.length() > 0)
				sb.append('&');
			String value = e.getValue() == null ? "" : e.getValue();
			sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
		}
		return sb.toString();
	}

	static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0)
			bytes.write(buf, 0, n);
		in.close();
		return bytes.toString("UTF-8");
	}
}
