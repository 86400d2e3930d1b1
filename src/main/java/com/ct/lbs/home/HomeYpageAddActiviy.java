/*
 * Shows a form for submitting a new yellow-page entry (shop name, address, phone, description) and
 * posts it to the server. A submit click trims the four fields and shows a toast if any is empty.
 * Otherwise getdetailData builds a parameter map that includes credentials from the application
 * object and sends it through Requester. headerListener then reads the reply's retcode: on "0" it
 * shows a success toast and closes the screen, and otherwise it shows a failure toast.
 */
package com.ct.lbs.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ct.lbs.LBSApplication;
import com.ct.lbs.global.HttpRequestID;
import com.ct.vehicle.R;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;
import com.funlib.utily.Utily;

import java.util.HashMap;
import java.util.Map;

public class HomeYpageAddActiviy extends Activity implements View.OnClickListener{
	private Button  mBackBtn;
	private Button  mSubmitBtn;
	private EditText mName;
	private EditText mAddr;
	private EditText mPhone;
	private EditText mDesc;
	private LBSApplication application;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached here because getdetailData reads the IMSI and hashcode from it on every
		// submission.
		application = (LBSApplication) getApplication();
		setContentView(R.layout.home_ypage_add);
		initView();		
	}
	
	private void initView(){
		mBackBtn = (Button) findViewById(R.id.btnAddYpageBack);
		mBackBtn.setOnClickListener(this);
		mSubmitBtn = (Button) findViewById(R.id.btnAddYPageSubmit);
		mSubmitBtn.setOnClickListener(this);	
		mName = (EditText) findViewById(R.id.evShopName);	
		mAddr = (EditText) findViewById(R.id.evAddrInfo);		
		mPhone = (EditText) findViewById(R.id.evPhoneInfo);		
		mDesc = (EditText) findViewById(R.id.evDescInfo);		
	}
	
	/**
	 * Only completed V1 replies are handled; any other status is ignored without a message, so the
	 * form simply stays open.
	 */
	RequestListener headerListener = new RequestListener() {
		
		@Override
		public void requestStatusChanged(int status, HttpRequestID id, String result) {
			// status 1 means the request completed successfully
			if(id instanceof HttpRequestID.V1 && status == 1){
				try {
					// A parse failure or a missing retcode lands in the catch below and shows the
					// same failure toast as a nonzero retcode.
					String retcode = JsonFriend.parseJSONObject(result).getString("retcode");
					switch ((HttpRequestID.V1)id) {
					case HOMEDETAILADD:
						if("0".equals(retcode)){						
							Toast.makeText(HomeYpageAddActiviy.this, "加入黄页成功，请等待审核！", Toast.LENGTH_SHORT).show();
							// The screen closes only on success, so after a failure the entered
							// text stays in place for a retry.
							finish();
						}else{
							Toast.makeText(HomeYpageAddActiviy.this, "加入黄页失败,请您重新提交！", Toast.LENGTH_SHORT).show();
						}
						break;
					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(HomeYpageAddActiviy.this, "加入黄页失败,请您重新提交！", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	
	private void getdetailData(String objname, String objnumber, String address, String intr) {
		Map<String, String> userInfoParam = new HashMap<String, String>();
		userInfoParam.put("mobileid", application.getImsi());
		userInfoParam.put("hashcode", application.getHashcode());
		userInfoParam.put("tag", "169");
		userInfoParam.put("objname", objname);
		userInfoParam.put("objnumber", objnumber);
		userInfoParam.put("address", address);
		userInfoParam.put("intr", intr);
		// The URL comes from the same request ID the listener switches on, so the reply is routed
		// to the HOMEDETAILADD case.
		new Requester(this).request(headerListener, HttpRequestID.V1.HOMEDETAILADD,Utily.getWholeUrl(HttpRequestID.V1.HOMEDETAILADD), userInfoParam);		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnAddYpageBack:
			finish();
			break;		
		case R.id.btnAddYPageSubmit:
			// Trimming makes a field of only spaces count as empty: "   " becomes "" and triggers
			// the incomplete-input toast.
			String name  = mName.getText().toString().trim();
			String addr  = mAddr.getText().toString().trim();
			String phone = mPhone.getText().toString().trim();
			String desc  = mDesc.getText().toString().trim();
			
			if((name==null || addr==null || phone==null || desc==null) || ("".equals(name) || "".equals(addr) || "".equals(phone) || "".equals(desc))){
				Toast.makeText(this, "请输入完整的黄页信息", Toast.LENGTH_SHORT).show();
			}else{
				// The arguments go in the order name, phone, addr, desc, matching getdetailData's
				// objname, objnumber, address, intr.
				getdetailData(name, phone, addr, desc);
			}
			break;
		default:
			break;
		}
	}
}
