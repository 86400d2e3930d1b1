/*
 * Computes the external storage base path once and creates that directory when the class is first
 * loaded.
 */
package com.ct.lbs.usercenter.util;

import android.os.Environment;

import java.io.File;

/**
 * 个人中心的本地存储目录: 登录信息(log)和待上传的日志照片
 */
public class SaveData {
	// 以"/"结尾, 调用处写 BASEFILE + "log"
	public static String BASEFILE = Environment.getExternalStorageDirectory().getPath() + "/lbs/user/";

	static {
		new File(BASEFILE).mkdirs();
	}
}
