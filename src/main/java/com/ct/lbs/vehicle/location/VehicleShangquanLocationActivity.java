/*
 * Shows a grid of areas for the current city, loaded from the server, and opens a detail screen
 * for the tapped area. onCreate wires the views and then sends one list request, whose response
 * arrives in requestListener. That listener fills shangquanList and videoList, builds the adapter
 * and swaps the loading view for the grid. A tap reads the area at that grid position and hands
 * it, with the videos that share its areaid, to VehicleShangquanDetailActivity.
 */
package com.ct.lbs.vehicle.location;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.global.Global;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.vehicle.adapter.ShangquanGridViewAdapter;
import com.ct.lbs.vehicle.model.ShangQuanVideoInfo;
import com.ct.lbs.vehicle.model.VehicleShangquanListVO;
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

public class VehicleShangquanLocationActivity extends Activity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		AdapterView.OnItemClickListener, View.OnClickListener {
	private ShangquanGridViewAdapter adapter;
	private PullToRefreshView pullToRefreshGridView;
	private LinearLayout layJiaZaiZhong;
	private TextView backTxt;
	private ImageView searchIv;
	private GridView gridview;

	/**
	 * Each parsed response is appended to this list rather than replacing it; the tap handler
	 * filters it by areaid.
	 */
	private List<ShangQuanVideoInfo> videoList = new ArrayList<>();
	/**
	 * The response handler replaces this with a new list, so any adapter built earlier still
	 * points at the old one.
	 */
	List<VehicleShangquanListVO> shangquanList = new ArrayList<>();
	/**
	 * Copied from Global.cityname once in initView and sent as the "city" request parameter.
	 */
	String CITY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_shangquan);
		// initView must run first, because the request reads CITY and calls hideList, which uses
		// the views found there.
		initView();
		requestShangquanList();
	}

	private void initView() {
		CITY = Global.cityname;
		backTxt = (TextView) findViewById(R.id.layTitle_back);
		searchIv = (ImageView) findViewById(R.id.layTitle_search);
		backTxt.setOnClickListener(this);
		searchIv.setOnClickListener(this);

		pullToRefreshGridView = (PullToRefreshView) findViewById(R.id.shangquan_pulltorefreshgridview);
		pullToRefreshGridView.setOnFooterRefreshListener(this);
		pullToRefreshGridView.setOnHeaderRefreshListener(this);

		layJiaZaiZhong = (LinearLayout) findViewById(R.id.shangquan_jiazaizhong);

		gridview = (GridView) this.findViewById(R.id.gvShangquanLocation);

		gridview.setOnItemClickListener(this);

	}

	private void requestShangquanList() {
		// Shows the loading view until requestListener calls showList.
		hideList();

		Map<String, String> Param = new HashMap<String, String>();
		Param.put("city", CITY);

		new Requester(this).request(requestListener,
				HttpRequestID.V1.LFX_SHANGQUAN_LIST,
				Utily.getWholeUrl(HttpRequestID.V1.LFX_SHANGQUAN_LIST), Param);

	}

	private void setBaseView() {
		// A new adapter is built on every successful response because shangquanList is a new
		// object each time.
		adapter = new ShangquanGridViewAdapter(this, shangquanList);
		gridview.setAdapter(adapter);
	}

	private void showList() {
		layJiaZaiZhong.setVisibility(View.GONE);
		pullToRefreshGridView.setVisibility(View.VISIBLE);
	}

	private void hideList() {
		pullToRefreshGridView.setVisibility(View.GONE);
		layJiaZaiZhong.setVisibility(View.VISIBLE);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The grid position indexes shangquanList directly, since the adapter is built from that
		// same list.
		VehicleShangquanListVO item = shangquanList.get(position);
		Intent intent = new Intent(this, VehicleShangquanDetailActivity.class);
		intent.putExtra("name", item.getAreaname());
		intent.putExtra("imgUrl", item.getAreaid());
		intent.putExtra("lng", item.getLng());
		intent.putExtra("lat", item.getLat());
		intent.putExtra("range", item.getRange());

		// Collect the videos belonging to the selected area
		HashMap<VehicleShangquanListVO, ArrayList<ShangQuanVideoInfo>> map = new HashMap<VehicleShangquanListVO, ArrayList<ShangQuanVideoInfo>>();
		// For example, if videoList holds three videos and two have the tapped item's areaid,
		// value ends up with those two.
		ArrayList<ShangQuanVideoInfo> value = new ArrayList<ShangQuanVideoInfo>();
		for (ShangQuanVideoInfo vi : videoList) {
			if (vi.getAreaid().equals(item.getAreaid())) {
				value.add(vi);
			}
		}
		// The map holds exactly one entry and is passed as an extra keyed by the detail activity's
		// class name.
		map.put(item, value);
		intent.putExtra(VehicleShangquanDetailActivity.class.getName(), map);
		startActivity(intent);
	}

	/**
	 * Nothing is reloaded; the header indicator is just closed after 900 ms.
	 */
	public void onHeaderRefresh(PullToRefreshView view) {
		final PullToRefreshView _view = view;
		view.postDelayed(new Runnable() {

			public void run() {
				_view.onHeaderRefreshComplete();

			}
		}, 900);
	}

	/**
	 * Like the header case, this only closes the footer indicator after 900 ms and loads no
	 * further rows.
	 */
	public void onFooterRefresh(PullToRefreshView view) {
		final PullToRefreshView _view = view;
		view.postDelayed(new Runnable() {

			public void run() {
				_view.onFooterRefreshComplete();

			}
		}, 900);

	}

	@Override
	public void onClick(View v) {
		// Only the back view is handled; a click on the search icon matches no case and does
		// nothing.
		switch (v.getId()) {
		case R.id.layTitle_back:
			finish();
			break;
		}

	}

	RequestListener requestListener = new RequestListener() {

		public void requestStatusChanged(int status_code, HttpRequestID id,
				String responseString) {
			Log.i("test", "responseString = " + responseString);
			// Only status 1 is parsed. A failed request (status 0) hides the loading view and shows
			// the grid with whatever list it already had.
			if (id instanceof HttpRequestID.V1 && status_code == 1) {
				try {
					JSONObject parentObj = JsonFriend
							.parseJSONObject(responseString);

					switch ((HttpRequestID.V1) id) {
					case LFX_SHANGQUAN_LIST:
						String retcode = parentObj.getString("retcode");
						String retmsg = parentObj.getString("retmsg");
						JSONObject retdata = parentObj.getJSONObject("retdata");

						JsonFriend<VehicleShangquanListVO> jfPoints = new JsonFriend<VehicleShangquanListVO>(
								VehicleShangquanListVO.class);
						// datalist and videolist are both read from the same retdata object.
						shangquanList = jfPoints.parseArray(retdata
								.getString("datalist"));
						Log.i("test", "shangquanList = " + shangquanList);

						JsonFriend<ShangQuanVideoInfo> jfVideo = new JsonFriend<ShangQuanVideoInfo>(
								ShangQuanVideoInfo.class);
						videoList.addAll(jfVideo.parseArray(retdata
								.getString("videolist")));

						setBaseView();
						showList();
						break;

					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A parse failure still reveals the grid, so the loading view is not left
					// showing.
					showList();

				}
			} else if (status_code == 0) {
				showList();
			}
		}
	};
}
