/*
 * Shows a reminder text from intent extras in a title-less window of system-alert type. The close
 * icon or the back key only finishes it. Tapping the text cancels notification 999 and then either
 * opens UserLbsActivity or starts a route search through VehicleLocationActivity, depending on the
 * "type" extra and the text itself. The activity always finishes after a tap on the text.
 */
package com.ct.lbs.usercenter;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ct.lbs.LBSApplication;
import com.ct.lbs.vehicle.VehicleLocationActivity;
import com.ct.vehicle.R;

public class UserDailogActivity extends Activity implements OnClickListener {
	private LBSApplication application;
	
	private ImageView ivColose;
	private TextView tvContent,tvContents;
	private String content;
	private String id;
	private int type = 0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (LBSApplication) getApplication();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// TYPE_SYSTEM_ALERT gives the window a system-alert type, so it is not an ordinary
		// application window.
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		// Only xml type 0 sets a layout here, and setView looks up its views in that layout.
		switch (application.getXml_type()) {
		case 0:
			setContentView(R.layout.user_dailog);
			break;
		}
		content = getIntent().getStringExtra("content");
		// When the "type" extra is missing it defaults to 0, which leads to UserLbsActivity on a
		// tap.
		type = getIntent().getIntExtra("type", 0);
		id = getIntent().getStringExtra("id");
		setView();
	}

	private void setView(){
		ivColose = (ImageView)findViewById(R.id.ivColose);
		ivColose.setOnClickListener(this);
		tvContent = (TextView)findViewById(R.id.tvContent);
		tvContents = (TextView)findViewById(R.id.tvContents);
		// The fixed heading goes in tvContent and the reminder text from the extras goes in
		// tvContents, which is the only tappable text.
		tvContent.setText("乐搜小助手提醒您：");
		tvContents.setText(content);
		tvContents.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivColose:
			this.finish();
			break;
		case R.id.tvContents:
			 NotificationManager notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
			 notificationManager.cancel(999);
			 Intent intent = new Intent();
			 // Types 0 and 3 both open UserLbsActivity. Any other type leaves the intent without a
			 // component, so the check below skips startActivity and only the route search runs.
			 if(type == 0){
				 intent.setClass(getApplicationContext(), UserLbsActivity.class);	 
			 }else if(type == 3){
				 intent.setClass(getApplicationContext(), UserLbsActivity.class);
			 }else{
				 // The route mode is chosen by text: content containing "上班" passes 1, and any
				 // other content passes 0.
				 if(content.indexOf("上班") != -1){
					 VehicleLocationActivity.launchSearchRoute(getApplicationContext(), Integer.parseInt("1"));
				 }else{
					 VehicleLocationActivity.launchSearchRoute(getApplicationContext(), Integer.parseInt("0"));
				 }
			 }
			 // only start the intent when a target activity was set
			 if(intent.getComponent() != null){
				 startActivity(intent);
			 }
			this.finish();
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed by returning true after finishing; every other key goes to the
		// default handling and returns its result.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
