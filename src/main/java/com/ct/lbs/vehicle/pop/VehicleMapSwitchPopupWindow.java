/*
 * Shows a small popup of three map-type options placed beside an anchor view. Each option passes
 * its click to the listener given to the constructor, and setSelected marks one option by view id.
 * show toggles the popup, and an outside touch or hidden closes it.
 */
package com.ct.lbs.vehicle.pop;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ct.vehicle.R;

public class VehicleMapSwitchPopupWindow {
    private Activity context;
    private PopupWindow popWindow;
    private View layout;
    View.OnClickListener clicker;
    private ViewHolder vh;
    private static String TAG="VehicleMapSwitchPopupWindow";
    int selectId=0;
    
    /**
     * clicker must be assigned before initView runs, since initView attaches it to all three
     * options.
     */
    public VehicleMapSwitchPopupWindow(Activity context,View parent,View.OnClickListener clicker) {
        this.context = context;
        this.clicker = clicker;
        layout = context.getLayoutInflater().inflate(R.layout.vehicle_switch_map, null);
        popWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        initView();
        // The holder is also stored as the layout's tag.
        layout.setTag(vh);
        popWindow.setOutsideTouchable(true);
        popWindow.setFocusable(true);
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
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setAnimationStyle(R.style.pop_mapswitch_anim);
    }
    
    private void initView(){
        vh = new ViewHolder();
        vh.tvNormalMap = (TextView) layout.findViewById(R.id.tvNormalMap);
        vh.tvRealMap = (TextView) layout.findViewById(R.id.tvRealMap);
        vh.tvSatelliteMap = (TextView) layout.findViewById(R.id.tvSatelliteMap);
        vh.tvNormalMap.setOnClickListener(clicker);
        vh.tvRealMap.setOnClickListener(clicker);
        vh.tvSatelliteMap.setOnClickListener(clicker);
    }
    
    public void show(View parent) {
        if (popWindow.isShowing()) {
            popWindow.dismiss();
        } else {
            Log.d(TAG, String.valueOf(popWindow.getWidth()));
            int[] location=new int[2];
            parent.getLocationOnScreen(location);
            Log.d(TAG, location[0]+","+location[1]);
            // Places the popup at the anchor's right edge, 120 px above its top: an anchor at (20,
            // 600) with measured width 80 puts it at (100, 480). The anchor must already be
            // measured.
            popWindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0]+parent.getMeasuredWidth(), location[1]-120);
        }
    }
    
    /**
     * Only the option matching id is marked selected; the other options keep their state, and an
     * unknown id changes nothing.
     */
    public void setSelected(int id){
        switch(id){
        case R.id.tvNormalMap:
            vh.tvNormalMap.setSelected(true);
            break;
        case R.id.tvSatelliteMap:
            vh.tvSatelliteMap.setSelected(true);
            break;
        case R.id.tvRealMap:
            vh.tvRealMap.setSelected(true);
            break;
        }
    }
    
    public void hidden() {
        popWindow.dismiss();
    }
    
    /**
     * Null-guarded, so it returns false instead of failing if no window exists.
     */
    public boolean isShowing(){
        return popWindow!=null&&popWindow.isShowing();
    }
    
    static class ViewHolder {
        TextView tvNormalMap;
        TextView tvRealMap;
        TextView tvSatelliteMap;
    }
}
