/*
 * Shows a map place's detail popup: its name and address, a live road-traffic list for that
 * address, and a row of action buttons whose set depends on the place's type. A caller builds it
 * once, then calls show with an anchor view and a PoiInfo; show fills the labels, puts a
 * placeholder in the traffic list, starts a POST query and builds the buttons. The query callback
 * fills trafficList and rebuilds the scroll view from it. The fields poi, lay_temp and
 * traffic_temp carry the current place, the highlighted button and the expanded traffic row
 * between calls and clicks.
 */
package com.ct.lbs.vehicle.pop;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.component.NewLoadingDialog;
import com.ct.lbs.component.WaitCancelListener;
import com.ct.lbs.global.Global;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.gourmet.model.TrafficInfo;
import com.ct.lbs.gourmet.model.TrafficStatus;
import com.ct.lbs.manager.SystemManager;
import com.ct.lbs.manager.client.ImageCacheManager;
import com.ct.lbs.map.street.StreetMapActivity;
import com.ct.lbs.utily.MapUtil;
import com.ct.lbs.vehicle.VehicleLocationActivity;
import com.ct.lbs.vehicle.VehicleParkingDetailActivity;
import com.ct.lbs.vehicle.model.BusinessPoiModel;
import com.ct.lbs.vehicle.model.PoiInfo;
import com.ct.lbs.widget.PopupWindowShare;
import com.ct.vehicle.R;
import com.funlib.http.HttpRequest;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;
import com.funlib.log.Log;
import com.funlib.utily.Utily;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VehicleLocationPopupWindow implements OnClickListener {
	private static String TAG = VehicleLocationPopupWindow.class.getSimpleName();
	private View layout;
	private VehicleLocationActivity context;
	TextView name;
	TextView address;
	private View.OnClickListener clicker;
	private ImageButton arrow_left;
	private ImageButton arrow_right;
	private ImageButton vehicle_fg_traffic_more;
	private FrameLayout traffic_temp;
	private ScrollView vehicle_fg_traffic_sv;
	/**
	 * Parallel to icons and icons_on: a main button's tag index selects its label here, its icon
	 * there, and its action in setIconOn.
	 */
	private String[] decs = { "去那儿", "街景", "详情" };
	private int[] icons_on = { R.drawable.qunaer, R.drawable.jiejing, R.drawable.xiangqing };
	private int[] icons = { R.drawable.qunaer, R.drawable.jiejing, R.drawable.xiangqing };
	
	/**
	 * The three near-by arrays are parallel, indexed the same way; setIocnOff reads icons_near
	 * when its flag is 1.
	 */
	private String[] decs_near = { "美食", "停车","加油站" };
	private int[] status_near = { 1201, 1101,1102 };
	private int[] icons_near = { R.drawable.ms, R.drawable.tc,R.drawable.jyz_orange};
	private int[] icons_near_on = { R.drawable.mson, R.drawable.tcon,R.drawable.jyz_white };

	 private HorizontalScrollView layfg_hz;
	 /**
	  * Horizontal X where the current drag began; -1 means no drag has been recorded yet.
	  */
	 private float layfg_hz_x_ = -1f;
	 PoiInfo poi = null;
	 LinearLayout lay_vehicle_near;
	 FrameLayout lay_temp;
	 FrameLayout lay_temp_near;
	 int HisBusiPoiType;
	 String poiName;
	 private PopupWindow popWindow;

	 /**
	  * Filled by the traffic query callback and read by initTrafficList, which must run after the
	  * list is updated for the rows to match it.
	  */
	 List<String> trafficList = new ArrayList<String>();

	public VehicleLocationPopupWindow(VehicleLocationActivity context, View anchor, View.OnClickListener clicker) {
		this.context = context;
		this.clicker = clicker;
		layout = (View) context.getLayoutInflater().inflate(R.layout.vehicle_map_fragment_v2, null);
		initView();

		// The popup is 40 pixels narrower than the screen and as tall as its content.
		popWindow = new PopupWindow(layout,
				Utily.getScreenW(context)-40, LayoutParams.WRAP_CONTENT);
		// 点击其他地方消失
		popWindow.setOutsideTouchable(true);
		// Outside-touch dismissal on PopupWindow only takes effect when a background drawable is
		// set, so this line is needed for the line above to work.
		popWindow.setBackgroundDrawable(new BitmapDrawable());


	}

	private void initView() {
		name = (TextView) layout.findViewById(R.id.name);
		address = (TextView) layout.findViewById(R.id.address);
		layfg_hz = (HorizontalScrollView) layout.findViewById(R.id.layfg_hz);
        // Snaps the horizontal button strip to one of two positions when a drag ends, instead of
        // leaving it part-way.
        layfg_hz.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Only the first MOVE records the start X, so later MOVE events don't shift
                    // the reference point.
                    if (layfg_hz_x_ < 0) {
                        layfg_hz_x_ = event.getX();
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A finger ending right of where it started snaps back to the start (0);
                    // ending left snaps to 197 pixels. A tap with no MOVE compares against -1, so
                    // it normally snaps to the start.
                    if (event.getX() > layfg_hz_x_) {
                        layfg_hz.scrollTo(0, 0);
                        arrow_right.setVisibility(View.INVISIBLE);
                        arrow_left.setVisibility(View.INVISIBLE);
                    } else {
                        layfg_hz.scrollTo(197, 0);
                        arrow_right.setVisibility(View.INVISIBLE);
                        arrow_left.setVisibility(View.INVISIBLE);
                    }
                    // Reset so the next gesture records a fresh start point.
                    layfg_hz_x_ = -1f;
                }
                return false;// 一定做不能消，否则按钮监听不到
            }
        });

        vehicle_fg_traffic_more = (ImageButton) layout
                .findViewById(R.id.vehicle_fg_traffic_more);
		vehicle_fg_traffic_more.setOnClickListener(this);
		vehicle_fg_traffic_sv = (ScrollView) layout
				.findViewById(R.id.vehicle_fg_traffic_sv);
        Button layvehicle_fragment_close = (Button) layout.findViewById(R.id.layvehicle_fragment_close);
        layvehicle_fragment_close.setOnClickListener(this);
		arrow_left = (ImageButton) layout.findViewById(R.id.lay_vehicle_fg_left);
		arrow_right = (ImageButton) layout.findViewById(R.id.lay_vehicle_fg_right);
		arrow_left.setOnClickListener(this);
		arrow_right.setOnClickListener(this);
		Log.e(TAG, "return view");
	}

	/**
	 * Replaces the traffic list with one placeholder row that says a query is under way; show
	 * calls it before searchTraffic so no earlier place's roads stay visible.
	 */
	private void clearTrafficList() {
		vehicle_fg_traffic_sv.removeAllViews();
		LinearLayout lin = new LinearLayout(context);
		lin.setOrientation(LinearLayout.VERTICAL);
		lin.setGravity(Gravity.CENTER);
		// The list is emptied first, so the count checked below is zero and the placeholder row is
		// always added.
		trafficList.clear();
		int count = trafficList.size();
		if (count == 0) {
			FrameLayout fLayout = (FrameLayout) context.getLayoutInflater()
					.inflate(R.layout.vehicle_map_fragment_trafic_item, null);
			TextView tvRoad = (TextView) fLayout.findViewById(R.id.tvRoad);
			ImageView view = (ImageView) fLayout.findViewById(R.id.ivTrafficStatus);
			tvRoad.setText("正在查询路况信息…");
			lin.addView(fLayout);
		}
		vehicle_fg_traffic_sv
				.setLayoutParams(new FrameLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
		vehicle_fg_traffic_sv.addView(lin);
	}
	/**
	 * Rebuilds the traffic scroll view from trafficList: one "none found" row when empty,
	 * otherwise one row per entry.
	 */
	private void initTrafficList() {
        vehicle_fg_traffic_sv.removeAllViews();
		LinearLayout lin = new LinearLayout(context);
		lin.setOrientation(LinearLayout.VERTICAL);
		lin.setGravity(Gravity.CENTER);
		int count = trafficList.size();
		if (count == 0) {
			FrameLayout fLayout = (FrameLayout) context.getLayoutInflater().inflate(R.layout.vehicle_map_fragment_trafic_item, null);
			TextView tvRoad = (TextView) fLayout.findViewById(R.id.tvRoad);
			ImageView view = (ImageView) fLayout.findViewById(R.id.ivTrafficStatus);
			tvRoad.setText("未查询到路况信息");
			lin.addView(fLayout);
		} else {
			for (int i = 0; i < count; i++) {
				final String trafficInso = trafficList.get(i);
				FrameLayout fLayout = (FrameLayout) context.getLayoutInflater().inflate(R.layout.vehicle_map_fragment_trafic_item, null);
				TextView tvRoad = (TextView) fLayout.findViewById(R.id.tvRoad);
				TextView tvTrafficInfo = (TextView) fLayout.findViewById(R.id.tvTrafficInfo);
				ImageView ivTrafficStatus = (ImageView) fLayout.findViewById(R.id.ivTrafficStatus);
				if (!TextUtils.isEmpty(trafficInso)) {
					// Entries are split on the full-width colon: for "RoadA：拥堵" the road label
					// gets "RoadA" and the info label gets "拥堵"; with no colon the whole text goes
					// into the road label.
					String[] arr = trafficInso.split("：");
					if (arr.length >= 2) {
						tvRoad.setText(arr[0]);
						tvTrafficInfo.setText(arr[1]);
					} else {
						tvRoad.setText(trafficInso);
					}
					// indexOf must be greater than 0, so a keyword at the very start of the text
					// doesn't count. "RoadA：拥堵" has "堵" at index 7 and gets the heaviest icon; "缓"
					// alone gets the middle one; anything else gets the clear-road icon.
					if (trafficInso.indexOf("堵") > 0 || trafficInso.indexOf("非常缓慢") > 0) {
						ivTrafficStatus.setBackgroundResource(R.drawable.hen_du);
					} else if (trafficInso.indexOf("缓") > 0) {
						ivTrafficStatus.setBackgroundResource(R.drawable.bijiao_du);
					} else {
						ivTrafficStatus.setBackgroundResource(R.drawable.bu_du);
					}
				}
				TextView btn_share = (TextView) fLayout.findViewById(R.id.vehicle_map_fg_traffic_share);
				// The row text rides on the tag so the share handler can read it from the clicked
				// view; a null tag shares an empty string.
				btn_share.setTag(trafficInso);
				btn_share.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						View view = context.getLayoutInflater().inflate(
								R.layout.popshare, null);
						String s = v.getTag() == null ? "" : v.getTag().toString();
						new PopupWindowShare(context, view, "实时路况分享", s, null, null).showAtLocation(v, Gravity.BOTTOM, 0, 0);
					}
				});

				fLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only one row shows its child 1 at a time: the previously chosen row
						// hides it before the clicked row shows its own, and traffic_temp
						// remembers the choice.
						if (traffic_temp != null)
							((View) traffic_temp.getChildAt(1)).setVisibility(View.GONE);
						traffic_temp = (FrameLayout) v;
						((View) traffic_temp.getChildAt(1)).setVisibility(View.VISIBLE);
					}
				});
				lin.addView(fLayout);
			}

		}
		// With more than three rows the scroll view is capped at three row heights so the rest
		// scroll; with three or fewer it wraps its content.
		if (count > 3)
			vehicle_fg_traffic_sv
					.setLayoutParams(new FrameLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							3 * context.getResources().getDimensionPixelSize(
									R.dimen.traffic_item_height)));
		else
			vehicle_fg_traffic_sv
					.setLayoutParams(new FrameLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT));
		vehicle_fg_traffic_sv.addView(lin);
	}

	// flag=0主 flag= 1 周边
	private void setIconOn(FrameLayout view, int flag) {
		// The index comes from the tag setMainBtn put on the item (0, 1 or 2) and selects the
		// action below.
		final int index = Integer.valueOf(view.getTag().toString());
		TextView tv = (TextView) view.getChildAt(2);
		tv.setTextColor(Color.WHITE);
		((Button) view.getChildAt(0)).setBackgroundResource(R.drawable.vehicle_map_fragment_selector_on);

		switch (index) {
		case 0:
			// Route: hides the near-by strip, switches the activity to navigation, plots a route
			// to poi and closes the popup.
			setNearHide();
			context.showDaoHang();
			context.mapHolder.setRoute(poi);
			hidden();
			break;
		case 1:
			// Street view gets the chosen place and the map's current-point place when each is
			// non-null, and is launched only if at least one was found.
			ArrayList<PoiInfo> poiList=new ArrayList<PoiInfo>();
			if(poi!=null)poiList.add(poi);
			if(context.mapHolder.getCurrPointPoiInfo()!=null)poiList.add(context.mapHolder.getCurrPointPoiInfo());
			if(poiList.size()>0)StreetMapActivity.launch(context, (ArrayList<PoiInfo>)poiList);
			hidden();
			break;
		case 2:
			// Details open only for a BusinessPoiModel whose class type is "1101"; any other place
			// just closes the popup.
			if(poi != null && poi.getObject()!=null){
				Object obj = poi.getObject();
				if(obj instanceof BusinessPoiModel){
					BusinessPoiModel busi = (BusinessPoiModel)obj;
					if("1101".equals(busi.c_class_type)){
						VehicleParkingDetailActivity.launch(context, busi);
					}
				}
			}
			hidden();
			break;
		}
	}

	/**
	 * Returns an item to its idle look: flag 0 takes the icon from icons, flag 1 from icons_near,
	 * and any other flag leaves the icon unchanged. Child 0 is the button, 1 the icon and 2 the
	 * label.
	 */
	private void setIocnOff(FrameLayout view, int flag) {
		int index = Integer.valueOf(view.getTag().toString());
		ImageView icon = (ImageView) view.getChildAt(1);
		if (flag == 0) {
			icon.setImageResource(icons[index]);
		} else if (flag == 1) {
			icon.setImageResource(icons_near[index]);
		}
		TextView tv = (TextView) view.getChildAt(2);
		tv.setTextColor(context.getResources().getColor(R.color.font_orange));
		((Button) view.getChildAt(0)).setBackgroundResource(R.drawable.vehicle_map_fragment_selector);
	}

	/**
	 * Rebuilds the main button row for the current poi, so show must set poi before calling it.
	 */
	private void setMainBtn(int flag) {
		System.out.println("setMainBtn  --------------------->");

		LinearLayout layLin1 = (LinearLayout) layout.findViewById(R.id.layvehicle_map_fragment_lin1);
		layLin1.removeAllViews();

		final ImageView image = (ImageView) layout.findViewById(R.id.vehicle_map_fragment_title);
		// Uses the same type test that sets the title visibility further down.
		if(poi.type - poi.type % 1200 == 1200){
			image.setImageResource(R.drawable.vehicle_map_fragment_title);
			if (poi.getObject() != null && poi.getObject() instanceof BusinessPoiModel) {
				System.out.println("poi.getObject()   --------------------->");
				BusinessPoiModel busi = ((BusinessPoiModel) poi.getObject());
				if (!TextUtils.isEmpty(busi.getC_file_url())) {
					System.out.println("busi.getC_file_url()  --------------------->");

					int index = busi.getC_file_url().lastIndexOf(".");
					// The image URL gets "_002" before its last dot, so "a/b.jpg" becomes
					// "a/b_002.jpg".
					String url = busi.getC_file_url().substring(0, index) + "_002"+busi.getC_file_url().substring(index);

					System.out.println("VehicleLocationPopupWindow  --------------------->"+url);

					ImageCacheManager mgr = SystemManager.getInstance(context).imgCacheMgr;
					mgr.getImageLoader().displayImage(Global.PIC_SERVER_URL + url, image, mgr.getOptions(1), new SimpleImageLoadingListener() {
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							// The loaded bitmap is swapped for one with top corners rounded at
							// radius 6.
							image.setImageBitmap(com.ct.lbs.utily.Utily.getTopRoundCornerImage(loadedImage, 6));
						};

					});
				}
			}
		}


		if (poi.type - poi.type % 1200 != 1200)
			layout.findViewById(R.id.vehicle_map_fragment_title).setVisibility(View.GONE);
        else
            layout.findViewById(R.id.vehicle_map_fragment_title).setVisibility(View.VISIBLE);

		
		for (int i = 0; i < decs.length; i++) {
			// The details button (index 2) is added only for types in the 1200 band or type 1101;
			// for other places the row has just two buttons.
			if (i == 2&&poi.type - poi.type % 1200 != 1200 && poi.type != 1101)
				continue;
			FrameLayout flayout = (FrameLayout) context.getLayoutInflater().inflate(R.layout.vehicle_map_fragment_item, null);
			ImageView icon = (ImageView) flayout.getChildAt(1);
			icon.setImageResource(icons[i]);
			TextView tv = (TextView) flayout.getChildAt(2);
			tv.setText(decs[i]);
			Button btn = (Button) flayout.getChildAt(0);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e(TAG, "btn onclick");
					// Turns the previously active item off before turning the clicked one on, then
					// records it so the next click can undo it.
					setIocnOff(lay_temp, 0);
					FrameLayout lay_fy = (FrameLayout) v.getParent();
					setIconOn(lay_fy, 0);
					lay_temp = lay_fy;
				}
			});
			flayout.setTag(i);
			layLin1.addView(flayout);
			// The first item starts as the recorded one, so the first click has a view to reset.
			if (i == 0)
				lay_temp = flayout;
		}
	}

	private void setNear() {
	}

	/**
	 * lay_vehicle_near is only hidden if it exists and is currently on screen.
	 */
	private void setNearHide() {
		if (lay_vehicle_near != null && lay_vehicle_near.isShown()) {
			lay_vehicle_near.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The arrows jump to the same two scroll positions the drag handler snaps to.
		case R.id.lay_vehicle_fg_left:
			layfg_hz.scrollTo(0, 0);
			break;
		case R.id.lay_vehicle_fg_right:
			layfg_hz.scrollTo(197, 0);
			break;
		case R.id.layvehicle_fragment_close:
			hidden();
			break;
		}
	}

	/**
	 * Exceptions anywhere in filling or showing the popup are caught and printed, so a failure
	 * leaves the popup unshown instead of crashing the caller.
	 */
	public void show(final View parent, PoiInfo poi) {
		try {
			if (poi != null) {
				this.poi = poi;
				String name_str = poi.getName();
				String add = poi.getAddress();
				name.setText(name_str);
				// The address is passed through MapUtil.getAddressAfterShi before display.
				address.setText(MapUtil.getAddressAfterShi(add));

				// A name that already wraps gets the suffix directly; a one-line name gets it on a
				// new line, so the title takes two lines either way.
				if (name.getLineCount() > 1)
					name.setText(name.getText().toString() + "周边路况");
				else
					name.setText(name.getText().toString() + "\n周边路况");

                clearTrafficList();
				// The traffic query runs only for a non-empty address; otherwise the placeholder
				// row stays.
				if (!TextUtils.isEmpty(add))
					searchTraffic(add);
			}
			int[] location = new int[2];
			parent.getLocationOnScreen(location);
			Log.d(TAG,String.valueOf(  popWindow.getWidth() ));
			// The popup opens only while the anchor's window has focus, centred at the top and 180
			// pixels down; the buttons are built only in that case.
			if (parent.hasWindowFocus()){
				popWindow.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 180);
				// Types -1 and -2 pass 2 to setMainBtn and all other types pass 1.
				if(poi.getType() == -1 || poi.getType() == -2)setMainBtn(2);
				else setMainBtn(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hidden() {
		if (popWindow != null)
			popWindow.dismiss();
	}

	/**
	 * 查询路况信息
	 * 
	 * @param input
	 */
	public void searchTraffic(String input) {
		// Records the queried address in poiName, then posts it as the keywords parameter.
		poiName = input;
		Map<String, String> params = new HashMap<String, String>();
		params.put("keywords", input);
		params.put("key", "YOUR_TRAFFIC_API_KEY");
		Log.d(TAG, "keywords=" + input);
		final Requester req = new Requester(context);
		// Cancelling the wait dialog cancels this request.
		WaitCancelListener lisr = new WaitCancelListener() {
			@Override
			public void onWaittingCancel() {
				req.cancel();
			}
		};
		final NewLoadingDialog dialog = new NewLoadingDialog(context, lisr);
		req.request(new RequestListener() {
			@Override
			public void requestStatusChanged(int statusCode, HttpRequestID requestId, String responseString) {
				// Status -1 shows the loading dialog and every other status dismisses it; the list
				// is rebuilt only for status 0, status 1 or a parse error.
				if (statusCode == -1) {
					dialog.show();
				} else {
					dialog.dismiss();
				}
				try {
					if (statusCode == 1) {
						JSONObject jsObj = JsonFriend
								.parseJSONObject(responseString);
						String trafficInfo = jsObj.getString("trafficInfo");
						String ret = jsObj.getString("ret");
						// Only ret "200" is read for data; any other ret still falls through to
						// initTrafficList, which then shows whatever trafficList holds.
						if ("200".equals(ret)) {
							JsonFriend<TrafficInfo> js = new JsonFriend<TrafficInfo>(
									TrafficInfo.class);
							TrafficInfo ti = js.parseObject(trafficInfo);
							if (ti != null) {
								Log.d(TAG, ti.toString());
								List<TrafficStatus> tss = ti.getTrafficStatus();
								// trafficList is cleared only when a non-empty status list
								// arrives, so a reply without statuses leaves the list as it was.
								if (tss != null && tss.size() > 0) {
									trafficList.clear();
									for (int i = 0; i < tss.size(); i++) {
										TrafficStatus ts = tss.get(i);
										String desc = ts.getDesc();
										if (!TextUtils.isEmpty(desc)) {
											// The bracket makes "|" a literal split character, so
											// "RoadA：畅通|RoadB：缓行" adds two entries.
											String[] infos = desc.split("[|]");
											if (infos != null
													&& infos.length > 0) {
												for (String str : infos) {
													trafficList.add(str);
												}
											}
										}
									}
								}
							}
						}
						initTrafficList();
					} else if (statusCode == 0) {
						initTrafficList();
					}
				} catch (Exception e) {
					// A parse failure still rebuilds the list so the placeholder is replaced.
					initTrafficList();
					e.printStackTrace();
				}
			}
		}, HttpRequestID.CTB.REALTIME_ROUTE_TRAFFIC,
				Utily.getWholeUrl(HttpRequestID.CTB.REALTIME_ROUTE_TRAFFIC),
				params, HttpRequest.POST, false);

	}

	/**
	 * False both before the popup exists and after it has been dismissed.
	 */
	public boolean isShowing() {
		return popWindow != null && popWindow.isShowing();
	}
	

	
}
