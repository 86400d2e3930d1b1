/*
 * Shows a ranking list for the category passed in the "rankingType" argument. onCreateView starts
 * a POST request with that category's id, then initView binds the list view to an adapter over
 * rankList. The request callback clears and refills that same list and notifies the adapter
 * created in initView. Clicking a row opens a map activity for that entry, and the back button
 * removes the fragment.
 */
package com.ct.lbs.vehicle.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.component.NewLoadingDialog;
import com.ct.lbs.component.WaitCancelListener;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.vehicle.VehicleRankBrokeMapActivity;
import com.ct.lbs.vehicle.adapter.VehicleRankingBrokeAdapter;
import com.ct.lbs.vehicle.model.RankingModel;
import com.ct.lbs.vehicle.model.RankingTypeModel;
import com.ct.vehicle.R;
import com.funlib.http.HttpRequest;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;
import com.funlib.log.Log;
import com.funlib.utily.Utily;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交通违章排行榜界面
 */
public class VehicleRankingBrokeRegulationFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "VehicleRankingBrokeRegulationFragment";
    private Context context;

    private View view;
    private Button btnBack;
    private ListView lvRanking;
    private VehicleRankingBrokeAdapter adapter;
    private Button mMapViewBtn;
    /**
     * Backing list shared with the adapter; it is changed in place rather than replaced, so the
     * adapter sees each update.
     */
    private List<RankingModel> rankList = new ArrayList<RankingModel>();
    private RankingTypeModel id;//传入的类型

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.vehicle_ranking_broke_fragment, null);
        // If the argument is null, no request is sent and the list stays empty.
        id = getArguments().getParcelable("rankingType");
        if (id != null) {
            searchRanking(id.getId());
        }
        initView();
        return view;
    }


    public void initView() {
        btnBack = (Button) view.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        mMapViewBtn = (Button) view.findViewById(R.id.btnMapView);
        mMapViewBtn.setOnClickListener(this);

        lvRanking = (ListView) view.findViewById(R.id.lvRanking);
        lvRanking.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes rankList directly, which matches the adapter's order because
                // both use the same list.
                RankingModel temp = rankList.get(position);
                Intent intent = new Intent(getActivity(), VehicleRankBrokeMapActivity.class);
                intent.putExtra("rankModel", temp);
                startActivity(intent);
            }
        });
        adapter = new VehicleRankingBrokeAdapter(getActivity(), rankList);
        lvRanking.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                // Removes this fragment from its manager.
                getFragmentManager().beginTransaction().remove(this).commit();

                break;
        }
    }

    /**
     * 根据类别搜索排行榜
     *
     * @param id
     */
    public void searchRanking(String id) {
        // 请求参数
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        Log.d(TAG, params.toString());
        // Final so the wait dialog's cancel listener can cancel this same request.
        final Requester req = new Requester(getActivity());
        WaitCancelListener lisr = new WaitCancelListener() {
            @Override
            public void onWaittingCancel() {
                req.cancel();
            }
        };
        final NewLoadingDialog dialog = new NewLoadingDialog(getActivity(), lisr);
        req.request(new RequestListener() {
            @Override
            public void requestStatusChanged(int statusCode, HttpRequestID requestId, String responseString) {
                try {
                    // A status of -1 shows the loading dialog, any other status dismisses it, and
                    // only status 1 is parsed.
                    if (statusCode == -1) {
                        dialog.show();
                    } else {
                        dialog.dismiss();
                    }
                    if (statusCode == 1) {
                        JSONObject json = JsonFriend.parseJSONObject(responseString);
                        String retcode = json.getString("retcode");
                        JSONObject retdata = json.getJSONObject("retdata");
                        json.getString("retmsg");
                        HttpRequestID.V1 v = (HttpRequestID.V1) requestId;
                        // Only retcode "0" replaces the rows; any other code, or an exception
                        // caught below, leaves the previous contents in place, because parsing
                        // finishes before the list is cleared.
                        if ("0".equals(retcode)) {
                            String datalist = retdata.getString("datalist");
                            JsonFriend<RankingModel> js = new JsonFriend<RankingModel>(RankingModel.class);
                            List<RankingModel> list = js.parseArray(datalist);
                            // Clears and refills the shared list, then notifies the adapter so the
                            // view redraws.
                            rankList.clear();
                            rankList.addAll(list);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, HttpRequestID.V1.RANKING, Utily.getWholeUrl(HttpRequestID.V1.RANKING), params, HttpRequest.POST, false);
    }
}
