/*
 * Edits the second of two stored cars from the user centre's car list, opened for request code
 * 200. The form splits the stored plate into province and number. It sends the car's position in
 * the list as carorder, then replaces only that car's entry in the comma-separated plate list,
 * both in the application and in the result intent.
 */
package com.ct.lbs.vehicle;

import static com.ct.lbs.usercenter.UserTests.*;
import static com.ct.lbs.vehicle.CarTests.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.ct.lbs.LBSApplication;
import com.ct.lbs.TestBackend;
import com.ct.vehicle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import backend.Backend;

/** Editing one of my cars (new form): UPDATE_VEHICLE, and the plate list entry of that car replaced. */
@RunWith(RobolectricTestRunner.class)
public class LVehicleNewUpdateActivityTest {

	@Test
	public void editsTheSecondCarAndItsEntryInThePlateList() {
		Backend backend = TestBackend.start();
		LBSApplication app = login();
		addCar(backend, "湘A12345", "101");
		String carid = addCar(backend, "湘A88888", "601");
		// The plate and id-code lists are comma-separated and parallel, with the second entry
		// belonging to the car being edited.
		app.setPlateNo("湘A12345,湘A88888");
		app.setVehicleIdCode("123456,123456");
		// the user centre's car list: edit on the second car
		com.ct.lbs.user.UserMainActivity user = userCentre(backend, 2);
		clickInCarRow(user, 1, R.id.txtEdit);
		ShadowActivity.IntentForResult opened = shadowOf(user).getNextStartedActivityForResult();
		assertEquals(200, opened.requestCode);
		final LVehicleNewUpdateActivity edit = start(LVehicleNewUpdateActivity.class, opened.intent);
		assertEquals("湘", text(edit, R.id.tvAddCarAttribution));
		// 湘A88888 is split into the province 湘 and the editable A88888, so only the part after the
		// first character is typed over.
		assertEquals("A88888", text(edit, R.id.etCarCode));
		assertEquals("购买时间:2013/5/20", text(edit, R.id.tvShopingTime));

		((EditText) edit.findViewById(R.id.etCarCode)).setText("b99999");
		click(edit, R.id.tvSubmit);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return edit.isFinishing();
			}
		});
		// The second row was clicked, and carorder is "1", so the position sent counts from zero.
		assertEquals("1", backend.lastRequest("A_11_D_3_2.ashx").param("carorder"));
		assertEquals("湘B99999", backend.store().first("cars", "id", carid).getString("carcode"));
		// Only the second entry changes; 湘A12345 keeps its place at the front of the list.
		assertEquals("湘A12345,湘B99999", app.getPlateNo());
		assertEquals("湘A12345,湘B99999", shadowOf(edit).getResultIntent().getStringExtra("plateNo"));
	}
}
