/*
 * Shows an editable form, prefilled from the shop record passed in the launching intent, where the
 * user can correct a listing's name, contact and address. Submitting sends the edited fields with
 * device identifiers to the home-detail update endpoint. An alert then reports the server's
 * answer: on success confirming it closes the screen, and on failure the form stays open for
 * another try.
 */
package com.ct.lbs.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ct.lbs.LBSApplication;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.home.model.EShopVo;
import com.ct.vehicle.R;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;
import com.funlib.utily.Utily;

import java.util.HashMap;
import java.util.Map;

public class HomeUpdateErrorActivity extends Activity implements View.OnClickListener{
	
	private Button mBackBtn;
	private Button mSubmitBtn;
	private EditText mName;
	private EditText mPhone;
	private EditText mAddr;
	private EShopVo model;
	private LBSApplication application;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (LBSApplication) getApplication();
		setContentView(R.layout.home_life_detail_error);
		initView();
		
		// Requires the starting intent to carry a serializable EShopVo under the "model" key,
		// because the fields below read from it at once.
		model = (EShopVo) getIntent().getSerializableExtra("model");
		mName.setText(model.getName());
		mPhone.setText(model.getContact_infos());
		// Province, city and street detail are joined with no separator into one editable address
		// string.
		mAddr.setText(model.getC_provice()+model.getC_city()+model.getC_arrdess_dess());
		
	}
	
	private void initView() {
		mBackBtn = (Button) findViewById(R.id.btnUpdateErrorBack);
		mBackBtn.setOnClickListener(this);
		mSubmitBtn = (Button) findViewById(R.id.btnUpdateErrorSubmit);
		mSubmitBtn.setOnClickListener(this);
		mName = (EditText) findViewById(R.id.etErrorName);
		mPhone = (EditText) findViewById(R.id.etErrorPhone);
		mAddr = (EditText) findViewById(R.id.etErrorAddr);
	}
	
	

	/**
	 * Acts only on V1 ids with status 1, and only on HOMEDETAILUPDATA. A "retcode" of "0" opens
	 * the closing dialog (flag 0), and any other code opens the retry dialog (flag 1). A parse
	 * failure is printed and no dialog appears.
	 */
	RequestListener headerListener = new RequestListener() {
		@Override
		public void requestStatusChanged(int statusCode, HttpRequestID requestId,
				String result) {
			if (requestId instanceof HttpRequestID.V1) {
				if (statusCode == 1) {
					try {
						String retCode = JsonFriend.parseJSONObject(result).getString("retcode");
						HttpRequestID.V1 reid = (HttpRequestID.V1) requestId;
						switch (reid) {
						case HOMEDETAILUPDATA:
							if("0".equals(retCode)){
								createDialog("纠错信息提交成功，请等待审核！",0);
							}else{
								createDialog("信息纠错提交失败,请您重新提交！",1);
							}
							break;
						default:
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

	};
	
	/**
	 * The order inside "info" is name, number, address, which differs from the parameter order.
	 * For name "A", phone "123" and address "X" it sends "A", DEL, "123", DEL, "X".
	 */
	private void submitModifyData(String name,String address,String number){
		Map<String, String> userInfoParam = new HashMap<String, String>();
		userInfoParam.put("mobileid", application.getImsi());
		userInfoParam.put("hashcode", application.getHashcode());
		userInfoParam.put("objid", model.getE_shop_id().toString());
		// fields are separated by DEL characters
		userInfoParam.put("info", name + "\u007f"+number + "\u007f"+address);
		new Requester(this).request(headerListener,
				HttpRequestID.V1.HOMEDETAILUPDATA, Utily
						.getWholeUrl(HttpRequestID.V1.HOMEDETAILUPDATA),
				userInfoParam);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnUpdateErrorBack:
			finish();
			break;
		case R.id.btnUpdateErrorSubmit:
			String name = mName.getText().toString().trim();
			String addr = mAddr.getText().toString().trim();
			String phone = mPhone.getText().toString().trim();
			// All three trimmed fields must be non-empty, so a whitespace-only name becomes "" and
			// shows the toast instead of sending a request.
			if(name != null && addr != null && phone != null && !"".equals(name) && !"".equals(addr) && !"".equals(phone)){
				submitModifyData(name, addr, phone);
			}else{
				Toast.makeText(this, "请输入完整的黄页信息", Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Confirming with flag 0 finishes the activity, while any other flag only dismisses the
	 * dialog.
	 */
	private void createDialog(String info,final int flag) {
		Dialog dialog;
		dialog = new AlertDialog.Builder(this).setTitle("提示信息").setMessage(info)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(flag == 0){
							finish();
						}
						if(flag == 1){}
					}
				}).create();
		dialog.show();
	}

}
