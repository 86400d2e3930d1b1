/*
 * Shows a list of responsible records fetched over HTTP and opens a detail screen when one is
 * tapped. onCreate sets the layout, then setView configures the shared image loader, wires the
 * list and back button, and sends the request. The request listener parses the reply, stores the
 * records in ResponsibleModelList and binds them to the list through an adapter. onItemClick reads
 * that same field, so taps rely on the listener having filled it.
 */
package com.ct.lbs.vehicle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.global.HttpRequestID.V1;
import com.ct.lbs.vehicle.adapter.LvehicleResponsibleAdapter;
import com.ct.lbs.vehicle.model.ResponsibleModel;
import com.ct.vehicle.R;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;
import com.funlib.utily.Utily;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.List;

public class LvehicleResponsibleActivity extends Activity implements OnClickListener, OnItemClickListener {
    private LBSApplication application;
    private ImageView ivLvehicle_back;
    private LvehicleResponsibleAdapter lvehicleResponsibleAdapter;
    private ListView lvVehicleResponsible;
    private List<ResponsibleModel> ResponsibleModelList;

    RequestListener requestListener = new RequestListener() {
        @Override
        public void requestStatusChanged(int command, HttpRequestID id, String result) {
            // Only replies tagged with a V1 request id and command 1 are handled; any other
            // callback is ignored.
            if (id instanceof V1 && command == 1) {
                try {
                    JSONObject json = JsonFriend.parseJSONObject(result);
                    String retcode = json.getString("retcode");
                    JSONObject retdata = json.getJSONObject("retdata");
                    json.getString("retmsg");
                    V1 v1 = (V1) id;
                    switch (v1) {
                        case RESPONSIBLE:
                            if ("0".equals(retcode)) {
                                JsonFriend<ResponsibleModel> ResponsibleModelJF = new JsonFriend<ResponsibleModel>(ResponsibleModel.class);
                                // The records sit in the "datelist" array inside "retdata"; the
                                // field is assigned even when the array is empty.
                                ResponsibleModelList = ResponsibleModelJF.parseArray(retdata.getString("datelist"));
                                // An empty list skips building an adapter, so the ListView keeps
                                // whatever adapter it had before, or none.
                                if (ResponsibleModelList.size() != 0) {
                                    lvehicleResponsibleAdapter = new LvehicleResponsibleAdapter(LvehicleResponsibleActivity.this, ResponsibleModelList);
                                    lvVehicleResponsible.setAdapter(lvehicleResponsibleAdapter);
                                    lvehicleResponsibleAdapter.notifyDataSetChanged();
                                }
                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (LBSApplication) getApplication();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is set only when the application's xml type is 0; any other value leaves the
        // activity without content.
        switch (application.getXml_type()) {
            case 0:
                setContentView(R.layout.lvehicle_responsible);
                break;
            default:
                break;
        }

        setView();
    }

    private void setView() {
        // Configures the process-wide ImageLoader singleton: tasks run last-in-first-out, disk
        // cache files are named by MD5, threads run below normal priority, and only one size of
        // each image is kept in memory.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(configuration);
        lvVehicleResponsible = (ListView) findViewById(R.id.lvVehicleResponsible);
        lvVehicleResponsible.setOnItemClickListener(this);
        ivLvehicle_back = (ImageView) findViewById(R.id.ivLvehicle_back);
        ivLvehicle_back.setOnClickListener(this);
        requestData();
    }

    private void requestData() {
        Requester requester = new Requester(this);
        // The URL is derived from the RESPONSIBLE id, and the same id comes back in
        // requestStatusChanged so the switch there can route the reply.
        requester.request(requestListener, V1.RESPONSIBLE, Utily.getWholeUrl(V1.RESPONSIBLE), null, 0, false);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivLvehicle_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The clicked position indexes ResponsibleModelList directly, which matches the rows
        // because the adapter was built from that same list; the chosen model travels to the
        // detail activity under the "responsibleModel" key.
        intent.putExtra("responsibleModel", ResponsibleModelList.get(position));
        intent.setClass(getApplicationContext(), LvehicleResponsibleDetailActivity.class);
        startActivity(intent);
    }

}
