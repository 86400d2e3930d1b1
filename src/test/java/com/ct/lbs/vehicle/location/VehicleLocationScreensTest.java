package com.ct.lbs.vehicle.location;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ct.lbs.TestBackend;
import com.ct.lbs.global.Global;
import com.ct.vehicle.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The city road board (nothing in the app starts it; the host does). */
@RunWith(RobolectricTestRunner.class)
public class VehicleLocationScreensTest {

	@After
	public void letAnswersArrive() {
		TestBackend.letAnswersArrive();
	}

	private static void waitForRows(final ListView list, final int count) {
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() >= count;
			}
		});
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void cityBoardListsTheCityRoadsAndOpensARemark() {
		TestBackend.start();
		Global.cityname = "长沙";
		VehicleCityBoardActivity a = Robolectric.buildActivity(VehicleCityBoardActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.vehicle_cityboard_lv);
		waitForRows(list, 4);

		View first = row(list, 0);
		assertEquals("五一大道", ((TextView) first.findViewById(R.id.vehicle_cityboard_list_item_roadTxt)).getText().toString());
		assertEquals("08:30", ((TextView) first.findViewById(R.id.vehicle_cityboard_list_item_posttimeTxt)).getText().toString());
		TextView remark = (TextView) first.findViewById(R.id.vehicle_cityboard_list_item_remarkTxt);
		assertEquals(2, remark.getMaxLines());
		first.findViewById(R.id.vehicle_cityboard_list_item_layContent).performClick();
		assertEquals(10, remark.getMaxLines());
		assertEquals(View.VISIBLE, a.findViewById(R.id.vehicle_cityboard_pulltorefreshview).getVisibility());
	}
}
