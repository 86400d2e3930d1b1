package com.ct.lbs.vehicle;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.ct.vehicle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The public transport hub (J24): the tab the extra names, another tab on its button. (Robolectric does not
 * run a TabActivity's embedded screens, so the tabs' own screens are tested on their own.)
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleGongJiaoActivityTest {

	private static final int SELECTED = 0xffff6666, PLAIN = 0xff767676;

	@Test
	public void extraPicksTheTabAndButtonsSwitchIt() {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), VehicleGongJiaoActivity.class);
		it.putExtra(VehicleGongJiaoActivity.class.getName(), 2);
		VehicleGongJiaoActivity hub = Robolectric.buildActivity(VehicleGongJiaoActivity.class, it).setup().get();
		assertEquals(VehicleGongJiaoActivity.TAB_TAG_TYPE, hub.getTabHost().getCurrentTabTag());
		assertEquals(SELECTED, ((TextView) hub.findViewById(R.id.tvType)).getCurrentTextColor());

		hub.findViewById(R.id.ll_lxsc).performClick();
		assertEquals(VehicleGongJiaoActivity.TAB_TAG_RANKING, hub.getTabHost().getCurrentTabTag());
		assertEquals(SELECTED, ((TextView) hub.findViewById(R.id.tvRanking)).getCurrentTextColor());
		assertEquals(PLAIN, ((TextView) hub.findViewById(R.id.tvType)).getCurrentTextColor());
	}
}
