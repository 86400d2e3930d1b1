/*
 * Shows a paged list of phone entries for one business and lets the user add an entry to it.
 * onCreate binds the views, reads the business id from the starting Intent, shows the loading
 * panel and asks for page 1. requestAllData and requestAddData both reply through the one
 * requestListener, which checks retcode and then either replaces or extends the list, or reloads
 * page 1 after an add. currentPage is shared state: the header pull sets it to 1, the footer pull
 * raises it before asking, and failed or empty list replies lower it again.
 */
package com.ct.lbs.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.BaseActivity;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.home.adapter.HomeBusinessPhoneManagerAdapter;
import com.ct.lbs.home.model.HomeBusinessDetailLogoVO;
import com.ct.lbs.home.model.HomeBusinessPhoneManagerVO;
import com.ct.lbs.widget.PullToRefreshView;
import com.ct.vehicle.R;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;
import com.funlib.utily.Utily;
import com.tencent.mm.sdk.platformtools.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles its own button clicks and both pull directions of the PullToRefreshView.
 */
public class HomeBusinessPhoneManagerActivity extends BaseActivity implements
		View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	// 控制
	private ListView lv;
	private PullToRefreshView pullToRefreshView;
	private ImageButton backBtn;// 后退按钮
	private Button addBtn;//添加按钮
	private EditText addphoneTxt;
	private EditText addmiaoshuTxt;
	private Button addsureBtn;
	private LinearLayout layAdd,layJiaZaiZhong;
	private Intent getIntent;
	private LBSApplication application;
	private HomeBusinessDetailLogoVO logomodel;
	// 数据:
		private HomeBusinessPhoneManagerAdapter adapter;
		private MyListItemClickListener listener;
		private List<HomeBusinessPhoneManagerVO> datalist; 
	public String bid;
	public String hashcode;
	public String mobileid;
	public String apptype = "11";
	private String btel;
	private String btintr;
	private String afterid;
	/**
	 * Not read or written by any method here; each request builds its own map.
	 */
	private Map<String, String> params = new HashMap<String, String>();
	/**
	 * One-based page number sent as "page"; it only falls back while above 1, so it does not go
	 * below 1.
	 */
	private int currentPage = 1;//翻页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_business_phone_manager_activity);
		iniView();
		// The loading panel stays up until a reply comes in, because each handled reply path calls
		// showList.
		hideList();
		requestAllData();
	}

	private void iniView() {
		application = (LBSApplication) getApplication();
		mobileid = application.getImsi();
		hashcode = application.getHashcode();
		pullToRefreshView = (PullToRefreshView)findViewById(R.id.HomeBusinessPhoneManager_pulltorefreshview);
		pullToRefreshView.setOnFooterRefreshListener(this);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        
		lv = (ListView) findViewById(R.id.HomeBusinessPhoneManager_lv);
		listener = new MyListItemClickListener();
		lv.setOnItemClickListener(listener);
		layJiaZaiZhong = (LinearLayout)findViewById(R.id.HomeBusinessPhoneManager_jiazaizhong);
		datalist = new ArrayList<HomeBusinessPhoneManagerVO>();
		backBtn = (ImageButton) findViewById(R.id.HomeBusinessPhoneManager_backBtn);
		addBtn = (Button)findViewById(R.id.HomeBusinessPhoneManager_addBtn);
		backBtn.setOnClickListener(this);
		addBtn.setOnClickListener(this);
		layAdd = (LinearLayout) findViewById(R.id.lay_HomeBusinessPhoneManager_add);
		addphoneTxt = (EditText)findViewById(R.id.home_business_phonemanager_addphoneTxt);
		addmiaoshuTxt = (EditText)findViewById(R.id.home_business_phonemanager_addmiaoshuTxt);
		addsureBtn = (Button)findViewById(R.id.home_business_phonemanager_addsureBtn);
		addsureBtn.setOnClickListener(this);
		
		getIntent = getIntent();
		// The Intent must carry a HomeBusinessDetailLogoVO under "logomodel", since its bid keys
		// every request below.
		logomodel = (HomeBusinessDetailLogoVO)getIntent.getSerializableExtra("logomodel");
		Log.i("test", "拿到的logomodel = "+logomodel);
		bid = logomodel.getBid();
	}

	/**
	 * Sends whatever currentPage holds, so callers set the page before calling.
	 */
	public void requestAllData() {
		Map<String, String> Param = new HashMap<String, String>();
		Param.put("mobileid", mobileid);
		Param.put("hashcode", hashcode);
		Param.put("bid", bid);
		Param.put("apptype", "11");
		Param.put("page", String.valueOf(currentPage));
		new Requester(this).request(requestListener,
				HttpRequestID.V1.HOME_BUSINESS_NUMBERMANAGER,
				Utily.getWholeUrl(HttpRequestID.V1.HOME_BUSINESS_NUMBERMANAGER),
				Param);
	}

	private void requestAddData() {
		Map<String, String> Param = new HashMap<String, String>();
		Param.put("mobileid", mobileid);
		Param.put("hashcode", hashcode);
		Param.put("bid", bid);
		Param.put("apptype", "11");
		Param.put("btel", btel);
		Param.put("btintr", btintr);
		// A "0" afterid means the list was empty when the add was confirmed, and the field is then
		// left out of the request.
		if(!"0".equals(afterid)) 
		{
			Param.put("afterid", afterid);
		}
		new Requester(this).request(requestListener,
				HttpRequestID.V1.HOME_BUSINESS_NUMBERMANAGER_ADD,
				Utily.getWholeUrl(HttpRequestID.V1.HOME_BUSINESS_NUMBERMANAGER_ADD),
				Param);
	}
	/**
	 * Serves both the list and add requests; the V1 request id chooses the branch.
	 */
	RequestListener requestListener = new RequestListener() {

		@Override
		public void requestStatusChanged(int statusCode, HttpRequestID RequestID,
				String responseString) {
			Log.i("test", "responseString = " + responseString);

			// Only V1 request IDs are handled; a failed request (status 0) shows the list with a
			// failure message.
			if (RequestID instanceof HttpRequestID.V1) {
				if (statusCode == 1) {
					try {
						JSONObject json = JsonFriend
								.parseJSONObject(responseString);
						String retcode = json.getString("retcode");
						// Retcode "3" and any other non-zero code take the same path: page rolled
						// back, list shown, failure toast.
						if ("3".equals(retcode)) {
							restorePage(RequestID);
							showList();
							Toast.makeText(HomeBusinessPhoneManagerActivity.this, "额,加载失败。。", Toast.LENGTH_LONG).show();

						} else if (!"0".equals(retcode)) {
							restorePage(RequestID);
							showList();
							Toast.makeText(HomeBusinessPhoneManagerActivity.this, "额,加载失败。。", Toast.LENGTH_LONG).show();
						} else {
							String retmsg = json.getString("retmsg");
							switch ((HttpRequestID.V1) RequestID) {
							case HOME_BUSINESS_NUMBERMANAGER:
								// The list changes only when retmsg equals this exact text; any
								// other message just reveals the list unchanged.
								if ("查询成功".equals(retmsg)) {
									JSONObject retdata = json.getJSONObject("retdata");

									JsonFriend<HomeBusinessPhoneManagerVO> jf = new JsonFriend<HomeBusinessPhoneManagerVO>(
											HomeBusinessPhoneManagerVO.class);
									List<HomeBusinessPhoneManagerVO> list = jf.parseArray(retdata.getString("datalist"));
									
											// Page 1 replaces the whole list with a new adapter,
											// as after a header pull or a successful add.
											if (currentPage ==1) {
												datalist = list;
												adapter = new HomeBusinessPhoneManagerAdapter(HomeBusinessPhoneManagerActivity.this,datalist);
												lv.setAdapter(adapter);
											} else {
												//加载列表.
												int pos = datalist.size();
												datalist.addAll(list);
												if (list.isEmpty()) {
													// An empty page undoes the footer increment, so the
													// next pull asks for the same page again.
													currentPage--;
												}
												// A new adapter is built over the same grown list
												// each time, and the data is then marked as changed.
												adapter = new HomeBusinessPhoneManagerAdapter(HomeBusinessPhoneManagerActivity.this,datalist);
												lv.setAdapter(adapter);
												adapter.notifyDataSetChanged();
												lv.setSelection(pos);
											}
								} 
								break;
							case HOME_BUSINESS_NUMBERMANAGER_ADD:
								Toast.makeText(HomeBusinessPhoneManagerActivity.this, "添加成功！", Toast.LENGTH_LONG).show();
								// Reloads from the first page, then closes the add panel.
								currentPage = 1;
								requestAllData();
								layAdd.setVisibility(View.GONE);
								break;
							default:
								break;
							}
							showList();
						}

					} catch (Exception e) {
						e.printStackTrace();
						restorePage(RequestID);
						showList();
						Toast.makeText(HomeBusinessPhoneManagerActivity.this, "额,加载失败。。", Toast.LENGTH_LONG).show();
					}

				} else if (statusCode == 0) {
					restorePage(RequestID);
					showList();
					Toast.makeText(HomeBusinessPhoneManagerActivity.this, "额,加载失败。。", Toast.LENGTH_LONG).show();
				}

			}

		}
	};

	private void showList() {
		layJiaZaiZhong.setVisibility(View.GONE);
		pullToRefreshView.setVisibility(View.VISIBLE);
	}

	private void hideList() {
		pullToRefreshView.setVisibility(View.GONE);
		layJiaZaiZhong.setVisibility(View.VISIBLE);
	}

	/**
	 * Only list requests above page 1 roll back, so a failed add leaves the page alone. For
	 * example, a footer pull that moved 2 to 3 and then failed returns the page to 2.
	 */
	private void restorePage(HttpRequestID requestID) {
		if (requestID == HttpRequestID.V1.HOME_BUSINESS_NUMBERMANAGER && currentPage > 1) {
			currentPage--;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.HomeBusinessPhoneManager_backBtn:
			this.finish();
			break;
		case R.id.home_business_phonemanager_addsureBtn:
			// Appending "" turns the Editable into a String, so empty fields are sent as empty
			// strings.
			btel = addphoneTxt.getText()+"";
			btintr = addmiaoshuTxt.getText()+"";
			if (datalist.size()==0) {
				afterid = "0";
			}else {
				// A non-empty list sends the btid of its last row as afterid.
				afterid = datalist.get(datalist.size()-1).getBtid();
			}
			requestAddData();
			break;
		case R.id.HomeBusinessPhoneManager_addBtn:
			// The fields are cleared each time the add panel opens, so old input is not sent
			// again.
			addphoneTxt.setText("");
			addmiaoshuTxt.setText("");
			layAdd.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		// After a 900 ms delay, the refresh completes as soon as the request is sent, not when its
		// reply arrives.
		view.postDelayed(new Runnable() {
            @Override
            public void run() {
            	// Resets the page counter, reloads the first page and ends the refresh animation
            	// after 900 ms.
            	currentPage = 1;
            	requestAllData();
            	view.onHeaderRefreshComplete();
            }
        }, 900);
	}

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		view.postDelayed(new Runnable() {
            @Override
            public void run() {
            	// The page goes up before the request; a failed or empty reply brings it back
            	// down.
            	currentPage++;
            	requestAllData();
            	view.onFooterRefreshComplete();
            }
        }, 900);
	}
	private class MyListItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
				long arg3) {
		}
	}
}
