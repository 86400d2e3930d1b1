/*
 * Shows the integral value passed in the "Intergral" extra in a title-less screen; the back button
 * finishes it.
 */
package com.ct.lbs.usercenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ct.lbs.LBSApplication;
import com.ct.vehicle.R;

public class UserIntegralActivity extends Activity implements OnClickListener {
	private LBSApplication application;
	private Button btn_user_diary_back;
	private TextView tvIntegral;
	private String Intergral;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (LBSApplication) getApplication();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Only xml type 0 sets a layout, and setView looks up its views in that layout.
		switch (application.getXml_type()) {
		case 0:
			setContentView(R.layout.user_integral);
			break;
		}
		// The extra is read as a string and shown as-is, without any formatting.
		Intergral = getIntent().getStringExtra("Intergral");
		setView();
	}

	private void setView() {
		tvIntegral = (TextView) findViewById(R.id.tvIntegral);
		tvIntegral.setText(Intergral);
		btn_user_diary_back = (Button) findViewById(R.id.btn_user_diary_back);
		btn_user_diary_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_user_diary_back:
			this.finish();
			break;
		}
	}

}
