/*
 * Lists the steps of an AMap driving route, one row per DriveStep, and adds traffic data that it
 * looks up by road name in a map supplied by the caller. getView recycles rows through a
 * ViewHolder tag and writes the road name. When the map has an entry for that road, it also shows
 * the entry's description and the integer mean of its sub-roads' numeric speeds. Both the list and
 * the map are stored as given and read on every bind.
 */
package com.ct.lbs.vehicle.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.route.DriveStep;
import com.ct.lbs.vehicle.model.TrafficInfo;
import com.ct.vehicle.R;

import java.util.HashMap;
import java.util.List;

public class HuijiaLocationAdapter extends BaseAdapter {
    private final List<DriveStep> data;
    /**
     * Keys must match DriveStep.getRoad exactly; HashMap also accepts a null key, so a step with a
     * null road would match a null-keyed entry.
     */
    private final HashMap<String, TrafficInfo> map;

    public HuijiaLocationAdapter(List<DriveStep> data, HashMap<String, TrafficInfo> map) {
        this.data = data;
        this.map = map;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.location_huijia_list_item, null, false);
            holder.txtName = (TextView) convertView.findViewById(R.id.huijia_list_name);
            holder.txtInfo = (TextView) convertView.findViewById(R.id.huijia_list_info);
            holder.txtSpeed = (TextView) convertView.findViewById(R.id.huijia_list_speed);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String road = data.get(position).getRoad();
        holder.txtName.setText(road);
        // The map is keyed by road name. A step with no entry shows only its name, and its info
        // and speed are cleared.
        holder.txtInfo.setText("");
        holder.txtSpeed.setText("");
        TrafficInfo info = map.get(road);
        if (info != null) {
            holder.txtInfo.setText(info.getDescription());
            // Only sub-roads with a non-empty speed count, so blanks do not pull the average down;
            // for speeds "40", "" and "55", len is 2, sum is 95 and the shown speed is 95 / 2 =
            // 47, truncated by integer division.
            int sum = 0;
            int len = 0;
            List<TrafficInfo.Road> array = info.getRoads();
            if (array != null && array.size() > 0) {
                for (TrafficInfo.Road r : array) {
                    String strSpeed = r.getSpeed();
                    if (!TextUtils.isEmpty(strSpeed)) {
                        len++;
                        // A speed that is not a base-10 integer makes Integer.valueOf throw
                        // NumberFormatException out of getView.
                        sum += Integer.valueOf(strSpeed);
                    }
                }
            }
            // With no usable speed, len stays 0, which also guards the division, and txtSpeed
            // keeps the empty text set above.
            if (len > 0) {
                int speed = sum / len;
                holder.txtSpeed.setText(speed + "");
            }
        }

        return convertView;
    }

    static class ViewHolder {
        LinearLayout lay;
        TextView txtName;
        TextView txtInfo;
        TextView txtSpeed;
    }
}
