/*
 * Reports to the server once on creation and then every INTERVAL while the service lives, storing
 * the user fields from the reply on the application object. mBeat posts itself back onto the
 * main-thread Handler, while each network call runs on its own new thread so the Handler's thread
 * never blocks on it. In onDestroy, mStopped and removeCallbacks together end the cycle.
 */
package com.ct.lbs.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.global.HttpRequestID.V1;
import com.ct.lbs.usercenter.model.LogModel;
import com.ct.lbs.usercenter.util.ObjectFile;
import com.ct.lbs.usercenter.util.SaveData;
import com.funlib.http.HttpRequest;
import com.funlib.http.ReturnData;
import com.funlib.json.JsonFriend;
import com.funlib.utily.Utily;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 心跳服务：未登录时定时向服务器报到，取得并保存当前会话（用户id、hashcode等）
 */
public class HeartbeatService extends Service {

	/** 心跳间隔（毫秒） */
	private static final long INTERVAL = 10 * 60 * 1000;

	private Handler mHandler = new Handler();
	private boolean mStopped = false;

	/**
	 * Runs on the Handler's thread. The next beat is scheduled without waiting for the current
	 * request, so a slow request can overlap the next one.
	 */
	private Runnable mBeat = new Runnable() {
		public void run() {
			new Thread() {
				public void run() {
					heartbeat();
				}
			}.start();
			if (!mStopped)
				mHandler.postDelayed(mBeat, INTERVAL);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mHandler.post(mBeat);
	}

	@Override
	public void onDestroy() {
		// The flag stops a beat that is already running from posting again, and removeCallbacks
		// drops the one already queued.
		mStopped = true;
		mHandler.removeCallbacks(mBeat);
		super.onDestroy();
	}

	/**
	 * 发送 mobileid 和保存的登录密码（退出登录后不保存，以游客报到），用返回的第一条用户数据更新本地会话
	 */
	private void heartbeat() {
		LBSApplication application = (LBSApplication) getApplication();
		LogModel log = null;
		try {
			// An IOException while reading leaves log null, and then an empty password is sent.
			log = (LogModel) ObjectFile.loadObjectFromFile(SaveData.BASEFILE, "log");
		} catch (IOException e) {
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobileid", application.getImsi());
		params.put("password", log != null && log.isSave() ? log.getPassword() : "");
		ReturnData data = new HttpRequest(this).doPostRequest(Utily.getWholeUrl(V1.HEARTBEAT), params);
		if (data.content == null)
			return;
		try {
			JSONObject json = JsonFriend.parseJSONObject(data.content);
			// Only retcode "0" counts as success. Any other reply, a missing datalist or an empty
			// list leaves the stored session as it was.
			if (!"0".equals(json.getString("retcode")))
				return;
			JSONArray list = json.getJSONObject("retdata").getJSONArray("datalist");
			if (list == null || list.isEmpty())
				return;
			JSONObject user = list.getJSONObject(0);
			// A null phone number is stored as an empty string. The other fields are stored as
			// returned, nulls included.
			application.setPhoneNumber(user.getString("phonenumber") == null ? "" : user.getString("phonenumber"));
			application.setNickName(user.getString("username"));
			application.setCarid(user.getString("carid"));
			application.setHashcode(user.getString("hashcode"));
			application.setUserphoto(user.getString("userimage"));
			application.setUserid(user.getString("usersid"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
