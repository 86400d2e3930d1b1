// Stand-in for the outside library com.funlib (not served by any registry): the members the app calls.
package com.funlib.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One pool for the app's background work. */
public class ThreadPoolUtily {

	private static ExecutorService sExecutor;

	public static void init() {
		if (sExecutor == null)
			sExecutor = Executors.newFixedThreadPool(4);
	}

	public static void execute(Runnable task) {
		init();
		sExecutor.execute(task);
	}
}
