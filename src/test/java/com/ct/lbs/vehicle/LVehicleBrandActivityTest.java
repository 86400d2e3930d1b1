/*
 * Exercises two car brand and model pickers under Robolectric, each against a fresh TestBackend
 * and CarTests.login(). The older chain runs LVehicleUpdataActivity, LVehicleBrandActivity,
 * LVehicleModelActivity; the newer one runs LVehicleNewAddActivity, LVehicleNewBrandActivity,
 * LVehicleNewModelActivity. Rows are clicked through UserTests.clickRow and screens followed with
 * UserTests.next. brandAt reads a row's first TextView, and touchLetter presses the letter bar,
 * treating it as 27 equal bands.
 */
package com.ct.lbs.vehicle;

import static com.ct.lbs.usercenter.UserTests.*;
import static com.ct.lbs.vehicle.CarTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ct.lbs.LBSApplication;
import com.ct.lbs.TestBackend;
import com.ct.lbs.widget.SingerNameIndexer;
import com.ct.vehicle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Picking a car's brand and model: the A–Z list with its letter bar, the hot-brand grid, the models. */
@RunWith(RobolectricTestRunner.class)
public class LVehicleBrandActivityTest {

	@Test
	public void oldFlowPicksABrandFromTheLetterListAndAModel() {
		TestBackend.start();
		LBSApplication app = login();
		// The edit screen is opened for carid "0".
		LVehicleUpdataActivity edit = start(LVehicleUpdataActivity.class, new Intent().putExtra("carid", "0"));
		click(edit, R.id.laySelectVehicle);
		LVehicleBrandActivity brands = next(edit, LVehicleBrandActivity.class);
		ListView list = (ListView) brands.findViewById(R.id.lvVehicle);
		// At least 19 rows: the brands plus a letter row before each group.
		waitForRows(list, 19);

		// grouped by the pinyin initial, a grey letter row before each group
		assertEquals("A", brandAt(list, 1));
		assertEquals("奥迪", brandAt(list, 2));
		assertEquals("B", brandAt(list, 3));
		assertEquals("J", brandAt(list, 14));
		assertEquals("吉利", brandAt(list, 15));
		touchLetter(brands, 2); // B
		// Touching B scrolls so that B's letter row, at position 3, is the first visible.
		assertEquals(3, list.getFirstVisiblePosition());
		// A letter with no brand leaves the list where it is and shows a toast.
		touchLetter(brands, 9); // I: no brand
		assertEquals("没有该类车辆品牌信息！", ShadowToast.getTextOfLatestToast());

		// Position 4 is the first brand under B, and the model screen receives its brandid "2".
		clickRow(list, 4); // 宝马
		LVehicleModelActivity models = next(brands, LVehicleModelActivity.class);
		assertEquals("2", models.getIntent().getStringExtra("brandid"));
		ListView modelList = (ListView) models.findViewById(R.id.list_view);
		waitForRows(modelList, 3);
		// Row 0 heads a series and is not selectable, so the model screen stays open.
		clickRow(modelList, 0); // series header: nothing happens
		assertTrue(!models.isFinishing());
		// Picking a model writes its id and name into the application and finishes both picker
		// screens.
		clickRow(modelList, 2);
		assertEquals("202", app.getVehicle_id());
		assertEquals("宝马5系", app.getVehicle_name());
		assertTrue(models.isFinishing() && brands.isFinishing());
	}

	@Test
	public void newFlowPicksAHotBrandAndTheAddScreenShowsTheModel() {
		TestBackend.start();
		login();
		ActivityController<LVehicleNewAddActivity> addC = Robolectric.buildActivity(LVehicleNewAddActivity.class).setup();
		LVehicleNewAddActivity add = addC.get();
		click(add, R.id.tvCheckCar);
		LVehicleNewBrandActivity brands = next(add, LVehicleNewBrandActivity.class);
		GridView hot = (GridView) brands.findViewById(R.id.gvVehicle);
		// At least 5 hot brands; cell 4 is 丰田, whose model screen gets brandid "6".
		waitForRows(hot, 5);
		clickRow(hot, 4); // 丰田
		LVehicleNewModelActivity models = next(brands, LVehicleNewModelActivity.class);
		assertEquals("6", models.getIntent().getStringExtra("brandid"));
		ListView modelList = (ListView) models.findViewById(R.id.list_view);
		waitForRows(modelList, 3);
		clickRow(modelList, 1);
		// As in the old flow, one pick finishes both picker screens.
		assertTrue(models.isFinishing() && brands.isFinishing());

		// Cycling the add screen to resume makes it show the picked model, with the two trailing
		// spaces asserted below.
		addC.pause().stop().restart().start().resume();
		assertEquals("凯美瑞  ", ((TextView) add.findViewById(R.id.tvCheckCar)).getText().toString());
	}

	/** the text a row of the brand list shows */
	private static String brandAt(ListView list, int position) {
		// Returns the first TextView child's text, or null when the row has none.
		ViewGroup row = (ViewGroup) list.getAdapter().getView(position, null, list);
		for (int i = 0; i < row.getChildCount(); i++)
			if (row.getChildAt(i) instanceof TextView)
				return ((TextView) row.getChildAt(i)).getText().toString();
		return null;
	}

	private static void touchLetter(LVehicleBrandActivity a, int index) {
		SingerNameIndexer bar = (SingerNameIndexer) a.findViewById(R.id.singerNameIndexView);
		// Aims at the middle of band index out of 27; index 2, for B, gives y = 2.5 × height / 27.
		float y = (index + 0.5f) * bar.getHeight() / 27;
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point, x = 5, count as one touch; idling lets the scroll or
		// toast run.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
