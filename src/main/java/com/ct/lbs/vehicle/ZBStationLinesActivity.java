/*
 * Lists the bus lines at one station. The "title" extra becomes the heading, and the "lines" extra
 * is split on semicolons into rows.
 */
package com.ct.lbs.vehicle;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ct.vehicle.R;

/**
 * 公交站点的线路：标题为站名，lines 为以分号分隔的线路名
 */
public class ZBStationLinesActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zb_station_lines);
		((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.back).setOnClickListener(this);
		String lines = getIntent().getStringExtra("lines");
		// A missing or empty string gives an empty list. "1;2;" yields two rows because split
		// drops trailing empty strings, while "1;;2" keeps an empty middle row.
		String[] items = TextUtils.isEmpty(lines) ? new String[0] : lines.split(";");
		((ListView) findViewById(R.id.lvStation)).setAdapter(new ArrayAdapter<String>(this, R.layout.zb_station_lines_item, R.id.name, items));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}
}
