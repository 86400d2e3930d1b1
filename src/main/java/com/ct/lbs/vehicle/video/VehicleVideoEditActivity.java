/*
 * Shows the road lines passed in as a serializable map from each road line to its video list, and
 * lets the user open one for editing or delete it on the server. The adapter builds its rows by
 * copying the map's key set into an array on every call. onClick repeats that copy to turn a row's
 * tagged position back into a key, so both depend on the map not changing between drawing and
 * click. A delete removes the local entry and refreshes the list only after a 200 response
 * carrying retcode "0". Going back returns the map in the result intent.
 */
package com.ct.lbs.vehicle.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ct.lbs.LBSApplication;
import com.ct.lbs.vehicle.model.DiyRoadLineInfo;
import com.ct.lbs.vehicle.model.VehicleVideoInfo;
import com.ct.lbs.vehicle.net.HttpExecutor;
import com.ct.lbs.vehicle.net.HttpListner;
import com.ct.lbs.vehicle.net.HttpRequestID;
import com.ct.lbs.vehicle.net.HttpTask;
import com.ct.vehicle.R;
import com.funlib.json.JsonFriend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class VehicleVideoEditActivity extends Activity implements View.OnClickListener{

	private HashMap<DiyRoadLineInfo, ArrayList<VehicleVideoInfo>> map;
	private BaseAdapter adapter = new BaseAdapter() {

		@Override
		public View getView(final int position,View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_video_edit_item, null);
				holder = new ViewHolder();
				holder.txtVideo = (TextView) convertView.findViewById(R.id.txtVideo);
				holder.txtNumber = (TextView) convertView.findViewById(R.id.txtNumber);
				holder.imgDelete = (ImageView) convertView.findViewById(R.id.imgDelete);
				holder.imgEdit = (ImageView) convertView.findViewById(R.id.imgEdit);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			DiyRoadLineInfo info = (DiyRoadLineInfo) getItem(position);
			holder.txtNumber.setText((""+(position+1)));
			holder.txtVideo.setText(info.getPname());
			// Views are recycled, so the position tag is reset on every bind; the shared onClick
			// reads it to find the row's key.
			holder.imgEdit.setTag(Integer.valueOf(position));
			holder.imgEdit.setOnClickListener(VehicleVideoEditActivity.this);
			holder.imgDelete.setTag(Integer.valueOf(position));
			holder.imgDelete.setOnClickListener(VehicleVideoEditActivity.this);
			return convertView;
		}
		@Override
		public long getItemId(int position) {
			DiyRoadLineInfo info = (DiyRoadLineInfo) getItem(position);
			// pid is held as a String and parsed here, so a non-numeric pid throws
			// NumberFormatException.
			return Long.valueOf(info.getPid());
		}
		@Override
		public Object getItem(int position) {
			// Rows follow HashMap iteration order, not insertion order; with three keys, position
			// 2 is whichever key the set yields third.
			Set<DiyRoadLineInfo> keys = map.keySet();
			DiyRoadLineInfo[] array = new DiyRoadLineInfo[keys.size()];
			keys.toArray(array);
			return array[position];
		}
		@Override
		public int getCount() {
			return map.keySet().size();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_video_edit);
		// The caller must store the map under this class's name as the extra key.
		map = (HashMap<DiyRoadLineInfo, ArrayList<VehicleVideoInfo>>) getIntent().getSerializableExtra(VehicleVideoEditActivity.class.getName());
		findViewById(R.id.txtBack).setOnClickListener(this);
		ListView lstRoad = (ListView) findViewById(R.id.lstRoad);
		lstRoad.setAdapter(adapter);
		// A hint of 0 (transparent) keeps the list background visible while scrolling.
		lstRoad.setCacheColorHint(0);
	}
	
	private static class ViewHolder {
		TextView txtVideo;
		TextView txtNumber;
		ImageView imgDelete;
		ImageView imgEdit;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtBack:{
			onBackPressed();
		}break;
		case R.id.imgDelete:
		{
			int position = (Integer) v.getTag();
			Set<DiyRoadLineInfo> keys = map.keySet();
			DiyRoadLineInfo[] array = new DiyRoadLineInfo[keys.size()];
			keys.toArray(array);
			// The array is rebuilt in the same order as getItem, so the tag resolves to the key
			// shown in that row.
			DiyRoadLineInfo info = array[position];
			// The row stays until the server confirms; the local removal happens in mListener.
			delete(info.getPid());
		}break;
		case R.id.imgEdit:
		{
			int position =  (Integer) v.getTag();
			Set<DiyRoadLineInfo> keys = map.keySet();
			DiyRoadLineInfo[] array = new DiyRoadLineInfo[keys.size()];
			keys.toArray(array);
			DiyRoadLineInfo info = array[position];
			Intent mine = new Intent(getBaseContext(), VehicleVideoMineActivity.class);
			// Only the chosen entry goes in a new one-entry map, with its row position under
			// Integer's class name.
			HashMap<DiyRoadLineInfo, ArrayList<VehicleVideoInfo>> data = new HashMap<DiyRoadLineInfo, ArrayList<VehicleVideoInfo>>();
			data.put(info, map.get(info));
			mine.putExtra(Integer.class.getName(), position);
			mine.putExtra(VehicleVideoMineActivity.class.getName(), data);
			startActivity(mine);
		}break;
		}
	}
	@Override
	public void onBackPressed() {
		// hand the edited road lines back to the caller
		Intent data = getIntent();
		// The caller reads the map under VehicleVideoDiyActivity's class name, and it includes any
		// deletions made here.
		data.putExtra(VehicleVideoDiyActivity.class.getName(), map);
		setResult(Activity.RESULT_OK, data);
		super.onBackPressed();
	};
	
	private void delete(String id) {
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("mobileid", LBSApplication.getInstance().getImsi());
		requestParams.put("hashcode", LBSApplication.getInstance().getHashcode());
		requestParams.put("apptype", "11");
		requestParams.put("pid", id);
		// The request params come back to mListener, which is how the deleted pid is matched
		// there.
		HttpTask task = new HttpTask(mListener, HttpRequestID.GET.VEHICLE_VIDEO_DEL_ROAD_LINE, requestParams);
		HttpExecutor.request(task);
	}
	
	private HttpListner mListener = new HttpListner() {
		
		@Override
		public void handle(int responseCode, Object responseData, HttpRequestID requestId, Map<String, String> requestParams) {
			if (200 == responseCode) {
				String retcode = JsonFriend.parseJSONObject((String) responseData).getString("retcode");
				// Any retcode other than "0", or a non-200 code, is ignored, and the row is left
				// in place.
				if ("0".equals(retcode)) {
					switch ((HttpRequestID.GET)requestId) {
					case VEHICLE_VIDEO_DEL_ROAD_LINE:{
						// drop the deleted road line locally
						Set<DiyRoadLineInfo> keys = map.keySet();
						for (DiyRoadLineInfo info : keys) {
							if (info.getPid().equals(requestParams.get("pid"))) {
								map.remove(info);
								// Leaving the loop right after remove avoids another iterator step
								// over the changed key set, which would throw
								// ConcurrentModificationException.
								break;
							}
						}
						// The refresh makes getCount and getItem rebuild from the smaller key set,
						// so the remaining rows are renumbered from 1.
						adapter.notifyDataSetChanged();
					}break;
					default:
						break;
					}
				}
			}
		}
	};
}
