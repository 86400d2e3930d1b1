package com.ct.lbs.vehicle;

import android.app.Activity;

/**
 * 卡口视频列表页
 *
 */
public class VehicleVideoMainActivity extends Activity {
}
