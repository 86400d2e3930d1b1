// Stand-in for Tencent MTA statistics (com.tencent.stat), an analytics service: its settings.
package com.tencent.stat;

/** Settings of the statistics client; kept in memory. */
public class StatConfig {

	private static boolean sAutoExceptionCaught;
	private static StatReportStrategy sStrategy = StatReportStrategy.APP_LAUNCH;

	public static void setAutoExceptionCaught(boolean caught) {
		sAutoExceptionCaught = caught;
	}

	public static void setStatSendStrategy(StatReportStrategy strategy) {
		sStrategy = strategy;
	}
}
