/*
 * Shows the share_show_activity layout when created and has no further behaviour.
 */
package com.ct.lbs;

import android.app.Activity;
import android.os.Bundle;

import com.ct.vehicle.R;

/**
 * 分享内容
 */
public class ShareContentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.share_show_activity);
    }
}
