/*
 * Screen that loads a list of businesses from the server and opens a detail screen for the one
 * tapped. onCreate finds the views and shows the loading layout. Each onResume, and each pull-down
 * refresh, sends a request whose answer reaches requestListener. A successful answer replaces
 * datalist and the adapter and reveals the list; any failure reveals the list with a toast. A tap
 * reads the row at that position in datalist and passes its fields to HomeBusinessDetailActivity
 * as Intent extras.
 */
package com.ct.lbs.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.ct.lbs.BaseActivity;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.home.adapter.HomeBusinessChoseAdapter;
import com.ct.lbs.home.model.HomeBusinessChooseVO;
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

/**
 * 商家选择
 */
public class HomeBusinessChooseActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	/**
	 * Loading layout, shown while the pull-to-refresh view is hidden; hideList and showList switch
	 * the two.
	 */
	private LinearLayout layJiaZaiZhong;
	private ListView lv;
	private PullToRefreshView pullToRefreshView;
	private HomeBusinessChoseAdapter adapter;
	private MyListItemClickListener listener;
	private LBSApplication application;
	private String mobileid;
	private String hashcode;
	private String apptype = "11";
	/**
	 * The item click indexes this by position, so it must stay the same list the adapter was built
	 * with; each successful response replaces both together.
	 */
	private List<HomeBusinessChooseVO> datalist;
	private Map<String, String> params = new HashMap<String, String>();
	// 当前页
	private int currentPage = 1;
	private String bid;
	private String bname;
    private String logourl;
    private String address;
    private String phone1;
    private String phone2;
	private Intent goIntent;
	private Intent getIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_business_choose_activity);
		// iniView must run first, because hideList uses views that iniView looks up.
		iniView();
		hideList();
	}

	private void iniView() {
		application = (LBSApplication) getApplication();
		mobileid = application.getImsi();
		hashcode = application.getHashcode();
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.HomeBusinessChose_pulltorefreshview);
		pullToRefreshView.setOnFooterRefreshListener(this);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		lv = (ListView) findViewById(R.id.HomeBusinessChose_lv);
		listener = new MyListItemClickListener();
		lv.setOnItemClickListener(listener);
		layJiaZaiZhong = (LinearLayout) findViewById(R.id.HomeBusinessChose_jiazaizhong);
		datalist = new ArrayList<HomeBusinessChooseVO>();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The hashcode is read again on each resume, so every request, including the first one
		// after onCreate, sends the application's current value.
		hashcode = application.getHashcode();
		requestAllData();
	}

	/**
	 * Sends the three fixed keys. The response comes back through requestListener, tagged
	 * HOME_BUSINESS_CHOOSE_INFO, which the switch there matches.
	 */
	private void requestAllData() {
		Map<String, String> Param = new HashMap<String, String>();
		Param.put("mobileid", mobileid);
		Param.put("hashcode", hashcode);
		Param.put("apptype", apptype);

		Requester requester = new Requester(this);
		requester
				.request(requestListener, HttpRequestID.V1.HOME_BUSINESS_CHOOSE_INFO,
						Utily.getWholeUrl(HttpRequestID.V1.HOME_BUSINESS_CHOOSE_INFO), Param);
	}

	private void showList() {
		layJiaZaiZhong.setVisibility(View.GONE);
		pullToRefreshView.setVisibility(View.VISIBLE);
	}

	private void hideList() {
		pullToRefreshView.setVisibility(View.GONE);
		layJiaZaiZhong.setVisibility(View.VISIBLE);
	}

	private class MyListItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			bid = datalist.get(position).getBid();
			bname=datalist.get(position).getBname();
			logourl=datalist.get(position).getLogo();
			address=datalist.get(position).getBaddress();
			String btel=datalist.get(position).getBtel();
			// 电话号码以 DEL 字符分隔
			String char127 = "\u007f";
			// String.split drops trailing empty pieces. So "111"+DEL+"222" gives two phones,
			// "111"+DEL gives one and sets phone2 to "", and "" gives phone1 "".
			String []phones=btel.split(char127);
			phone1=phones[0];
			if(phones.length>1){
				phone2=phones[1];
			}else{
				phone2="";
			}
			goIntent = new Intent(HomeBusinessChooseActivity.this, HomeBusinessDetailActivity.class);
			goIntent.putExtra("bid", bid);
			goIntent.putExtra("bname", bname);
			goIntent.putExtra("logourl", logourl);
			goIntent.putExtra("address", address);
			goIntent.putExtra("phone1", phone1);
			goIntent.putExtra("phone2", phone2);
			
			startActivity(goIntent);
		}

	}

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// After 900 ms this only advances currentPage and closes the footer. No request is sent
		// here.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				currentPage++;
				view.onFooterRefreshComplete();
			}
		}, 900);

	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		// After the delay the header is closed as soon as the request is sent, not when its
		// response arrives.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				currentPage = 1;
				requestAllData();
				view.onHeaderRefreshComplete();
			}
		}, 900);

	}

	RequestListener requestListener = new RequestListener() {
		public void requestStatusChanged(int requestStatus,
				HttpRequestID identifier, String responseData) {
			// Callbacks with identifiers that are not V1 are ignored, and the loading view stays.
			if (identifier instanceof HttpRequestID.V1) {
				// Status 1 is parsed; a failed request (status 0) shows the list with a failure message.
				if (requestStatus == 1) {

					try {
						com.tencent.mm.sdk.platformtools.Log.i("test",
								"responseString = " + responseData);
						com.alibaba.fastjson.JSONObject jo = JsonFriend
								.parseJSONObject(responseData);
						String retcode = jo.getString("retcode");
						// Retcode "3" and any other code except "0" end the same way: the list is
						// shown with its previous data and a toast.
						if ("3".equals(retcode)) {
							Toast.makeText(HomeBusinessChooseActivity.this, "\u989d,加载失败。。",
									Toast.LENGTH_LONG).show();
							showList();
							return;
						} else if (!"0".equals(retcode)) {
							showList();
							Toast.makeText(HomeBusinessChooseActivity.this, "\u989d,加载失败。。",
									Toast.LENGTH_LONG).show();
							return;
						}
						String retmsg = jo.getString("retmsg");
						switch ((HttpRequestID.V1) identifier) {
						case HOME_BUSINESS_CHOOSE_INFO:
							// If retmsg does not match, the previous data stays and control goes
							// on to showList.
							if ("成功".equals(retmsg)) {
								com.alibaba.fastjson.JSONObject jo_retdata = jo
										.getJSONObject("retdata");
								JsonFriend<HomeBusinessChooseVO> jfpvo = new JsonFriend<HomeBusinessChooseVO>(
										HomeBusinessChooseVO.class);
								List<HomeBusinessChooseVO> arrLists = jfpvo
										.parseArray(jo_retdata
												.getString("datalist"));
								// A new adapter is built for each response, so the list always
								// shows the latest datalist.
								datalist = arrLists;
								adapter = new HomeBusinessChoseAdapter(
										HomeBusinessChooseActivity.this, datalist);
								lv.setAdapter(adapter);
								adapter.notifyDataSetChanged();
								
							}
							break;
						default:
							break;
						}
						// Reached for every identifier after a "0" retcode, so the loading view is
						// always replaced.
						showList();
					} catch (Exception e) {
						e.printStackTrace();
						showList();
						Toast.makeText(HomeBusinessChooseActivity.this, "\u989d,加载失败。。",
								Toast.LENGTH_LONG).show();
					}
				} else if (requestStatus == 0) {
					showList();
					Toast.makeText(HomeBusinessChooseActivity.this, "\u989d,加载失败。。",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	};
}
