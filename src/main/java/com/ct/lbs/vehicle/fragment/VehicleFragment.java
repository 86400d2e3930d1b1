/*
 * Builds a popup panel that shows a place's name and address from the fragment arguments, a
 * horizontally scrolling row of five base tabs, and a traffic list below them. Selecting a tab
 * calls setIocnOff on the previously selected item and setIconOn on the new one. lay_temp
 * remembers the base-row selection and lay_temp_near the near/share-row selection, and each item's
 * tag holds its index 0–4, which both methods use to pick icons from the parallel arrays.
 * setIconOn then acts on that index: base tabs 0, 1, 2 and 4 hide the secondary row and rebuild a
 * two-entry traffic list, tab 3 fills the secondary row with the near set, and near/share items
 * show a toast. onCreateView must run before any helper, since the helpers read the views it
 * assigns.
 */
package com.ct.lbs.vehicle.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ct.vehicle.R;

/**
 * 车辆的fragment
 */
public class VehicleFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "VehicleFragment";
    //基本 底部按钮上的信息
    private String[] decs = {"路线状况", "回家路况", "上班路况", "附近", "街景"};
    /**
     * icons_on and icons run parallel to decs, so index i gives the selected and unselected icon
     * for the base tab labelled decs[i]; all three arrays need five entries in the same order.
     */
    private int[] icons_on = {R.drawable.icon_vehicle_line_on, R.drawable.icon_vehicle_home_on, R.drawable.icon_vehicle_work_on,
            R.drawable.icon_vehicle_near_on, R.drawable.icon_vehicle_panoramic_on};
    private int[] icons = {R.drawable.icon_vehicle_line, R.drawable.icon_vehicle_home, R.drawable.icon_vehicle_work,
            R.drawable.icon_vehicle_near, R.drawable.icon_vehicle_panoramic};
    //附近 底部按钮上的信息
    private String[] decs_near = {"美食", "酒店", "银行", "外卖", "超市"};
    /**
     * Unselected icons for the near row, indexed like decs_near; icons_near_on holds the selected
     * versions at the same indexes.
     */
    private int[] icons_near = {R.drawable.icon_vehicle_gourmet, R.drawable.icon_vehicle_hotel, R.drawable.icon_vehicle_bank,
            R.drawable.icon_vehicle_takeaway, R.drawable.market};
    private int[] icons_near_on = {R.drawable.icon_vehicle_gourmet_on, R.drawable.icon_vehicle_hotel_on, R.drawable.icon_vehicle_bank_on,
            R.drawable.icon_vehicle_takeaway_on, R.drawable.marketon};
    //分享 底部按钮上的信息
    private String[] decs_share = {"短信", "微信", "易信", "微博", "邮件"};
    /**
     * Icons for the share row, indexed like decs_share; the unselected and selected arrays list
     * the same drawables, so selecting a share item changes only its text color and button
     * background.
     */
    private int[] icons_share = {R.drawable.icon_vehicle_sms, R.drawable.pop_share_weixin, R.drawable.pop_share_yixing,
            R.drawable.pop_share_weixin, R.drawable.pop_share_sms};
    private int[] icons_share_on = {R.drawable.icon_vehicle_sms, R.drawable.pop_share_weixin, R.drawable.pop_share_yixing,
            R.drawable.pop_share_weixin, R.drawable.pop_share_sms};

    /**
     * Root of the inflated layout; setNearOrShareShow looks up the secondary row through it, so
     * onCreateView must have set it first.
     */
    private View view;
    //上次选中的处理
    FrameLayout lay_temp;
    /**
     * Selected item in the near/share row; it is reset to item 0 each time that row is rebuilt and
     * replaced on each item click, so its highlight can be undone later.
     */
    FrameLayout lay_temp_near;
    /**
     * Secondary row container; it stays null until setNearOrShareShow first runs, which is why
     * setNearHide checks for null.
     */
    LinearLayout lay_vehicle_near;
    /**
     * Traffic entry whose child 1 is currently shown; null until an entry is clicked.
     */
    private FrameLayout traffic_temp;
    //路线 按钮
    private HorizontalScrollView layfg_hz;
    private ImageButton arrow_right;
    private ImageButton arrow_left;
    /**
     * X position recorded at the first move event of a drag on the tab row; -1 means no start has
     * been recorded, and the ACTION_UP handler resets it to -1.
     */
    private float layfg_hz_x_ = -1;

    /**
     * 路况 显示更多情况按钮
     */
    private ImageButton vehicle_fg_traffic_more;
    /**
     * 路况 数据显示部分
     */
    private ScrollView vehicle_fg_traffic_sv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.vehicle_map_fragment, null);
        //fragment的位置的名字显示
        TextView name = (TextView) view.findViewById(R.id.name);
        //fragment的地址显示
        TextView address = (TextView) view.findViewById(R.id.address);
        //名字
        Bundle bundle = getArguments();//获得fragment的bundle
        // A fragment created without arguments leaves bundle null, and this call then throws.
        String name_str = bundle.getString("name");
        String add = bundle.getString("address");
        name.setText(name_str);
        address.setText(add);

        layfg_hz = (HorizontalScrollView) view.findViewById(R.id.layfg_hz);
        // The listener returns false, so the scroll view still handles the touch itself; this code
        // only snaps the row after release.
        layfg_hz.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Only the first ACTION_MOVE sets the start, so the release is compared with
                    // where the drag began.
                    if (layfg_hz_x_ < 0) {
                        layfg_hz_x_ = event.getX();
                    }
                }

                //直接进行滑动控制 如果是大于x轴 向右滑动显示右箭头则，否则向左
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A release right of the start (for example start 120, release 180) snaps the
                    // row back to x 0 and shows the right arrow; a release at or left of the start
                    // (for example 60) scrolls to x 197 and shows the left arrow. A tap with no
                    // move leaves the start at -1, so any non-negative release x takes the first
                    // branch.
                    if (event.getX() > layfg_hz_x_) {//向右
                        layfg_hz.scrollTo(0, 0);
                        arrow_right.setVisibility(View.VISIBLE);
                        arrow_left.setVisibility(View.GONE);
                    } else { //向左
                        layfg_hz.scrollTo(205 - 8, 0);
                        arrow_right.setVisibility(View.GONE);
                        arrow_left.setVisibility(View.VISIBLE);
                    }
                    // Reset so the next drag records a fresh start.
                    layfg_hz_x_ = -1;
                }
                return false;
            }
        });
        //显示出更多信息
        vehicle_fg_traffic_more = (ImageButton) view.findViewById(R.id.vehicle_fg_traffic_more);
        vehicle_fg_traffic_more.setOnClickListener(this);
        vehicle_fg_traffic_sv = (ScrollView) view.findViewById(R.id.vehicle_fg_traffic_sv);

        //显示内容的lin
        LinearLayout layLin1 = (LinearLayout) view.findViewById(R.id.layvehicle_map_fragment_lin1);
        FrameLayout flayout = null;
        Button btn;
        TextView tv;
        ImageView icon;
        // Builds the five base tabs; the code reads each item's button, icon and label as children
        // 0, 1 and 2, and the tag i is the index that setIconOn and setIocnOff read back.
        for (int i = 0; i < 5; i++) {
            flayout = (FrameLayout) getActivity().getLayoutInflater().inflate(R.layout.vehicle_map_fragment_item, null);
            flayout.setTag(i);
            layLin1.addView(flayout);
            //路线为默认的选中项
            if (i == 0) {
                // Tab 0 is the initial selection and is highlighted at the end of onCreateView.
                lay_temp = flayout;
            }
            //获得图片
            icon = (ImageView) flayout.getChildAt(1);
            icon.setImageResource(icons[i]);

            tv = (TextView) flayout.getChildAt(2);
            tv.setText(decs[i]);

            btn = (Button) flayout.getChildAt(0);
            //点击事件
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e(TAG, "btn onclick");
                    // Unhighlights the previous tab before highlighting the clicked one; clicking
                    // the current tab again runs both calls and rebuilds its content.
                    setIocnOff(lay_temp, 0);
                    // The listener sits on the button, so its parent is the item layout that
                    // carries the index tag.
                    FrameLayout lay_fy = (FrameLayout) v.getParent();
                    setIconOn(lay_fy, 0);
                    lay_temp = lay_fy;
                }
            });
        }
        Button layvehicle_fragment_close = (Button) view.findViewById(R.id.layvehicle_fragment_close);
        layvehicle_fragment_close.setOnClickListener(this);

        arrow_left = (ImageButton) view.findViewById(R.id.lay_vehicle_fg_left);
        arrow_right = (ImageButton) view.findViewById(R.id.lay_vehicle_fg_right);
        arrow_left.setOnClickListener(this);
        arrow_right.setOnClickListener(this);

        Log.e(TAG, "return view");
        // Runs last because setIconOn on tab 0 calls initTrafficList, which needs
        // vehicle_fg_traffic_sv and vehicle_fg_traffic_more to be assigned already.
        setIconOn(lay_temp, 0);//为未初始化以前的状态
        return view;
    }

    /**
     * 初始化列表数据
     */
    private void initTrafficList(int count) {
        // Each call rebuilds the list from scratch; the scroll view holds a single vertical
        // LinearLayout child.
        vehicle_fg_traffic_sv.removeAllViews();
        LinearLayout lin = new LinearLayout(getActivity());
        lin.setOrientation(LinearLayout.VERTICAL);
        lin.setGravity(Gravity.CENTER);
        Log.e(TAG, "initTrafficList" + count);
        // Makes the more button visible again; the more click hides it after this call returns, so
        // it stays hidden only while the ten-entry list is shown.
        if (!vehicle_fg_traffic_more.isShown()) {
            vehicle_fg_traffic_more.setVisibility(View.VISIBLE);
        }

        // Above five entries the scroll view gets a fixed 300-pixel height so the list scrolls:
        // the more button's 10 entries get height 300, while the default 2 entries wrap their
        // content.
        if (count > 5) {
            vehicle_fg_traffic_sv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, 300));
        } else {
            vehicle_fg_traffic_sv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        for (int i = 0; i < count; i++) {
            FrameLayout fLayout = (FrameLayout) getActivity().getLayoutInflater().inflate(R.layout.vehicle_map_fragment_trafic_item, null);
            TextView btn_share = (TextView) fLayout.findViewById(R.id.vehicle_map_fg_traffic_share);
            // The share text in each entry switches the secondary row to the share set.
            btn_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setNearOrShareShow(false);//显示出分享项
                }
            });

            fLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only one entry shows its child 1 at a time: the previously clicked entry's
                    // child is hidden before the new one's is shown.
                    if (traffic_temp != null)
                        traffic_temp.getChildAt(1).setVisibility(View.GONE);
                    traffic_temp = (FrameLayout) v;
                    traffic_temp.getChildAt(1).setVisibility(View.VISIBLE);
                }
            });
            lin.addView(fLayout);
        }
        vehicle_fg_traffic_sv.addView(lin);
    }

    /**
     * 控制icon的显示，icon是文字边上的图，其中flag为 0 表示点击的是基本按钮，为1表示附近，为2表示分享
     */
    private void setIconOn(FrameLayout view, int flag) {
        // The tag index picks the entry in the selected-icon array of the row named by flag; a
        // flag other than 0, 1 or 2 leaves the icon unchanged but still restyles the text and
        // background.
        ImageView icon = (ImageView) view.getChildAt(1);
        int index = Integer.valueOf(view.getTag().toString());
        if (flag == 0) {//表明为基本信息
            Log.e(TAG, "lay_temp seticon" + index);
            icon.setImageResource(icons_on[index]);
        } else if (flag == 1) {
            icon.setImageResource(icons_near_on[index]);
        } else if (flag == 2) {
            icon.setImageResource(icons_share_on[index]);
        }
        ((TextView) view.getChildAt(2)).setTextColor(Color.WHITE);
        ((Button) view.getChildAt(0)).setBackgroundResource(R.drawable.vehicle_map_fragment_selector_on);

        // The selection's action depends on index and flag. For flag 0, tabs 0, 1, 2 and 4 hide
        // the secondary row and list two traffic entries, and tab 3 shows the near row. For flags
        // 1 and 2 a toast names the item.
        switch (index) {
            case 0:
                if (flag == 0) {
                    setNearHide();
                    initTrafficList(2);
                } else if (flag == 1) {
                    Toast.makeText(getActivity(), "美食 onclick", Toast.LENGTH_SHORT).show();
                } else if (flag == 2) {
                    Toast.makeText(getActivity(), "短信 onclick", Toast.LENGTH_SHORT).show();
                }

                break;
            case 1:
                if (flag == 0) {
                    setNearHide();
                    initTrafficList(2);
                } else if (flag == 1) {
                    Toast.makeText(getActivity(), "酒店 onclick", Toast.LENGTH_SHORT).show();
                } else if (flag == 2) {
                    Toast.makeText(getActivity(), "微信 onclick", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if (flag == 0) {
                    setNearHide();
                    initTrafficList(2);
                } else if (flag == 1) {
                    Toast.makeText(getActivity(), "银行 onclick", Toast.LENGTH_SHORT).show();
                } else if (flag == 2) {
                    Toast.makeText(getActivity(), "易信 onclick", Toast.LENGTH_SHORT).show();
                }
                break;
            case 3: {
                if (flag == 0) {
                    // Showing the near row calls setIconOn on its item 0 with flag 1, so the first
                    // near item's toast also appears here.
                    setNearOrShareShow(true);
                    initTrafficList(2);
                } else if (flag == 1) {
                    Toast.makeText(getActivity(), "外卖 onclick", Toast.LENGTH_SHORT).show();
                } else if (flag == 2) {
                    Toast.makeText(getActivity(), "微博 onclick", Toast.LENGTH_SHORT).show();
                }

                break;
            }
            case 4:
                if (flag == 0) {
                    setNearHide();
                    initTrafficList(2);
                } else if (flag == 1) {
                    Toast.makeText(getActivity(), "超市 onclick", Toast.LENGTH_SHORT).show();
                } else if (flag == 2) {
                    Toast.makeText(getActivity(), "邮件 onclick", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 控制icon的隐藏
     */
    private void setIocnOff(FrameLayout view, int flag) {
        // Undoes setIconOn's styling, restoring the unselected icon for the row named by flag, the
        // orange text and the normal selector background; it changes no content.
        int index = Integer.valueOf(view.getTag().toString());
        ImageView icon = (ImageView) view.getChildAt(1);
        if (flag == 0) {//表明为基本信息
            icon.setImageResource(icons[index]);
        } else if (flag == 1) {
            icon.setImageResource(icons_near[index]);
        } else if (flag == 2) {
            icon.setImageResource(icons_share[index]);
        }
        TextView tv = ((TextView) view.getChildAt(2));
        tv.setTextColor(getResources().getColor(R.color.font_orange));
        ((Button) view.getChildAt(0)).setBackgroundResource(R.drawable.vehicle_map_fragment_selector);
    }

    /**
     * 设置控件显示内容 flag 为true表示附近 ，否则为分享
     */
    private void setNearOrShareShow(boolean flag) {
        // Stores the row in the field so setNearHide can later hide it.
        lay_vehicle_near = (LinearLayout) view.findViewById(R.id.lay_vehicle_near);
        LinearLayout laylin = (LinearLayout) lay_vehicle_near.findViewById(R.id.lay_vehicle_near_lin);
        // Existing items are removed, so switching between the near and share sets replaces the
        // row instead of adding to it.
        laylin.removeAllViews();
        FrameLayout flayout = null;
        Button btn;
        TextView tv;
        ImageView icon;
        for (int i = 0; i < 5; i++) {
            flayout = (FrameLayout) getActivity().getLayoutInflater().inflate(R.layout.vehicle_map_fragment_item2, null);
            flayout.setTag(i);
            laylin.addView(flayout);
            if (i == 0) {
                lay_temp_near = flayout;
            }
            //获得图片
            icon = (ImageView) flayout.getChildAt(1);
            tv = (TextView) flayout.getChildAt(2);
            if (flag) {
                icon.setImageResource(icons_near[i]);
                tv.setText(decs_near[i]);
            } else {
                icon.setImageResource(icons_share[i]);
                tv.setText(decs_share[i]);
            }

            btn = (Button) flayout.getChildAt(0);
            //点击事件
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FrameLayout lay_fy = (FrameLayout) v.getParent();
                    // flag is the value passed when the row was built, so each item restyles with
                    // that set (1 for near, 2 for share).
                    if (flag) {
                        setIocnOff(lay_temp_near, 1);
                        setIconOn(lay_fy, 1);
                    } else {
                        setIocnOff(lay_temp_near, 2);
                        setIconOn(lay_fy, 2);
                    }
                    lay_temp_near = lay_fy;
                }
            });
        }
        // Highlights item 0 as the default selection; this also runs that item's setIconOn action.
        setIconOn(lay_temp_near, flag ? 1 : 2);
        lay_vehicle_near.setVisibility(View.VISIBLE);
    }

    private void setNearHide() {
        // Does nothing before the row is first built.
        if (lay_vehicle_near != null && lay_vehicle_near.isShown()) {
            lay_vehicle_near.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The arrows snap the row like a drag: left scrolls to x 0 and right to x 197, each
            // hiding itself and showing the other arrow.
            case R.id.lay_vehicle_fg_left:
                layfg_hz.scrollTo(0, 0);
                arrow_right.setVisibility(View.VISIBLE);
                arrow_left.setVisibility(View.GONE);
                break;
            case R.id.lay_vehicle_fg_right:
                layfg_hz.scrollTo(205 - 8, 0);
                arrow_right.setVisibility(View.GONE);
                arrow_left.setVisibility(View.VISIBLE);
                break;
            case R.id.vehicle_fg_traffic_more:
                Log.e(TAG, "点击更多路况");
                // Replaces the list with ten entries, then hides the more button; the order
                // matters because initTrafficList makes the button visible.
                initTrafficList(10);
                vehicle_fg_traffic_more.setVisibility(View.GONE);
                break;
            case R.id.layvehicle_fragment_close:
                // Removes the fragment held in the vehicle_pop container through the activity's
                // support fragment manager.
                getActivity().getSupportFragmentManager().openTransaction().remove(getActivity().getSupportFragmentManager().findFragmentById(R.id.vehicle_pop)).commit();
            default:
                break;
        }
    }


}
