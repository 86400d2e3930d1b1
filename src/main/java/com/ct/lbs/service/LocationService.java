/*
 * Runs three jobs chosen by the "mode" extra: continuous network location, stopping it, and weekly
 * road-condition reminders driven by AlarmManager. Each location fix goes to the shared
 * preferences and the LBSApplication statics, then is reverse-geocoded asynchronously.
 * onRegeocodeSearched stores the address and sends a local broadcast whether geocoding worked or
 * not. Reminder alarms come back into onStartCommand with the private modes 5 and 6, which show
 * the reminder and arm the next occurrence, so one-shot alarms chain into a weekly repeat.
 * onCreate must build the geocoder before any fix arrives.
 */
package com.ct.lbs.service;

import java.util.Calendar;
import java.util.List;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.global.Global;
import com.ct.lbs.manager.SystemManager;
import com.ct.lbs.manager.client.UserManager;
import com.ct.lbs.utily.MapUtil;
import com.ct.lbs.vehicle.model.GaoDeAddress;

/**
 * 定位服务：持续定位，逆地理编码得到地址，保存到 "LocationService" 配置
 * （latitude、longtitude、gaodeAddress），并广播给地图页面（MapViewHolderImpl.registeReceiver）
 */
public class LocationService extends Service implements AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {

	public static final String PREFS = "LocationService";
	public static final String KEY_LATITUDE = "latitude";
	/**
	 * The key is spelled "longtitude", and readers look up this exact spelling, so changing it
	 * here alone breaks them.
	 */
	public static final String KEY_LONGITUDE = "longtitude";
	public static final String KEY_ADDRESS = "gaodeAddress";
	/** 每次定位并取得地址后发出的广播 */
	public static final String ACTION_LOCATION = "com.ct.lbs.service.LocationService.LOCATION";

	/** 开始定位 */
	public static final int MODE_START = 1;
	/** 停止定位并结束服务 */
	public static final int MODE_STOP = 2;

	/** 设置回家路况提醒（时间、星期取自 UserManager 的 homeTime、homeWeek） */
	public static final int MODE_ALARM_HOME = 3;
	/** 设置上班路况提醒（companyTime、companyWeek） */
	public static final int MODE_ALARM_COMPANY = 4;
	/** 提醒时间到 */
	private static final int MODE_REMIND_HOME = 5;
	/**
	 * Modes 5 and 6 are private and are sent here only by the PendingIntents built in
	 * scheduleRemind.
	 */
	private static final int MODE_REMIND_COMPANY = 6;
	/** 提醒通知的 id（UserDailogActivity 点击时取消） */
	public static final int REMIND_NOTIFICATION_ID = 999;

	/** 周边商家取自大众点评（否则取自自己的服务器） */
	public static boolean isDzdp = false;

	/**
	 * Null whenever location updates are off. onStartCommand and stopLocation use this to avoid
	 * registering twice or releasing twice.
	 */
	private LocationManagerProxy mLocManager;
	private GeocodeSearch mGeoSearch;
	/**
	 * The last point sent to the geocoder, used for the broadcast when the geocoding result is
	 * null.
	 */
	private LatLonPoint mSearchPoint;

	public static void actionStart(Context ctx, int mode) {
		Intent intent = new Intent(ctx, LocationService.class);
		intent.putExtra("mode", mode);
		ctx.startService(intent);
	}

