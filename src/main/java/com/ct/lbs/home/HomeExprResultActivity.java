/*
 * Shows express-delivery query results passed in by the launching intent: a parcelable list under
 * "result" fills the list view through ExprResultAdapter, and the "retMsg" text is shown only when
 * no list was passed. The back button just finishes the activity.
 */
package com.ct.lbs.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ct.lbs.home.adapter.ExprResultAdapter;
import com.ct.lbs.main.model.ExpressDataModel;
import com.ct.vehicle.R;

import java.util.List;

/**
 * 寻找快递-》查询结果
 */
public class HomeExprResultActivity extends Activity implements View.OnClickListener {
	private Button mBackBtn;
	private ListView mQueryResultLV;
	private TextView mRetMessage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.house_expr_query_result);
		mBackBtn = (Button)this.findViewById(R.id.btnBack);
		mBackBtn.setOnClickListener(this);
		
		mQueryResultLV = (ListView)this.findViewById(R.id.lvQueryResult);
		mRetMessage = (TextView)this.findViewById(R.id.tvRetMsg);
		
		Intent intent = this.getIntent();
		// A missing extra gives null, which leaves the list view without an adapter.
		List<ExpressDataModel> list = intent.getParcelableArrayListExtra("result");
		if (list != null) {
			ExprResultAdapter adapter = new ExprResultAdapter(this, list);
			mQueryResultLV.setAdapter(adapter);
		}
		// The message is a fallback: when a list exists it is ignored even if present.
		String message = intent.getStringExtra("retMsg");
		if (message !=null) {
			if (list == null) {
				mRetMessage.setText(message);
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}

	}

}
