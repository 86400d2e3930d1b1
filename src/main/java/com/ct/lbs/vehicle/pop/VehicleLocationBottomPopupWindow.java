/*
 * Shows a full-screen traffic report panel and sends the chosen report type, with the device's
 * last known position, as an HTTP request. Taps on the backdrop or the right-hand view close the
 * panel; three of the report views call broker with a type code. When the server replies with HTTP
 * 200 and a retcode of "0", the listener posts the position that was sent to the caller's Handler.
 * The panel stays open while a request is in flight.
 */
package com.ct.lbs.vehicle.pop;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.vehicle.net.HttpExecutor;
import com.ct.lbs.vehicle.net.HttpListner;
import com.ct.lbs.vehicle.net.HttpRequestID;
import com.ct.lbs.vehicle.net.HttpTask;
import com.ct.vehicle.R;

import org.apache.http.HttpStatus;

import java.util.HashMap;
import java.util.Map;

public class VehicleLocationBottomPopupWindow implements OnClickListener {

    private static String TAG = "VehicleLocationPopupWindow";
    String poiName;
    private PopupWindow popWindow;
    private Activity context;
    private View layout;
    private RelativeLayout lay;
    private TextView right, yongdu, jiaojing, shigu, shipai;
    private Handler mHandler;

    /**
     * The handler is used only by the response listener, so it must be non-null before any report
     * is sent.
     */
    public VehicleLocationBottomPopupWindow(Activity context, View anchor, Handler mHandler) {
        this.context = context;
        this.mHandler = mHandler;
        LayoutInflater inflater = context.getLayoutInflater();
        layout = inflater.inflate(R.layout.pop_vehicle_bottom_model, null);
        initView();
        // MATCH_PARENT both ways makes layBottomPop fill the window, so a tap outside the report
        // views lands on it and closes the panel.
        popWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());

    }

    private void initView() {

        lay = (RelativeLayout) layout.findViewById(R.id.layBottomPop);
        right = (TextView) layout.findViewById(R.id.baoliao_right);
        yongdu = (TextView) layout.findViewById(R.id.txt_baoliao_yongdu);
        jiaojing = (TextView) layout.findViewById(R.id.txt_baoliao_jiaojing);
        shigu = (TextView) layout.findViewById(R.id.txt_baoliao_shigu);
        shipai = (TextView) layout.findViewById(R.id.txt_baoliao_qiangpai);
        lay.setOnClickListener(this);
        right.setOnClickListener(this);
        yongdu.setOnClickListener(this);
        jiaojing.setOnClickListener(this);
        shigu.setOnClickListener(this);
        shipai.setOnClickListener(this);
    }

    /**
     * Type codes are fixed per view: yongdu sends "1", jiaojing "2", shigu "3"; qiangpai matches a
     * case but sends no request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layBottomPop:
                if (popWindow != null && popWindow.isShowing()) {
                    popWindow.dismiss();
                }
                break;
            case R.id.baoliao_right:
                if (popWindow != null && popWindow.isShowing()) {
                    popWindow.dismiss();
                }
                break;
            case R.id.txt_baoliao_yongdu:
                broker("1");
                break;
            case R.id.txt_baoliao_jiaojing:
                broker("2");
                break;
            case R.id.txt_baoliao_shigu:
                broker("3");
                break;
            case R.id.txt_baoliao_qiangpai:
                break;
            default:
                break;
        }
    }

    /**
     * Builds the request parameters from LBSApplication state and hands the task to HttpExecutor;
     * the result comes back through mListener, not as a return value.
     */
    public void broker(String statusclass) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobileid", LBSApplication.getInstance().getImsi());
        params.put("hashcode", LBSApplication.getInstance().getHashcode());
        params.put("apptype", "11");
        params.put("statusclass", statusclass);
        // The coordinates are turned into strings by concatenation, for example 31.23 becomes
        // "31.23"; the listener parses these same strings back.
        params.put("lat", LBSApplication.mLocationLat + "");
        params.put("lng", LBSApplication.mLocationLon + "");
        HttpTask httpTask = new HttpTask(mListener, HttpRequestID.GET.VEHICLE_BROKE, params);
        HttpExecutor.request(httpTask);
    }

    /**
     * 报料结果回调
     */
    private HttpListner mListener = new HttpListner() {
        @Override
        public void handle(int responseCode, Object responseData, HttpRequestID requestId, Map<String, String> requestParams) {

            if (responseCode == HttpStatus.SC_OK) {
                JSONObject jsonObj = JSONObject.parseObject((String) responseData);
                // The comparison is with the string "0", so retcode must arrive as a JSON string
                // for a match.
                if ("0".equals(jsonObj.get("retcode"))) {
                    final Message msg = mHandler.obtainMessage();
                    // The position is read back from requestParams, so the handler gets the point
                    // that was reported, even if the current location has changed since.
                    double lat = Double.valueOf(requestParams.get("lat"));
                    double lng = Double.valueOf(requestParams.get("lng"));
                    LatLng latlng = new LatLng(lat, lng);
                    msg.obj = latlng;
                    msg.arg1 = 500;
                    msg.what = 25;
                    // sendMessage queues the message on the handler's own looper, so the caller
                    // handles it on that thread whatever thread this callback runs on.
                    mHandler.sendMessage(msg);
                }
            }
        }
    };

    public void hidden() {
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
    }

    public void isShowing(View view) {
        if (popWindow != null) {
            popWindow.showAtLocation(view, Gravity.FILL, 0, 0);
        }
    }
}
