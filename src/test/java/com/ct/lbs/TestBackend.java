package com.ct.lbs;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import backend.Backend;

/**
 * The backend stand-in for tests: started in-process on a free loopback port (once per sandbox, since
 * Robolectric loads classes per sandbox) and set as the JVM's HTTP proxy, so the app's URLs stay as written.
 */
public class TestBackend {

	private static Backend sBackend;

	/** The running stand-in, emptied (store and request log), with the proxy pointing at it. */
	public static synchronized Backend start() {
		if (sBackend == null || !sBackend.isRunning()) {
			try {
				sBackend = Backend.start(0);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		sBackend.reset();
		useProxy(sBackend.port());
		return sBackend;
	}

	/** Points the JVM's HTTP proxy at 127.0.0.1:port; nothing bypasses it. */
	public static void useProxy(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		System.clearProperty("http.nonProxyHosts");
	}

	/** A loopback port where nothing listens. */
	public static int closedPort() {
		try {
			ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
			int port = socket.getLocalPort();
			socket.close();
			return port;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the paused main looper until condition holds; fails after 10 s. */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call())
					return;
				if (System.currentTimeMillis() > end)
					fail("timed out waiting for an answer");
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Runs the main looper until the stand-in has had no new request for 300 ms, so that answers still
	 * on their way reach this test's screens rather than the next test's (call it from an @After).
	 */
	public static void letAnswersArrive() {
		int seen = -1, quiet = 0;
		try {
			for (int i = 0; i < 100 && quiet < 6 && sBackend != null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
				int now = sBackend.requests().size();
				quiet = now == seen ? quiet + 1 : 0;
				seen = now;
			}
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
