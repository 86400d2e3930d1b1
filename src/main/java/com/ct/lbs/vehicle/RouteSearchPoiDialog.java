/*
 * Shows PoiItem search results in a dialog and hands back the one the user taps. The list given to
 * the constructor is kept as is and read by an inline adapter for each row's title and snippet. A
 * tap dismisses the dialog, then calls any listener registered through setOnListClickListener.
 */
package com.ct.lbs.vehicle;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.ct.vehicle.R;

import java.util.List;

/**
 * 让用户从 poi 搜索结果中选出起点或终点；选中一项后关闭并回调 OnListItemClick。
 */
public class RouteSearchPoiDialog extends Dialog implements AdapterView.OnItemClickListener {

	/**
	 * Stored as given, not copied, so the adapter's count and rows follow this same list object.
	 */
	private final List<PoiItem> poiItems;
	private OnListItemClick mOnClickListener;

	public RouteSearchPoiDialog(Context context, List<PoiItem> poiItems) {
		super(context);
		this.poiItems = poiItems;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.routesearch_list_poi);
		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return poiItems.size();
			}

			@Override
			public Object getItem(int position) {
				return poiItems.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					// A view is inflated only when no recycled row is offered. Both text views are
					// rewritten below, so a reused row never keeps the previous item's text.
					convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.routesearch_list_poi1, null);
				}
				PoiItem item = poiItems.get(position);
				((TextView) convertView.findViewById(R.id.name)).setText(item.getTitle());
				((TextView) convertView.findViewById(R.id.address)).setText(item.getSnippet());
				return convertView;
			}
		});
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The dialog is dismissed before the callback runs. With no listener set, a tap only
		// closes it.
		dismiss();
		if (mOnClickListener != null) {
			mOnClickListener.onListItemClick(this, poiItems.get(position));
		}
	}

	public void setOnListClickListener(OnListItemClick l) {
		mOnClickListener = l;
	}

	public interface OnListItemClick {
		void onListItemClick(RouteSearchPoiDialog dialog, PoiItem item);
	}
}
