/*
 * Shows a menu of business-management entries and forwards the business detail and logo objects it
 * received to whichever child screen the user picks. iniView binds the entries to this activity as
 * click listener and reads both objects from the launching intent under "detailvo" and
 * "logomodel"; onClick copies them into the shared bundle under the same keys. Only the base-info
 * screen is started for a result, and onActivityResult stores the returned logo object and passes
 * it on as this activity's own result, so the change reaches both later child screens and this
 * activity's caller.
 */
package com.ct.lbs.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.ct.lbs.BaseActivity;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.home.model.HomeBusinessDetailLogoVO;
import com.ct.lbs.home.model.HomeBusinessDetailVO;
import com.ct.vehicle.R;

public class HomeBusinessInfoManagerActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout baseinfoBtn;//基本信息管理
	private LinearLayout allinfoBtn;//全部信息管理
	private LinearLayout imgmanagerBtn;//图片管理
	private LinearLayout mvmanagerBtn;//视频管理
	private LinearLayout pohonemanagerBtn;//呼叫管理
	private LinearLayout smsmanagerBtn;//短信管理
	private Intent goIntent;
	private Intent getIntent;
	private HomeBusinessDetailVO model;//基本信息
	private HomeBusinessDetailLogoVO logomodel;//图片信息
	/**
	 * Reused for every launch; each branch clears it before filling it, so it holds only the two
	 * current objects.
	 */
	private Bundle bundle = new Bundle();
	private String bid;
	private String apptype;
	private String hashcode;
	private String mobileid;
	private String bname;
	private String address;
	private String phone1;
	private String jieshao;
	private String phone2;
	private String logourl;
	private LBSApplication application;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_business_info_manager_activity);
		iniView();
	}

	private void iniView() {
		baseinfoBtn = (LinearLayout) findViewById(R.id.HomeBusinessInfoManager_baseinfoBtn);
		allinfoBtn = (LinearLayout) findViewById(R.id.HomeBusinessInfoManager_allinfoBtn);
		imgmanagerBtn = (LinearLayout) findViewById(R.id.HomeBusinessInfoManager_imgmanagerBtn);
		mvmanagerBtn = (LinearLayout) findViewById(R.id.HomeBusinessInfoManager_mvmanagerBtn);
		pohonemanagerBtn = (LinearLayout) findViewById(R.id.HomeBusinessInfoManager_pohonemanagerBtn);
		smsmanagerBtn = (LinearLayout) findViewById(R.id.HomeBusinessInfoManager_smsmanagerBtn);
		baseinfoBtn.setOnClickListener(this);
		allinfoBtn.setOnClickListener(this);
		imgmanagerBtn.setOnClickListener(this);
		mvmanagerBtn.setOnClickListener(this);
		pohonemanagerBtn.setOnClickListener(this);
		smsmanagerBtn.setOnClickListener(this);
		getIntent = getIntent();
		// Either object may be absent from the intent, in which case the field stays null and null
		// is what gets forwarded to the child screens.
		model = (HomeBusinessDetailVO) getIntent.getSerializableExtra("detailvo");
		logomodel = (HomeBusinessDetailLogoVO) getIntent.getSerializableExtra("logomodel");
		Log.i("test", "拿到的logomodel = "+logomodel);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.HomeBusinessInfoManager_baseinfoBtn://跳转基本信息
			goIntent = new Intent(HomeBusinessInfoManagerActivity.this,HomeBusinessBaseInfoActivity.class);
			bundle.clear();
			bundle.putSerializable("detailvo", model);
			bundle.putSerializable("logomodel", logomodel);
			goIntent.putExtras(bundle);
			// Started for a result so an edited logo comes back through onActivityResult; 257 is
			// the request code, which onActivityResult does not inspect.
			startActivityForResult(goIntent, 257);
			break;
		case R.id.HomeBusinessInfoManager_allinfoBtn://跳转全部信息
			goIntent = new Intent(HomeBusinessInfoManagerActivity.this,HomeBusinessAllInfoActivity.class);
			bundle.clear();
			bundle.putSerializable("detailvo", model);
			bundle.putSerializable("logomodel", logomodel);
			goIntent.putExtras(bundle);
			startActivity(goIntent);
			break;
		case R.id.HomeBusinessInfoManager_imgmanagerBtn://跳转图片管理
			goIntent = new Intent(HomeBusinessInfoManagerActivity.this,HomeBusinessImageManagerActivity.class);
			bundle.clear();
			bundle.putSerializable("detailvo", model);
			bundle.putSerializable("logomodel", logomodel);
			goIntent.putExtras(bundle);
			startActivity(goIntent);
			break;
		case R.id.HomeBusinessInfoManager_pohonemanagerBtn://跳转呼叫管理
			goIntent = new Intent(HomeBusinessInfoManagerActivity.this,HomeBusinessPhoneManagerActivity.class);
			bundle.clear();
			bundle.putSerializable("detailvo", model);
			bundle.putSerializable("logomodel", logomodel);
			goIntent.putExtras(bundle);
			startActivity(goIntent);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; a cancelled child leaves logomodel and this activity's own
		// result untouched.
		if (resultCode == RESULT_OK) {
			// Replacing the field means later clicks pass the updated logo on to every child
			// screen.
			logomodel = (HomeBusinessDetailLogoVO) data.getSerializableExtra("logomodel");
			Intent backintent = new Intent();
			Bundle bd = new Bundle();
			bd.putSerializable("logomodel", logomodel);
			backintent.putExtras(bd);
			// Setting the result here, without finishing, makes the updated logo reach whichever
			// activity started this one once the user leaves.
			setResult(RESULT_OK,backintent);
		}
	}

}
