/*
 * Shows a business district's name in the title and lists its cameras. The intent carries a
 * serialized map from district records to camera lists, stored under this class's name as the key.
 * Every list is merged into one, in HashMap iteration order, which is unspecified, and handed to
 * the video adapter.
 */
package com.ct.lbs.vehicle.location;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ct.lbs.vehicle.adapter.VehicleShangquanVideoAdapter;
import com.ct.lbs.vehicle.model.ShangQuanVideoInfo;
import com.ct.lbs.vehicle.model.VehicleShangquanListVO;
import com.ct.vehicle.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商圈详情：商圈名称及其摄像头列表，点击摄像头播放视频
 */
public class VehicleShangquanDetailActivity extends Activity implements View.OnClickListener {

	/**
	 * The cast is unchecked because the generic types of the extra cannot be verified at run time.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_shangquan_detail);
		((TextView) findViewById(R.id.layTitle_title)).setText(getIntent().getStringExtra("name"));
		findViewById(R.id.layTitle_back).setOnClickListener(this);

		HashMap<VehicleShangquanListVO, ArrayList<ShangQuanVideoInfo>> map = (HashMap<VehicleShangquanListVO, ArrayList<ShangQuanVideoInfo>>) getIntent()
				.getSerializableExtra(VehicleShangquanDetailActivity.class.getName());
		ArrayList<ShangQuanVideoInfo> videos = new ArrayList<ShangQuanVideoInfo>();
		// A missing extra gives an empty list rather than a failure.
		if (map != null) {
			for (ArrayList<ShangQuanVideoInfo> list : map.values()) {
				videos.addAll(list);
			}
		}
		((ListView) findViewById(R.id.lvShangquanVideo)).setAdapter(new VehicleShangquanVideoAdapter(videos));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layTitle_back) {
			finish();
		}
	}
}
