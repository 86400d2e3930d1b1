// Stand-in for the app's backend (interface.citylife.example/WebService/*.ashx) and the web APIs it calls
// (traffic, weather, AQI, express): a small server on the JDK's com.sun.net.httpserver.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The backend stand-in. The app reaches it through the JVM proxy setting (http.proxyHost/http.proxyPort),
 * so requests come with absolute URLs of any host; a handler is found by host+path, else by path alone.
 *
 * Handlers: each part has its Endpoints file with a static register(Backend b), e.g.
 *   b.on(V1.CRASH_LOG.getUrl(), new Backend.Handler() { public Object answer(Request r) { ... } });
 * A handler reads r.param("name") (query, form body or multipart text), r.file("name") (multipart files),
 * r.store() (tables of records the app sent) and r.seed() (seed/PART.json, what only the real world knows),
 * and returns its answer: a String goes out as it is, anything else as JSON.
 *
 * Answer shape of the WebService/*.ashx endpoints (what the screens parse through JsonFriend):
 *   {"retcode":"0","retmsg":"...","retdata":{...}}   retcode is the STRING "0" on success ("0".equals(...)),
 *   "1" (or another code) with retmsg on failure; lists mostly as retdata.datalist. See ok(), fail(), datalist().
 * Other hosts (lk.chetuobang.com, www.pm25.in, weather...) answer in their own shapes (handlers return them).
 */
public class Backend {

	public interface Handler {
		Object answer(Request request) throws Exception;
	}

	private final HttpServer mServer;
	private final ExecutorService mExecutor;
	private final Map<String, Handler> mHandlers = new HashMap<String, Handler>();
	private final List<Request> mRequests = new ArrayList<Request>();
	private final Store mStore = new Store();
	private final Seed mSeed;
	private volatile boolean mRunning;

	private Backend(int port, File seedDir) throws IOException {
		mSeed = new Seed(seedDir);
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "backend");
				t.setDaemon(true);
				return t;
			}
		});
		mServer.setExecutor(mExecutor);
		mServer.createContext("/", new com.sun.net.httpserver.HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		EndpointsCore.register(this);
		EndpointsStart.register(this);
		EndpointsTraffic.register(this);
		EndpointsCar.register(this);
		EndpointsPark.register(this);
		EndpointsUser.register(this);
		EndpointsHome.register(this);
	}

	/** Starts on 127.0.0.1:port (0: a free port); seed from -Dbackend.seed=DIR, default stubs/backend/seed. */
	public static Backend start(int port) throws IOException {
		Backend b = new Backend(port, new File(System.getProperty("backend.seed", "stubs/backend/seed")));
		b.mServer.start();
		b.mRunning = true;
		return b;
	}

	/** java -cp ... backend.Backend [PORT]: serves until stopped (default port 8088). */
	public static void main(String[] args) throws IOException {
		Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
		System.out.println("backend: listening on 127.0.0.1:" + b.port() + ", seed " + b.mSeed.dir()
				+ "; run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + b.port());
	}

	public int port() {
		return mServer.getAddress().getPort();
	}

	public boolean isRunning() {
		return mRunning;
	}

	public void stop() {
		mRunning = false;
		mServer.stop(0);
		mExecutor.shutdownNow();
	}

	/** urlOrPath: "http://host/path" (that host only) or "/path" (any host). */
	public synchronized void on(String urlOrPath, Handler handler) {
		mHandlers.put(key(urlOrPath), handler);
	}

	public Store store() {
		return mStore;
	}

	public Seed seed() {
		return mSeed;
	}

	/** Every request received so far, oldest first. */
	public synchronized List<Request> requests() {
		return new ArrayList<Request>(mRequests);
	}

	/** The last request whose path ends with pathEnd (e.g. "AD_0_3_1.ashx"), or null. */
	public synchronized Request lastRequest(String pathEnd) {
		for (int i = mRequests.size() - 1; i >= 0; i--)
			if (mRequests.get(i).path().endsWith(pathEnd))
				return mRequests.get(i);
		return null;
	}

	/** Empties the store and the request log. */
	public synchronized void reset() {
		mStore.clear();
		mRequests.clear();
	}

	// ---- answers in the WebService shape

	public static JSONObject ok(Object retdata) {
		JSONObject o = new JSONObject(true);
		o.put("retcode", "0");
		o.put("retmsg", "成功");
		if (retdata != null)
			o.put("retdata", retdata);
		return o;
	}

	public static JSONObject fail(String retmsg) {
		JSONObject o = new JSONObject(true);
		o.put("retcode", "1");
		o.put("retmsg", retmsg);
		return o;
	}

	/** {"datalist":[...]} for retdata */
	public static JSONObject datalist(Collection<?> list) {
		JSONObject o = new JSONObject(true);
		o.put("datalist", list);
		return o;
	}

	/** the number a parameter or seed value holds, 0 when it holds none */
	public static double number(String s) {
		try {
			return Double.parseDouble(s);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** metres between two points (haversine) */
	public static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	// ---- serving

	private static String key(String urlOrPath) {
		String s = urlOrPath;
		if (s.startsWith("http://") || s.startsWith("https://")) {
			s = s.substring(s.indexOf("//") + 2);
			int slash = s.indexOf('/');
			String host = slash < 0 ? s : s.substring(0, slash);
			String path = slash < 0 ? "/" : s.substring(slash);
			return hostOnly(host) + path;
		}
		return s;
	}

	private static String hostOnly(String host) {
		int colon = host.indexOf(':');
		return (colon < 0 ? host : host.substring(0, colon)).toLowerCase();
	}

	private void serve(HttpExchange exchange) throws IOException {
		int code = 200;
		String body;
		Request request = null;
		try {
			String host = exchange.getRequestURI().getHost();
			if (host == null)
				host = exchange.getRequestHeaders().getFirst("Host");
			request = new Request(this, exchange.getRequestMethod(), host == null ? "" : hostOnly(host), exchange);
			System.out.println("backend: " + request);
			Handler handler;
			synchronized (this) {
				handler = mHandlers.get(request.host() + request.path());
				if (handler == null)
					handler = mHandlers.get(request.path());
			}
			if (handler == null) {
				code = 404;
				body = JSON.toJSONString(fail("no handler for " + request.path()));
				System.out.println("backend: no handler for " + request.host() + request.path());
			} else {
				Object answer = handler.answer(request);
				body = answer instanceof String ? (String) answer : JSON.toJSONString(answer);
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			body = JSON.toJSONString(fail(String.valueOf(e)));
		}
		// logged once handled, so that a test which sees the request also sees what it stored
		if (request != null) {
			synchronized (this) {
				mRequests.add(request);
			}
		}
		byte[] bytes = body.getBytes("UTF-8");
		String trimmed = body.trim();
		boolean json = trimmed.startsWith("{") || trimmed.startsWith("[");
		exchange.getResponseHeaders().set("Content-Type", (json ? "application/json" : "text/plain") + "; charset=UTF-8");
		exchange.getResponseHeaders().set("Connection", "close");
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
