/*
 * Shows ranking rows with a rank number counted from 1 on a button, the model's title, and up to
 * two parts of its comma-separated remark. getView reuses convertView through a tagged holder. A
 * null list or a null model leaves the row's views unchanged.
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

public class VehicleRankingBrokeAdapter extends BaseAdapter {
	private Activity context;
	private List<RankingModel> rankList;

	View.OnClickListener click=new  View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			
		}
	};
	
	public VehicleRankingBrokeAdapter(Activity context, List<RankingModel> rankList) {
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
		return rankList != null ? rankList.get(position) : null;
		
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewBrokeHolder vh = null;
		if (null != convertView) {
			vh = (ViewBrokeHolder) convertView.getTag();
		} else {
			vh = new ViewBrokeHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.vehicle_ranking_broke_item, null);
			vh.tvRankBtn = (Button) convertView.findViewById(R.id.brokeRankBtn);
			vh.tvRankInfo = (TextView) convertView.findViewById(R.id.brokeRankText);
			vh.tvBtnDescA = (TextView) convertView.findViewById(R.id.brokeRankTextA);
			vh.tvBtnDescB = (TextView) convertView.findViewById(R.id.brokeRankTextB);
			convertView.setTag(vh);
		}

		if(rankList!=null)
		{
			RankingModel rm = rankList.get(position);
			// Java's split drops trailing empty parts, so "a,," yields just ["a"] and takes the
			// single-part branch below; a null model gives a null array.
			String[] descArr=rm!=null ? rm.remark.split(",") : null;
			if(rm!=null)
			{
				// The number comes from the position, not the model: position 0 shows "1".
				vh.tvRankBtn.setText((position + 1) + "");
				vh.tvRankInfo.setText(rm.title);
				// Three or more parts show only the first two, so "a,b,c" shows "a" and "b", the
				// same result as the two-part case below.
				if(descArr!=null && descArr.length>=3){
					vh.tvBtnDescA.setText(descArr[0]);
					vh.tvBtnDescB.setText(descArr[1]);
				}
				if(descArr!=null && descArr.length==2){
					vh.tvBtnDescA.setText(descArr[0]);
					vh.tvBtnDescB.setText(descArr[1]);
				}
				// With a single part only A is filled, and B is cleared.
				if(descArr!=null && descArr.length==1){
					vh.tvBtnDescA.setText(descArr[0]);
					vh.tvBtnDescB.setText("");
				}
			}
		}		
	
		return convertView;
	}



	/**
	 * The holder is kept as the row's tag so recycled rows reuse the four looked-up views.
	 */
	static class ViewBrokeHolder {
		Button tvRankBtn;
	     TextView tvRankInfo;
	     TextView tvBtnDescA;
	     TextView tvBtnDescB;
	}
	
	
}
