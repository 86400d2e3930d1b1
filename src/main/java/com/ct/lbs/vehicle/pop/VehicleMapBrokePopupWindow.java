/*
 * Shows a popup grid of traffic-report choices above a parent view and posts the chosen report,
 * tagged with the last location passed to show(), to the server. The constructor inflates the
 * layout, wires the grid and configures the popup. show() stores the LatLng and toggles the popup.
 * A grid tap maps the item value to a status code and calls sendBroke, which builds form
 * parameters and issues a POST whose status callback drives a loading dialog and result toasts.
 * Any dismissal resets the background of the activity's btnBroke view.
 */
package com.ct.lbs.vehicle.pop;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.component.NewLoadingDialog;
import com.ct.lbs.component.NewToast;
import com.ct.lbs.component.WaitCancelListener;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.global.HttpRequestID.V1;
import com.ct.lbs.vehicle.adapter.VehicleBLAdapter;
import com.ct.vehicle.R;
import com.funlib.http.HttpRequest;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;
import com.funlib.log.Log;
import com.funlib.utily.Utily;

import java.util.HashMap;
import java.util.Map;

public class VehicleMapBrokePopupWindow {
    private static String TAG = VehicleMapBrokePopupWindow.class.getSimpleName();

    private View layout;
    private GridView gvVehicleBroke;
    private PopupWindow popWindow;
    View anchor;
    private VehicleBLAdapter adapter;
    private Activity context;
    LatLng loc;

    public VehicleMapBrokePopupWindow(final Activity context, View anchor, OnClickListener clicker) {
        this.context = context;
        this.anchor = anchor;
        layout = context.getLayoutInflater().inflate(R.layout.vehicle_map_broke_pop, null);

        initGridView();
        popWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popWindow.setOutsideTouchable(true);
        popWindow.setFocusable(true);
        // The button is looked up on the activity, not in the popup layout, so the reset applies
        // to the activity's own btnBroke view.
        popWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                TextView btn = (TextView) context.findViewById(R.id.btnBroke);
                btn.setBackgroundResource(R.drawable.broke_btn_bg);
            }
        });
        // Together with the outside-touchable and focusable flags, a background drawable lets the
        // popup react to touches outside it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Acts as a toggle: a call while showing only dismiss it. The location is stored either way,
     * so a later report uses the most recent value.
     */
    public void show(View parent, LatLng loc) {
        this.loc = loc;
        if (popWindow.isShowing()) {
            popWindow.dismiss();
        } else {
            int[] location = new int[2];
            parent.getLocationOnScreen(location);

            Log.d(TAG, location[0] + "," + location[1]);
            int left = location[0];
            int top = location[1];

            // 保证位置的前提下，获取弹出框大小
            popWindow.getHeight();
            Rect outRect = new Rect();
            // Before the first display the content view usually has no visible rect, so the width
            // and height come out as zero and the fallbacks below apply.
            popWindow.getContentView().getGlobalVisibleRect(outRect);

            int w = outRect.right - outRect.left;
            int h = outRect.bottom - outRect.top;

            if (w <= 0) {
                w = 40;
            }

            if (h <= 0) {
                h = 300;
            }

            // Aligns the popup's right edge with the parent's right edge and puts its bottom at
            // the parent's top. Example: parent at (100, 800), width 200, fallback w=40, h=300,
            // gives x=260, y=500.
            int x = left + parent.getWidth() - w;
            int y = top - h;
            popWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
            return;

        }
    }

    public boolean isShowing() {
        return (popWindow != null && popWindow.isShowing());
    }

    private void initGridView() {

        gvVehicleBroke = (GridView) layout.findViewById(R.id.gvVehicleBroke);
        adapter = new VehicleBLAdapter(this.context);
        gvVehicleBroke.setAdapter(adapter);

        gvVehicleBroke.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adView, View view, int position, long id) {
                // Item values 0, 1 and 2 map to traffic statuses 1, 2 and 3. Any other value sends
                // nothing.
                Integer index = (Integer) gvVehicleBroke.getItemAtPosition(position);
                switch (index) {
                case 0:
                    sendBroke(1);
                    break;
                case 1:
                    sendBroke(2);
                    break;
                case 2:
                    sendBroke(3);
                    break;
                }
            }

        });

    }

    public void hidden() {
        popWindow.dismiss();

    }

    public void sendBroke(int type) {
        // No report is sent until show() has supplied a location.
        if (loc == null) {
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        LBSApplication app = LBSApplication.getInstance();
        params.put("mobileid", app.getImsi());
        params.put("hashcode", app.getHashcode());
        // The status code 1 to 3 chosen in the grid is sent as text alongside the coordinates.
        params.put("trafficstatus", String.valueOf(type));
        params.put("lat", loc.latitude + "");
        params.put("lng", loc.longitude + "");

        Log.d(TAG, params.toString());

        final Requester req = new Requester(context);
        // Cancelling the loading dialog cancels the in-flight request.
        WaitCancelListener lisr = new WaitCancelListener() {
            @Override
            public void onWaittingCancel() {
                req.cancel();

            }

        };

        // 加载loading
        final NewLoadingDialog dialog = new NewLoadingDialog(context, lisr);
        // The callback can run several times per request. Flag -1 shows the loading dialog and any
        // other flag dismisses it. Flag 1 parses the response, and flag 0 shows the offline
        // failure toast.
        req.request(new RequestListener() {

            @Override
            public void requestStatusChanged(int flag, HttpRequestID httpRequestId, String data) {
                Log.d(TAG, data);
                // Only V1 request ids are handled, so callbacks for other id types are ignored.
                if (httpRequestId instanceof V1) {
                    try {
                        if (flag == -1) {
                            dialog.show();
                        } else {
                            dialog.dismiss();
                        }

                        if (flag == 1) {
                            JSONObject json = JsonFriend.parseJSONObject(data);
                            String rsltcd = json.getString("retcode");
                            json.getString("retmsg");
                            switch ((V1) httpRequestId) {
                            case SEND_BROKE:
                                // Only retcode "0" counts as success. Any other code gets the same
                                // offline message as flag 0.
                                if ("0".equals(rsltcd)) {
                                    json.getJSONObject("retdata");
                                    NewToast.show(context, "发布爆料成功", false);
                                } else {
                                    NewToast.show(context, "发布爆料失败，您可能已掉线", false);
                                }
                                break;
                            }

                        } else if (flag == 0) {
                            NewToast.show(context, "发布爆料失败，您可能已掉线", false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        NewToast.show(context, "发布爆料失败", false);
                    }
                }

            }
        }, V1.SEND_BROKE, Utily.getWholeUrl(V1.SEND_BROKE), params, HttpRequest.POST, false);

    }
}
