/*
 * Shows the user's message list, fetched over HTTP and extended by pulling the list at its top or
 * bottom. requestData hides the list behind the loading layout and sends the user's hashcode and
 * mobile id with a message id. The anonymous RequestListener parses the reply and merges new
 * messages into datalist, and each change posts to the Handler, which binds a fresh adapter.
 * showList then brings the list back. Header refresh resets messageid to 0, while footer refresh
 * sets it to the last shown message's id. Tapping a row opens one of two screens, chosen by the
 * message's auth type.
 */
package com.ct.lbs.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.BaseActivity;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.usercenter.adapter.UserMessageAdapter;
import com.ct.lbs.usercenter.model.MessageModel;
import com.ct.lbs.widget.PullToRefreshView;
import com.ct.vehicle.R;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;
import com.funlib.utily.Utily;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserMessageActivity extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener,  PullToRefreshView.OnFooterRefreshListener{
	private TextView backTxt;// 返回按钮
	private ListView lv;
	/**
	 * Shared by the listener, the handler and onItemClick; the list position of a row is its index
	 * here, so the order set by the merge decides which message a tap opens.
	 */
	private List<MessageModel> datalist = new ArrayList<MessageModel>();
	private UserMessageAdapter adapter;
	private LBSApplication application;
	PullToRefreshView pullToRefreshView;
	/**
	 * Sent as the "messageid" parameter: 0 on first load and header refresh, otherwise the id of
	 * the last item in datalist.
	 */
	int messageid = 0;
	private String apptype;
	private String direct;
	private String mobileid;
	private String hashcode;
	private LinearLayout layJiaZaiZhong;// 进度条
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usermessagelist);
		iniView();
		// First load starts from message id 0, the same value a header refresh uses.
		requestData(messageid);
	}
	public void iniView(){
		application = (LBSApplication) getApplication();
		backTxt = (TextView) findViewById(R.id.usermessage_backTxt);
		backTxt.setOnClickListener(this);
		lv = (ListView) findViewById(R.id.usermessage_lv);
		lv.setOnItemClickListener(this);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.usermessage_pulltorefreshview);
		pullToRefreshView.setOnFooterRefreshListener(this);
		pullToRefreshView.setOnHeaderRefreshListener(this);	
		
		
		layJiaZaiZhong = (LinearLayout) findViewById(R.id.usermessage_jiazaizhong);
	
	}
	private void requestData(int messageid){
		// Each request first swaps the list for the loading layout; showList in the listener swaps
		// it back.
		hideList();
		// apptype and direct are fixed for every request; only messageid varies between calls.
		apptype = "11";
		direct = "1";
		mobileid = application.getImsi();
		hashcode = application.getHashcode();
		Map<String, String> VerificetionParam = new HashMap<String, String>();
		VerificetionParam.put("hashcode", hashcode);
		VerificetionParam.put("mobileid", mobileid);
		VerificetionParam.put("messageid", String.valueOf(messageid));	
		VerificetionParam.put("apptype", apptype);	
		VerificetionParam.put("direct", direct);	
		new Requester(this).request(requestListener,
				HttpRequestID.V1.USERMESSAGELIST, Utily
						.getWholeUrl(HttpRequestID.V1.USERMESSAGELIST),
						VerificetionParam,
						0, false);
		
		
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.usermessage_backTxt:
			finish();
			break;
		}

	}
	/**
	 * 请求监听
	 */
	RequestListener requestListener = new RequestListener() {

		@Override
		public void requestStatusChanged(int statusCode,
				HttpRequestID requestId, String responseString) {

			Log.i("test", "请求消息列表responseString = " + responseString);

			// Only status 1 parses the body; status 0 just restores the list.
			if (requestId instanceof HttpRequestID.V1 && statusCode == 1) {

				try {

					JSONObject json = JsonFriend.parseJSONObject(responseString);
					String retmsg = json.getString("retmsg");
					String retcode = json.getString("retcode");
					HttpRequestID.V1 enum_temp = (HttpRequestID.V1) requestId;
					switch (enum_temp) {
					// 用户消息列表
					case USERMESSAGELIST:
						
						// A retcode other than "0" shows the server's retmsg as a toast and leaves
						// datalist unchanged.
						if ("0".equals(retcode)) {
							JSONObject retdata = json.getJSONObject("retdata");
							JsonFriend<MessageModel> MessageJF = new JsonFriend<MessageModel>(
									MessageModel.class);
							List<MessageModel> messageList = MessageJF.parseArray(retdata.getString("datalist"));							
							ArrayList<MessageModel> tailtemp = new ArrayList<MessageModel>();
							ArrayList<MessageModel> headtemp = new ArrayList<MessageModel>();
							// When nothing is shown yet, the whole reply is taken as-is with no
							// duplicate check.
							if(datalist==null||datalist.size()==0){
								datalist.addAll(messageList);
								handler.sendEmptyMessage(0);
							}else{
								// 只加入尚未显示的消息，按编号放到列表头部或尾部
								for (MessageModel s : messageList) {
									boolean isHave = false;									
									for(int i=0;i<datalist.size();i++){										
										// Duplicates are found by comparing message ids as strings
										// against every item already in datalist.
										if(s.getMessageid().equals(datalist.get(i).getMessageid())){										
											isHave=true;
											break;
										}
										
									}		
									// Placement compares each new id only with the first shown id:
									// with a first id of 50, a new id of 40 goes to the head and
									// 60 goes to the tail. Non-numeric ids make parseInt throw,
									// which the catch below handles.
									if(!isHave&&Integer.parseInt(datalist.get(0).getMessageid())>Integer.parseInt(s.getMessageid())){
										headtemp.add(s);
									}else if(!isHave){
										tailtemp.add(s);
									}
									
								}
								
							
								
								if(tailtemp!=null&&tailtemp.size()>0){
									datalist.addAll(tailtemp);
									handler.sendEmptyMessage(0);
								}	
								// Head items are inserted after tail items are appended, so a
								// reply with both posts two handler messages.
								if(headtemp!=null&&headtemp.size()>0){
									datalist.addAll(0,headtemp);
									handler.sendEmptyMessage(0);
								}
								

								
							
								
							}
								
							
							
						}else{
							Toast.makeText(getApplicationContext(),retmsg, Toast.LENGTH_SHORT).show();
						}						


						break;

					default:
						break;
					}
					showList();
				} catch (Exception e) {
					// Any parse or cast failure still restores the list so the loading layout does
					// not stay up.
					showList();
					e.printStackTrace();
				}
			} else if (statusCode == 0) {
				showList();
			}

		}
	};
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {		
			
			// A new adapter is built over the same datalist on every message; the handler runs on
			// the thread that created the activity.
			adapter = new UserMessageAdapter(UserMessageActivity.this,datalist);
			lv.setAdapter(adapter);

			super.handleMessage(msg);
		}

	};
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Auth type "101" opens the session screen with the sender's details; any other type opens
		// UserLbsActivity with no extras.
		if("101".equals(datalist.get(arg2).getAuth_type())){
			Intent intent = new Intent(this,UserSessionActivity.class);
			// An auth id of "0" passes the literal "lbs" as imgurl instead of a picture URL.
			if("0".equals(datalist.get(arg2).getAuth_id())){
				intent.putExtra("imgurl", "lbs");
			}else{
				intent.putExtra("imgurl", datalist.get(arg2).getAuth_pic());
			}
			
			intent.putExtra("id", datalist.get(arg2).getAuth_id());
			intent.putExtra("name", datalist.get(arg2).getAuth_name());
			intent.putExtra("messageid", datalist.get(arg2).getMessageid());
			startActivity(intent);
		}else{
			Intent intent = new Intent(this,UserLbsActivity.class);				
			startActivity(intent);
		}
		
		
	}
	/**
	 * 显示列表
	 */
	private void showList() {
		layJiaZaiZhong.setVisibility(View.GONE);
		pullToRefreshView.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏列表
	 */
	private void hideList() {
		pullToRefreshView.setVisibility(View.GONE);
		layJiaZaiZhong.setVisibility(View.VISIBLE);
	}
	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		// After a 900 ms delay the request is sent, and the header indicator is closed right away
		// rather than when the reply arrives.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				
					messageid = 0;	
					requestData(messageid);
				// 加载完后调用该方法

				view.onHeaderRefreshComplete();
			}
		}, 900);
	}
	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				
				
				// With an empty list messageid keeps its previous value, so the request repeats
				// the last id used.
				if (datalist.size() > 0) {
					messageid = Integer.parseInt(datalist.get(datalist.size()-1).getMessageid());
				}
				
				requestData(messageid);
				// 加载完后调用该方法
				view.onFooterRefreshComplete();
			}
		}, 900);

	}
	

	

}
