/*
 * Lists short videos by row number and name, and opens a player when a row's video icon is tapped.
 * getView inflates each row, stores the row's ShangQuanVideoInfo as the icon's tag and registers
 * the adapter itself as the click listener. onClick reads that tag back, copies its id and name
 * into a VehicleVideoInfo and starts VehicleVideoPlayerActivity with it.
 */
package com.ct.lbs.vehicle.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ct.lbs.vehicle.model.ShangQuanVideoInfo;
import com.ct.lbs.vehicle.model.VehicleVideoInfo;
import com.ct.lbs.vehicle.video.VehicleVideoPlayerActivity;
import com.ct.vehicle.R;

import java.util.List;

public class VehicleShangquanVideoAdapter extends BaseAdapter implements View.OnClickListener{
	
	private List<ShangQuanVideoInfo> data;
	
	public VehicleShangquanVideoAdapter(List<ShangQuanVideoInfo> data){
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is parsed from the video id string with Long.valueOf, so a non-numeric id
		// throws NumberFormatException here.
		return Long.valueOf(data.get(position).getVideoid());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is not reused, so every call inflates a fresh row.
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.vehicle_shangquan_video_item, null);
		TextView txtNumber = (TextView) view.findViewById(R.id.txtNumber);
		// The number shown is 1-based, so position 0 displays "1".
		txtNumber.setText(""+(position+1));
		
		TextView txtVideo = (TextView) view.findViewById(R.id.txtVideo);
		ShangQuanVideoInfo info = data.get(position);
		txtVideo.setText(info.getVideoname());
		
		View imgVideo = view.findViewById(R.id.imgVideo);
		// The tag carries the item to onClick, which lets one listener instance serve every row.
		imgVideo.setTag(info);
		imgVideo.setOnClickListener(this);
		
		return view;
	}

	@Override
	public void onClick(View v) {
		Context context = v.getContext();
		ShangQuanVideoInfo info  = (ShangQuanVideoInfo) v.getTag();
		VehicleVideoInfo video = new VehicleVideoInfo();
		video.setVideoid(info.getVideoid());
		video.setVideoname(info.getVideoname());
		Intent player = new Intent(context,VehicleVideoPlayerActivity.class);
		// The extra key is the player class's fully qualified name, so the player must read the
		// video with that same key.
		player.putExtra(VehicleVideoPlayerActivity.class.getName(), video);
		context.startActivity(player);
	}
}
