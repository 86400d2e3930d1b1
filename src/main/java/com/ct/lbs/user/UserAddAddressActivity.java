/*
 * Asks for a name for the current position. It returns that name, with the latitude and longitude
 * last saved by the location service, as the result for the screen that opened it. Cancel closes
 * without setting a result, which the caller sees as RESULT_CANCELED.
 */
package com.ct.lbs.user;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ct.vehicle.R;

/**
 * 新增常用地址: 给当前位置起个名字, 把名字和经纬度交回车主中心
 */
public class UserAddAddressActivity extends Activity implements View.OnClickListener {
	private EditText etAddressName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_address_item);
		etAddressName = (EditText) findViewById(R.id.etAddressName);
		findViewById(R.id.newpeple_save).setOnClickListener(this);
		findViewById(R.id.newpeple_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.newpeple_cancel) {
			finish();
			return;
		}
		// Any click other than cancel counts as save. Blank or whitespace-only names are rejected.
		String name = etAddressName.getText().toString().trim();
		if (name.length() == 0) {
			Toast.makeText(getApplicationContext(), "您输入的地址命名不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		// 定位服务保存的当前位置
		SharedPreferences sp = getSharedPreferences("LocationService", MODE_PRIVATE);
		Intent data = new Intent();
		data.putExtra("addressname", name);
		// Both coordinates are "" when no fix has been saved yet, so the caller must handle empty
		// strings.
		data.putExtra("lat", sp.getString("latitude", ""));
		data.putExtra("lng", sp.getString("longtitude", ""));
		setResult(RESULT_OK, data);
		finish();
	}
}
