/*
 * Builds, once at class load, a shared public list of 64 chat expressions, each pairing a drawable
 * with its text code.
 */
package com.ct.lbs.define;

import com.ct.lbs.usercenter.session.Expression;
import com.ct.vehicle.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务常量: 聊天表情, 代码 "[#n]" 对应图片 e_n
 */
public class BusiPoiType {
	/**
	 * Entry i carries code number i + 1. The list is a plain mutable ArrayList shared by all
	 * callers.
	 */
	public static List<Expression> expressionList = new ArrayList<Expression>();

	static {
		// The order here sets each image's number, so inserting an id shifts the codes of all the
		// ids that follow it.
		int[] ids = {
				R.drawable.e_1, R.drawable.e_2, R.drawable.e_3, R.drawable.e_4, R.drawable.e_5,
				R.drawable.e_6, R.drawable.e_7, R.drawable.e_8, R.drawable.e_9, R.drawable.e_10,
				R.drawable.e_11, R.drawable.e_12, R.drawable.e_13, R.drawable.e_14, R.drawable.e_15,
				R.drawable.e_16, R.drawable.e_17, R.drawable.e_18, R.drawable.e_19, R.drawable.e_20,
				R.drawable.e_21, R.drawable.e_22, R.drawable.e_23, R.drawable.e_24, R.drawable.e_25,
				R.drawable.e_26, R.drawable.e_27, R.drawable.e_28, R.drawable.e_29, R.drawable.e_30,
				R.drawable.e_31, R.drawable.e_32, R.drawable.e_33, R.drawable.e_34, R.drawable.e_35,
				R.drawable.e_36, R.drawable.e_37, R.drawable.e_38, R.drawable.e_39, R.drawable.e_40,
				R.drawable.e_41, R.drawable.e_42, R.drawable.e_43, R.drawable.e_44, R.drawable.e_45,
				R.drawable.e_46, R.drawable.e_47, R.drawable.e_48, R.drawable.e_49, R.drawable.e_50,
				R.drawable.e_51, R.drawable.e_52, R.drawable.e_53, R.drawable.e_54, R.drawable.e_55,
				R.drawable.e_56, R.drawable.e_57, R.drawable.e_58, R.drawable.e_59, R.drawable.e_60,
				R.drawable.e_61, R.drawable.e_62, R.drawable.e_63, R.drawable.e_64
		};
		// Numbers start at 1: ids[0] gets "[#1]" and ids[63] gets "[#64]".
		for (int i = 0; i < ids.length; i++) {
			expressionList.add(new Expression(ids[i], "[#" + (i + 1) + "]"));
		}
	}
}
