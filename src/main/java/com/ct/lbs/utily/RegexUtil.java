/*
 * Checks whether a string is a plain decimal number. Neither method accepts exponents, spaces or a
 * bare leading dot such as ".5".
 */
package com.ct.lbs.utily;

/**
 * 常用格式校验
 */
public class RegexUtil {

	/**
	 * 是否为实数，如 "12"、"-3.5"
	 */
	public static boolean isRealDigit(String str) {
		return str != null && str.matches("[-+]?\\d+(\\.\\d+)?");
	}

	/**
	 * 是否为正实数，如 "28.19"（0 不算）
	 */
	public static boolean isPostiveRealDigit(String str) {
		// The regex admits "0" and "0.0", so the parse rules them out.
		return str != null && str.matches("\\+?\\d+(\\.\\d+)?") && Double.parseDouble(str) > 0;
	}
}
