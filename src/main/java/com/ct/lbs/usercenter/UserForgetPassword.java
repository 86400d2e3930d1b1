/*
 * Lets a user reset a forgotten password in one of two modes, chosen in onCreate by whether the
 * launching Intent carries a non-empty user id. Without one, the user types an 11-digit phone
 * number and requests a code, which starts a 60-second countdown on the button and stores the
 * returned hashcode in the shared LBSApplication; the user then submits the code with a new
 * password. With a user id, the phone and code fields are hidden and the verifycode from the
 * Intent is sent instead. Every request reports back through the single requestListener, which
 * branches on the request id; the email reset field and button are hidden in both modes.
 */
package com.ct.lbs.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.usercenter.model.HeartBearModel;
import com.ct.lbs.usercenter.model.LogModel;
import com.ct.lbs.usercenter.util.ObjectFile;
import com.ct.lbs.usercenter.util.SaveData;
import com.ct.vehicle.R;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;
import com.funlib.md5.MD5;
import com.funlib.utily.Utily;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 忘记密码页
 */
public class UserForgetPassword extends Activity implements View.OnClickListener {
	EditText et_code,et_phone,et_conpassword,et_newpassword;
	Button btn_accept,btn_get_code;
	private TextView tv_tips;
	// image
	private ImageView back_prass;
	private String UserID;
	private String verifycode;
    boolean isTC = true;
    String validCode = "";
    String phoneNumber = "";
	EditText et_user_forget_email;
	Button btn_user_forget_accept_email;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Read under the key "UsreId"; the launching code must use exactly this key, or the screen
		// falls back to phone mode.
		UserID = intent.getStringExtra("UsreId");
		verifycode = intent.getStringExtra("verifycode");
		setContentView(R.layout.userforgetpassword);
		setView();
		lbsApplication = LBSApplication.getInstance();
		isTC = getIntent().getBooleanExtra("TC", false);
		// The mode depends only on UserID, so the TC extra read just above never decides it: null
		// or "" gives false, anything else gives true.
		isTC = !(UserID == null || UserID.equals("")) ;
        if (isTC) {
            validCode = getIntent().getStringExtra("code");
            // phoneNumber is what gets written to the saved login file after a successful reset in
            // this mode, since the phone field is hidden.
            phoneNumber = getIntent().getStringExtra("phone");
            et_phone.setVisibility(View.GONE);
            et_code.setVisibility(View.GONE);
            btn_get_code.setVisibility(View.GONE);
            et_conpassword.setVisibility(View.VISIBLE);
            et_newpassword.setVisibility(View.VISIBLE);
            tv_tips.setVisibility(View.VISIBLE);
            et_user_forget_email.setVisibility(View.GONE);
            btn_accept.setVisibility(View.VISIBLE);
            btn_user_forget_accept_email.setVisibility(View.GONE);
            
        } else {
            et_phone.setVisibility(View.VISIBLE);
            et_code.setVisibility(View.VISIBLE);
            tv_tips.setVisibility(View.GONE);
            btn_get_code.setVisibility(View.VISIBLE);
            et_conpassword.setVisibility(View.VISIBLE);
            et_newpassword.setVisibility(View.VISIBLE);
            et_user_forget_email.setVisibility(View.GONE);
            btn_accept.setVisibility(View.VISIBLE);
            btn_user_forget_accept_email.setVisibility(View.GONE);
        }
        lbsApplication = LBSApplication.getInstance();
	}
 
	// 组件初始化
	private void setView() {
		et_code = (EditText)findViewById(R.id.et_user_forget_code);
		et_phone = (EditText)findViewById(R.id.et_user_forget_phone);
		et_conpassword = (EditText)findViewById(R.id.et_user_forget_confirm);
	    et_newpassword = (EditText)findViewById(R.id.et_user_forget_new);
	    tv_tips = (TextView) findViewById(R.id.tv_user_forget_tips);
		  //关闭
		 back_prass = (ImageView) findViewById(R.id.iv_user_top_back);
		 back_prass.setOnClickListener(this);
		 et_user_forget_email = (EditText)findViewById(R.id.et_user_forget_email);
		 btn_user_forget_accept_email = (Button)findViewById(R.id.btn_user_forget_accept_email);
		 btn_user_forget_accept_email.setOnClickListener(this);
		 btn_accept = (Button)findViewById(R.id.btn_user_forget_accept);
		 btn_accept.setOnClickListener(this);
		btn_get_code = (Button)findViewById(R.id.btn_user_forget_ver);
		btn_get_code.setOnClickListener(this);
		// Works only because onCreate reads UserID before calling setView; onCreate then sets the
		// same visibilities again per mode.
		if(UserID!=null && !UserID.equals("")){
		   	et_phone.setVisibility(View.GONE);
			et_code.setVisibility(View.GONE);
			btn_get_code.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_user_top_back://关闭
			finish();
			break;
		case R.id.btn_user_forget_ver:
			// Only the character count is checked, so "1380000000a" passes here and the server
			// must reject it.
			if(et_phone.getText().length()==11){
				// time goes from 0 to 1 before the thread starts, because the countdown loop exits
				// at once when time is 0.
				time++;
				setTimer();
			    getValid();
			}else{
				Toast.makeText(getApplicationContext(), "您输入的手机号码有误，请您重新输入！", Toast.LENGTH_SHORT).show();
				et_phone.requestFocus();
			}
			break;
		case R.id.btn_user_forget_accept://确定
            accept();
            break;
		case R.id.btn_user_forget_accept_email://邮箱确认
		    // The email button is hidden in both modes, so this branch runs only if the layout or
		    // visibility code changes.
		    String email = et_user_forget_email.getText().toString();
			if(email.matches("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$")){
				Map<String,String> VerificetionParam = new HashMap<String,String>();
				// The hashcode is the one stored by a GETVERIFICETIONCODE response, so it may
				// still hold whatever value the application had before.
				VerificetionParam.put("hashcode", lbsApplication.getHashcode());
				VerificetionParam.put("mobileid", lbsApplication.getImsi());
			    VerificetionParam.put("account",  et_user_forget_email.getText().toString());
			 	new Requester(this) .request(requestListener,  HttpRequestID.V1.EMAILFORGETPASSWORD,
				   		Utily.getWholeUrl(HttpRequestID.V1.EMAILFORGETPASSWORD), VerificetionParam,0,false	);
			}else{
				Toast.makeText(getApplicationContext(), "您输入的邮箱格式有误,请重新输入！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
 
	/**
	 * Shared between the UI thread and the countdown thread: 0 means idle, 1 to 58 means counting.
	 */
	int time = 0;
	/**
	 * 设置编辑控件倒计时
	 */
	private void setTimer() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				
				// Trace: the click sets time to 1, the first pass makes it 2 and the button shows
				// 58; each second adds one until time reaches 59, is reset to 0, and that 0 makes
				// both the button and the loop end.
				while(true){
					
					if(time==0){
						
						break;
					}
					
					time++;
					
					if(time==59){
						time = 0;
					}
					
					// The message only wakes the UI thread; handleMessage reads the shared time
					// field rather than msg.what.
					viewHandler.sendEmptyMessage(time);
					
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	Handler viewHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			// Runs on the thread that created the Handler, which for this field initializer is the
			// activity's main thread, so the button may be touched here.
			if(time!=0){
			btn_get_code.setText("倒计时:"+(60-time));
			btn_get_code.setEnabled(false);
			}else{
				btn_get_code.setText("获取验证码");
				btn_get_code.setEnabled(true);
			}
		}
	};
	 /**
   * 获取验证码
   */
	private void getValid() {
		
		HashMap<String,String> hashMap = new HashMap<String,String>();
		hashMap.put("phonenumber", et_phone.getText().toString());
		hashMap.put("mobileid", lbsApplication.getImsi());
		hashMap.put("requestreason", "2");
		
		Requester request = new Requester(this);
		request .request(requestListener,  
				HttpRequestID.V1.GETVERIFICETIONCODE,
				Utily.getWholeUrl(HttpRequestID.V1.GETVERIFICETIONCODE),  hashMap, 0,false	);
		
	}
	LBSApplication lbsApplication;


	RequestListener requestListener = new RequestListener() {

		@Override
		public void requestStatusChanged(int requestType,
				HttpRequestID request, String result) {
			// Only V1 responses with requestType 1 are parsed; any other callback is ignored
			// without a message.
			if (request instanceof HttpRequestID.V1
					&& requestType == 1) {
				try {
					JSONObject jsobj = JsonFriend.parseJSONObject(result);
					String retmsg = jsobj.getString("retmsg");
					String retcode = jsobj.getString("retcode");
					HttpRequestID.V1 mode = (HttpRequestID.V1) request;
					switch (mode) {
					
					case GETVERIFICETIONCODE:
				        if ("0".equals(retcode)) {
				            JSONObject datadataObj = jsobj.getJSONObject("retdata");
				            
			                if (datadataObj != null  ) {
			                	JsonFriend<HeartBearModel> HeartBearJF = new JsonFriend<HeartBearModel>(HeartBearModel.class);
			                	 List<HeartBearModel> HeartBearList = HeartBearJF.parseArray(datadataObj.getString("datalist"));
			                	 // Takes the hashcode from the first list element only; an empty
			                	 // list keeps the current hashcode.
			                	 if(HeartBearList.size()!=0){
				 		        	lbsApplication.setHashcode(HeartBearList.get(0).getHashcode());
				 		        	}
					        }
				        	
				        }
					break;
					case USER_FORGET_PASSWORD:
					   if ("0".equals(retcode)) {
		                  Toast.makeText(getApplicationContext(), "恭喜您,密码修改成功！", Toast.LENGTH_SHORT).show();
		                  // The stored password is the MD5 of the field text, the same hash sent
		                  // as newpass in accept.
		                  lbsApplication.setPassword(MD5.getMD5String(et_newpassword.getText().toString()));
		                  LogModel logModel = new LogModel();
		                  // In phone-code mode the number comes from the visible field, in TC mode
		                  // from the Intent extra read in onCreate.
		                  if (isTC) {
		                      logModel.setPhonenumber(phoneNumber);
		                  } else {
		                      logModel.setPhonenumber(et_phone.getText().toString());
		                  }
	                      logModel.setPassword(lbsApplication.getPassword());
	                      logModel.setSave(true);
		                  // Writes the phone and hashed password with save set, then closes the
		                  // screen.
		                  ObjectFile.saveObjectToFile(logModel, SaveData.BASEFILE+"log");
		                  finish();
					   }else{
						   Toast.makeText(getApplicationContext(), retmsg , Toast.LENGTH_SHORT).show();
					   }
						break;
				   case EMAILFORGETPASSWORD:
					   if ("0".equals(retcode)) {
							Toast.makeText(getApplicationContext(), retmsg, Toast.LENGTH_SHORT).show();
							finish();
					   }else{
						   Toast.makeText(getApplicationContext(), retmsg, Toast.LENGTH_SHORT).show();
					   }
						break;
					default:
						break;
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "服务器返回数据异常，请稍后重试！", Toast.LENGTH_SHORT).show();
				}

			}

		}

	};
	private void accept() {
	    String passwordStr = "";
	    // The code field's visibility stands in for the mode: it is visible only when no user id
	    // was passed, so phone and code are checked only then.
	    if (et_code.getVisibility() == View.VISIBLE) {
	        if(et_phone.getText().length()!=11){
	            Toast.makeText(getApplicationContext(), "手机号码必须为11位", Toast.LENGTH_SHORT).show();
	            return;
	        }else if(et_code.getText().toString().length()<=0){
	            Toast.makeText(getApplicationContext(), "请输入您获得的验证码", Toast.LENGTH_SHORT).show();
	            return;
	        }
	    } 
	    passwordStr = et_newpassword.getText().toString();
	    // An empty or mismatched password shows a toast and sends nothing, since these branches
	    // make no request.
	    if(passwordStr.length()<=0){
	          Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
	     }
	     else if(!passwordStr.equals(et_conpassword.getText().toString())){
	      Toast.makeText(getApplicationContext(), "请输入相同的密码", Toast.LENGTH_SHORT).show();
	    }else if(isTC){
	    	Map<String,String> VerificetionParam = new HashMap<String,String>();
			VerificetionParam.put("verifycode", verifycode);
			VerificetionParam.put("mobileid", lbsApplication.getImsi());
		    VerificetionParam .put("newpass", MD5.getMD5String(et_newpassword.getText().toString()));
			new Requester(this) .request(requestListener,  HttpRequestID.V1.USER_FORGET_PASSWORD,
		    		Utily.getWholeUrl(HttpRequestID.V1.USER_FORGET_PASSWORD), VerificetionParam,0,false	);
	    }else{
	    	Map<String,String> VerificetionParam = new HashMap<String,String>();
			VerificetionParam.put("verifycode", et_code.getText().toString());
			VerificetionParam.put("mobileid", lbsApplication.getImsi());
		    VerificetionParam .put("newpass", MD5.getMD5String(et_newpassword.getText().toString()));
			new Requester(this) .request(requestListener,  HttpRequestID.V1.USER_FORGET_PASSWORD,
		    		Utily.getWholeUrl(HttpRequestID.V1.USER_FORGET_PASSWORD), VerificetionParam,0,false	);
	    }
	}
}
