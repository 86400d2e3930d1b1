/*
 * Shows a list of bus route plans passed in by the Intent and lets the user run the bus search
 * again. onCreate reads the paths, the two end points and their labels from the Intent, then binds
 * MyAdapter to listData. The mode buttons set busMode, and the swap button swaps the points;
 * either way searchRouteResult then starts an asynchronous RouteSearch query behind a progress
 * dialog. onBusRouteSearched closes the dialog and, on a non-empty result, replaces listData and
 * refreshes the list. Tapping a row opens VehicleBusCCFAHelperActivity for that path.
 */
package com.ct.lbs.vehicle;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.vehicle.util.ToastUtil;
import com.ct.vehicle.R;

import java.util.ArrayList;

public class VehicleBusFAHelperActivity extends Activity implements
		AdapterView.OnItemClickListener, View.OnClickListener, AbsListView.OnScrollListener,
		RouteSearch.OnRouteSearchListener {
	/**
	 * Backs MyAdapter, which reads this field on every call. onCreate replaces it with the
	 * Intent's list, and each successful search replaces it with the new result's paths.
	 */
	private  ArrayList<BusPath> listData = new ArrayList<BusPath>();
	private BusRouteResult busRouteResult;
	private RouteSearch routeSearch;
	private MyAdapter listAdapter;
	private ListView listView;
	private LatLonPoint startPoint;
	private LatLonPoint endPoint;
	private ProgressDialog progDialog = null;
	int routeType = 1;// 1代表公交
	TextView back;
	/**
	 * Passed as the mode argument of every BusRouteQuery. The three mode buttons set it to 3, 0 or
	 * 2 before searching, while the swap button keeps the current value.
	 */
	private int busMode = 0;// 公交查询模式
	
	TextView bymoren, bytime, bychange, et_start_position, et_end_position;
	ImageView iv_change;
	String mylat, mylng;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_fangan);
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
		back=(TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		bymoren = (TextView) findViewById(R.id.bymoren);
		bymoren.setOnClickListener(this);
		bytime = (TextView) findViewById(R.id.bytime);
		bytime.setOnClickListener(this);
		bychange = (TextView) findViewById(R.id.bychange);
		bychange.setOnClickListener(this);
		et_start_position = (TextView) findViewById(R.id.et_qidian);
		et_end_position = (TextView) findViewById(R.id.et_zongdian);
		listView = (ListView) findViewById(R.id.listview);
		iv_change = (ImageView) findViewById(R.id.iv_change);
		iv_change.setOnClickListener(this);
		listData = this.getIntent()
				.getParcelableArrayListExtra("listData");
		 startPoint = (LatLonPoint) this.getIntent()
				.getParcelableExtra("startPoint");
		 endPoint = (LatLonPoint) this.getIntent()
				.getParcelableExtra("endPoint");
		et_start_position.setText(this.getIntent().getStringExtra("startPosition"));
		et_end_position.setText(this.getIntent().getStringExtra("endPosition"));

		listAdapter = new MyAdapter();
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Passes the chosen path, its first step and a 1-based index string, so row 0 is sent as
		// "1". The first-step lookup expects each path to have at least one step.
		Intent bus_cc_weight = new Intent(this, VehicleBusCCFAHelperActivity.class);
		bus_cc_weight.putExtra("busPath", listData.get(position));
		bus_cc_weight.putExtra("busStep", (Parcelable) listData.get(position).getSteps().get(0));
		bus_cc_weight.putExtra("position", String.valueOf(position + 1));
		startActivity(bus_cc_weight);
	}

	private void change() {
		String buff = et_start_position.getText().toString().trim();
		et_start_position.setText(et_end_position.getText().toString().trim());
		et_end_position.setText(buff);
		LatLonPoint buff2 = startPoint;
		startPoint = endPoint;
		endPoint = buff2;
		// Both the labels and the points are swapped before searching, so the shown names match
		// the new direction.
		searchRouteResult(startPoint, endPoint);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();

			break;
		case R.id.iv_change:
			change();
			break;
		case R.id.bymoren:
			busMode = 3;
			searchRouteResult(startPoint, endPoint);
			break;
		case R.id.bytime:
			busMode = 0;
			searchRouteResult(startPoint, endPoint);
			break;
		case R.id.bychange:
			busMode = 2;
			searchRouteResult(startPoint, endPoint);
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * 搜索公交路线
	 */
	public void searchRouteResult(LatLonPoint startPoint,
			LatLonPoint endPoint) {
		// The dialog is shown before the asynchronous call and is closed in onBusRouteSearched.
		showProgressDialog();
		final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint,
				endPoint);
		if (routeType == 1) {
			final RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(
					fromAndTo, busMode, "0731", 0);
			routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
		}
	}

	/**
	 * 显示进度框
	 */

	private void showProgressDialog() {
		if (progDialog == null) {
			progDialog = new ProgressDialog(this);
		}
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("正在搜索");
		progDialog.show();
	}

	/**
	 * 隐藏进度框
	 */
	private void dissmissProgressDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	/**
	 * 公交路线查询回调
	 */
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
		// Closes the spinner first so it goes away on every outcome. rCode 0 counts as success, 27
		// and 32 get their own messages, and any other code is shown with its number.
		dissmissProgressDialog();
		if (rCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				// Keeps the result here and in the LBSApplication instance, then swaps in its
				// paths and notifies the adapter. A null or empty result leaves the current list
				// in place.
				busRouteResult = result;
				((LBSApplication) getApplication()).setBusRouteResult(result);
				System.out.println("bussPath--->"+result.toString());
				 ArrayList<BusPath>  busPath = (ArrayList) busRouteResult
						.getPaths();
				listData=busPath;
				listAdapter.notifyDataSetChanged();

			} else {
				ToastUtil.show(this, R.string.no_result);
			}
		} else if (rCode == 27) {
			ToastUtil.show(this, R.string.error_network);
		} else if (rCode == 32) {
			ToastUtil.show(this, "错误的appkey!");
		} else {
			ToastUtil.show(this, "未知错误" + rCode);
		}

	}

	/**
	 * 步行路线查询回调
	 */
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {

	}

	/**
	 * 驾车路线查询回调
	 */
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {

	}

	/**
	 * listview的适配器
	 */
	public class MyAdapter extends BaseAdapter {
		

		@Override
		public int getCount() {
			return listData.size();
		}

		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder; // 利用ViewHolder复用listview的视图
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_bus_fa_item, null);
				holder.numb = (TextView) convertView.findViewById(R.id.numb);
				holder.busline = (TextView) convertView
						.findViewById(R.id.busline);
				holder.busdes = (TextView) convertView
						.findViewById(R.id.busdes);
				// Storing the holder as the tag lets a recycled row skip the findViewById lookups.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (listData.size() > 0 && listData != null) {
				 BusPath item = (BusPath) listData.get(position);
				// The shown number is 1-based, so row 0 is labelled "1".
				holder.numb.setText(String.valueOf(position + 1));
				StringBuffer sb=new StringBuffer();
			
				// If building the list throws NullPointerException, the line text falls back to
				// the first step's line name alone.
				try {
					// Builds "name,name," with a trailing comma. A step whose bus line is null
					// (walking only) is skipped.
					for(int i=0;i<item.getSteps().size();i++){
						BusStep step = (BusStep) item.getSteps().get(i);
						if (step.getBusLine() != null) {
							sb.append(step.getBusLine().getBusLineName()+",");
						}
					}
					holder.busline.setText(sb);
				} catch (NullPointerException e) {
					holder.busline.setText(((BusStep) item.getSteps().get(0)).getBusLine().getBusLineName());
				}
				// Distance is divided by 1000F. Duration is cast to int, then divided by 60 with
				// integer division. For example, 12345 and 1830 give "约12.345公里,约30分钟".
				holder.busdes.setText("约"+item.getDistance()/1000F+"公里,"+"约"+(int)item.getDuration()/60+"分钟");
			}
			return convertView;
		}
	}
	/**
	 * Holds the three text views of one row, so a recycled row can be refilled without looking
	 * them up again.
	 */
	private static class ViewHolder {
		TextView numb;
		TextView busline;
		TextView busdes;
		
	}
}
