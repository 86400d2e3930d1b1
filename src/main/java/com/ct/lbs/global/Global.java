package com.ct.lbs.global;

import com.ct.lbs.usercenter.params.LoginParam;

public class Global {

	// 渠道号，LBSApplication 从 manifest 的 CNZZ_CHANNEL_ID 读取
	public static String CNZZ＿CHANNEL_ID = "leso";

	// 接口地址，与 HttpRequestID.SERVER_URL 相同
	public static String SERVER_URL = HttpRequestID.SERVER_URL;
	// 图片地址
	public static String PIC_SERVER_URL = "http://interface.citylife.example/";

	// 登录通用参数
	public static LoginParam sLoginParam;

	// 系统图库目录
	public static String sSystemDCIMPath;
	public static String sSystemCameraPath;
	public static String sLocalAlbumPath;

	// 当前城市
	public static String cityname = "长沙";

	// 天气
	public static String weatherTemp;
	public static String weatherPic;
	public static String weatherAqi;
	public static String carClean;
}
