/*
 * Turns a courier company's display name into the code the express query expects, by matching its
 * position in two parallel arrays.
 */
package com.ct.lbs.home.util;

/**
 * 快递公司名称与快递查询接口公司代码(com)的对照
 */
public class ExprUtil {

	/** 公司名称，与 COMPANY_IDS 一一对应 */
	public static final String[] COMPANY_NAMES = { "申通快递", "圆通速递", "中通快递", "韵达快递", "顺丰速运",
			"汇通快递", "EMS", "天天快递", "宅急送", "全峰快递", "国通快递", "德邦物流", "中国邮政" };

	/**
	 * Must keep the same length and order as COMPANY_NAMES, since index i of one pairs with index
	 * i of the other.
	 */
	private static final String[] COMPANY_IDS = { "shentong", "yuantong", "zhongtong", "yunda", "shunfeng",
			"huitong", "ems", "tiantian", "zhaijisong", "quanfeng", "guotong", "debang", "youzheng" };

	/**
	 * 由公司名称取公司代码；名称不在表中时原样返回（用户可直接输入代码）
	 */
	public static String getCompanyId(String companyName) {
		// Linear search; for example "EMS" matches index 6 and yields "ems". A null name matches
		// nothing and comes back as null.
		for (int i = 0; i < COMPANY_NAMES.length; i++) {
			if (COMPANY_NAMES[i].equals(companyName)) {
				return COMPANY_IDS[i];
			}
		}
		return companyName;
	}
}
