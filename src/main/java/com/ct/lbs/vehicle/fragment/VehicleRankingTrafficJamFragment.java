/*
 * Shows a ranking list for the ranking type found under "rankingType" in the fragment arguments.
 * onCreateView posts that type's id to the ranking endpoint, then initView wires the buttons and
 * binds the ListView to rankList through an adapter. A reply with retcode "0" has its
 * retdata.datalist parsed into rows that replace rankList's contents. Selecting a row launches a
 * map activity carrying that RankingModel, and the back button removes this fragment.
 */
package com.ct.lbs.vehicle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.component.NewLoadingDialog;
import com.ct.lbs.component.WaitCancelListener;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.vehicle.VehicleRankJamMapActivity;
import com.ct.lbs.vehicle.adapter.VehicleRankingJamAdapter;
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

public class VehicleRankingTrafficJamFragment extends Fragment implements View.OnClickListener{
	
	private final static String TAG = "VehicleRankingTrafficJamFragment";
	
	private ListView lvRanking;
	private View view;
	private Button btnBack,mMapViewBtn;
	/**
	 * Ranking type from the arguments; only its id goes into the request.
	 */
	private RankingTypeModel id;
	private VehicleRankingJamAdapter adapter;
	/**
	 * Same list object the adapter displays and the click handler reads, so it is only ever
	 * cleared and refilled, never reassigned.
	 */
	private List<RankingModel> rankList = new ArrayList<RankingModel>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.vehicle_ranking_jam_fragment, null);
		//获取点击条目的id
		id = (RankingTypeModel) getArguments().getParcelable("rankingType");
		// No argument means no request and an empty list; getArguments() must not be null for the
		// line above to run.
		if(id!=null){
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
				// Row position indexes rankList directly because the adapter wraps this exact
				// list.
				RankingModel temp = rankList.get(position);
				Intent intent = new Intent(getActivity(), VehicleRankJamMapActivity.class);
				intent.putExtra("rankModel", temp);
				startActivity(intent);
			}
		});
		adapter = new VehicleRankingJamAdapter(getActivity(), rankList);
		lvRanking.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnBack:
				// Drops only this fragment, without a back-stack entry.
				getFragmentManager().beginTransaction().remove(this).commit();
				break;
			case R.id.btnMapView:
				Toast.makeText(getActivity(), "99999", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Posts the single parameter id to the ranking endpoint, showing a loading dialog meanwhile;
	 * cancelling the dialog cancels the request, and a successful reply refills rankList.
	 */
	public void searchRanking(String id) {
		
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("id", id);

		Log.d(TAG, params + "");

		// Final so the anonymous cancel listener can call it.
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
			public void requestStatusChanged(final int statusCode, final HttpRequestID requestId,
					final String responseString) {
				try {
					// -1: request started, 1: request succeeded
					if (statusCode == -1) {
						dialog.show();
					} else {
						// Any status except -1, failures included, dismisses the dialog.
						dialog.dismiss();
					}
					if (statusCode == 1) {
						JSONObject json = JsonFriend
								.parseJSONObject(responseString);
						// Reply shape expected: retcode and retmsg on top, rows under
						// retdata.datalist.
						String retcode = json.getString("retcode");
						JSONObject retdata = json.getJSONObject("retdata");
						String retmsg = json.getString("retmsg");
						HttpRequestID.V1 v =  (HttpRequestID.V1)requestId;
						// Other retcodes leave the current rows in place.
						if ("0".equals(retcode)) {
							String datalist = retdata.getString("datalist");
							JsonFriend<RankingModel> js = new JsonFriend<RankingModel>(RankingModel.class);
							List<RankingModel> list = js.parseArray(datalist);
							
							// Clearing first means repeated searches replace rows instead of
							// appending duplicates.
							rankList.clear();
							rankList.addAll(list);
							
							adapter.notifyDataSetChanged();
						}
					}
				} catch (Exception e) {
					// Malformed replies only log a stack trace; the list keeps its old rows.
					e.printStackTrace();
				}
			}
		}, HttpRequestID.V1.RANKING, Utily.getWholeUrl(HttpRequestID.V1.RANKING), params, HttpRequest.POST, false);
	}
}
