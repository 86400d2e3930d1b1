/*
 * Shows a list screen for the city held in Global.cityname. onCreate builds the views, then sends
 * a single CITYBOARD_LIST request with that city as the "city" parameter, while a loading panel
 * stands in for the pull-to-refresh list. The shared requestListener parses the response's
 * retdata.datalist into listdata, builds a new adapter over it and swaps the loading panel back
 * for the list. Header and footer pulls only end their animations after 900 ms without fetching
 * again, and the back text closes the activity.
 */
package com.ct.lbs.vehicle.location;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.global.Global;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.vehicle.adapter.VehicleCityBoardListAdapter;
import com.ct.lbs.vehicle.model.VehicleCityBoardListVO;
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
 * 热点词板块列表页
 * 
 */
public class VehicleCityBoardActivity extends Activity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener,AdapterView.OnItemClickListener,View.OnClickListener{

	private TextView backTxt;// 返回按钮
	private ImageView searchIv;
	private PullToRefreshView pullToRefreshView;
	private LinearLayout layJiaZaiZhong;// 加载中信息
	private ListView lv;
	private VehicleCityBoardListAdapter adapter;
	/**
	 * Each parsed response replaces this reference rather than adding to the list, so setBaseView
	 * has to run after that assignment for the adapter to see the new items.
	 */
	List<VehicleCityBoardListVO> listdata = new ArrayList<VehicleCityBoardListVO>();// 商圈信息数据
	/**
	 * Copied from Global.cityname in initView, which has to run before requestShangquanList or the
	 * city parameter would be null.
	 */
	String CITY; // 城市名称
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_vehicle_city_board);
		// Order matters: hideList inside requestShangquanList touches pullToRefreshView and
		// layJiaZaiZhong, which stay null until initView has looked them up.
		initView();
		requestShangquanList();
	}
	private void initView(){
		CITY = Global.cityname;
		backTxt = (TextView)findViewById(R.id.vehicle_cityboard_backTxt);
		searchIv = (ImageView)findViewById(R.id.vehicle_cityboard_searchIv);
		backTxt .setOnClickListener(this);
		searchIv .setOnClickListener(this);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.vehicle_cityboard_pulltorefreshview);
		pullToRefreshView.setOnFooterRefreshListener(this);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		layJiaZaiZhong = (LinearLayout)findViewById(R.id.vehicle_cityboard_jiazaizhong);
		lv = (ListView)findViewById(R.id.vehicle_cityboard_lv);
		lv.setOnItemClickListener(this);
	}
	/**
	 * 请求商圈列表
	 * 
	 **/
	private void requestShangquanList() {
		// The loading panel stays up until the listener calls showList, whether the response
		// parses or not.
		hideList();

		Map<String, String> Param = new HashMap<String, String>();

		Param.put("city", CITY);
		Log.i("test", "city = "+ CITY);
		Requester requester = new Requester(this);
		// The same id tags the response, which the listener's switch matches on, and also builds
		// the request URL.
		requester.request(requestListener,
				HttpRequestID.V1.CITYBOARD_LIST,
				Utily.getWholeUrl(HttpRequestID.V1.CITYBOARD_LIST), Param);
	}

	/** 填充商圈列表 **/
	private void setBaseView() {

		adapter = new VehicleCityBoardListAdapter(VehicleCityBoardActivity.this, listdata);
		lv.setAdapter(adapter);
	}

	/** 加载成功后显示ListView */
	private void showList() {
		layJiaZaiZhong.setVisibility(View.GONE);
		pullToRefreshView.setVisibility(View.VISIBLE);
	}

	/** 隐藏ListView */
	private void hideList() {
		pullToRefreshView.setVisibility(View.GONE);
		layJiaZaiZhong.setVisibility(View.VISIBLE);
	}
	/** 
	 * 请求返回
	 **/
	RequestListener requestListener = new RequestListener() {

		@Override
		public void requestStatusChanged(int func, HttpRequestID id,
				String ResponseString) {
			Log.i("test", "responseString = " +ResponseString);

			// Only V1 ids with func == 1 are parsed; a failed request (func 0) shows the list.
			if (!(id instanceof HttpRequestID.V1)) {
				return;
			}
			if (func != 1) {
				if (func == 0) {
					showList();
				}
				return;
			}

			try {
				JSONObject json = JsonFriend.parseJSONObject(ResponseString);
				HttpRequestID.V1 v1ID = (HttpRequestID.V1)id;
				switch(v1ID){
					case CITYBOARD_LIST:
						String retcode = json.getString("retcode");
						String retmsg = json.getString("retmsg");
						
						// With fastjson a missing retdata gives null here, so the next getString
						// throws; the catch then calls showList and the list keeps its earlier
						// adapter.
						JSONObject retdata = json.getJSONObject("retdata");
						
						JsonFriend<VehicleCityBoardListVO> jfPoints =
							new JsonFriend<VehicleCityBoardListVO>(VehicleCityBoardListVO.class);
						
						listdata = jfPoints.parseArray(retdata.getString("datalist"));
						Log.i("test", "listdata = " +listdata);
						
						// A new adapter is built because listdata now points to a different list
						// object than any earlier adapter holds.
						setBaseView();
						
						showList();
						
						break;
					default:
						break;
				}  
				
			} catch (Exception e) {
				e.printStackTrace();
				showList();
			}
		}
	};
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		// Nothing is reloaded; the header spinner just closes after 900 ms, and onFooterRefresh
		// does the same for the footer.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				view.onHeaderRefreshComplete();
			}
		}, 900);
	}
	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				view.onFooterRefreshComplete();
			}
		}, 900);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vehicle_cityboard_backTxt:
			finish();
			break;		
		default:
			break;
		}
	}
}
