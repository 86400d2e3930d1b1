/*
 * Shows the name of the passed video in the title bar and closes when back is tapped.
 */
package com.ct.lbs.vehicle.video;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ct.lbs.vehicle.model.VehicleVideoInfo;
import com.ct.vehicle.R;

/**
 * 卡口视频播放：以本类类名为键传入 VehicleVideoInfo，标题显示视频名称
 */
public class VehicleVideoPlayerActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_video_player);
		// The extra's key is the fully qualified class name, so callers must use the same key.
		VehicleVideoInfo info = (VehicleVideoInfo) getIntent().getSerializableExtra(VehicleVideoPlayerActivity.class.getName());
		TextView title = (TextView) findViewById(R.id.tvTitle);
		// With no extra the title keeps the layout's own text.
		if (info != null) {
			title.setText(info.getVideoname());
		}
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}
}
