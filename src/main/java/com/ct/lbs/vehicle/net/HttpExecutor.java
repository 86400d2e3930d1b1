package com.ct.lbs.vehicle.net;

import com.funlib.thread.ThreadPoolUtily;

/** Runs HttpTasks on the app's thread pool. */
public class HttpExecutor {

	public static void request(HttpTask task) {
		ThreadPoolUtily.execute(task);
	}
}
