/*
 * Empty-garage screen that offers to add a car. Submit opens the add form for a result, and only a
 * successful add closes this screen as well. Back closes it directly.
 */
package com.ct.lbs.vehicle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ct.vehicle.R;

/**
 * 我的爱车（还没有车辆时）：提示添加爱车；添加成功后关闭，再点"我的爱车"即进入我的爱车主界面
 */
public class LVehicleActivity extends Activity implements View.OnClickListener {
	/**
	 * Request code that ties the add form's result to this screen.
	 */
	private static final int ADD_CAR = 1;
	private Button btBack;
	private TextView tvSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lvehicle);
		btBack = (Button) findViewById(R.id.btBack);
		btBack.setOnClickListener(this);
		tvSubmit = (TextView) findViewById(R.id.tvSubmit);
		tvSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btBack:
			finish();
			break;
		case R.id.tvSubmit:
			startActivityForResult(new Intent(this, LVehicleAddActivity.class), ADD_CAR);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled add, or any other request, leaves this screen open so the user can try
		// again.
		if (requestCode == ADD_CAR && resultCode == RESULT_OK) {
			finish();
		}
	}
}
