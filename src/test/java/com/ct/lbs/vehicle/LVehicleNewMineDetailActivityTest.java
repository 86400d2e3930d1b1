/*
 * Opens a stored car's detail from the user centre's car list and reads its list. Row 0 is a
 * header with the unprocessed count, fine total, point total and check date. Row 1 holds one child
 * view per unprocessed violation and a processed summary. Clicking a child opens that violation's
 * detail, and the "more" link opens the processed history for the same plate.
 */
package com.ct.lbs.vehicle;

import static com.ct.lbs.usercenter.UserTests.*;
import static com.ct.lbs.vehicle.CarTests.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ct.lbs.TestBackend;
import com.ct.vehicle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** A car's detail: its unprocessed violations and totals, a violation's detail, the processed history. */
@RunWith(RobolectricTestRunner.class)
public class LVehicleNewMineDetailActivityTest {

	@Test
	public void showsTheViolationsAndOpensOneAndTheProcessedHistory() {
		Backend backend = TestBackend.start();
		login();
		String carid = addCar(backend, "湘A12345", "101");
		// the user centre's car list: detail of the car
		com.ct.lbs.user.UserMainActivity user = userCentre(backend, 1);
		clickInCarRow(user, 0, R.id.txtDetail);
		LVehicleNewMineDetailActivity detail = next(user, LVehicleNewMineDetailActivity.class);
		assertEquals(carid, detail.getIntent().getStringExtra("carId"));
		ListView list = (ListView) detail.findViewById(R.id.drag_list);
		// Waits for both rows, because the header and the violation row are filled only after the
		// server answers.
		waitForRows(list, 2);
		assertEquals("湘A12345", text(detail, R.id.mycar_tittle));
		View header = list.getAdapter().getView(0, null, list);
		assertEquals("2", viewText(header, R.id.mycar_weizhang_num));
		assertEquals("罚款 共300元", viewText(header, R.id.mycar_weizhang_fakuan));
		assertEquals("扣分 共5分", viewText(header, R.id.mycar_weizhang_koufen));
		// The header's year field shows the checkDate extra the car list passed in.
		assertEquals(detail.getIntent().getStringExtra("checkDate"), viewText(header, R.id.mycar_yeannum));

		View row = list.getAdapter().getView(1, null, list);
		ViewGroup violations = (ViewGroup) row.findViewById(R.id.lay_weizhang);
		// Two unprocessed violations give two children, and the first child opens file code
		// 430100150312001.
		assertEquals(2, violations.getChildCount());
		assertEquals("已处理违章扣分0分罚款150元", viewText(row, R.id.txt_weizhang_info));
		violations.getChildAt(0).performClick();
		LVehicleIllegalDeatilActivity one = next(detail, LVehicleIllegalDeatilActivity.class);
		assertEquals("430100150312001", text(one, R.id.weizhang_detial_filecodeTxt));

		row.findViewById(R.id.txt_weizhang_more).performClick();
		LVehicleIllegalYiChuLiActivity history = next(detail, LVehicleIllegalYiChuLiActivity.class);
		assertEquals("湘A12345", text(history, R.id.yichuli_titleTxt));
		ListView processed = (ListView) history.findViewById(R.id.yichuli_lv);
		waitForRows(processed, 2);
		// Row 1 of the processed history is the parking violation, 机动车违反规定停放的.
		assertEquals("机动车违反规定停放的", viewText(processed.getAdapter().getView(1, null, processed), R.id.txt_weizhang_name));
	}

	private static String viewText(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
