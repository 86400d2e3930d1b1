/*
 * Lists the names in ExprUtil.COMPANY_NAMES, returns the tapped name to the caller, then finishes.
 */
package com.ct.lbs.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ct.lbs.home.util.ExprUtil;
import com.ct.vehicle.R;

/**
 * 选择快递公司：点一家，以结果码 200 和 "selectedName" 返回
 */
public class HomeExprSelectActivity extends Activity {

	/**
	 * 200 differs from RESULT_OK, so callers must compare the result code with this constant.
	 */
	public static final int RESULT_SELECTED = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_select_expr_company);
		ListView lv = (ListView) findViewById(R.id.lvExprCompany);
		lv.setAdapter(new ArrayAdapter<String>(this, R.layout.house_comp_name_item, R.id.tvCompName,
				ExprUtil.COMPANY_NAMES));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				// The row position indexes the same array the adapter shows, so position 0 returns
				// the first name.
				data.putExtra("selectedName", ExprUtil.COMPANY_NAMES[position]);
				setResult(RESULT_SELECTED, data);
				finish();
			}
		});
	}
}
