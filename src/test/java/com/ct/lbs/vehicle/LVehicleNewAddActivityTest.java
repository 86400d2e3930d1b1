/*
 * Adds a car from the user centre and checks each step of the form: the province picker opened for
 * result 11, the purchase date, a refused submit without a model, and the accepted submit. The
 * province picker's result is handed back to the form by hand, because the two screens run as
 * separate Robolectric activities. The stored row, the form's result intent and the application's
 * carid and plate list all have to agree on the new car at the end.
 */
package com.ct.lbs.vehicle;

import static com.ct.lbs.usercenter.UserTests.*;
import static com.ct.lbs.vehicle.CarTests.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.TestBackend;
import com.ct.vehicle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Backend;

/** Adding a car from the user centre: plate province, model, purchase date, plate and frame, ADDVEHICLE. */
@RunWith(RobolectricTestRunner.class)
public class LVehicleNewAddActivityTest {

	@Test
	public void addsACarWithTheChosenProvinceAndKeepsItsPlate() {
		Backend backend = TestBackend.start();
		LBSApplication app = login();
		// Empty plate, id-code and carid lists, so after the add the plate list holds only the new
		// car.
		app.setPlateNo("");
		app.setVehicleIdCode("");
		app.setCarid("");
		// the user centre's "新增我的爱车"
		com.ct.lbs.user.UserMainActivity user = userCentre(backend, 0);
		click(user, R.id.add_address);
		ShadowActivity.IntentForResult opened = shadowOf(user).getNextStartedActivityForResult();
		// The user centre opens the form for request code 1 and the form opens the province picker
		// for request code 11; both codes are asserted.
		assertEquals(1, opened.requestCode);
		final LVehicleNewAddActivity add = start(LVehicleNewAddActivity.class, opened.intent);

		click(add, R.id.layAddCarAttribution);
		ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(11, pick.requestCode);
		LVehicleNewAttributionActivity provinces = start(LVehicleNewAttributionActivity.class, pick.intent);
		GridView grid = (GridView) provinces.findViewById(R.id.gvVehicle);
		// Cell 0 is the current province, 湘, drawn in red; cell 1 picks 京 and sets RESULT_OK on
		// the picker.
		TextView current = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tvPartName);
		assertEquals("湘", current.getText().toString());
		assertEquals(Color.RED, current.getCurrentTextColor());
		clickRow(grid, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(provinces).getResultCode());
		shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(provinces).getResultIntent());
		assertEquals("京", text(add, R.id.tvAddCarAttribution));

		click(add, R.id.layShopingTime);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The zero-based month 4 is shown as 2013/5/20 and stored as 2013-5-20, with no zero
		// padding.
		date.updateDate(2013, 4, 20);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("购车年月:2013/5/20", text(add, R.id.tvShopingTime));
		((EditText) add.findViewById(R.id.etCarCode)).setText("a12345");
		((EditText) add.findViewById(R.id.etFramCode)).setText("123456");
		click(add, R.id.tvSubmit);
		// No vehicle_id is set yet, so the first submit is refused with a toast and sends nothing.
		assertEquals("您还没有选择车型！", ShadowToast.getTextOfLatestToast());

		app.setVehicle_id("101"); // as the model picker leaves it
		click(add, R.id.tvSubmit);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return add.isFinishing();
			}
		});
		JSONObject car = backend.store().first("cars", "carcode", "京A12345");
		assertEquals(app.getImsi(), car.getString("mobileid"));
		assertEquals("奥迪A4L", car.getString("cartypename"));
		assertEquals("2013-5-20", car.getString("regdate"));
		// The new row's id travels both in the result intent's carid extra and in the
		// application's carid.
		assertEquals(car.getString("id"), shadowOf(add).getResultIntent().getStringExtra("carid"));
		assertEquals(car.getString("id"), app.getCarid());
		assertEquals("京A12345", app.getPlateNo());
	}
}
