/*
 * Keeps an ordered list of the app's live activities, fed by lifecycle callbacks, and reports
 * which one is on top. register hooks the callbacks once per Application. The callbacks and both
 * static methods share the class lock, so the list is only read or changed under it.
 */
package com.ct.lbs;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录当前存活的界面（注册后跟踪本应用所有界面的创建与销毁）
 */
public class ActivitysManager {

	/**
	 * Activities in creation order; each stays here until its onActivityDestroyed callback runs.
	 */
	private static final List<Activity> sActivitys = new ArrayList<Activity>();
	private static Application sApplication;

	public static synchronized void register(Application application) {
		if (application == null || sApplication == application)
			return;
		sApplication = application;
		sActivitys.clear();
		application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				synchronized (ActivitysManager.class) {
					sActivitys.add(activity);
				}
			}

			public void onActivityDestroyed(Activity activity) {
				synchronized (ActivitysManager.class) {
					sActivitys.remove(activity);
				}
			}

			public void onActivityStarted(Activity activity) {
			}

			public void onActivityResumed(Activity activity) {
			}

			public void onActivityPaused(Activity activity) {
			}

			public void onActivityStopped(Activity activity) {
			}

			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	/**
	 * 最上层（最后打开且未结束）界面的类名，没有时返回null
	 */
	public static synchronized String getTopActivityName(Context context) {
		// Walks back from the newest entry: with [A, B, C] and C finishing, the class name of B is
		// returned.
		for (int i = sActivitys.size() - 1; i >= 0; i--) {
			Activity a = sActivitys.get(i);
			if (!a.isFinishing())
				return a.getClass().getName();
		}
		return null;
	}
}
