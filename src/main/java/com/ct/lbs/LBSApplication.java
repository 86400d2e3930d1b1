/*
 * Application subclass holding process-wide state: static screen metrics, location and city
 * defaults, login flags, and per-user fields. onCreate records metrics, the channel id and the
 * debug flag. It initialises helper libraries and album paths, seeds first-run preference flags
 * and a random hour and minute pair, then starts SystemInit and installs the crash handler. Most
 * user getters lazily read the serialized GlobalModel file "global" in the files directory,
 * falling back to "". Most setters update the field and the cached globalModel, then rewrite the
 * whole file. The IMSI getter uses its own file.
 */
package com.ct.lbs;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.amap.api.services.route.BusRouteResult;
import com.ct.lbs.global.Global;
import com.ct.lbs.manager.SystemInit;
import com.ct.lbs.model.GlobalModel;
import com.ct.lbs.usercenter.params.LoginParam;
import com.ct.lbs.usercenter.util.ObjectFile;
import com.ct.lbs.utily.ManifestUtil;
import com.funlib.config.WorldSharedPreferences;
import com.funlib.file.FileUtily;
import com.funlib.log.CrashLogCtrl;
import com.funlib.thread.ThreadPoolUtily;
import com.funlib.utily.Utily;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class LBSApplication extends Application {
	public String nickName;
	public String plateNo;
	public String vehicleIdCode;
	public String vehicle_name;
	public String vehicle_photo;// 车的图片
	public String vehicle_id;// 车的id
	public String userid;// 用户id
	public String userphoto;
	public String password;
	public String phoneNumber = "";
	/**
	 * Last known location, shared statically across the app.
	 */
	public static String mLocationAddr;
	public static double mLocationLat;
	public static double mLocationLon;
	private boolean isNewRegist = false;
	public static final String apptype="11";
	public int xml_type = 0;

	/**
	 * Assigned by the constructor, so after Android creates the application, getInstance returns
	 * that object.
	 */
	private static LBSApplication sInstance = null;

	public static boolean isDebug = false;
	public String imsi;

	/**
	 * Default region values until other code overwrites these statics.
	 */
	public static String city="长沙市";
	public static String address="荷花园";
	public static String province="湖南省";

	public static boolean isLogin = false;
	public static String USER_ID="";
	public static String VERFIY_CODE="";

	/**
	 * Zero until onCreate reads the display metrics.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static float xdpi = 0.0f;
	public static float ydpi = 0.0f;

	public static Bitmap sBitmapForEffect;

	// 高德rest webApi 的申请的Key
	public static final String AMAP_REST_KEY="YOUR_AMAP_REST_KEY";

	public ArrayList<Activity> arrayAddList = new ArrayList<Activity>();
	public ArrayList<Activity> arrayList = new ArrayList<Activity>();


	public String hashcode;
	public String carid;

	// sharedPreferences 是否是第一次开启软件
	SharedPreferences spFirst = null;
	/**
	 * isFirst names the preferences file; the remaining constants are keys, which onCreate writes
	 * using matching literal strings.
	 */
	public static final String isFirst = "ISOPENFIRST";
	public static final String isOpenFirst = "isOpenFirst";
	public static final String isCarFirst = "isCarFirst";
	public static final String isGourmetFirst1 = "isGourmetFirst1";
	public static final String isGourmetFirst2 = "isGourmetFirst2";
	public static final String isGourmetFirst3 = "isGourmetFirst3";
	public static final String isUserFirst = "isUserFirst";
	public static final String isThemeFirst = "isThemeFirst";
	public static final String isUserHelp= "isUserHelp";
	public static final String isGourmetHelp= "isGourmetHelp";
	public static final String isCarHelp= "isCarHelp";
	public static final String isMainHelp= "isMainHelp";
	public static final String userHelpCount = "userHelpCount";

	/**
	 * Keys in the preferences file named by isWzTime.
	 */
	public static final String weizhangMin = "weizhangMin";
	public static final String weizhangTime = "weizhangTime";
	public static final String isWzTime = "isWzTime";

	SharedPreferences spWzTime = null;

	public String lbsCount = "0";

	public BusRouteResult getBusRouteResult() {
		return busRouteResult;
	}

	public void setBusRouteResult(BusRouteResult busRouteResult) {
		this.busRouteResult = busRouteResult;
	}

	public BusRouteResult busRouteResult;// 公交查询结果

	public LBSApplication() {
		sInstance = this;
	}

	public static void releaseBitmapForEffect() {
	}

	/**
	 * An instance made here with new has not gone through onCreate and has no Context attached.
	 */
	public static LBSApplication getInstance() {
		if(sInstance == null){
			sInstance = new LBSApplication();
		}
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// 获取屏幕宽高
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		xdpi = dm.xdpi;
		ydpi = dm.ydpi;

		//cnzz_channelId
		String cnzz_channelId = ManifestUtil.getString(this, "CNZZ_CHANNEL_ID");
		// TextUtils.isEmpty covers both null and "", so either falls back to "leso".
		if(TextUtils.isEmpty(cnzz_channelId)){
			cnzz_channelId = "leso";
		}
		Global.CNZZ＿CHANNEL_ID = cnzz_channelId;

		//调试模式
		int flags = getApplicationInfo().flags;
		// True only for builds with the debuggable flag set.
		isDebug = (flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		{
			ThreadPoolUtily.init();

			WorldSharedPreferences.init(this);
			// Utily.init(this) has to run before the Utily device queries below.
			Utily.init(this);
			FileUtily.initAppSDPath("lbs");

			//登录通用参数
			Global.sLoginParam = new LoginParam();
			Global.sLoginParam.imei = Utily.getDeviceImei();
			Global.sLoginParam.imsi = Utily.getDeviceIMSI();
			Global.sLoginParam.msisdn = Utily.getDeviceMSISDN(this);

			//系统图库目录
			Global.sSystemDCIMPath = Utily.getSystemDCIMPath(this);

			// With a DCIM path, the album goes under DCIM + "lbs/". Otherwise the paths are
			// cleared and the album goes under the app SD path + "/album/", when that path exists.
			if (!TextUtils.isEmpty(Global.sSystemDCIMPath)) {
				Global.sSystemCameraPath = Global.sSystemDCIMPath+"Camera";
				Global.sLocalAlbumPath = Global.sSystemDCIMPath+"lbs"+File.separator;
				FileUtily.mkDir(Global.sLocalAlbumPath);
			} else {
				Global.sSystemCameraPath = "";
				Global.sLocalAlbumPath = "";
				Global.sSystemDCIMPath = "";

				String appSDPath = FileUtily.getAppSDPath();
				if (appSDPath != null) {
					Global.sLocalAlbumPath = appSDPath + File.separator + "album" + File.separator;
					FileUtily.mkDir(Global.sLocalAlbumPath);
				}
			}
		}

		// 加入第一次判断
		spFirst = this.getSharedPreferences(isFirst, MODE_PRIVATE);
		if (spFirst != null) {
			// Because "isOpenFirst" defaults to true and is written back as true, the reset runs
			// on every start until something else stores false. It sets all page flags to true and
			// the help counters to 0.
			boolean bll = spFirst.getBoolean("isOpenFirst", true);
			if (bll) {
				Editor editor = spFirst.edit();
				editor.putBoolean("isOpenFirst", true);
				editor.putBoolean("isCarFirst", true);
				editor.putBoolean("isGourmetFirst1", true);
				editor.putBoolean("isGourmetFirst2", true);
				editor.putBoolean("isGourmetFirst3", true);
				editor.putBoolean("isUserFirst", true);
				editor.putBoolean("isThemeFirst", true);
				editor.putInt("isUserHelp", 0);
				editor.putInt("isGourmetHelp", 0);
				editor.putInt("isCarHelp", 0);
				editor.putInt("isMainHelp", 0);
				editor.commit();
			}
		}

		//生成随机时间，在共享首选项中
		spWzTime = this.getSharedPreferences(isWzTime, MODE_PRIVATE);
		if (spWzTime != null) {
			//保存时间
			Editor editor1 = spWzTime.edit();
			//获取时间
			int time =  spWzTime.getInt(weizhangTime, -1);
			int min = spWzTime.getInt(weizhangMin, -1);
			// -1 marks an unset value. The hour is 0..5 and the minute 0..59, since the casts
			// truncate. Once stored, the pair never changes; commit runs even when nothing was
			// put.
			if(-1 == time || -1 == min ){
				int h = (int)(Math.random() * 6);
				min = (int)(Math.random() * 60);
				editor1.putInt(weizhangTime, h);
				editor1.putInt(weizhangMin, min);
			}

			editor1.commit();
		}


		//全局系统初始化
		SystemInit systemInit = SystemInit.getInstance();
		// Runs after the preferences are seeded.
		systemInit.init();

		CrashHandler crashHandler=CrashHandler.getInstance();
		// The handler is installed before pending crash logs are sent.
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);						//这里将全局Handler设为自定义的Handler
		CrashLogCtrl.sendCrashLog();													//发送错误日志

	}

	@Override
	public void onTerminate() {
		super.onTerminate();

		// Tears down what SystemInit set up in onCreate.
		SystemInit.getInstance().destory();

		Log.d("application+++++++++++++++", "application 被回收");
	}


	private String getGlobalModelDir() {
		// The trailing separator lets loads pass (dir, "global") while saves pass dir + "global".
		return getFilesDir().getAbsolutePath() + File.separator;
	}

	/**
	 * Loads the model at most once while the load succeeds. An IOException or a null load yields a
	 * fresh empty model, so callers never get null.
	 */
	private GlobalModel getGlobalModel() {

		if (globalModel == null) {
			try {
				globalModel = (GlobalModel) ObjectFile
						.loadObjectFromFile(
								getGlobalModelDir(),
								"global");
			} catch (IOException e) {
				globalModel = null;
			}
		}

		if (globalModel == null)
			globalModel = new GlobalModel();
		return globalModel;
	}

	public String getPassword() {
		// The file is read only while the field is null; an IOException yields "" and stops later
		// reads.
		if (password == null) {
			try {
				GlobalModel object = (GlobalModel) ObjectFile
						.loadObjectFromFile(
								getGlobalModelDir(),
								"global");
				password = object.getPassword();
			} catch (IOException e) {
				password = "";
			}
		}
		return password;
	}

	/**
	 * Every setter of this shape rewrites the whole model file, so all persisted fields are saved
	 * together.
	 */
	public void setPassword(String password) {
		this.password = password;
		getGlobalModel().setPassword(password);
		ObjectFile.saveObjectToFile(globalModel,
				getGlobalModelDir() + "global");
	}

	public int getXml_type() {
		return xml_type;
	}

	public void setXml_type(int xml_type) {
		this.xml_type = xml_type;
	}

	private GlobalModel globalModel;

	/**
	 * phoneNumber starts non-null, so the file is read while it is null or empty.
	 */
	public String getPhoneNumber() {
		if (phoneNumber == null || phoneNumber.equals("")) {
			try {
				GlobalModel object = (GlobalModel) ObjectFile
						.loadObjectFromFile(
								getGlobalModelDir(),
								"global");
				phoneNumber = object.getPhoneNumber();
			} catch (IOException e) {
				phoneNumber = "";
			}
		}

		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
		getGlobalModel().setPhoneNumber(phoneNumber);
		ObjectFile.saveObjectToFile(globalModel,
				getGlobalModelDir() + "global");
	}

	public String getHashcode() {
		if (hashcode == null) {
			try {
				GlobalModel object = (GlobalModel) ObjectFile
						.loadObjectFromFile(
								getGlobalModelDir(),
								"global");
				hashcode = object.getHashcode();
			} catch (IOException e) {
				hashcode = "";
			}
		}
		return hashcode;
	}

	public void setHashcode(String hashcode) {
		this.hashcode = hashcode;
		getGlobalModel().setHashcode(hashcode);
		ObjectFile.saveObjectToFile(globalModel,
				getGlobalModelDir() + "global");
	}

	public String getImsi() {
		// Reads a String from the separate "/imsi" file, not the model. setImsi writes to the
		// model instead.
		if (imsi == null || imsi.equals("")) {
			String temp = null;
			try {
				temp = (String) ObjectFile.loadObjectFromFile(
						getApplicationContext().getFilesDir()
						.getAbsolutePath()
						, "/imsi");
			} catch (IOException e1) {
			}
			// With no stored value, a new one is made as "46003" plus ten random digits and saved
			// for later calls.
			if (temp == null || temp.equals("")) {
				temp = "46003" + getRandom();
				ObjectFile.saveObjectToFile(temp, getApplicationContext()
						.getFilesDir().getAbsolutePath() + "/imsi");
			}
			imsi = temp;
		}
		return imsi;
	}

	/**
	 * Ten characters, each 0..8: Math.random() * 9 truncates, so the digit 9 never appears.
	 */
	public String getRandom() {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < 10; i++) {
			int randomInt = (int) (Math.random() * 9);
			buffer.append(String.valueOf(randomInt));
		}
		return buffer.toString();
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
		getGlobalModel().setImsi(imsi);
		ObjectFile.saveObjectToFile(globalModel,
				getGlobalModelDir() + "global");
	}

	public String getCarid() {
		if (carid == null) {
			try {
				GlobalModel object = (GlobalModel) ObjectFile
						.loadObjectFromFile(
								getGlobalModelDir(),
								"global");
				carid = object.getCarid();
			} catch (IOException | NullPointerException e) {
				carid = "";
			}
		}
		return carid;
	}

	public void setCarid(String carid) {
		this.carid = carid;
		getGlobalModel().setCarid(carid);
		ObjectFile.saveObjectToFile(globalModel,
				getGlobalModelDir() + "global");
	}

	public boolean isNewRegist() {
		return isNewRegist;
	}

	public String getNickName() {
		if (nickName == null) {
			try {
				GlobalModel object = (GlobalModel) ObjectFile
						.loadObjectFromFile(
								getGlobalModelDir(),
								"global");
				nickName = object.getNickName();
			} catch (IOException e) {
				nickName = "";
			}
		}
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
		getGlobalModel().setNickName(nickName);
		ObjectFile.saveObjectToFile(globalModel,
				getGlobalModelDir() + "global");
	}

	public void setNewRegist(boolean isNewRegist) {
		this.isNewRegist = isNewRegist;
	}

	/**
	 * Returns only the field; the persisted name is not loaded here.
	 */
	public String getVehicle_name() {
		return vehicle_name;
	}

	public void setVehicle_name(String vehicle_name) {
		this.vehicle_name = vehicle_name;
		getGlobalModel().setVehicle_name(vehicle_name);
		ObjectFile.saveObjectToFile(globalModel,
				getGlobalModelDir() + "global");

	}

	public String getPlateNo() {
		if (plateNo == null) {
			try {
				GlobalModel object = (GlobalModel) ObjectFile
						.loadObjectFromFile(
								getGlobalModelDir(),
								"global");
				plateNo = object.getPlateNo();
			} catch (IOException | NullPointerException e) {
				plateNo = "";
			}
		}
		return plateNo;
	}
	
	public void setPlateNo(String plateNo) {
		this.plateNo = plateNo;
		getGlobalModel().setPlateNo(plateNo);
		ObjectFile.saveObjectToFile(globalModel,
				getGlobalModelDir() + "global");
	}

	public String getVehicleIdCode() {
		if (vehicleIdCode == null) {
			try {
				GlobalModel object = (GlobalModel) ObjectFile
						.loadObjectFromFile(
								getGlobalModelDir(),
								"global");
				vehicleIdCode = object.getVehicleIdCode();
			} catch (IOException | NullPointerException e) {
				vehicleIdCode = "";
			}
		}
		return vehicleIdCode;
	}
	public void setVehicleIdCode(String vehicleIdCode) {
		this.vehicleIdCode = vehicleIdCode;
		getGlobalModel().setVehicleIdCode(vehicleIdCode);
		ObjectFile.saveObjectToFile(globalModel,
				getGlobalModelDir() + "global");
	}


	public String getVehicle_photo() {
		return vehicle_photo;
	}

	/**
	 * Unlike most setters here, vehicle photo and id are kept only in memory.
	 */
	public void setVehicle_photo(String vehicle_photo) {
		this.vehicle_photo = vehicle_photo;
	}

	public String getVehicle_id() {
		return vehicle_id;
	}

	public void setVehicle_id(String vehicle_id) {
		this.vehicle_id = vehicle_id;

	}

	public String getUserid() {
		if (userid == null) {
			try {
				GlobalModel object = (GlobalModel) ObjectFile
						.loadObjectFromFile(
								getGlobalModelDir(),
								"global");
				userid = object.getUserid();
			} catch (IOException | NullPointerException e) {
				userid = "";
			}
		}
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
		getGlobalModel().setUserid(userid);
		ObjectFile.saveObjectToFile(globalModel,
				getGlobalModelDir() + "global");
	}

	public String getUserphoto() {
		if (userphoto == null) {
			try {
				GlobalModel object = (GlobalModel) ObjectFile
						.loadObjectFromFile(
								getGlobalModelDir(),
								"global");
				userphoto = object.getUserphoto();
			} catch (IOException e) {
				userphoto = "";
			}
		}
		return userphoto;
	}

	public void setUserphoto(String userphoto) {
		this.userphoto = userphoto;
		getGlobalModel().setUserphoto(userphoto);
		ObjectFile.saveObjectToFile(globalModel,
				getGlobalModelDir() + "global");
	}

}
