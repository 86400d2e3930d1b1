/*
 * Lists road traffic reports, one row per string, splitting each into a road name and a traffic
 * state. Each row is stamped with the current time. Rows are recycled through a ViewHolder kept in
 * the view's tag.
 */
package com.ct.lbs.gourmet.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ct.vehicle.R;
import com.funlib.utily.DateTimeUtils;

import java.util.List;

public class RoadTrafficAdapter extends BaseAdapter {
	private Activity context;
	private List<String> trafficList;

	public List<String> getTrafficList() {
		return trafficList;
	}

	/**
	 * Only swaps the list reference. The caller must call notifyDataSetChanged for the rows to
	 * redraw.
	 */
	public void setTrafficList(List<String> trafficList) {
		this.trafficList = trafficList;
	}

	public RoadTrafficAdapter(Activity context, List<String> trafficList) {
		this.context = context;
		this.trafficList = trafficList;
	}

	public int getCount() {
		// A null list shows no rows.
		return trafficList != null ? trafficList.size() : 0;
	}

	public Object getItem(int position) {
		return trafficList != null ? trafficList.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView != null) {
			// A recycled row already carries the ViewHolder that was stored when it was first
			// inflated.
			vh = (ViewHolder) convertView.getTag();
		} else {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.map_road_traffic_item,
					null);

			vh.tvRoad = (TextView) convertView.findViewById(R.id.tvRoad);
			vh.tvTraffic = (TextView) convertView.findViewById(R.id.tvTraffic);
			vh.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			convertView.setTag(vh);
		}
		if (trafficList != null) {
			String tf = trafficList.get(position);
			// A null entry skips all setText calls, so a recycled row keeps the text it showed
			// last.
			if (tf != null) {
				// Splits on the full-width colon "：", not the ASCII ":". Text before it names the
				// road and text after it is the traffic state. An entry with no colon, or nothing
				// after it, clears the row's text.
				String[] arr = tf.split("：");
				// Only the first two pieces are shown. For "A：B：C", the road is "A", the state is
				// "B" and "C" is dropped.
				if (arr != null && arr.length >= 2) {
					vh.tvRoad.setText(arr[0]);
					vh.tvTraffic.setText(arr[1]);
					// The time comes from the clock when the row is bound, not from the data, so
					// it refreshes each time the row is redrawn.
					vh.tvTime.setText(DateTimeUtils.formatCalendarHourMinute(DateTimeUtils.getCurrentDateTime()));
				} else {
					vh.tvRoad.setText("");
					vh.tvTraffic.setText("");
					vh.tvTime.setText("");
				}
			}
		}

		return convertView;
	}

	static class ViewHolder {
		TextView tvRoad;
		TextView tvTraffic;
		TextView tvTime;
	}

	View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		};
	};
}
