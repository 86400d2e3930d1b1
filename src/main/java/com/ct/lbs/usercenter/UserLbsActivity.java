/*
 * Shows a paged list of push notices from the server, with pull-down to reload from the start and
 * pull-up to load notices after the last one shown. setView wires the back button, list and
 * refresh view, then sends the first request. requestData posts the app's hashcode and IMSI with a
 * noticeid cursor, and requestListener parses the reply into MessageList. currentPage is shared
 * between the refresh callbacks and the listener, and the listener reads it when the reply
 * arrives, so it must be set before requestData is called.
 */
package com.ct.lbs.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.BaseActivity;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.usercenter.adapter.UserLbsAdapter;
import com.ct.lbs.usercenter.model.PushModel;
import com.ct.lbs.usercenter.model.PushTrafficeModel;
import com.ct.lbs.vehicle.VehicleLocationActivity;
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

public class UserLbsActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private ImageView ivBack;
	private ListView lvUserMessage;
	private UserLbsAdapter userLbsAdapter;
	/**
	 * Every notice loaded so far; each successful reply rebuilds the adapter over this list.
	 */
	private List<PushModel> MessageList = new ArrayList<PushModel>();
	public static LBSApplication application;
	PullToRefreshView pullToRefreshView;
	/**
	 * "0" asks for the first page; any other value is the noticeid of the last loaded notice and
	 * acts as the paging cursor.
	 */
	String currentPage = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (LBSApplication) getApplication();
		setContentView(R.layout.userlbslist);

		setView();

	}

	private void setView() {
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);

		lvUserMessage = (ListView) findViewById(R.id.lvUserMessage);
		lvUserMessage.setOnItemClickListener(this);

		pullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		pullToRefreshView.setOnFooterRefreshListener(this);
		pullToRefreshView.setOnHeaderRefreshListener(this);

		requestData(currentPage);

	}

	/**
	 * noticeid is sent as the cursor; "0" requests the newest notices.
	 */
	private void requestData(String noticeid) {
		Map<String, String> VerificetionParam = new HashMap<String, String>();
		VerificetionParam.put("hashcode", application.getHashcode());
		VerificetionParam.put("mobileid", application.getImsi());
		VerificetionParam.put("apptype", "11");
		
		VerificetionParam.put("noticeid", noticeid);
		new Requester(UserLbsActivity.this).request(requestListener,
				HttpRequestID.V1.PUSHMESSAGELIST,
				Utily.getWholeUrl(HttpRequestID.V1.PUSHMESSAGELIST),
				VerificetionParam, 0, false);
	}

	RequestListener requestListener = new RequestListener() {

		@Override
		public void requestStatusChanged(int tag, HttpRequestID request,
				String result) {
			if(request instanceof HttpRequestID.V1){
				// status 1 means the request succeeded
				if (tag == 1) {
					
					try {
						JSONObject json = JsonFriend.parseJSONObject(result);
						String retmsg = json.getString("retmsg");
						String retcode = json.getString("retcode");
						final HttpRequestID.V1 requestV1 = (HttpRequestID.V1) request;
						switch (requestV1) {
						case PUSHMESSAGELIST:
							if ("0".equals(retcode)) {
						
							// Notices come as a JSON array string under retdata.notice and are
							// parsed into PushModel objects.
							JSONObject retdata = json.getJSONObject("retdata");
							JsonFriend<PushModel> MessageJF = new JsonFriend<PushModel>(PushModel.class);
							
							List<PushModel> messageList = MessageJF
									.parseArray(retdata.getString("notice"));
							if (messageList != null) {
								// A header refresh sets currentPage to "0", so the new page
								// replaces the list. Otherwise it is appended: with cursor "57",
								// the notices returned after 57 go below the existing ones.
								if ("0".equals(currentPage)) {
									MessageList = messageList;
								} else {
									MessageList.addAll(messageList);
								}
							}
							userLbsAdapter = new UserLbsAdapter(
									UserLbsActivity.this, MessageList);

							lvUserMessage.setAdapter(userLbsAdapter);

						} else {
							// On a non-"0" retcode the server message is shown and the list view
							// gets an adapter built with null data, while MessageList is left
							// unchanged.
							Toast.makeText(getApplicationContext(), retmsg,
									Toast.LENGTH_SHORT).show();
							userLbsAdapter = new UserLbsAdapter(
									UserLbsActivity.this, null);
							lvUserMessage.setAdapter(userLbsAdapter);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.ivBack:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long id) {
		Intent intent = new Intent();
		

		// Illegal entries take precedence: a notice with any of them does nothing on tap, even if
		// it also has traffic entries. Otherwise the first traffic entry's addresstype is parsed
		// as an int and passed to the route search.
		if (MessageList.get(position).getIllegal().size() != 0) {
		} else if (MessageList.get(position).getTraffic().size() != 0) {
			
			VehicleLocationActivity.launchSearchRoute(this, Integer.parseInt(((PushTrafficeModel) MessageList.get(position).getTraffic().get(0)).getAddresstype()));
		}

	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {

		// After 900 ms the cursor resets to the first page; the refresh indicator closes once the
		// request is sent, not when the reply arrives.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				currentPage = "0";
				requestData(currentPage);
				view.onHeaderRefreshComplete();
			}
		}, 900);
	}

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				// An empty list has no last noticeid to use as a cursor, so the footer just
				// closes.
				if (MessageList.isEmpty()) {
					view.onFooterRefreshComplete();
					return;
				}
				// The last notice's noticeid becomes the cursor, and the list scrolls to that item
				// so that appended notices appear below it.
				currentPage = MessageList.get(MessageList.size() - 1)
						.getNoticeid();
				lvUserMessage.setSelection(MessageList.size() - 1);
				requestData(currentPage);
				view.onFooterRefreshComplete();
			}

		}, 900);

	}
}
