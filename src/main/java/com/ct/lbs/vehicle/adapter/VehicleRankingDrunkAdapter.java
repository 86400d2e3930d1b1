/*
 * Shows ranking entries as rows with a rank button numbered from 1 and the model's remark beside
 * it. Of the model, only the remark is shown. getView reuses convertView through a tagged holder.
 * A null list or a null model leaves the row's views as they were.
 */
package com.ct.lbs.vehicle.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ct.lbs.vehicle.model.RankingModel;
import com.ct.vehicle.R;

import java.util.List;

public class VehicleRankingDrunkAdapter extends BaseAdapter {
	private Activity context;
	private List<RankingModel> rankList;

	View.OnClickListener click=new  View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			
		}
	};
	
	public VehicleRankingDrunkAdapter(Activity context, List<RankingModel> rankList) {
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
		ViewDrunkHolder vh = null;
		if (null != convertView) {
			vh = (ViewDrunkHolder) convertView.getTag();
		} else {
			vh = new ViewDrunkHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.vehicle_ranking_drunk_item, null);
			vh.tvRankBtn = (Button) convertView.findViewById(R.id.drunkRankBtn);
			vh.tvRankInfo = (TextView) convertView.findViewById(R.id.drunkRankText);
			convertView.setTag(vh);
		}

		if(rankList!=null)
		{
			RankingModel rm = rankList.get(position);
			
			if(rm!=null)
			{
				// The rank comes from the row position, not the model: position 4 shows "5".
				vh.tvRankBtn.setText((position + 1) + "");
			    vh.tvRankInfo.setText(rm.remark);
			}
		}		
	
		return convertView;
	}



	/**
	 * Stored as the row's tag so a recycled row skips findViewById.
	 */
	static class ViewDrunkHolder {
		Button tvRankBtn;
		 TextView tvRankInfo;
	}
	
	
}
