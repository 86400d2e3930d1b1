// Stand-in for Tencent MTA statistics (com.tencent.stat), an analytics service: its settings, which change nothing since nothing is sent.
package com.tencent.stat;

public class StatConfig {

	public static void setAutoExceptionCaught(boolean caught) {
	}

	public static void setStatSendStrategy(StatReportStrategy strategy) {
	}
}
