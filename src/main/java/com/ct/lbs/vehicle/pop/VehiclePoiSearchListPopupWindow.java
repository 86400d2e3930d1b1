/*
 * Shows a drop-down list of POI search results under an anchor, sized to the anchor's width.
 * refreshPoiList replaces the results shown, and tapping a row passes that PoiInfo to the owning
 * activity's showPoiMark.
 */
package com.ct.lbs.vehicle.pop;

import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ct.lbs.vehicle.VehicleSetHomeCompanyActivity;
import com.ct.lbs.vehicle.adapter.VehiclePoiListAdapter;
import com.ct.lbs.vehicle.model.PoiInfo;
import com.ct.vehicle.R;

import java.util.ArrayList;
import java.util.List;

public class VehiclePoiSearchListPopupWindow {
    private VehicleSetHomeCompanyActivity context;
    private PopupWindow popWindow;
    private View layout;
    private View.OnClickListener clicker;
    private View parent;
    private static String TAG = "VehiclePoiSearchListPopupWindow";
    
    View laySearchResult;
    ListView lvSearchResult;
    VehiclePoiListAdapter adapter;
    private List<PoiInfo> poiInfos = new ArrayList<PoiInfo>();

    public VehiclePoiSearchListPopupWindow(VehicleSetHomeCompanyActivity context, View parent,
            View.OnClickListener clicker) {
        this.context = context;
        this.parent = parent;
        this.clicker = clicker;
        // 窗口布局
        layout = context.getLayoutInflater().inflate(R.layout.vehicle_home_poi_search, null);
        popWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popWindow.setFocusable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        initListView();
    }
    
    public void initListView(){
        laySearchResult = layout.findViewById(R.id.laySearchResult);
        lvSearchResult = (ListView) layout.findViewById(R.id.lvSearchResult);
        adapter = new VehiclePoiListAdapter(context, poiInfos);
        lvSearchResult.setAdapter(adapter);
        lvSearchResult.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adView, View view, int position, long id) {
                // Positions come from the list view's own adapter, so getItem returns the row that
                // was tapped.
                PoiInfo poi = adapter.getItem(position);
                context.showPoiMark(poi);
            }
        });
    }
    
    public void show(View parent) {
        try {
            if (parent != null) {
                this.parent = parent;
            }
            if (popWindow.isShowing()) {
                popWindow.dismiss();
            } else {
                Log.d(TAG, String.valueOf(popWindow.getWidth()));

                // Width is the anchor's measured width plus 10, e.g. 300 gives 310. An unmeasured
                // anchor (0) keeps the previous width, WRAP_CONTENT at first.
                int pw = parent.getMeasuredWidth();
                if (pw > 0) {
                    popWindow.setWidth(pw + 10);
                }
                popWindow.showAsDropDown(parent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hidden() {
        if (popWindow != null) {
            popWindow.dismiss();
        }
    }
    
    /**
     * The list handed to the adapter is refilled in place rather than replaced. tempInfos must be
     * non-null, since addAll throws on null.
     */
    public void refreshPoiList(List<PoiInfo> tempInfos){
        poiInfos.clear();
        poiInfos.addAll(tempInfos);
        adapter.notifyDataSetChanged();
    }
}
