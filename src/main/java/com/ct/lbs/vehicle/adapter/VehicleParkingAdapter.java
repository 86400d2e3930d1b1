/*
 * Lists parking places as BusinessPoiModel rows with name, address, contact and a distance to the
 * PoiInfo point passed to the constructor. getView reuses convertView through a tagged holder and
 * works out the distance again on every call. It shows "0m" when there is no reference point.
 */
package com.ct.lbs.vehicle.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.ct.lbs.gourmet.map.MapUtils;
import com.ct.lbs.utily.RegexUtil;
import com.ct.lbs.vehicle.model.BusinessPoiModel;
import com.ct.lbs.vehicle.model.PoiInfo;
import com.ct.vehicle.R;

import java.util.List;

public class VehicleParkingAdapter extends BaseAdapter {
	private Activity context;
	private List<BusinessPoiModel> parkingList;
	PoiInfo poi;

	public VehicleParkingAdapter(Activity context,
			List<BusinessPoiModel> parkingList,PoiInfo poi) {
		this.context = context;
		this.parkingList = parkingList;
		this.poi=poi;
	}

	@Override
	public int getCount() {
		return parkingList != null ? parkingList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return parkingList != null ? parkingList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewDrunkHolder vh = null;
		if (null != convertView) {
			vh = (ViewDrunkHolder) convertView.getTag();
		} else {
			vh = new ViewDrunkHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.vehicle_parking_item, null);
			vh.ivFee = (ImageView) convertView.findViewById(R.id.ivFee);
			vh.tvDistance = (TextView) convertView
					.findViewById(R.id.tvDistance);
			vh.tvParkPhone = (TextView) convertView.findViewById(R.id.tvParkPhone);
			vh.tvParkName = (TextView) convertView
					.findViewById(R.id.tvParkName);
			vh.tvParkAddress = (TextView) convertView
					.findViewById(R.id.tvParkAddress);
			convertView.setTag(vh);
		}

		BusinessPoiModel pm=parkingList.get(position);
		if(null!=pm)
		{
			// This label is shown when poi or its point is null.
			String distance="0m";
			if(poi!=null && poi.getPoint()!=null){
				LatLonPoint pt=null;
				// Coordinates arrive as strings and are parsed only when both pass
				// RegexUtil.isPostiveRealDigit; otherwise the fixed point (28, 113) is used in the
				// distance call.
				if(RegexUtil.isPostiveRealDigit(pm.c_Lat)&& RegexUtil.isPostiveRealDigit(pm.c_Long))
				{
					pt=new LatLonPoint(Double.parseDouble(pm.c_Lat), Double.parseDouble(pm.c_Long));
				}
				else
				{
					pt=new LatLonPoint(28,113);
				}
				double m=MapUtils.distance(pt.getLatitude(), pt.getLongitude(), poi.getPoint().getLatitude(), poi.getPoint().getLongitude());
			 // The MapUtils.distance result is multiplied by 1000 and truncated toward zero:
			 // 1.2345 becomes 1234 and is shown as "1234m".
			 int km=(int)(m * 1000);
			  distance=km+"m";
				}
			vh.tvDistance.setText(distance);
			vh.tvParkName.setText(pm.getName());
			vh.tvParkAddress.setText(pm.getShop_address());
			vh.tvParkPhone.setText(pm.c_contact_info);
		}
 

		return convertView;
	}


	/**
	 * The holder is stored as the row's tag, so a reused row skips the findViewById lookups.
	 */
	static class ViewDrunkHolder {
		ImageView ivFee;
		TextView tvDistance;
		TextView tvParkName;
		TextView tvParkAddress;
		TextView tvParkPhone;
	}
	
	
}
