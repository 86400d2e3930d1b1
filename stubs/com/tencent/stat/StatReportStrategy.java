// Stand-in for Tencent MTA statistics (com.tencent.stat), an analytics service: report strategies.
package com.tencent.stat;

/** When recorded events are sent. */
public enum StatReportStrategy {
	INSTANT
}
