/*
 * Maps a Chinese weather description to a drawable id through ordered keyword checks. The first
 * match wins, and anything unrecognised gets the sunny icon.
 */
package com.ct.lbs.vehicle.util;

import com.ct.vehicle.R;

/**
 * 天气文字转天气图标
 */
public class WeaterUtil {

	/**
	 * @param weather 天气描述，如 "晴转多云"、"小雨"
	 * @return 图标资源id，无法识别时为晴
	 */
	public static int TextToImage(String weather) {
		if (weather == null)
			return R.drawable.qing;
		boolean sun = weather.contains("晴");
		// Thunder is tested before rain, so "雷阵雨" gives leiyu.
		if (weather.contains("雷"))
			return R.drawable.leiyu;
		if (weather.contains("沙") || weather.contains("尘"))
			return R.drawable.shachenbao;
		if (weather.contains("雾") || weather.contains("霾"))
			return sun ? R.drawable.qingtianyouwu : R.drawable.dawu;
		if (weather.contains("雨")) {
			// With 晴 present, "晴转小雨" has no 大 or 暴 but has 小, so it gives qingtianyouxiaoyu.
			boolean heavy = weather.contains("大") || weather.contains("暴");
			if (sun)
				return heavy ? R.drawable.qingtianyoudayu
						: weather.contains("小") ? R.drawable.qingtianyouxiaoyu : R.drawable.qingtianyouyu;
			// Without 晴, "中雨" gives dayu, while "小雨" or a bare "雨" gives qingtianyouxiaoyu.
			return heavy || weather.contains("中") ? R.drawable.dayu : R.drawable.qingtianyouxiaoyu;
		}
		if (weather.contains("雪") || weather.contains("阴"))
			return R.drawable.duoyunyintian;
		if (weather.contains("云"))
			return sun ? (weather.contains("转") ? R.drawable.qingzhuanduoyun : R.drawable.qingtianduoyun)
					: R.drawable.duoyun;
		return R.drawable.qing;
	}
}
