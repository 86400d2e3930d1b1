/*
 * Shows the user's own road lines as an expandable list, with each road as a group and its videos
 * as children, and lets the user add a road or open an editor for them. On creation the screen
 * builds the add-road popup and calls load(); load() and add() send requests whose answers arrive
 * in mListener. mListener rebuilds or extends the shared map and then tells the adapter to redraw.
 * The adapter reads map afresh on every call, so reassigning map in onActivityResult is enough for
 * the list to pick up the edited data.
 */
package com.ct.lbs.vehicle.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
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
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VehicleVideoDiyActivity extends Activity implements View.OnClickListener {

    private EditText edtRoad;
    private PopupWindow popWindow;
    private ExpandableListView elvRoadLine;

    /**
     * Maps each road to its videos. Group order in the list is this map's key-set iteration order,
     * which getGroup recomputes on every call.
     */
    private HashMap<DiyRoadLineInfo, ArrayList<VehicleVideoInfo>> map = new HashMap<DiyRoadLineInfo, ArrayList<VehicleVideoInfo>>();

    /**
     * Handles the answers to both requests. It acts only when the status is 200 and retcode is
     * "0"; any other answer changes nothing and the list stays as it was.
     */
    private HttpListner mListener = new HttpListner() {

        @Override
        public void handle(int responseCode, Object responseData, HttpRequestID requestId,
                Map<String, String> requestParams) {
            if (200 == responseCode) {
                JSONObject obj = JsonFriend.parseJSONObject((String) responseData);
                String retcode = obj.getString("retcode");
                if ("0".equals(retcode)) {
                    // The cast assumes every request sent with this listener uses a
                    // HttpRequestID.GET value, as load() and add() do.
                    HttpRequestID.GET id = (HttpRequestID.GET) requestId;
                    switch (id) {
                        case VEHICLE_VIDEO_ADD_ROAD_LINE: {
                            DiyRoadLineInfo info = new DiyRoadLineInfo();
                            // The server returns the new road's pid in retdata. The name is taken
                            // from the request's own "pathname" parameter, so it is the text the
                            // user typed.
                            info.setPid(obj.getString("retdata"));
                            info.setPname(requestParams.get("pathname"));
                            // A new road starts with an empty video list so that getChildrenCount
                            // never reads a missing entry for it.
                            map.put(info, new ArrayList<VehicleVideoInfo>());
                            adapter.notifyDataSetChanged();
                            break;
                        }
                        case VEHICLE_VIDEO_USER_ROAD_LINE: {
                            JSONObject retdata = obj.getJSONObject("retdata");
                            JsonFriend<DiyRoadLineInfo> roads = new JsonFriend<DiyRoadLineInfo>(
                                    DiyRoadLineInfo.class);
                            List<DiyRoadLineInfo> mRoadList = roads.parseArray(retdata
                                    .getString("roads"));
                            JsonFriend<VehicleVideoInfo> videos = new JsonFriend<VehicleVideoInfo>(
                                    VehicleVideoInfo.class);
                            List<VehicleVideoInfo> mVideoList = videos.parseArray(retdata
                                    .getString("videos"));
                            // Clearing the map first makes a reload replace every group instead of
                            // merging with the old ones.
                            map.clear();
                            // Groups videos by pid. For example, with roads A (pid 1) and B (pid
                            // 2) and videos v1 (pid 1), v2 (pid 2) and v3 (pid 1), A gets [v1, v3]
                            // and B gets [v2]. Videos whose pid matches no road end up in no
                            // group.
                            for (DiyRoadLineInfo info : mRoadList) {
                                ArrayList<VehicleVideoInfo> array = new ArrayList<VehicleVideoInfo>();
                                for (VehicleVideoInfo temp : mVideoList) {
                                    if (info.getPid().equals(temp.getPid())) {
                                        array.add(temp);
                                    }
                                }
                                // Dropping the videos already assigned shortens the scan for the
                                // roads that follow.
                                mVideoList.removeAll(array);
                                map.put(info, array);
                            }
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }

    };

    private BaseExpandableListAdapter adapter = new BaseExpandableListAdapter() {

        @Override
        public int getGroupCount() {
            return map.keySet().size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Assumes every key in map has a non-null list. Both listener branches put a list in
            // for each road.
            DiyRoadLineInfo info = (DiyRoadLineInfo) getGroup(groupPosition);
            return map.get(info).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            Set<DiyRoadLineInfo> keys = map.keySet();
            // Copies the keys into an array on every call so a position can be indexed. A position
            // at or past the key count throws.
            DiyRoadLineInfo[] data = new DiyRoadLineInfo[keys.size()];
            keys.toArray(data);
            return data[groupPosition];
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            DiyRoadLineInfo key = (DiyRoadLineInfo) getGroup(groupPosition);
            VehicleVideoInfo info = map.get(key).get(childPosition);
            return info;
        }

        @Override
        public long getGroupId(int groupPosition) {
            DiyRoadLineInfo info = (DiyRoadLineInfo) getGroup(groupPosition);
            // The id is the pid parsed as a long. A pid that is not a number throws
            // NumberFormatException.
            return Long.valueOf(info.getPid());
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            VehicleVideoInfo info = (VehicleVideoInfo) getChild(groupPosition, childPosition);
            return Long.valueOf(info.getVideoid());
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                ViewGroup parent) {
            DiyRoadLineInfo info = (DiyRoadLineInfo) getGroup(groupPosition);
            // convertView is not reused, so a new row is inflated on every call.
            View layout = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.vehicle_video_group, null);
            TextView txtNumber = (TextView) layout.findViewById(R.id.txtNumber);
            // The shown number is 1-based, so position 0 is labelled "1".
            txtNumber.setText("" + (groupPosition + 1));
            TextView txtName = (TextView) layout.findViewById(R.id.txtName);
            txtName.setText(info.getPname());
            ImageView imgArrow = (ImageView) layout.findViewById(R.id.imgArrow);
            // Arrow image tracks the expanded state: bottom arrow when open, right arrow when
            // closed.
            if (isExpanded) {
                imgArrow.setImageResource(R.drawable.vehicle_cityboard_bottomarrow);
            } else {
                imgArrow.setImageResource(R.drawable.vehicle_cityboard_rightarrow);
            }
            return layout;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                View convertView, ViewGroup parent) {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_video_item, null);
            VehicleVideoInfo info = (VehicleVideoInfo) getChild(groupPosition, childPosition);
            TextView txtNumber = (TextView) layout.findViewById(R.id.txtNumber);
            txtNumber.setText(info.getVideoid());
            TextView txtRoad = (TextView) layout.findViewById(R.id.txtRoad);
            txtRoad.setText(info.getVideoname());
            return layout;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehicle_video_diy);

        elvRoadLine = (ExpandableListView) this.findViewById(R.id.elvRoadLine);
        elvRoadLine.setAdapter(adapter);
        elvRoadLine.setDivider(null);
        elvRoadLine.setGroupIndicator(null);

        findViewById(R.id.txtEdit).setOnClickListener(this);
        findViewById(R.id.txtAdd).setOnClickListener(this);
        findViewById(R.id.txtBack).setOnClickListener(this);

        // The add-road popup is built once here and reused. txtAdd shows it and btnEnter or
        // btnCancel dismiss it.
        View layout = getLayoutInflater().inflate(R.layout.vehicle_video_add_road_dialog, null);
        edtRoad = (EditText) layout.findViewById(R.id.edtRoad);
        layout.findViewById(R.id.btnEnter).setOnClickListener(this);
        layout.findViewById(R.id.btnCancel).setOnClickListener(this);

        popWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background drawable is set together with outside-touchable so that taps outside the
        // popup dismiss it. Focusable lets edtRoad receive keyboard input.
        popWindow.setOutsideTouchable(true);
        popWindow.setFocusable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // Pan mode shifts the window so the input field stays visible above the soft keyboard.
        popWindow.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        load();
    }

    /**
     * Asks for all of the user's roads and videos. The reply goes to mListener under
     * VEHICLE_VIDEO_USER_ROAD_LINE, which replaces the map.
     */
    private void load() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobileid", LBSApplication.getInstance().getImsi());
        params.put("hashcode", LBSApplication.getInstance().getHashcode());
        params.put("apptype", "11");
        HttpTask task = new HttpTask(mListener, HttpRequestID.GET.VEHICLE_VIDEO_USER_ROAD_LINE,
                params);
        HttpExecutor.request(task);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel: {
                popWindow.dismiss();
                break;
            }
            case R.id.txtEdit: {
                Intent edit = new Intent(getBaseContext(), VehicleVideoEditActivity.class);
                // The whole map goes to the editor as a serializable extra, keyed by the editor
                // class's name.
                edit.putExtra(VehicleVideoEditActivity.class.getName(), map);
                startActivityForResult(edit, 0);
                break;
            }
            case R.id.txtBack: {
                finish();
                break;
            }
            case R.id.btnEnter: {
                String road = edtRoad.getText().toString();
                // A blank name sends no request and shows a short toast instead. The popup is
                // dismissed in either case.
                if (!TextUtils.isEmpty(road)) {
                    add(road);
                } else {
                    Toast.makeText(getBaseContext(), "路线名称不能为空", Toast.LENGTH_SHORT).show();
                }
                popWindow.dismiss();
                break;
            }
            case R.id.txtAdd: {
                // Clearing the field keeps the previous entry from showing when the popup opens
                // again.
                edtRoad.setText("");
                popWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;
            }
        }
    }

    /**
     * Sends a create-road request with the same identity parameters as load() plus "pathname". On
     * success mListener adds the road with no videos and does not reload the list.
     */
    private void add(String road) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobileid", LBSApplication.getInstance().getImsi());
        params.put("hashcode", LBSApplication.getInstance().getHashcode());
        params.put("apptype", "11");
        params.put("pathname", road);
        HttpTask task = new HttpTask(mListener, HttpRequestID.GET.VEHICLE_VIDEO_ADD_ROAD_LINE,
                params);
        HttpExecutor.request(task);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Reads the edited map under this activity's class name, not the key used when the
            // editor was started. The adapter reads the map field, so the new instance is shown
            // after the notify.
            map = (HashMap<DiyRoadLineInfo, ArrayList<VehicleVideoInfo>>) data
                    .getSerializableExtra(VehicleVideoDiyActivity.class.getName());
            adapter.notifyDataSetChanged();
        }
    }

}
