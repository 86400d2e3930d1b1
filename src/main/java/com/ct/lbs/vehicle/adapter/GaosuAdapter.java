/*
 * Binds a list of highway entries to rows of location_gaosu_list_item, reusing each row's views
 * through a ViewHolder kept as the view's tag. On a row's first use, getView inflates it and
 * caches its four TextViews. On every call it fills them from the entry at that position: the way
 * name, the way code, and a highway name and status split from the description. An empty
 * description shows the way name with "双向畅通" (two-way clear) instead.
 */
package com.ct.lbs.vehicle.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ct.lbs.vehicle.location.VehicleGaosuLocationActivity;
import com.ct.vehicle.R;

import java.util.List;

/**
 * <p>ClassName: GaosuAdapter</p>
 *
 * <p>Description: 高速路况结果适配器</p>
 */
public class GaosuAdapter extends BaseAdapter {
    /**
     * Stored as given, not copied, so changes the caller makes show after notifyDataSetChanged;
     * getCount and getView read it directly, so it must not be null.
     */
    private final List<VehicleGaosuLocationActivity.HighWayInfo> highWayList;

    public GaosuAdapter(List<VehicleGaosuLocationActivity.HighWayInfo> highWayList) {
        this.highWayList = highWayList;
    }

    @Override
    public int getCount() {
        return highWayList.size();
    }

    @Override
    public Object getItem(int position) {
        return highWayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place in the list, not the
        // entry itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent and attachToRoot false, so the item view is returned on
            // its own and the ListView attaches it.
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.location_gaosu_list_item, null,false);

            holder.wayName = (TextView) convertView.findViewById(R.id.wayName);
            holder.wayInfo = (TextView) convertView.findViewById(R.id.wayInfo);
            holder.highWayName = (TextView) convertView.findViewById(R.id.highWayName);
            holder.wayCode = (TextView) convertView.findViewById(R.id.wayCode);

            convertView.setTag(holder);
        } else {
            holder = (GaosuAdapter.ViewHolder) convertView.getTag();
        }

        VehicleGaosuLocationActivity.HighWayInfo info = highWayList.get(position);
        // A null entry skips all setText calls, so a recycled row keeps the text of whatever entry
        // it showed before.
        if(info != null) {
            holder.wayName.setText(info.getWayName());
            holder.wayCode.setText(info.getWayCode());
            if (!TextUtils.isEmpty(info.getDescription())) {
                // The description is split on the full-width colon "：". For "G4：拥堵", highWayName
                // shows "G4" and wayInfo shows "拥堵". Text after a second colon is dropped. With no
                // colon, highWayName shows the whole description and wayInfo is cleared.
                String[] description = info.getDescription().split("：");
                if (description != null && description.length > 1) {
                    holder.highWayName.setText(description[0]);
                    holder.wayInfo.setText(description[1]);
                } else {
                    // For a description made only of colons, such as "：", split drops the trailing
                    // empty strings and returns an empty array, so highWayName is cleared.
                    holder.highWayName.setText(description.length > 0 ? description[0] : "");
                    holder.wayInfo.setText("");
                }
            } else {
                holder.highWayName.setText(info.getWayName());
                // A null or empty description is read as no congestion, so the way name fills
                // highWayName in place of a split highway name.
                holder.wayInfo.setText("双向畅通");
            }
        }

        return convertView;
    }

    /**
     * Holds the row's four TextViews so a recycled view skips the findViewById calls.
     */
    private static class ViewHolder {
        TextView wayName;
        TextView wayInfo;
        TextView highWayName;
        TextView wayCode;
    }
}
