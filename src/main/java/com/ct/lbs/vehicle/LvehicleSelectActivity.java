/*
 * Shows a fixed list of licence-plate prefixes with city names and hands the tapped entry back to
 * the calling activity. onCreate sets the layout, then setView fills selectList and binds the
 * inner adapter, which reads that same list for its count and row text. onItemClick indexes the
 * list by the clicked position and returns the string as the "lvehicleName" result extra before
 * finishing.
 */
package com.ct.lbs.vehicle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ct.lbs.LBSApplication;
import com.ct.vehicle.R;

import java.util.ArrayList;

public class LvehicleSelectActivity extends Activity implements AdapterView.OnItemClickListener{
	private LBSApplication application;
	private ArrayList<String>selectList;
	private ListView lvVehicleSelect;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		application = (LBSApplication) this.getApplication();
		// The layout is set only when the application's xml type is 0, and setView looks up
		// lvVehicleSelect in it.
		switch (application.getXml_type()) {
		case 0:
			setContentView(R.layout.lvehicle_select);
			break;
		default:
			break;
		}
		setView();
	}
	private void setView(){
		// The order of the adds is the order of the rows, and row positions index this list
		// directly.
		selectList = new ArrayList<String>();
		selectList.add("湘A   长沙");
		selectList.add("湘B   株洲");
		selectList.add("湘C   湘潭");
		selectList.add("湘D   衡阳");
		selectList.add("湘E   邵阳");
		selectList.add("湘F   岳阳");
		selectList.add("湘G   大庸");
		selectList.add("湘H   益阳");
		selectList.add("湘J   常德");
		selectList.add("湘K   娄底");
		selectList.add("湘L   郴州");
		selectList.add("湘M   零陵");
		selectList.add("湘N   怀化");
		selectList.add("湘P   湘西州");
		lvVehicleSelect = (ListView)findViewById(R.id.lvVehicleSelect);
		LvehicleSelectAdapter lvehicleSelectAdapter = new LvehicleSelectAdapter(this);
		lvVehicleSelect.setAdapter(lvehicleSelectAdapter);
		lvVehicleSelect.setOnItemClickListener(this);
	}
	private class LvehicleSelectAdapter extends BaseAdapter{
		private final LayoutInflater mInflater;
		private final Context context;
		public LvehicleSelectAdapter(Context ctxt){
			mInflater = LayoutInflater.from(ctxt);
			context= ctxt;
		}

		@Override
		public int getCount() {
			return selectList.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Returns the position itself, not the string; onItemClick reads selectList by
			// position instead of calling this.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int pos, View arg1, ViewGroup vg) {
			// A new RelativeLayout and TextView are built on every call and arg1 is never reused,
			// so each row is a single-line, end-ellipsized, black, size 18 label on white.
			RelativeLayout rl = new RelativeLayout(this.context);
			TextView tv = new TextView(this.context);
			tv.setText(selectList.get(pos).toString());
			tv.setMaxLines(1);
			tv.setTextColor(Color.BLACK);
			tv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			tv.setTextSize(18);
			tv.setPadding(20, 10, 0, 10);
			rl.setBackgroundColor(Color.WHITE);
			rl.addView(tv);

			return rl;
		}
		

	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View arg1, int arg2,
			long arg3) {
		Intent intent = new Intent();
		// Setting the class starts nothing: setResult only passes this intent back to the activity
		// that started this one for a result. arg2 is the row position, so tapping the third row
		// returns the third string added in setView.
		intent.setClass(this.getApplicationContext(),LVehicleAddActivity.class);
		intent.putExtra("lvehicleName", selectList.get(arg2));
		this.setResult(RESULT_OK, intent);
		finish();
	}

	
	
}
