/*
 * Shows the video list of one road line passed in through the intent and lets the user add videos
 * to it or delete them. onCreate takes the first key of the passed map, fills the list, builds a
 * reusable popup with three chained spinners (city, street, road) and requests the cities. Every
 * network reply comes back through mListener, which is keyed on the request id. A city reply
 * requests the first city's streets, a street reply requests the first street's roads, and a road
 * reply fills the road spinner. Add and delete replies then edit the shown list in place.
 */
package com.ct.lbs.vehicle.video;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.vehicle.model.CityVideoInfo;
import com.ct.lbs.vehicle.model.DiyRoadLineInfo;
import com.ct.lbs.vehicle.model.RoadLineInfo;
import com.ct.lbs.vehicle.model.VehicleVideoInfo;
import com.ct.lbs.vehicle.net.HttpExecutor;
import com.ct.lbs.vehicle.net.HttpListner;
import com.ct.lbs.vehicle.net.HttpRequestID;
import com.ct.lbs.vehicle.net.HttpRequestID.GET;
import com.ct.lbs.vehicle.net.HttpTask;
import com.ct.vehicle.R;
import com.funlib.json.JsonFriend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VehicleVideoMineActivity extends Activity implements OnClickListener, OnItemSelectedListener
{
	/**
	 * Road line mapped to its videos. onCreate replaces this map with the one from the intent, and
	 * only its first key is used.
	 */
	private HashMap<DiyRoadLineInfo, ArrayList<VehicleVideoInfo>> map = new HashMap<DiyRoadLineInfo, ArrayList<VehicleVideoInfo>>();
	/**
	 * The road line being edited. Its pid is sent with every add and delete request and is stamped
	 * on videos added to the list.
	 */
	private DiyRoadLineInfo info;
	/**
	 * Rows of the list view. After onCreate it changes only in the add and delete reply branches,
	 * each followed by notifyDataSetChanged.
	 */
	private List<VehicleVideoInfo> video = new ArrayList<VehicleVideoInfo>();
	private BaseAdapter adapter = new BaseAdapter()
	{
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Views are recycled, so the holder caches the child lookups and the tags below are
			// reset on every bind.
			final ViewHolder holder;
			if (null == convertView)
			{
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_video_mine_item, null);
				holder = new ViewHolder();
				holder.txtVideo = (TextView) convertView.findViewById(R.id.txtVideo);
				holder.txtNumber = (TextView) convertView.findViewById(R.id.txtNumber);
				holder.imgDelete = (ImageView) convertView.findViewById(R.id.imgDelete);
				holder.imgVideo = (ImageView) convertView.findViewById(R.id.imgVideo);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			VehicleVideoInfo item = (VehicleVideoInfo) getItem(position);
			// Row numbers are one-based: position 0 shows "1".
			holder.txtNumber.setText("" + (position + 1));
			holder.txtVideo.setText(item.getVideoname());

			// The row position rides in the tag so onClick can find the matching entry in video
			// without holding a reference to the item.
			holder.imgVideo.setTag(position);
			holder.imgVideo.setOnClickListener(VehicleVideoMineActivity.this);

			holder.imgDelete.setTag(position);
			holder.imgDelete.setOnClickListener(VehicleVideoMineActivity.this);
			
			return convertView;
		}

		@Override
		public long getItemId(int position)
		{
			// Ids come from parsing the video id as an integer, so a non-numeric id makes
			// Integer.valueOf throw NumberFormatException.
			return Integer.valueOf(video.get(position).getVideoid());
		}

		@Override
		public Object getItem(int position)
		{
			return video.get(position);
		}

		@Override
		public int getCount()
		{
			return video.size();
		}
	};
	private static class ViewHolder
	{
		TextView txtVideo, txtNumber;
		ImageView imgDelete, imgVideo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_video_mine);

		// Falls back to 1 when the extra is absent. The header shows position + 1, so that
		// fallback displays "2".
		int position = getIntent().getIntExtra(Integer.class.getName(), 1);
		map = (HashMap<DiyRoadLineInfo, ArrayList<VehicleVideoInfo>>) getIntent().getSerializableExtra(
				VehicleVideoMineActivity.class.getName());
		Set<DiyRoadLineInfo> keys = map.keySet();
		DiyRoadLineInfo[] array = new DiyRoadLineInfo[keys.size()];
		keys.toArray(array);
		// With several keys, which one is first depends on HashMap iteration order. An empty map
		// makes array[0] throw ArrayIndexOutOfBoundsException.
		info = array[0];
		// Copies the videos rather than keeping the map's list, so later edits only touch video.
		video.addAll(map.get(info));

		ListView lstRoad = (ListView) findViewById(R.id.lstRoad);
		lstRoad.setAdapter(adapter);

		TextView txtNumber = (TextView) findViewById(R.id.txtNumber);
		txtNumber.setText("" + (position + 1));

		TextView txtName = (TextView) findViewById(R.id.txtName);
		txtName.setText(info.getPname());

		// The popup layout is inflated once here and reused every time btnAdd is pressed, so
		// spinner contents persist between openings.
		View layout = getLayoutInflater().inflate(R.layout.vehicle_video_add_video_dialog, null);

		spnCity = (Spinner) layout.findViewById(R.id.spnCity);
		// Drop-down rows are built fresh for each call, ignoring convertView. Each row is a
		// centred 18-size label from getCityname with 15 pixels of vertical padding. The closed
		// spinner still uses the stock one-line layout.
		cityAdapter = new ArrayAdapter<CityVideoInfo>(this, android.R.layout.simple_dropdown_item_1line, cityList)
		{
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent)
			{
				LinearLayout linear = new LinearLayout(parent.getContext());
				AbsListView.LayoutParams aParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT);
				linear.setLayoutParams(aParams);
				linear.setOrientation(LinearLayout.HORIZONTAL);
				linear.setGravity(Gravity.CENTER);
				linear.setPadding(0, 15, 0, 15);

				TextView txt = new TextView(parent.getContext());
				txt.setText(cityList.get(position).getCityname());
				txt.setTextSize(18);
				LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				txt.setGravity(Gravity.CENTER);
				linear.addView(txt, lParams);

				return linear;
			}
		};
		spnCity.setAdapter(cityAdapter);
		spnCity.setOnItemSelectedListener(this);

		spnStreet = (Spinner) layout.findViewById(R.id.spnStreet);
		// Same drop-down row construction as the city spinner, labelled with the street's road
		// name.
		streetAdapter = new ArrayAdapter<RoadLineInfo>(this, android.R.layout.simple_dropdown_item_1line, streetList)
		{
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent)
			{
				LinearLayout linear = new LinearLayout(parent.getContext());
				AbsListView.LayoutParams aParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT);
				linear.setLayoutParams(aParams);
				linear.setOrientation(LinearLayout.HORIZONTAL);
				linear.setGravity(Gravity.CENTER);
				linear.setPadding(0, 15, 0, 15);

				TextView txt = new TextView(parent.getContext());
				txt.setText(streetList.get(position).getRoadname());
				txt.setTextSize(18);
				LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				txt.setGravity(Gravity.CENTER);
				linear.addView(txt, lParams);

				return linear;
			}
		};
		spnStreet.setAdapter(streetAdapter);
		spnStreet.setOnItemSelectedListener(this);

		spnRoad = (Spinner) layout.findViewById(R.id.spnRoad);
		// Same row construction again, labelled with the video name. The selection in this spinner
		// is what btnEnter adds.
		roadAdapter = new ArrayAdapter<VehicleVideoInfo>(this, android.R.layout.simple_dropdown_item_1line, roadList)
		{
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent)
			{
				LinearLayout linear = new LinearLayout(parent.getContext());
				AbsListView.LayoutParams aParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT);
				linear.setLayoutParams(aParams);
				linear.setOrientation(LinearLayout.HORIZONTAL);
				linear.setGravity(Gravity.CENTER);
				linear.setPadding(0, 15, 0, 15);

				TextView txt = new TextView(parent.getContext());
				txt.setText(roadList.get(position).getVideoname());
				txt.setTextSize(18);
				LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				txt.setGravity(Gravity.CENTER);
				linear.addView(txt, lParams);

				return linear;
			}
		};
		spnRoad.setAdapter(roadAdapter);
		spnRoad.setOnItemSelectedListener(this);
		layout.findViewById(R.id.btnEnter).setOnClickListener(this);
		layout.findViewById(R.id.btnCancel).setOnClickListener(this);

		// Being focusable lets the spinners and buttons inside take input. A background drawable
		// is set alongside setOutsideTouchable so that a touch outside the popup can dismiss it.
		popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		findViewById(R.id.btnAdd).setOnClickListener(this);

		// Starts the city, street, road request chain. The spinners stay empty until replies
		// arrive.
		city();
	}

	@Override
	public void onClick(View v)
	{
		int position;
		switch (v.getId())
		{
		case R.id.btnEnter:
			// getSelectedItemPosition returns -1 when nothing is selected, for example while
			// roadList is still empty, hence the bounds check before indexing.
			position = spnRoad.getSelectedItemPosition();
			if (position > -1 && position < roadList.size())
			{
				add(roadList.get(position).getVideoid());
			}
			// falls through: the dialog is closed after adding
		case R.id.btnCancel:
			popupWindow.dismiss();
			break;
		case R.id.imgDelete:
			// The tag is the row position written in getView, and it indexes video at the moment
			// of the click.
			position = (Integer) v.getTag();
			delete(video.get(position).getVideoid());
			break;
		case R.id.btnAdd:
			popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			break;
		}
	}

	/**
	 * Sends the line's pid and the chosen video id. The reply handler reads "vid" back from
	 * requestParams to know which video was added.
	 */
	private void add(String vid)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pid", info.getPid());
		params.put("vid", vid);
		params.put("mobileid", LBSApplication.getInstance().getImsi());
		params.put("hashcode", LBSApplication.getInstance().getHashcode());
		params.put("apptype", "11");
		HttpTask task = new HttpTask(mListener, GET.VEHICLE_VIDEO_ADD_VIDEO, params);
		HttpExecutor.request(task);
	}

	/**
	 * Builds the same parameters as add; only the request id differs, and the reply branch removes
	 * the matching entry.
	 */
	private void delete(String vid)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pid", info.getPid());
		params.put("vid", vid);
		params.put("mobileid", LBSApplication.getInstance().getImsi());
		params.put("hashcode", LBSApplication.getInstance().getHashcode());
		params.put("apptype", "11");
		HttpTask task = new HttpTask(mListener, GET.VEHICLE_VIDEO_DEL_VIDEO, params);
		HttpExecutor.request(task);
	}

	private Spinner spnCity, spnStreet, spnRoad;
	private PopupWindow popupWindow;

	private ArrayAdapter<CityVideoInfo> cityAdapter;
	private List<CityVideoInfo> cityList = new ArrayList<CityVideoInfo>();

	private ArrayAdapter<RoadLineInfo> streetAdapter;
	private List<RoadLineInfo> streetList = new ArrayList<RoadLineInfo>();

	private ArrayAdapter<VehicleVideoInfo> roadAdapter;
	private List<VehicleVideoInfo> roadList = new ArrayList<VehicleVideoInfo>();
	/**
	 * Name of the first city, set by the city reply. onItemSelected compares the selected item's
	 * string form with it and sends no street request when they match.
	 */
	private String city;

	private void city()
	{
		// Sent without parameters. The reply appends to cityList without clearing it, so repeating
		// this call would duplicate the cities.
		HttpTask task = new HttpTask(mListener, GET.VEHICLE_VIDEO_CITY, null);
		HttpExecutor.request(task);
	}

	private void street(String cityid)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("cityid", cityid);
		HttpTask task = new HttpTask(mListener, GET.VEHICLE_VIDEO_STREET, params);
		HttpExecutor.request(task);
	}

	private void road(String roadid)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("roadid", roadid);
		HttpTask task = new HttpTask(mListener, GET.VEHICLE_VIDEO_ROAD, params);
		HttpExecutor.request(task);
	}

	/**
	 * Changing the city re-requests streets, and every street reply requests the first street's
	 * roads. A street selection requests roads directly.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		switch (parent.getId())
		{
		case R.id.spnCity:
			if (!spnCity.getSelectedItem().toString().equals(city))
			{
				street(cityList.get(position).getCityid());
			}
			break;
		case R.id.spnStreet:
			road(streetList.get(position).getRoadid());
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}

	private HttpListner mListener = new HttpListner() {
		@Override
		public void handle(int responseCode, Object responseData, HttpRequestID requestId, Map<String, String> requestParams)
		{
			// A non-200 response or a retcode other than "0" is dropped without updating any list
			// or view.
			if (200 == responseCode)
			{
				JSONObject obj = JsonFriend.parseJSONObject((String) responseData);
				String retcode = obj.getString("retcode");

				if ("0".equals(retcode))
				{
					List<CityVideoInfo> array;
					JSONObject retdata;
					JsonFriend<CityVideoInfo> json;
					List<RoadLineInfo> array1;
					JsonFriend<RoadLineInfo> json1;
					List<VehicleVideoInfo> array2;
					JsonFriend<VehicleVideoInfo> json2;
					// The cast holds because every request here is built with a GET constant.
					switch ((GET) requestId)
					{
					case VEHICLE_VIDEO_CITY:
						retdata = obj.getJSONObject("retdata");
						json = new JsonFriend<CityVideoInfo>(CityVideoInfo.class);
						array = json.parseArray(retdata.getString("cities"));
						cityList.addAll(array);
						cityAdapter.notifyDataSetChanged();
						// Selects the first city automatically and starts its street request. An
						// empty cities array makes get(0) throw IndexOutOfBoundsException.
						street(cityList.get(0).getCityid());
						city = cityList.get(0).getCityname();
						break;
					case VEHICLE_VIDEO_STREET:
						retdata = obj.getJSONObject("retdata");
						json1 = new JsonFriend<RoadLineInfo>(RoadLineInfo.class);
						array1 = json1.parseArray(retdata.getString("roads"));
						// The list is cleared first so a new city's streets replace the old ones
						// instead of being appended.
						streetList.clear();
						streetList.addAll(array1);
						streetAdapter.notifyDataSetChanged();
						// Cascades to the first street's videos. As with cities, an empty roads
						// array makes get(0) throw.
						road(streetList.get(0).getRoadid());
						break;
					case VEHICLE_VIDEO_ROAD:
						retdata = obj.getJSONObject("retdata");
						json2 = new JsonFriend<VehicleVideoInfo>(VehicleVideoInfo.class);
						array2 = json2.parseArray(retdata.getString("videos"));
						// Replaces the spinner's video choices. Entries added to video are copies,
						// so clearing this list does not touch them.
						roadList.clear();
						roadList.addAll(array2);
						roadAdapter.notifyDataSetChanged();
						break;
					case VEHICLE_VIDEO_ADD_VIDEO:
						// Copies every road video whose id matches the sent vid into video, with
						// roadid set to the line's pid. There is no check against video, so adding
						// an already listed video shows it twice.
						for (VehicleVideoInfo item : roadList)
						{
							if (item.getVideoid().equals(requestParams.get("vid")))
							{
								VehicleVideoInfo temp = new VehicleVideoInfo();
								temp.setRoadid(info.getPid());
								temp.setVideoid(item.getVideoid());
								temp.setVideolat(item.getVideolat());
								temp.setVideolng(item.getVideolng());
								temp.setVideoname(item.getVideoname());
								video.add(temp);
							}
						}
						adapter.notifyDataSetChanged();
						break;
					case VEHICLE_VIDEO_DEL_VIDEO:
						// Removes only the first match. The break also ends iteration right after
						// remove, before the for-each iterator could throw
						// ConcurrentModificationException.
						for (VehicleVideoInfo item : video)
						{
							if (item.getVideoid().equals(requestParams.get("vid")))
							{
								video.remove(item);
								break;
							}
						}
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
		};
	};
}
