/*
 * Shows a drop-down grid of ranking categories and opens the matching ranking screen when one is
 * tapped. The grid is first filled from a JSON list cached in the activity's preferences. A POST
 * request then refreshes it, replacing the cache and the grid only when the returned list differs.
 * Each grid row is a map holding the display title and, under "obj", the model that the click
 * handler reads back. The four ranking fragments are created once and reused; each is added over
 * R.id.layRanking on the back stack, which removeFragment pops.
 */
package com.ct.lbs.vehicle.pop;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.component.NewLoadingDialog;
import com.ct.lbs.component.WaitCancelListener;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.vehicle.VehicleActivity;
import com.ct.lbs.vehicle.fragment.VehicleRankingBrokeRegulationFragment;
import com.ct.lbs.vehicle.fragment.VehicleRankingDrunkDrivingFragment;
import com.ct.lbs.vehicle.fragment.VehicleRankingTopSpeedFragment;
import com.ct.lbs.vehicle.fragment.VehicleRankingTrafficJamFragment;
import com.ct.lbs.vehicle.model.RankingTypeModel;
import com.ct.vehicle.R;
import com.funlib.http.HttpRequest;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;
import com.funlib.utily.Utily;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VehicleMainMorePopupWindow {
    private FragmentActivity context;
    private PopupWindow popWindow;
    private View layout;
    private View.OnClickListener clicker;
    private View parent;
    private SharedPreferences share;
    private GridView gvVehicleMore;
    private SimpleAdapter gvAdapter;
    
    /**
     * rankList holds the category models and listItems is the adapter's backing list with one map
     * per model; both are rebuilt together, and notifyDataSetChanged must follow.
     */
    private List<RankingTypeModel> rankList=new ArrayList<RankingTypeModel>();
    private List<Map<String, Object>> listItems = new ArrayList<Map<String,Object>>();
    /**
     * showItems and showIds pair by index: the map key "tvMoreName" is bound to the TextView
     * R.id.tvMoreName in each grid cell.
     */
    private String[] showItems = new String[] { "tvMoreName" };
    private int[] showIds = new int[] { R.id.tvMoreName };
    
    // 拥堵排行fragment
    VehicleRankingTrafficJamFragment jamFrag;

    // 酒驾高发fragment
    VehicleRankingDrunkDrivingFragment drivingFrag;

    // 违章高发fragment
    VehicleRankingBrokeRegulationFragment regulationFrag;
    
    // 高速路况
    VehicleRankingTopSpeedFragment speedFrag;
    
    /**
     * Reused by every showFragment call, so each call overwrites the transaction kept here.
     */
    FragmentTransaction fragmentTransaction;
    FragmentManager fragmentManager;
    private static String TAG="VehicleMainMorePopupWindow";
    /**
     * Preference key for the raw datalist JSON from the server; RANKING_TYPE is the Bundle key
     * under which the chosen model reaches a fragment.
     */
    public static final String CACHE_RANKINGID="cacheRankingId";
    public static final String RANKING_TYPE="rankingType";
    
    public VehicleMainMorePopupWindow(FragmentActivity context,View parent,View.OnClickListener clicker) {
        this.context = context;
        this.parent=parent;
        this.clicker = clicker;
        // Activity.getPreferences uses a file named after the activity class, so the cached list
        // is kept per hosting activity.
        share = context.getPreferences(Context.MODE_PRIVATE);
        // 窗口布局
        layout = context.getLayoutInflater().inflate(R.layout.pop_vehicle_main_more, null);
        popWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popWindow.setOutsideTouchable(true);
        popWindow.setFocusable(true);
        // Consuming ACTION_OUTSIDE closes the popup on any touch beyond its bounds.
        popWindow.setTouchInterceptor(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popWindow.dismiss();
                    result = true;
                }
                return result;
            }
        });
        // A non-null background is what lets the platform deliver outside touches to the popup.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // initGridView loads the cached categories and, when any were cached, already starts
        // searchRankingType.
        initGridView();
        // This check therefore requests only when the cache gave nothing, so one request is made
        // per construction either way.
        if(rankList==null||rankList.size()==0){
            searchRankingType();
        }
    }

    /**
     * Toggles: calling again while visible dismisses instead of showing a second time.
     */
    public void show(View parent) {
        if (parent != null) {
            this.parent = parent;
        }
        if (popWindow.isShowing()) {
            popWindow.dismiss();
        } else {
            Log.d(TAG, String.valueOf(popWindow.getWidth()));
            popWindow.showAsDropDown(parent);
        }
    }

    private void initGridView(){
        gvVehicleMore=(GridView) layout.findViewById(R.id.gvVehicleMore);
        gvAdapter=new SimpleAdapter(context, listItems, R.layout.pop_vehicle_main_more_item, showItems, showIds);
        gvVehicleMore.setAdapter(gvAdapter);
        gvVehicleMore.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adView, View view, int position, long id) {
                @SuppressWarnings("unchecked")
                HashMap<String, Object> item = (HashMap<String, Object>) gvVehicleMore.getItemAtPosition(position);
                RankingTypeModel rt=(RankingTypeModel) item.get("obj");
                if(rt!=null){
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(RANKING_TYPE, rt);
                    // The popup closes before a fragment is added; a title matching no branch only
                    // closes it.
                    hidden();
                    if("堵点排行".equals(rt.getShort_title())){
                        showFragment(jamFrag, bundle);
                    }else if("酒驾高发".equals(rt.getShort_title())){
                        showFragment(drivingFrag, bundle);
                    }else if("违章高发".equals(rt.getShort_title())){
                        showFragment(regulationFrag, bundle);
                    }else if("停车助手".equals(rt.getShort_title())){
                        if(context instanceof VehicleActivity ){
                            VehicleActivity act=(VehicleActivity) context;
                            act.mapHolder.toParkList();
                        }
                    }
                }
            }
            
        });
        // Order matters: the adapter must exist before initGridData notifies it.
        initGridData();
        initFragment();
    }
    
    /**
     * The highway title is displayed as the parking title (see initGridData), so the entry is
     * found by the parking title and a new model with its id and the highway title is passed to
     * the highway fragment.
     */
    public void showGaosu(){
        if(rankList!=null&&rankList.size()>0){
            for(RankingTypeModel model:rankList){
                if("停车助手".equals(model.short_title)){
                    RankingTypeModel obj=new RankingTypeModel(model.id, "高速路况");
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(RANKING_TYPE, obj);
                    hidden();
                    showFragment(speedFrag, bundle);
                }
            }
        }
    }
    
    private void initFragment(){
        regulationFrag = new VehicleRankingBrokeRegulationFragment();
        drivingFrag = new VehicleRankingDrunkDrivingFragment();
        speedFrag=new VehicleRankingTopSpeedFragment();
        jamFrag = new VehicleRankingTrafficJamFragment();
        fragmentManager = context.getSupportFragmentManager();
    }

    /**
     * Arguments are merged into an existing Bundle rather than replaced, because setArguments is
     * not allowed on a fragment that is already added. For an added fragment only its arguments
     * change and no transaction runs, e.g. when the same category is tapped twice.
     */
    private void showFragment(Fragment fragment, Bundle b) {
        if (fragment.getArguments() == null) {
            fragment.setArguments(b);
        } else {
            fragment.getArguments().putAll(b);
        }

        if (fragment.isAdded()) {
            return;
        }
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.add(R.id.layRanking, fragment);
        // Putting the add on the back stack lets removeFragment or the back key remove the
        // fragment again.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
    
    /**
     * Parses the cached JSON into rankList; a parse failure is printed and leaves the grid empty.
     */
    public void initGridData(){
        String rankingIds=share.getString(CACHE_RANKINGID, null);
        if(rankingIds!=null){
            try{
                JsonFriend<RankingTypeModel> js = new JsonFriend<RankingTypeModel>(RankingTypeModel.class);
                List<RankingTypeModel> tempList=js.parseArray(rankingIds);
                if(tempList!=null){
                    rankList.addAll(tempList);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        listItems.clear();
        // With nothing cached it returns before requesting; the constructor then issues the
        // request.
        if(rankList==null||rankList.size()==0){
            return;
        }
        
        for(RankingTypeModel model:rankList){
            // Only the in-memory model is renamed; the cached string keeps the server's title, so
            // the rename is redone on every load.
            if("高速路况".equals(model.short_title)){
                model.short_title="停车助手";
            }
            Map<String, Object> map = new HashMap<String, Object>();
            map.put(showItems[0], model.short_title);
            map.put("obj", model);
            listItems.add(map);
        }
        gvAdapter.notifyDataSetChanged();
        // The cached list is shown at once and the request may then replace it.
        searchRankingType();
    }
    
    public void hidden() {
        popWindow.dismiss();
    }
    
    /**
     * Posts an empty parameter map to the RANKINGID endpoint; cancelling the loading dialog
     * cancels the request.
     */
    public void searchRankingType() {
        Map<String, String> params = new HashMap<String, String>();
        Log.d(TAG, params.toString());
        final Requester req = new Requester(context);
        WaitCancelListener waitListener = new WaitCancelListener() {

            @Override
            public void onWaittingCancel() {
                req.cancel();
            }
        };
        final NewLoadingDialog dialog = new NewLoadingDialog(context, waitListener);

        req.request(new RequestListener() {

            public void requestStatusChanged(int status, HttpRequestID id, String resultStr) {

                try {
                    // -1: request pending, 1: request succeeded
                    if (status == -1) {
                        dialog.show();
                    } else {
                        // Every status other than -1 closes the dialog, so failed requests remove
                        // it too.
                        dialog.dismiss();
                    }

                    if (status == 1) {
                        JSONObject json = JsonFriend.parseJSONObject(resultStr);
                        String retcode = json.getString("retcode");
                        JSONObject retdata = json.getJSONObject("retdata");
                        String retmsg = json.getString("retmsg");
                        HttpRequestID.V1 v = (HttpRequestID.V1) id;
                        // Only retcode "0" updates anything; other codes leave the grid as is, and
                        // parse errors such as a missing retdata are caught below.
                        if ("0".equals(retcode)) {
                            String datalist=retdata.getString("datalist");
                            if(datalist!=null){
                                String cache=share.getString(CACHE_RANKINGID, null);
                                // The raw reply is compared with the cache: if identical, parsing
                                // is skipped and the grid keeps what initGridData loaded. On a
                                // first launch the cache is null, so the list is always stored and
                                // shown.
                                if(!datalist.equals(cache)){
                                    SharedPreferences.Editor edit = share.edit();
                                    edit.putString(CACHE_RANKINGID, datalist);
                                    edit.commit();
                                    
                                    JsonFriend<RankingTypeModel> js = new JsonFriend<RankingTypeModel>(RankingTypeModel.class);
                                    List<RankingTypeModel> list=js.parseArray(datalist);
                                    // Both lists are cleared before refilling so the cached
                                    // entries are not shown twice.
                                    listItems.clear();
                                    rankList.clear();
                                    rankList.addAll(list);
                                    for(RankingTypeModel model:rankList){
                                        if("高速路况".equals(model.short_title)){
                                            model.short_title="停车助手";
                                        }
                                        Map<String, Object> map = new HashMap<String, Object>();
                                        map.put(showItems[0], model.short_title);
                                        map.put("obj", model);
                                        listItems.add(map);
                                    }
                                    gvVehicleMore.invalidate();
                                    gvAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, HttpRequestID.V1.RANKINGID, Utily.getWholeUrl(HttpRequestID.V1.RANKINGID), params, HttpRequest.POST, false);

    }
    
    /**
     * Pops the top back-stack entry at once and returns true, e.g. while a ranking fragment is
     * showing; returns false when the back stack is empty.
     */
    public  boolean removeFragment(){
        FragmentManager fm = context.getSupportFragmentManager();
        return fm.popBackStackImmediate();
    }
}
