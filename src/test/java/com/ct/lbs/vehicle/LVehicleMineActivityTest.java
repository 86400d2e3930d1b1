/*
 * Walks two journeys through the "my car" screen against a test backend. The first has no car set:
 * it goes through the car list to the add form, submits a car, and hands the add form's result
 * back by hand. It then reopens "my car", which now shows that car's plate, model, violation
 * counts, advice text, oil prices and a violation's detail. The second starts the screen with a
 * car already stored and checks its station and car-wash rows, the pay page, the rules list and
 * the accident guide. The first test only works because each step runs in order on shared
 * application state: carid, plate and vehicle model.
 */
package com.ct.lbs.vehicle;

import static com.ct.lbs.usercenter.UserTests.*;
import static com.ct.lbs.vehicle.CarTests.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ct.lbs.LBSApplication;
import com.ct.lbs.TestBackend;
import com.ct.lbs.vehicle.model.PoiInfo;
import com.ct.vehicle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import backend.Backend;

/** My car: a car added from "my car" and then shown with its violations, oil prices and nearby stations; its rows. */
@RunWith(RobolectricTestRunner.class)
public class LVehicleMineActivityTest {

	@Test
	public void carAddedFromMyCarIsShownWithItsViolations() {
		Backend backend = TestBackend.start();
		LBSApplication app = login();
		// Clearing carid makes the main screen's "my car" button open the car list instead of the
		// car's page, which is what the rest of this test relies on.
		app.setCarid("");
		app.setPlateNo("");
		atWuyiSquare();
		// "my car" on the main screen with no car set
		VehicleActivity home = Robolectric.buildActivity(VehicleActivity.class, new Intent(app, VehicleActivity.class)).setup().get();
		click(home, R.id.tvVehicle);
		LVehicleActivity noCar = next(home, LVehicleActivity.class);
		click(noCar, R.id.tvSubmit);
		// The add form is started for a result, so its request intent is kept here to hand the
		// result back to the car list later.
		ShadowActivity.IntentForResult addIntent = shadowOf(noCar).getNextStartedActivityForResult();
		final LVehicleAddActivity add = start(LVehicleAddActivity.class, addIntent.intent);
		app.setVehicle_id("101"); // as the model picker leaves it
		app.setVehicle_name("奥迪A4L");
		click(add, R.id.layData);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so 4 is May and the purchase date chosen is 20 May
		// 2013.
		date.updateDate(2013, 4, 20);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs whatever the dialog's confirm click posted to the main thread, so the date is set
		// on the form before the fields are filled.
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) add.findViewById(R.id.etCarCode)).setText("12345");
		((EditText) add.findViewById(R.id.etFramCode)).setText("123456");
		click(add, R.id.tvSubmit);
		// Submitting sends a request and the form finishes only after the answer arrives, so the
		// test waits on isFinishing rather than asserting at once.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return add.isFinishing();
			}
		});
		// Robolectric does not pass results between activities it started separately, so the add
		// form's result intent is delivered to the car list by hand. The list finishes once it
		// receives RESULT_OK.
		shadowOf(noCar).receiveResult(addIntent.intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());

		assertEquals(true, noCar.isFinishing());
		// The typed number 12345 is stored with the prefix as 湘A12345, and that row's id becomes
		// the application's carid, so later screens load this car.
		assertEquals(backend.store().first("cars", "carcode", "湘A12345").getString("id"), app.getCarid());
		// "my car" again, now with a car set
		click(home, R.id.tvVehicle);
		final LVehicleMineActivity mine = next(home, LVehicleMineActivity.class);
		// The advice text and the processed fine are filled from separate answers, so the wait
		// covers both before any text is read.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(mine, R.id.tvTishi).length() > 0 && text(mine, R.id.tvIllegalFines).length() > 0;
			}
		});
		assertEquals("湘A12345", text(mine, R.id.tvLvehicleName));
		assertEquals("奥迪A4L", text(mine, R.id.tvLvehicleBand));
		// Unprocessed violations: a count of 2 with 5 points and a 300 fine in total; the single
		// processed one carries a 150 fine.
		assertEquals("2", text(mine, R.id.tvlvNewIllegal_number));
		assertEquals("未处理共扣5分", text(mine, R.id.tvNewIllegalDp));
		assertEquals("罚款300元", text(mine, R.id.tvNewIllegalFines));
		assertEquals("1", text(mine, R.id.tvlvIllegal_number));
		assertEquals("罚款150元", text(mine, R.id.tvIllegalFines));
		assertEquals("您的违章记录为2，开车还是要再小心一点喔！不然，钱包可受罪咯！", text(mine, R.id.tvTishi));
		// Each oil price is written as price, slash and grade followed by one space, so the string
		// keeps a trailing space.
		assertEquals("￥7.72/93# ￥8.21/97# ", text(mine, R.id.tvOil));

		click(mine, R.id.layNewIllegal);
		ListView violations = (ListView) mine.findViewById(R.id.lvNewIllegal);
		assertEquals(View.VISIBLE, violations.getVisibility());
		// Row 2 of the expanded violation list opens the detail for file code 430100150402017,
		// which has 2 points and a 100 fine.
		clickRow(violations, 2);
		LVehicleIllegalDeatilActivity detail = next(mine, LVehicleIllegalDeatilActivity.class);
		assertEquals("430100150402017", text(detail, R.id.weizhang_detial_filecodeTxt));
		assertEquals("2", text(detail, R.id.weizhang_detial_scoreTxt));
		assertEquals("100", text(detail, R.id.weizhang_detial_moneyTxt));
	}

	@Test
	public void rowsOpenTheRulesTheGuideAndTheNearestStation() {
		Backend backend = TestBackend.start();
		LBSApplication app = login();
		app.setCarid(addCar(backend, "湘A12345", "101"));
		atWuyiSquare();
		// as the main screen's "my car" button starts it
		final LVehicleMineActivity mine = start(LVehicleMineActivity.class, new Intent());
		final ListView stations = (ListView) mine.findViewById(R.id.lvStation);
		waitForRows(stations, 1);
		// the map search's two stations and car washes, and the server's two of each
		assertEquals(4, stations.getAdapter().getCount());
		ListView washes = (ListView) mine.findViewById(R.id.lvWashcar);
		waitForRows(washes, 1);
		assertEquals(4, washes.getAdapter().getCount());

		click(mine, R.id.tvStation);
		// With the station tab selected, row 0 starts the map with the rows as otherPoiList, and
		// the first POI's name must match that row's name.
		clickRow(stations, 0);
		Intent map = shadowOf(mine).getNextStartedActivity();
		ArrayList<PoiInfo> pois = map.getParcelableArrayListExtra("otherPoiList");
		assertEquals(1102, pois.get(0).getType());
		assertEquals(pois.get(0).getName(), rowName(stations, 0));

		click(mine, R.id.tvYizhifu);
		LvehicleYizhifuActivity pay = next(mine, LvehicleYizhifuActivity.class);
		click(pay, R.id.relLayout);
		// The pay page's row starts the map with the same nearest station first, which ties its
		// list to the row order on "my car".
		pois = shadowOf(pay).getNextStartedActivity().getParcelableArrayListExtra("otherPoiList");
		assertEquals(rowName(stations, 0), pois.get(0).getName());

		click(mine, R.id.tvResponsible);
		LvehicleResponsibleActivity rules = next(mine, LvehicleResponsibleActivity.class);
		ListView ruleList = (ListView) rules.findViewById(R.id.lvVehicleResponsible);
		// The rules list fills from a request, so the test waits for its rows before opening the
		// second one, 超速行驶.
		waitForRows(ruleList, 4);
		clickRow(ruleList, 1);
		LvehicleResponsibleDetailActivity rule = next(rules, LvehicleResponsibleDetailActivity.class);
		assertEquals("超速行驶", text(rule, R.id.tvResponsibleDetailName));

		click(mine, R.id.tvAccident);
		LvehicleAccidentActivity guide = next(mine, LvehicleAccidentActivity.class);
		click(guide, R.id.ivLvehicle_back);
		assertEquals(true, guide.isFinishing());
	}

	/**
	 * Passing null as the convert view makes the adapter inflate a fresh row, so this reads the
	 * text the adapter would render at that position.
	 */
	private static String rowName(ListView list, int position) {
		return viewText(list.getAdapter().getView(position, null, list), R.id.tvName);
	}

	/**
	 * Casts the view to TextView, so an id that names any other kind of view throws
	 * ClassCastException.
	 */
	private static String viewText(View row, int id) {
		return ((android.widget.TextView) row.findViewById(id)).getText().toString();
	}
}
