/*
 * Shows one clause's name and content, taken from the Serializable "responsibleModel" extra, on a
 * screen with no title bar; tapping the back image closes it.
 */
package com.ct.lbs.vehicle;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ct.lbs.vehicle.model.ResponsibleModel;
import com.ct.vehicle.R;

/**
 * 违章责任条款详情
 */
public class LvehicleResponsibleDetailActivity extends Activity implements View.OnClickListener {
	private ImageView ivLvehicle_back;
	private TextView tvName, tvContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, because Android throws if the title
		// feature is changed after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lvehicle_responsible_detail);
		ivLvehicle_back = (ImageView) findViewById(R.id.ivLvehicle_back);
		ivLvehicle_back.setOnClickListener(this);
		tvName = (TextView) findViewById(R.id.tvResponsibleDetailName);
		tvContent = (TextView) findViewById(R.id.tvResponsibleDetailContent);
		ResponsibleModel model = (ResponsibleModel) getIntent().getSerializableExtra("responsibleModel");
		// If the extra is missing, both text views keep their layout defaults and the screen still
		// opens.
		if (model != null) {
			tvName.setText(model.getName());
			tvContent.setText(model.getContent());
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ivLvehicle_back) {
			finish();
		}
	}
}
