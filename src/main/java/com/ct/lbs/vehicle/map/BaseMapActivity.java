package com.ct.lbs.vehicle.map;

import android.app.Activity;

/**
 * 自己管理 MapView 的地图页面的基类：子类自行调用 mapView 的 onCreate/onResume/onPause/onDestroy
 */
public class BaseMapActivity extends Activity {
}
