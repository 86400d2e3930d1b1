/*
 * Turns each character above 128 into the first letter of its pinyin by finding its GB2312
 * zone-position code in a sorted table of section starts. Any other character is copied unchanged.
 */
package com.ct.lbs.vehicle.util;

import java.io.UnsupportedEncodingException;

/**
 * 汉字转拼音首字母
 */
public class Match {

	/** GB2312 一级汉字按拼音排序，每个首字母从这里的区位码开始 */
	private static final int[] SECTION_START = { 1601, 1637, 1833, 2078, 2274,
			2302, 2433, 2594, 2787, 3106, 3212, 3472, 3635, 3722, 3730, 3858,
			4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590 };
	/**
	 * Has one entry fewer than SECTION_START, so SECTION_START[i + 1] is always the end of section
	 * i.
	 */
	private static final char[] SECTION_LETTER = { 'a', 'b', 'c', 'd', 'e',
			'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's',
			't', 'w', 'x', 'y', 'z' };

	/**
	 * 每个汉字换成其拼音首字母（小写），其他字符不变，例如 "奥迪A6" 得 "adA6"
	 */
	public static String converterToFirstSpell(String chines) {
		StringBuilder pinyinName = new StringBuilder();
		for (char c : chines.toCharArray()) {
			if (c > 128) {
				pinyinName.append(firstLetter(c));
			} else {
				pinyinName.append(c);
			}
		}
		return pinyinName.toString();
	}

	private static char firstLetter(char c) {
		try {
			byte[] gb = String.valueOf(c).getBytes("GB2312");
			// A character that GB2312 cannot encode as two bytes falls through and is returned as
			// it is.
			if (gb.length == 2) {
				// Bytes 0xB0 0xA1 give (176 - 160) * 100 + (161 - 160) = 1601, the first start, so
				// 'a'.
				int code = ((gb[0] & 0xff) - 160) * 100 + ((gb[1] & 0xff) - 160);
				for (int i = 0; i < SECTION_LETTER.length; i++) {
					if (code >= SECTION_START[i] && code < SECTION_START[i + 1]) {
						return SECTION_LETTER[i];
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Codes below 1601 or at 5590 and above match no section and keep the original character.
		return c;
	}
}
