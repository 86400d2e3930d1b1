/*
 * A static accident screen with no title bar and a layout chosen by the application's xml type.
 * Its only action is the back image, which closes it.
 */
package com.ct.lbs.vehicle;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.ct.lbs.LBSApplication;
import com.ct.vehicle.R;

public class LvehicleAccidentActivity extends Activity implements View.OnClickListener{
	private LBSApplication application;
	private ImageView ivLvehicle_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (LBSApplication) getApplication();
		// requestWindowFeature must come before setContentView for the title bar to be removed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		switch (application.getXml_type()) {
		case 0:
			setContentView(R.layout.lvehicle_accident);
			break;
		default:
			break;
		}
		setView();
	}


	private void setView() {
		// The back image is looked up in whichever layout the xml type switch set.
		ivLvehicle_back = (ImageView) findViewById(R.id.ivLvehicle_back);
		ivLvehicle_back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivLvehicle_back:
			finish();
			break;
		default:
			break;
		}
	}
}
