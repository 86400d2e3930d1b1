/*
 * Static help page with no title bar. Its only action is the back image, which closes it.
 */
package com.ct.lbs.vehicle;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.ct.vehicle.R;

/**
 * 车险预约说明
 */
public class LvehicleCarInsuranceActivity extends Activity implements View.OnClickListener {
	private ImageView ivLvehicle_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lvehicle_carinsurance);
		ivLvehicle_back = (ImageView) findViewById(R.id.ivLvehicle_back);
		ivLvehicle_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ivLvehicle_back) {
			finish();
		}
	}
}