	/**
	 * 按用户设置的时间和星期重新安排回家（3）或上班（4）路况提醒；没有设置时间或星期则取消
	 */
	public static void actionStartAlarm(Context ctx, int type) {
		actionStart(ctx, type);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mGeoSearch = new GeocodeSearch(this);
		mGeoSearch.setOnGeocodeSearchListener(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, as on a sticky restart, and a missing extra both mean MODE_START.
		int mode = intent == null ? MODE_START : intent.getIntExtra("mode", MODE_START);
		if (mode == MODE_STOP) {
			stopLocation();
			stopSelf();
			return START_NOT_STICKY;
		}
		if (mode == MODE_ALARM_HOME || mode == MODE_ALARM_COMPANY) {
			scheduleRemind(mode == MODE_ALARM_HOME);
			return START_NOT_STICKY;
		}
		// A one-shot alarm has fired: show the reminder, then arm the next matching day so the
		// reminder repeats.
		if (mode == MODE_REMIND_HOME || mode == MODE_REMIND_COMPANY) {
			remind(mode == MODE_REMIND_HOME);
			scheduleRemind(mode == MODE_REMIND_HOME);
			return START_NOT_STICKY;
		}
		// Repeated MODE_START calls keep the one existing registration, at 5000 ms and 10 m
		// thresholds. Only this path returns START_STICKY, so the system restarts the service to
		// keep locating if it is killed.
		if (mLocManager == null) {
			mLocManager = LocationManagerProxy.getInstance(this);
			mLocManager.requestLocationUpdates(LocationProviderProxy.AMapNetwork, 5000, 10, this);
		}
		return START_STICKY;
	}

	/**
	 * 下一次提醒的时间：time 为 "H:mm"，week 为星期一到星期日是否提醒；没有时返回 -1
	 */
	static long nextRemindTime(String time, int[] week, Calendar now) {
		if (time == null || week == null || time.indexOf(":") < 0) {
			return -1;
		}
		int hour, minute;
		try {
			hour = Integer.parseInt(time.substring(0, time.indexOf(":")).trim());
			minute = Integer.parseInt(time.substring(time.indexOf(":") + 1).trim());
		} catch (NumberFormatException e) {
			return -1;
		}
		// Checks today and the next seven days. The eighth day lets a reminder set only for
		// today's weekday, whose time has passed, land on the same weekday next week. For example,
		// Monday 18:30 with "18:00" and only week[0] set: day 0 is Monday 18:00, which is not
		// after now, so day 7, next Monday 18:00, is returned.
		for (int i = 0; i < 8; i++) {
			Calendar c = (Calendar) now.clone();
			c.add(Calendar.DAY_OF_MONTH, i);
			c.set(Calendar.HOUR_OF_DAY, hour);
			c.set(Calendar.MINUTE, minute);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			// Calendar 的星期日为 1，week[0] 为星期一
			int index = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
			// Days beyond the length of a shorter week array are skipped. c.after(now) drops
			// today's slot once its time has passed.
			if (index < week.length && week[index] != 0 && c.after(now)) {
				return c.getTimeInMillis();
			}
		}
		return -1;
	}

	private void scheduleRemind(boolean home) {
		UserManager userMgr = SystemManager.getInstance(this).userMgr;
		long at = nextRemindTime(home ? userMgr.homeTime : userMgr.companyTime,
				home ? userMgr.homeWeek : userMgr.companyWeek, Calendar.getInstance());
		Intent it = new Intent(this, LocationService.class);
		it.putExtra("mode", home ? MODE_REMIND_HOME : MODE_REMIND_COMPANY);
		// Home and company use different request codes, so each has its own alarm and neither
		// replaces or cancels the other. FLAG_UPDATE_CURRENT keeps the mode extra up to date.
		PendingIntent pi = PendingIntent.getService(this, home ? MODE_REMIND_HOME : MODE_REMIND_COMPANY, it,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// No valid time or no chosen day cancels any pending alarm of that kind. AlarmManager.set
		// fires once and replaces an earlier alarm that has a matching PendingIntent.
		if (at < 0) {
			am.cancel(pi);
		} else {
			am.set(AlarmManager.RTC_WAKEUP, at, pi);
		}
	}

	/**
	 * 提醒：通知栏一条，并弹出 UserDailogActivity，点击后查看回家/上班路况
	 */
	private void remind(boolean home) {
		String content = home ? "该回家了，点击查看回家路况" : "该上班了，点击查看上班路况";
		Intent dialog = new Intent();
		dialog.setClassName(this, "com.ct.lbs.usercenter.UserDailogActivity");
		dialog.putExtra("content", content);
		dialog.putExtra("type", home ? 2 : 1);
		dialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Uses REMIND_NOTIFICATION_ID, the same id as the notification, so a newer reminder
		// replaces both the notification and its pending dialog intent.
		PendingIntent pi = PendingIntent.getActivity(this, REMIND_NOTIFICATION_ID, dialog,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification n = new Notification.Builder(this).setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentTitle("路况提醒").setContentText(content).setContentIntent(pi).setAutoCancel(true).build();
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(REMIND_NOTIFICATION_ID, n);
		// The dialog also opens at once. NEW_TASK is needed because a Service has no activity task
		// to start into.
		startActivity(dialog);
	}

	private void stopLocation() {
		if (mLocManager != null) {
			mLocManager.removeUpdates(this);
			mLocManager.destory();
			// Clearing the field makes the next MODE_START get and register a proxy again.
			mLocManager = null;
		}
	}

	@Override
	public void onDestroy() {
		stopLocation();
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location == null) {
			return;
		}
		// The coordinates go to the statics and the preferences before geocoding, so readers have
		// a position even if geocoding fails. They are saved as strings, which is how readers of
		// these keys fetch them.
		LBSApplication.mLocationLat = location.getLatitude();
		LBSApplication.mLocationLon = location.getLongitude();
		SharedPreferences.Editor edit = getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
		edit.putString(KEY_LATITUDE, String.valueOf(location.getLatitude()));
		edit.putString(KEY_LONGITUDE, String.valueOf(location.getLongitude()));
		edit.commit();
		mSearchPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
		// Reverse geocoding within 200 m of the point, in AMap coordinates. The answer arrives in
		// onRegeocodeSearched.
		mGeoSearch.getFromLocationAsyn(new RegeocodeQuery(mSearchPoint, 200, GeocodeSearch.AMAP));
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Uses the point echoed back in the result when there is one, so the broadcast matches its
		// address even if a newer fix has replaced mSearchPoint.
		LatLonPoint point = result != null ? result.getRegeocodeQuery().getPoint() : mSearchPoint;
		GaoDeAddress gdAddress = null;
		// rCode 0 is taken as success. On failure the saved address and the statics keep their
		// earlier values, and the broadcast carries coordinates only.
		if (rCode == 0 && result != null && result.getRegeocodeAddress() != null) {
			gdAddress = toGaoDeAddress(result.getRegeocodeAddress(), point);
			getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
					.putString(KEY_ADDRESS, JSON.toJSONString(gdAddress)).commit();
			LBSApplication.province = gdAddress.getProvince();
			LBSApplication.city = gdAddress.getCityname();
			Global.cityname = MapUtil.getCityNameExcludeShi(gdAddress.getCityname());
			LBSApplication.mLocationAddr = gdAddress.getAddress();
		}
		Intent intent = new Intent(ACTION_LOCATION);
		intent.putExtra(KEY_LATITUDE, point.getLatitude());
		intent.putExtra(KEY_LONGITUDE, point.getLongitude());
		if (gdAddress != null) {
			intent.putExtra(KEY_ADDRESS, JSON.toJSONString(gdAddress));
		}
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	/**
	 * 地点名取最近的 POI，没有时取去掉省市区的地址
	 */
	private GaoDeAddress toGaoDeAddress(RegeocodeAddress geo, LatLonPoint point) {
		String province = geo.getProvince();
		String city = geo.getCity();
		String district = geo.getDistrict();
		String address = geo.getFormatAddress();
		String poiname = address;
		List<PoiItem> pois = geo.getPois();
		// Fallback example: province "Aa", city "Bb", district "Cc" and address "AaBbCc1 Main St"
		// give the place name "1 Main St". An address that does not start with that prefix is used
		// whole, and null parts count as empty when building the prefix.
		if (pois != null && pois.size() > 0) {
			poiname = pois.get(0).getTitle();
		} else if (address != null) {
			String prefix = (province == null ? "" : province) + (city == null ? "" : city)
					+ (district == null ? "" : district);
			if (!TextUtils.isEmpty(prefix) && address.startsWith(prefix)) {
				poiname = address.substring(prefix.length());
			}
		}
		GaoDeAddress gd = new GaoDeAddress(city, address, poiname, point.getLatitude(), point.getLongitude());
		gd.setAdcode(geo.getAdCode());
		gd.setBuilding(geo.getBuilding());
		gd.setDistinct(district);
		gd.setNeighborhood(geo.getNeighborhood());
		gd.setProvince(province);
		// Street comes from the street-number part and stays null when there is none.
		gd.setStreet(geo.getStreetNumber() == null ? null : geo.getStreetNumber().getStreet());
		gd.setTownship(geo.getTownship());
		return gd;
	}

	/**
	 * Forward geocoding is never requested here, so this callback does nothing.
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}

	/**
	 * Declared by the listener interfaces and left empty. Only AMapLocation fixes are stored and
	 * geocoded.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
