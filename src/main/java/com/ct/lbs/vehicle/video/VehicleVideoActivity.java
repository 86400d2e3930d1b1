/*
 * Shows traffic videos for a city, grouped by road line in an expandable list. onCreate takes an
 * optional city name from the intent, shows it, and requests the city list. The shared listener
 * handles both replies: the city reply fills mCityList, builds the city popup and loads the roads
 * of the city whose name matches the shown text. The road reply rebuilds map from roads and videos
 * and refreshes the adapter, which reads groups and children straight from map. Picking a city in
 * the popup loads that city's roads; tapping a video's image opens the player with that video.
 */
package com.ct.lbs.vehicle.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.vehicle.location.VehicleNewLocationActivity;
import com.ct.lbs.vehicle.model.CityVideoInfo;
import com.ct.lbs.vehicle.model.RoadLineInfo;
import com.ct.lbs.vehicle.model.VehicleVideoInfo;
import com.ct.lbs.vehicle.net.HttpExecutor;
import com.ct.lbs.vehicle.net.HttpListner;
import com.ct.lbs.vehicle.net.HttpRequestID;
import com.ct.lbs.vehicle.net.HttpTask;
import com.ct.lbs.vehicle.pop.CitySelectPopubWindow;
import com.ct.vehicle.R;
import com.funlib.json.JsonFriend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VehicleVideoActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ExpandableListView elvRoadLine;
	private TextView txtCity;// 城市名称

	/**
	 * Keeps every city received, so onItemClick can look up the picked city by its list position.
	 */
	private List<CityVideoInfo> mCityList = new ArrayList<CityVideoInfo>();
	private CitySelectPopubWindow window;// 选择城市Window
	/**
	 * Each road maps to its videos; group order is the key set's iteration order, which getGroup
	 * and getChild both rely on.
	 */
	private HashMap<RoadLineInfo, ArrayList<VehicleVideoInfo>> map = new HashMap<RoadLineInfo, ArrayList<VehicleVideoInfo>>();// 车辆视频列表
	
	private HttpListner mListener = new HttpListner() {

		@Override
		public void handle(int resultCode, Object result,
				HttpRequestID requestId, Map<String, String> params) {
			// A non-200 code or a retcode other than "0" is ignored, leaving the screen as it was.
			if (200 == resultCode) {
				JSONObject obj = JsonFriend.parseJSONObject((String) result);
				String retcode = obj.getString("retcode");
				if ("0".equals(retcode)) {
					// Every request this screen sends uses a GET id, so the cast holds for its own
					// replies.
					HttpRequestID.GET id = (HttpRequestID.GET) requestId;
					JSONObject retdata = obj.getJSONObject("retdata");
					switch (id) {
					case VEHICLE_VIDEO_CITY_ROAD_LINE:
						JsonFriend<RoadLineInfo> roads = new JsonFriend<RoadLineInfo>(RoadLineInfo.class);
						List<RoadLineInfo> mRoadList = roads.parseArray(retdata.getString("roads"));
						
						JsonFriend<VehicleVideoInfo> videos = new JsonFriend<VehicleVideoInfo>(VehicleVideoInfo.class);
						List<VehicleVideoInfo> mVideoList = videos.parseArray(retdata.getString("videos"));
						
						// Clearing first means a newly loaded city shows only its own roads.
						map.clear();
						for (RoadLineInfo info : mRoadList) {
							ArrayList<VehicleVideoInfo> array = new ArrayList<VehicleVideoInfo>();
							for (VehicleVideoInfo temp : mVideoList) {
								// A road with id "12" collects every video whose road id is "12";
								// a road with no videos still becomes a group with an empty list.
								if (info.getRoadid().equals(temp.getRoadid())) {
									array.add(temp);
								}
							}
							
							// Assigned videos are removed so later roads scan a shorter list and
							// each video lands in one group only; videos whose road id matches no
							// road are never shown.
							mVideoList.removeAll(array);
							map.put(info, array);
						}
						adapter.notifyDataSetChanged();
						break;

					case VEHICLE_VIDEO_CITY:
						JsonFriend<CityVideoInfo> json = new JsonFriend<CityVideoInfo>(CityVideoInfo.class);
						List<CityVideoInfo> array = json.parseArray(retdata.getString("cities"));
						mCityList.addAll(array);
						
						// The popup lists only this reply's cities.
						window = new CitySelectPopubWindow(VehicleVideoActivity.this, array);
						// The city passed in by name is loaded automatically; if no name matches,
						// no roads load until a city is picked.
						for (CityVideoInfo info : mCityList) {
							if (txtCity.getText().toString().equals(info.getCityname())) {
								load(info.getCityid());
								break;
							}
						}
						
						break;

					default:
						break;
					}
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_video);

		elvRoadLine = (ExpandableListView) findViewById(R.id.elvRoadLine);
		elvRoadLine.setAdapter(adapter);
		elvRoadLine.setDivider(null);
		elvRoadLine.setGroupIndicator(null);

		findViewById(R.id.txtDiy).setOnClickListener(this);
		findViewById(R.id.txtMap).setOnClickListener(this);

		txtCity = (TextView) findViewById(R.id.txtCity);
		txtCity.setOnClickListener(this);
		
		findViewById(R.id.txtBack).setOnClickListener(this);
		
		Bundle bundle = getIntent().getExtras();
		if (null != bundle && bundle.containsKey("cityName")) {
			String cityName = bundle.getString("cityName");
			txtCity.setText(cityName);
		}
		
		// Everything else follows from this reply: the popup and the first road list.
		city();
	}

	/**
	 * 获取线路视频列表
	 * @param id 城市ID
	 */
	private void load(String id) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("cityid", id);

		HttpTask task = new HttpTask(mListener,
				HttpRequestID.GET.VEHICLE_VIDEO_CITY_ROAD_LINE, params);
		HttpExecutor.request(task);
	}

	/**
	 * 获取城市列表
	 */
	private void city() {
		HttpTask task = new HttpTask(mListener,
				HttpRequestID.GET.VEHICLE_VIDEO_CITY, null);
		HttpExecutor.request(task);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtCity:// 选择城市
			// The popup exists only after the city list has arrived, so taps before that do
			// nothing.
			if (null != window) {
				window.show(v);
			}
			break;

		case R.id.imgVideo:// 抓拍视频
			// The tag is the video set on the image in getChildView.
			VehicleVideoInfo info = (VehicleVideoInfo) v.getTag();
			Intent video = new Intent(getBaseContext(), VehicleVideoPlayerActivity.class);
			video.putExtra(VehicleVideoPlayerActivity.class.getName(), info);
			startActivity(video);
			break;

		case R.id.txtBack:// 返回
			finish();
			break;

		case R.id.txtMap:// 车辆定位
			Intent map = new Intent(getBaseContext(), VehicleNewLocationActivity.class);
			// The current position comes from application-wide fields and is passed as strings.
			map.putExtra("lat", String.valueOf(LBSApplication.mLocationLat));
			map.putExtra("lng", String.valueOf(LBSApplication.mLocationLon));
			map.putExtra("cityName", LBSApplication.city);
			startActivity(map);
			break;
			
		case R.id.txtDiy:// 实时视频
			Intent diy = new Intent(getBaseContext(), VehicleVideoDiyActivity.class);
			startActivity(diy);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CityVideoInfo info = mCityList.get(position);
		
		// Picking the already shown city skips the reload but still closes the popup.
		if (!txtCity.getText().toString().equals(info.getCityname())) {
			txtCity.setText(info.getCityname());
			load(info.getCityid());
		}
		
		window.hidden();
	}
	
	/**
	 * Every group and child view is inflated anew; convertView is not reused.
	 */
	private BaseExpandableListAdapter adapter = new BaseExpandableListAdapter() {

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {

			RoadLineInfo info = (RoadLineInfo) getGroup(groupPosition);
			View layout = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.vehicle_video_group, null);

			TextView txtName = (TextView) layout.findViewById(R.id.txtName);
			txtName.setText(info.getRoadname());
			ImageView imgArrow = (ImageView) layout.findViewById(R.id.imgArrow);
			// The arrow points down for an open group and right for a closed one.
			if (isExpanded) {
				imgArrow.setImageResource(R.drawable.vehicle_cityboard_bottomarrow);
			} else {
				imgArrow.setImageResource(R.drawable.vehicle_cityboard_rightarrow);
			}
			layout.setTag(info);
			return layout;
		}
		
		@Override
		public long getGroupId(int groupPosition) {
			RoadLineInfo info = (RoadLineInfo) getGroup(groupPosition);
			// The road id must parse as a number, or Long.valueOf throws.
			return Long.valueOf(info.getRoadid());
		}

		@Override
		public int getGroupCount() {
			return map.keySet().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			// The key set is copied to an array on each call, so a position maps to a road only
			// while map is unchanged.
			Set<RoadLineInfo> keys = map.keySet();
			RoadLineInfo[] data = new RoadLineInfo[keys.size()];
			keys.toArray(data);
			return data[groupPosition];
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			RoadLineInfo info = (RoadLineInfo) getGroup(groupPosition);
			// Never null, since every road is put with a list, even an empty one.
			return map.get(info).size();
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_video_item, null);

			VehicleVideoInfo info = (VehicleVideoInfo) getChild(groupPosition, childPosition);
			TextView txtNumber = (TextView) layout.findViewById(R.id.txtNumber);
			txtNumber.setText(info.getVideoid());
			
			TextView txtRoad = (TextView) layout.findViewById(R.id.txtRoad);
			txtRoad.setText(info.getVideoname());
			
			ImageView imgVideo = (ImageView) layout.findViewById(R.id.imgVideo);
			imgVideo.setTag(info);
			imgVideo.setOnClickListener(VehicleVideoActivity.this);
			
			return layout;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			VehicleVideoInfo info = (VehicleVideoInfo) getChild(groupPosition, childPosition);
			// Like the group id, the video id must be numeric.
			return Long.valueOf(info.getVideoid());
		}
		
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			Set<RoadLineInfo> keys = map.keySet();
			RoadLineInfo[] data = new RoadLineInfo[keys.size()];
			keys.toArray(data);
			RoadLineInfo key = data[groupPosition];
			// The child at this position comes from the video list that map holds for the road at
			// the group position.
			VehicleVideoInfo info = map.get(key).get(childPosition);
			return info;
		}
	};
}
