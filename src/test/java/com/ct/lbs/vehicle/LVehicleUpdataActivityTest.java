/*
 * Edits a stored car through the older form, which loads the car by its carid extra and prefills
 * the plate, registration date and model. The plate prefix comes from a select list opened for
 * result, whose answer is handed back by hand. The test then checks that submit stores the new
 * prefix and frame while keeping the number and model type.
 */
package com.ct.lbs.vehicle;

import static com.ct.lbs.usercenter.UserTests.*;
import static com.ct.lbs.vehicle.CarTests.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.TestBackend;
import com.ct.vehicle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Backend;

/** Editing my car (old form): prefilled from GETMINEVEHICLE, plate prefix from the select list, UPDATAMINEVEHICLE. */
@RunWith(RobolectricTestRunner.class)
public class LVehicleUpdataActivityTest {

	@Test
	public void editsThePlatePrefixAndFrame() {
		Backend backend = TestBackend.start();
		login();
		String carid = addCar(backend, "湘A12345", "101");
		// as LVehicleMineActivity's edit button starts it
		final LVehicleUpdataActivity edit = start(LVehicleUpdataActivity.class, new Intent().putExtra("carid", carid));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(edit, R.id.etCarCode).length() > 0;
			}
		});
		// The stored plate 湘A12345 is split into the two-character prefix 湘A on the button and
		// 12345 in the field.
		assertEquals("湘A", text(edit, R.id.btLvehicleSelect));
		assertEquals("12345", text(edit, R.id.etCarCode));
		assertEquals("2013-5-20", text(edit, R.id.tvRegistData));
		// The model name is shown with two trailing spaces, and the assertion matches that
		// exactly.
		assertEquals("奥迪A4L  ", text(edit, R.id.tvVehicleName));

		click(edit, R.id.btLvehicleSelect);
		ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
		LvehicleSelectActivity prefixes = start(LvehicleSelectActivity.class, pick.intent);
		clickRow((ListView) prefixes.findViewById(R.id.lvVehicleSelect), 1);
		// Row 1 returns 湘B   株洲, and the button keeps only its first two characters, 湘B.
		assertEquals("湘B   株洲", shadowOf(prefixes).getResultIntent().getStringExtra("lvehicleName"));
		shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(prefixes).getResultIntent());
		assertEquals("湘B", text(edit, R.id.btLvehicleSelect));

		((EditText) edit.findViewById(R.id.etFramCode)).setText("654321");
		click(edit, R.id.tvSubmit);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return edit.isFinishing();
			}
		});
		assertEquals("修改车辆信息成功！", ShadowToast.getTextOfLatestToast());
		JSONObject car = backend.store().first("cars", "id", carid);
		// The new prefix joins the old number as 湘B12345, and the model type 101 is left as it
		// was.
		assertEquals("湘B12345", car.getString("carcode"));
		assertEquals("654321", car.getString("framecode"));
		assertEquals("101", car.getString("cartype"));
	}
}
