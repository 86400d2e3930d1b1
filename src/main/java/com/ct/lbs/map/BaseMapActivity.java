/*
 * Passes the Activity's lifecycle callbacks to an optional map holder and does nothing for it
 * until one is set.
 */
package com.ct.lbs.map;

import android.app.Activity;
import android.os.Bundle;

/**
 * 带地图的页面基类：子类在 onCreate 中建好 MapViewHolderImpl 后 setMapHolder，
 * 页面的生命周期转给它（MapView 的 onResume/onPause/onDestroy、定位广播的注销）
 */
public class BaseMapActivity extends Activity {

	private MapViewHolderImpl mMapHolder;

	/**
	 * Call this in onCreate after building the holder, so the first onResume already reaches the
	 * map view.
	 */
	public void setMapHolder(MapViewHolderImpl holder) {
		mMapHolder = holder;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mMapHolder != null) {
			mMapHolder.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mMapHolder != null) {
			mMapHolder.onPause();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Lets the map view save its own state into the same bundle the Activity saves.
		super.onSaveInstanceState(outState);
		if (mMapHolder != null) {
			mMapHolder.onSaveInstanceState(outState);
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (mMapHolder != null) {
			mMapHolder.onLowMemory();
		}
	}

	@Override
	protected void onDestroy() {
		// The holder is torn down before super.onDestroy, so the map view and the broadcast
		// receiver are released while the Activity is still alive.
		if (mMapHolder != null) {
			mMapHolder.onDestroy();
		}
		super.onDestroy();
	}
}
