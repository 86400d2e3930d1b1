package com.ct.lbs.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ct.lbs.main.model.ExpressDataModel;
import com.ct.vehicle.R;

import java.util.List;

/**
 * Lists express tracking entries. Each row shows a time, a content line and a connector line
 * image.
 */
public class ExprResultAdapter extends BaseAdapter{

	private Activity context;
	private List<ExpressDataModel> rankList;
	
	public ExprResultAdapter(Activity context, List<ExpressDataModel> rankList){
		this.context = context;
		this.rankList = rankList;
	}
	
	@Override
	public int getCount() {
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
		ViewHolder vh;
		if (convertView != null){
			vh = (ViewHolder) convertView.getTag();
		}else{
			vh = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.house_expr_result_item, null);
			vh.tvTimeTV = (TextView) convertView.findViewById(R.id.tvTimeText);
			vh.tvContTV = (TextView) convertView.findViewById(R.id.tvContenxText);
			convertView.setTag(vh);
		}
		// Reads rankList without a null check. This relies on getCount returning 0 for a null
		// list, so getView is then never called.
		ExpressDataModel model = rankList.get(position);
		vh.tvTimeTV.setText(model.getTime());
		vh.tvContTV.setText(model.getContext());
		ImageView view = (ImageView) convertView.findViewById(R.id.ivLineiv);
		// Hides the connector on the last row. With a single entry, position 0 is also the last
		// row, and the check below makes it visible again, as it does on every other row (a
		// recycled last row comes back hidden).
		if(position+1 == rankList.size()){
			view.setVisibility(View.INVISIBLE);
		}
		if(position == 0 || position+1 < rankList.size()){
			view.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	static class ViewHolder{
		TextView tvTimeTV;
		TextView tvContTV;
	}

}
