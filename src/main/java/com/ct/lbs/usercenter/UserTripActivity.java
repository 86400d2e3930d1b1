/*
 * Shows the user's trips as a paged list loaded from the server, and lets a long press delete one
 * trip. onCreate calls setView, which wires the list and pull-to-refresh listeners and asks for
 * page 1. requestListener parses each USERTRIPLIST reply into UserSchedule objects, which replace
 * UserScheduleList on page 1 and are appended on later pages; the list view is then rebuilt from
 * that list. currentPage is shared state: the header and footer refresh handlers change it before
 * each request, and failed replies roll it back. A confirmed delete posts to the server on a
 * worker thread, then hands the removed trip to deleteHandler so the list changes on the UI
 * thread.
 */
package com.ct.lbs.usercenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.BaseActivity;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.global.Global;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.usercenter.adapter.UserTripAdapter;
import com.ct.lbs.usercenter.model.UserSchedule;
import com.ct.lbs.widget.PullToRefreshView;
import com.ct.vehicle.R;
import com.funlib.http.HttpRequest;
import com.funlib.http.ReturnData;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;
import com.funlib.utily.Utily;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserTripActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	/**返回按钮*/
	private ImageView ivBack;
	/**行程列表*/
	private ListView lvUserTrip;
	/**
	 * Set in onCreate; requestData reads it, so requests can only be made after onCreate has run.
	 */
	public static LBSApplication application;
	private UserTripAdapter userTripAdapter;
	/**上拉下拉*/
	PullToRefreshView pullToRefreshView;
	/**页数*/
	int currentPage = 1;
	/**
	 * Holds the rows behind the list view; each adapter is built from it, so list positions index
	 * straight into it in dialog and onItemClick.
	 */
	List<UserSchedule> UserScheduleList = new ArrayList<UserSchedule>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (LBSApplication)getApplication();
		setContentView(R.layout.usertriplist);
		setView();
	}
	
	private void setView() {
		lvUserTrip = (ListView) findViewById(R.id.lvUserTrip);
		lvUserTrip.setOnItemClickListener(this);
		lvUserTrip.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View convertView,
					final int i, long l) {
				dialog(i);
				return false;
			}
			
		});
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);
		pullToRefreshView = (PullToRefreshView)findViewById(R.id.main_pull_refresh_view);
		pullToRefreshView.setOnFooterRefreshListener(this);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		// currentPage is still 1 here, so the reply replaces the list rather than appending to it.
		requestData(currentPage);
	}
	RequestListener requestListener = new RequestListener() {

		@Override
		public void requestStatusChanged(int lifeCycle,
				HttpRequestID requestId, String response) {
			// lifeCycle 1: request finished
			if (requestId instanceof HttpRequestID.V1
					&& lifeCycle == 1) {
				try {
					// A malformed reply or missing key throws and is caught below; the list and
					// page counter are then left as they were.
					JSONObject root = JsonFriend.parseJSONObject(response);
					root.getString("retmsg");
					String result = root.getString("retcode");
					HttpRequestID.V1 uriAction = (HttpRequestID.V1) requestId;
					switch (uriAction) {
					case USERTRIPLIST: {
						if ("0".equals(result)) {
							JSONObject infodata = root.getJSONObject("retdata");
							JsonFriend<UserSchedule> UserScheduleJF = new JsonFriend<UserSchedule>(
									UserSchedule.class);
							List<UserSchedule> userScheduleList = UserScheduleJF.parseArray(infodata.getString("datalist"));
							// For example, page 1 returning 10 trips sets the list to those 10,
							// and a footer refresh for page 2 returning 10 more makes it 20.
							if(currentPage == 1 ){
								UserScheduleList = userScheduleList;
							}else {
								UserScheduleList.addAll(userScheduleList);
							}
							userTripAdapter = new UserTripAdapter(getApplicationContext(), UserScheduleList);
							lvUserTrip.setAdapter(userTripAdapter);
							
						}else {
							// A non-"0" retcode on a later page keeps showing UserScheduleList, and
							// that page is asked for again the next time. On page 1 it shows an
							// empty list but leaves UserScheduleList as it was.
							if (currentPage > 1) {
								currentPage--;
								userTripAdapter = new UserTripAdapter(getApplicationContext(), UserScheduleList);
							} else {
								userTripAdapter = new UserTripAdapter(getApplicationContext(), null);
							}
							lvUserTrip.setAdapter(userTripAdapter);
						}
						
					}
						
					default:
						break;
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			} else if (lifeCycle == 0 && currentPage > 1) {
				currentPage--;
			}
		}
	};
	/**
	 * Built as a field while the activity is created on the UI thread, so handleMessage runs there
	 * and may touch the list and views.
	 */
	private Handler deleteHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// msg.obj is the UserSchedule object captured in dialog, so remove matches that object
			// rather than a position that may have shifted since.
			UserScheduleList.remove(msg.obj);
			userTripAdapter = new UserTripAdapter(getApplicationContext(), UserScheduleList);
			lvUserTrip.setAdapter(userTripAdapter);
			super.handleMessage(msg);
		}
		
	};

	/**
	 * The parameter hides the field of the same name; callers pass the field after setting it.
	 */
	private void requestData(int currentPage) {
		Map<String, String> VerificetionParam = new HashMap<String, String>();
		VerificetionParam.put("hashcode", application.getHashcode());
		VerificetionParam.put("mobileid", application.getImsi());
		VerificetionParam.put("page", String.valueOf(currentPage));
		Requester request = new Requester(this);
		request.request(requestListener, HttpRequestID.V1.USERTRIPLIST,
				Utily.getWholeUrl(HttpRequestID.V1.USERTRIPLIST),
				VerificetionParam, 0, false);
	}
	
	/**
	 * i is the position that was long-pressed; the row is read now, so the request below deletes
	 * this trip even if the list reloads before the user confirms.
	 */
	protected void dialog(final int i) {
		final UserSchedule schedule = UserScheduleList.get(i);
		Dialog alertDialog = new AlertDialog.Builder(this).
                setTitle("确定删除？").
                setMessage("您确定取消该条行程吗？").
                setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	// doPostRequest returns its result directly, so it runs on a new thread
                    	// rather than on the UI thread that handles the button click.
                    	new Thread(new Runnable() {
							@Override
							public void run() {
								// 请求服务器删除该条行程
								HashMap<String, String> hashMap = new HashMap<String, String>();
								hashMap.put("hashcode", LBSApplication.getInstance().getHashcode());
								hashMap.put("mobileid", LBSApplication.getInstance().getImsi());
								// schedule is the trip taken at the moment of the long press.
								hashMap.put("objtype", schedule.getObj_type());
								hashMap.put("objid", schedule.getObj_id());
								HttpRequest request = new HttpRequest(getApplication());
								ReturnData returndata = request.doPostRequest(Global.SERVER_URL + "AD_1_2_26.ashx",
										hashMap);
								String result = returndata.content;
								// With no content, or a retcode other than "0", nothing is removed
								// and the user gets no message.
								if (result != null) {
									JSONObject root = JsonFriend.parseJSONObject(result);
									String rrcode = root.getString("retcode");
									if("0".equals(rrcode)){
										// The row is removed only after the server returns retcode
										// "0". The removal and the rebuild of the list view run
										// through deleteHandler, because the list and views may only
										// be touched on the UI thread.
										deleteHandler.obtainMessage(0, schedule).sendToTarget();
									}
								}
							}
						}).start();
                    }
                }).
                setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
		alertDialog.show();
		
	}
	/**
	 * Only the back button is handled; it closes the activity.
	 */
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
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent();
		if (UserScheduleList.get(arg2).getObj_type().equals("1203")){
			
		}else if(UserScheduleList.get(arg2).getObj_type().equals("1202")){
		
		}else if (UserScheduleList.get(arg2).getObj_type().equals("202")){
			
		}
	}
	
	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		// The reload starts 900 ms after the pull, and onHeaderRefreshComplete is called once
		// requestData returns, without waiting for requestStatusChanged.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Resetting to 1 makes the reply replace the list rather than add to it.
				currentPage = 1;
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
				// The page counter is incremented before the request and is decremented again
				// if the request fails or the server returns an error code.
				currentPage++;
				requestData(currentPage);
				view.onFooterRefreshComplete();

			}
		}, 900);
	}
}
