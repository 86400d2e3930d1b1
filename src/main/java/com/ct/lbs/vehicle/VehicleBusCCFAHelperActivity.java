/*
 * Turns a BusPath passed as the "busPath" extra into a list of walk, boarding, passed-station and
 * alighting rows, plus a title, a line-name summary and a distance and duration line. onCreate
 * flattens the path's steps into routeLabels, one prefixed string per row, and MyAdapter decodes
 * each prefix into that row's text and icon. routeLabels must be complete before the adapter is
 * set, because the adapter reads it directly for both count and content. The map button forwards
 * the same BusPath to BusMapActivity.
 */
package com.ct.lbs.vehicle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.WalkStep;
import com.ct.vehicle.R;

import java.util.ArrayList;

public class VehicleBusCCFAHelperActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener,
 AbsListView.OnScrollListener {

	private ListView listView;
	TextView back;
	TextView map;
	TextView title;
	TextView name,detail;
	private MyAdapter listAdapter;
	private BusPath busPath;
	String mylat,mylng;
	private ArrayList<BusStationItem> listData = new ArrayList<BusStationItem>();
	ArrayList<String> routeLabels = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.velhicle_ccfa);
		back =  (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		map =  (TextView) findViewById(R.id.map);
		map.setOnClickListener(this);
		name = (TextView) findViewById(R.id.tv_name);
		title = (TextView) findViewById(R.id.title);

		busPath = (BusPath) this.getIntent().getParcelableExtra("busPath");
		// Each label's first character encodes the row type shown by the adapter
		ArrayList<BusStep> steps = (ArrayList<BusStep>) busPath.getSteps();
		// Scans back from the last step to the last one that has a bus line, so only that step's
		// arrival gets the destination prefix. For example, steps bus, bus, walk-only give lastBus
		// 1. Index 0 is never tested, so a path with no bus line at all leaves lastBus at 0.
		int lastBus = steps.size()-1;
		while(lastBus>0 && steps.get(lastBus).getBusLine()==null){
			lastBus--;
		}
		// Prefixes: 1 walk instruction, 2 boarding at the first step, 5 boarding at a transfer, 3
		// passed station, 4 alighting before a transfer, 6 alighting at the last bus step. Each step
		// adds its rows in the order walk, board, pass, alight.
		try{
			for(int i=0;i<steps.size();i++){
				BusStep step = steps.get(i);
				
				// Each row group has its own NullPointerException catch, so a step with no walk or
				// no bus line loses only that group's rows and the loop goes on.
				try{
					final ArrayList<WalkStep> walkstep = (ArrayList<WalkStep>) step.getWalk().getSteps();

					for(int j=0 ; j < walkstep.size(); j++){
						routeLabels.add("1"+walkstep.get(j).getInstruction());
					}
				}catch(NullPointerException e){
					e.printStackTrace();
				}
				try{
					// Any step after the first counts as a transfer boarding, whatever kind of
					// step came before it.
					if(i>0){
						routeLabels.add("5"+step.getBusLine().getDepartureBusStation().getBusStationName());
					}else{
						routeLabels.add("2"+step.getBusLine().getDepartureBusStation().getBusStationName());

					}

				}catch(NullPointerException e){
					e.printStackTrace();
				}	try{
					final ArrayList<BusStationItem> stationitem = (ArrayList<BusStationItem>) step.getBusLine().getPassStations();
					for(int j = 0 ; j < stationitem.size(); j++){
						routeLabels.add("3"+stationitem.get(j).getBusStationName());
					}

				}catch(NullPointerException e){
					e.printStackTrace();
				}
				try{
					if(i==lastBus){
						routeLabels.add("6"+step.getBusLine().getArrivalBusStation().getBusStationName());
					}else{
						routeLabels.add("4"+step.getBusLine().getArrivalBusStation().getBusStationName());
					}
				}catch(NullPointerException e){
					e.printStackTrace();
				}
				
			}
		}catch(NullPointerException e){
			e.printStackTrace();
		}
		
		if(busPath.getSteps().get(0).getBusLine()!=null){
			listData = (ArrayList<BusStationItem>) busPath.getSteps().get(0).getBusLine().getPassStations();
		}
		// The position extra is appended as given; a missing extra shows as "null" in the title.
		String position = this.getIntent().getStringExtra("position");
		title.setText("乘车方案"+position);

		detail = (TextView) findViewById(R.id.tv_detail);
		StringBuffer sb = new StringBuffer();
		try{
			// Every name gets a trailing comma, e.g. two lines give "A,B,". Steps with no bus
			// line are skipped.
			for(int i = 0;i<busPath.getSteps().size();i++){
				if(busPath.getSteps().get(i).getBusLine()!=null){
					sb.append(busPath.getSteps().get(i).getBusLine().getBusLineName()+",");
				}
			}
			name.setText(sb);

		}catch(NullPointerException e){
			// If the summary loop throws, the summary falls back to the first step's line name
			// alone.
			name.setText(busPath.getSteps().get(0).getBusLine().getBusLineName());
		}
		// Distance in metres is shown as kilometres with a fraction, while duration is cast to int
		// before an integer divide, so it truncates: 2500 m and 1830 s show as 2.5 km and 30
		// minutes.
		detail.setText("约" + busPath.getDistance()/1000f + "公里,约"+(int)busPath.getDuration()/60+"分钟");
		listView=(ListView)findViewById(R.id.listview);
		listAdapter=new MyAdapter();
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);
		
	}
	
	
	/**
	 * Each row is the routeLabels entry at its position; getItem returns null and nothing here
	 * calls it.
	 */
	public class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return routeLabels.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Inflates a row only when none is recycled, and stores a ViewHolder as its tag so
			// reused rows skip findViewById.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_ccfa_list_item,null);
				holder.type_icon  	=  (ImageView) convertView.findViewById(R.id.type_icon);
				holder.iv1        =  (ImageView) convertView.findViewById(R.id.iv1);
				holder.iv2        =  (ImageView) convertView.findViewById(R.id.iv2);
				holder.name       =  (TextView) convertView.findViewById(R.id.name);
				holder.detail     =  (TextView) convertView.findViewById(R.id.detail);
				holder.extraText =  (TextView) convertView.findViewById(R.id.zy);
				convertView.setTag(holder);

			}else{
				holder = (ViewHolder)convertView.getTag();
			}

			if (routeLabels.size() > 0 && routeLabels != null) {
				// The first row hides iv1, the last row hides iv2, and middle rows show both. With
				// a single row only the first-row case runs, so iv2 stays visible.
				if (position == 0) {
					holder.iv1.setVisibility(View.INVISIBLE);
					holder.iv2.setVisibility(View.VISIBLE);
				} else if (position == routeLabels.size() - 1) {
					holder.iv1.setVisibility(View.VISIBLE);
					holder.iv2.setVisibility(View.INVISIBLE);
				} else {
					holder.iv1.setVisibility(View.VISIBLE);
					holder.iv2.setVisibility(View.VISIBLE);
				}
				// The first character selects the text template and icon, and the rest is the
				// display text. A prefix outside 1 to 6 would leave a recycled row's old text and
				// icon in place.
				String cont = routeLabels.get(position).substring(0, 1);
				if (cont.equals("1")) {
					holder.name.setText(routeLabels.get(position).substring(1, routeLabels.get(position).length()));
					holder.type_icon.setImageResource(R.drawable.ccfa_bx);
				} else if (cont.equals("2")) {
					holder.name.setText("在  "+routeLabels.get(position).substring(1, routeLabels.get(position).length())+"  上车");
					holder.type_icon.setImageResource(R.drawable.ccfa_line_qd);
				} else if (cont.equals("3")) {
					holder.name.setText(routeLabels.get(position).substring(1, routeLabels.get(position).length()));
					holder.type_icon.setImageResource(R.drawable.red_point);
				} else if (cont.equals("4")) {
					holder.name.setText("在  "+routeLabels.get(position).substring(1, routeLabels.get(position).length())+"  下车");
					holder.type_icon.setImageResource(R.drawable.ccfa_line_qd);
				} else if (cont.equals("5")) {
					holder.name.setText("在  "+routeLabels.get(position).substring(1, routeLabels.get(position).length())+"  换乘");
					holder.type_icon.setImageResource(R.drawable.huanchen);
				}else if (cont.equals("6")) {
					holder.name.setText("在目的站 "+routeLabels.get(position).substring(1, routeLabels.get(position).length())+"  下车");
					holder.type_icon.setImageResource(R.drawable.ccfa_zd);
				}
			}
			
			
			return convertView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.map:
			Intent intent = new Intent(this,BusMapActivity.class);
			// The BusPath goes on as a Parcelable extra under the same key this activity read it
			// from.
			intent.putExtra("busPath", busPath);
			startActivity(intent);
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Holds the child views of one inflated row, cached as that row's tag. extraText is bound to
	 * R.id.zy, and getView sets only type_icon, iv1, iv2 and name.
	 */
	private static class ViewHolder{
		ImageView type_icon;
		ImageView iv1,iv2;

		TextView name;
		TextView detail;
		TextView extraText;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

}
