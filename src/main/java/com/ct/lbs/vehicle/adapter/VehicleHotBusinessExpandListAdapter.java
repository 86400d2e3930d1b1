/*
 * Supplies an ExpandableListView with hot business areas as groups and, for each group, a list of
 * traffic strings as children, pairing groupData index i with childData index i. getGroupView
 * shows the area name from CTBHotkeysModel. getChildView splits each traffic string at a
 * full-width colon into road and description and picks a congestion icon by keyword. Both view
 * methods reuse convertView through tagged holders, so every child field is set on each call to
 * replace values from the row that used the view before.
 */
package com.ct.lbs.vehicle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ct.lbs.vehicle.model.CTBHotkeysModel;
import com.ct.vehicle.R;

import java.util.ArrayList;
import java.util.List;

public class VehicleHotBusinessExpandListAdapter extends BaseExpandableListAdapter{
	private final static String TAG="VehicleHotBusinessExpandListAdapter";
	Context context;
	List<CTBHotkeysModel> groupData=new ArrayList<CTBHotkeysModel>();
	List<List<String>> childData=new ArrayList<List<String>>();
	LayoutInflater inflater;
	public VehicleHotBusinessExpandListAdapter(Context context,
			List<CTBHotkeysModel> groupData,
			List<List<String>> childData) {
		super();
		this.context = context;
		this.groupData = groupData;
		this.childData = childData;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null when either list is null or the group's child list is null; an out-of-range
		// position still throws from List.get.
		if(groupData!=null && childData!=null){
			List<String> childList=childData.get(groupPosition);
			if(childList!=null){
				return childList.get(childPosition);
			}
		}
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder ch=null;
		if (convertView == null) {
			ch=new ChildViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.vehicle_hot_business_traffic_item, null);
			ch.tvRoad=(TextView)convertView.findViewById(R.id.tvRoad);
			ch.tvTrafficInfo=(TextView)convertView.findViewById(R.id.tvTrafficInfo);
			ch.tvSplit=(TextView)convertView.findViewById(R.id.tvSplit);
			ch.ivTrafficStatus=(ImageView)convertView.findViewById(R.id.ivTrafficStatus);
			convertView.setTag(ch);
		}
		else{
			ch=(ChildViewHolder)convertView.getTag();
		}
		// The split view is hidden for every child, recycled views included.
		ch.tvSplit.setVisibility(View.GONE);
		
		String trafficInso=childData.get(groupPosition).get(childPosition);
		
		if(!TextUtils.isEmpty(trafficInso)){
			// Splits on the full-width colon, not the ASCII one: "R：desc" gives road "R" and info
			// "desc", and with two such colons only the text between them reaches the info view.
			String[] arr=trafficInso.split("：");
			if(arr.length >=2){
				ch.tvRoad.setText(arr[0]);
				ch.tvTrafficInfo.setText(arr[1]);
				// Selecting the info view lets it scroll if its layout uses marquee ellipsizing.
				ch.tvTrafficInfo.setSelected(true);
			}
			else{
				// Without a full-width colon the whole string goes to the road view and the info
				// view is cleared.
				ch.tvRoad.setText(trafficInso);
				ch.tvTrafficInfo.setText("");
			}
			// The checks use indexOf > 0, so a keyword at the very start of the string is not
			// counted; the four-character phrase tested here also contains the character tested
			// next, and because this test runs first such text gets hen_du.
			if(trafficInso.indexOf("堵") > 0 || trafficInso.indexOf("非常缓慢")>0){
				ch.ivTrafficStatus.setBackgroundResource(R.drawable.hen_du);
			}
			else if(trafficInso.indexOf("缓") > 0){
				ch.ivTrafficStatus.setBackgroundResource(R.drawable.bijiao_du);
			}
			else{
				ch.ivTrafficStatus.setBackgroundResource(R.drawable.bu_du);
			}
		}
		else{
			// Empty or null text clears both labels, and resource 0 removes the status background.
			ch.tvRoad.setText("");
			ch.tvTrafficInfo.setText("");
			ch.ivTrafficStatus.setBackgroundResource(0);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null childData or a null child list counts as zero children.
		if(childData!=null){
			List<String> childList=childData.get(groupPosition);
			if(childList!=null){
				return childList.size();
			}
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupData!=null?groupData.get(groupPosition):null;
	}

	@Override
	public int getGroupCount() {
		return groupData!=null?groupData.size():0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder gh=null;
		if (convertView == null) {
			gh=new GroupViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.vehicle_hot_business_item, null);
			gh.tvBusiness=(TextView)convertView.findViewById(R.id.tvBusiness);
			convertView.setTag(gh);
		}
		else{
			gh=(GroupViewHolder)convertView.getTag();
		}
		CTBHotkeysModel key=groupData.get(groupPosition);
		// A null model skips setText, so the view keeps whatever text it already shows.
		if(null!=key)
		{
		  gh.tvBusiness.setText(key.getHotName());
		}
		
		return convertView;
	}
	

	static class GroupViewHolder{
		TextView tvBusiness;
	}
	static class ChildViewHolder{
		TextView tvRoad;
		TextView tvTrafficInfo;
		TextView tvSplit;
		ImageView ivTrafficStatus;
	}
	/**
	 * The ids reported as stable are the raw positions returned by getGroupId and getChildId.
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
