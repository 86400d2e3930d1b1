/*
 * Covers sending a parcel from the home screen's express panel and the result list's row
 * connector, under Robolectric. The send test starts the home screen with flag 3, follows the
 * intent its send button starts, fills the form (company from a choice dialog, city and county
 * spinners, name, phone, street), submits, and waits for a new alert to replace the company
 * dialog. It then reads the stored order from the backend and closes the screen through the alert.
 */
package com.ct.lbs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.ct.lbs.TestBackend;
import com.ct.lbs.main.model.ExpressDataModel;
import com.ct.vehicle.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import backend.Backend;

/** Express: sending a parcel, against the backend stand-in (tracking is in HomeMainActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class HomeExpressTest {

	private Backend backend;

	@Before
	public void setUp() {
		backend = TestBackend.start();
	}

	@Test
	public void parcelOrderIsSentWithTheChosenCityAndCounty() {
		Intent home = new Intent().setClassName("com.ct.vehicle", HomeMainActivity.class.getName()).putExtra("flag", 3);
		Activity main = Robolectric.buildActivity(HomeMainActivity.class, home).setup().get();
		main.findViewById(R.id.btnSentExpr).performClick();
		final Activity a = Robolectric.buildActivity(HomeExprSentExprActivity.class,
				Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
		a.findViewById(R.id.btnSelectCompany).performClick();
		final AlertDialog companies = ShadowAlertDialog.getLatestAlertDialog();
		// Picks list item 2 and confirms, then idles the looper so the company field updates.
		companies.getListView().performItemClick(null, 2, 2);
		companies.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals("EMS", ((EditText) a.findViewById(R.id.etExprComp)).getText().toString());

		Spinner city = (Spinner) a.findViewById(R.id.spCitySpinner);
		// Changing the city is expected to refill the county spinner, whose first entry is then
		// selected.
		city.setSelection(2);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		Spinner area = (Spinner) a.findViewById(R.id.spAreaSpinner);
		assertEquals("雨湖区", area.getSelectedItem().toString());
		area.setSelection(4);
		((EditText) a.findViewById(R.id.etSentName)).setText("王芳");
		((EditText) a.findViewById(R.id.etPhone)).setText("13907310000");
		((EditText) a.findViewById(R.id.etDetailAddr)).setText("韶山路1号");
		a.findViewById(R.id.btnSubmit).performClick();
		// The company dialog is the last alert before submitting, so any newer alert is the submit
		// answer.
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != companies;
			}
		});

		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("订单已成功提交,请等候快递人员上门取件!", Shadows.shadowOf(done).getMessage().toString());
		// The stored address joins city, county and street into one string.
		assertEquals("湘潭市韶山市韶山路1号", backend.store().table("express_orders").get(0).getString("address"));
		assertEquals("EMS", backend.store().table("express_orders").get(0).getString("expressname"));
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}

	/**
	 * A row view reused for another position must reset the connector line that the last row
	 * hides.
	 */
	@Test
	public void recycledLastRowShowsItsConnectorAgain() {
		ArrayList<ExpressDataModel> data = new ArrayList<ExpressDataModel>();
		for (int i = 0; i < 3; i++) {
			ExpressDataModel m = new ExpressDataModel();
			m.setTime("2026-12-1" + i);
			m.setContext("第" + i + "站");
			data.add(m);
		}
		Intent intent = new Intent().setClassName("com.ct.vehicle", HomeExprResultActivity.class.getName())
				.putParcelableArrayListExtra("result", data);
		Activity a = Robolectric.buildActivity(HomeExprResultActivity.class, intent).setup().get();
		ListView list = (ListView) a.findViewById(R.id.lvQueryResult);
		// Built with no convertView, the last of three rows hides its connector.
		View last = list.getAdapter().getView(2, null, list);
		assertEquals(View.INVISIBLE, last.findViewById(R.id.ivLineiv).getVisibility());
		// Reusing that last row's view for row 1 must make the connector visible again.
		View middle = list.getAdapter().getView(1, last, list);
		assertEquals(View.VISIBLE, middle.findViewById(R.id.ivLineiv).getVisibility());
	}
}
