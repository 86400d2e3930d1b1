/*
 * Shows RankingModel entries as rows of title, remark and score, each in its own TextView. getView
 * reuses convertView through a tagged ViewHolder and fills all three fields from the model at that
 * position. A null list or a null model leaves the row's views as they already are.
 */
package com.ct.lbs.vehicle.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ct.lbs.vehicle.model.RankingModel;
import com.ct.vehicle.R;

import java.util.List;

public class VehicleRankingAdapter extends BaseAdapter {
	private Activity context;
	private List<RankingModel> rankList;

	View.OnClickListener click=new  View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			
		}
	};
	
	public VehicleRankingAdapter(Activity context, List<RankingModel> rankList) {
		this.context = context;
		this.rankList = rankList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return rankList != null ? rankList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		    // A null list gives null; otherwise position must be in range for List.get.
		    return rankList != null ? rankList.get(position) : null;
		   
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (null != convertView) {
			vh = (ViewHolder) convertView.getTag();
		} else {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.vehicle_ranking_item, null);
			vh.tvRank = (TextView) convertView.findViewById(R.id.tvRank);
			vh.tvRankInfo = (TextView) convertView.findViewById(R.id.tvRankInfo);
			vh.tvRankNo = (TextView) convertView.findViewById(R.id.tvRankNo);
			convertView.setTag(vh);
		}

		// Both null checks must pass before any text is set, so nothing is written for a null list
		// or a null entry.
		if(rankList!=null)
		{
			RankingModel rm = rankList.get(position);
			if(rm!=null)
			{
				vh.tvRank.setText(rm.title);
				vh.tvRankInfo.setText(rm.remark);
				vh.tvRankNo.setText(rm.score);
			}
			
		}
		
		return convertView;
	}



	/**
	 * Holding the three TextViews in the tag avoids repeated findViewById calls when a row view is
	 * reused.
	 */
	static class ViewHolder {
		TextView tvRank;
		 TextView tvRankInfo;
		 TextView tvRankNo;
	}
	
	
}
