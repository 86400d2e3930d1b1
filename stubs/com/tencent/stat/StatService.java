// Stand-in for Tencent MTA statistics (com.tencent.stat), an analytics service: records the events instead of sending them.
package com.tencent.stat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Records each page view and custom event as a line of text ("resume Name", "event id args"). */
public class StatService {

	private static final List<String> sEvents = new ArrayList<String>();

	public static synchronized void onResume(Context context) {
		sEvents.add("resume " + context.getClass().getSimpleName());
	}

	public static synchronized void onPause(Context context) {
		sEvents.add("pause " + context.getClass().getSimpleName());
	}

	public static synchronized void trackCustomEvent(Context context, String eventId, String... args) {
		StringBuilder sb = new StringBuilder("event ").append(eventId);
		for (String a : args)
			sb.append(' ').append(a);
		sEvents.add(sb.toString().trim());
	}

	/** The events recorded so far, oldest first. */
	public static synchronized List<String> getEvents() {
		return new ArrayList<String>(sEvents);
	}
}
