/*
 * Adds a delivery address through UserAddAddressActivity, then checks the reloaded
 * UserAddressActivity list and deletes the new row, against a fresh TestBackend. The list screen's
 * controller is kept so it can be cycled from pause to resume after the add screen finishes, as a
 * device would when returning to it.
 */
package com.ct.lbs.usercenter;

import static com.ct.lbs.usercenter.UserTests.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.TestBackend;
import com.ct.vehicle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Backend;

/** Delivery addresses: adding one from the list's "add" label, the reloaded list, deleting it. */
@RunWith(RobolectricTestRunner.class)
public class UserAddressActivityTest {

	@Test
	public void addedAddressIsListedAndDeleted() {
		final Backend backend = TestBackend.start();
		final JSONObject me = signIn(backend, "王五");
		// as the personal data screen's delivery row starts it
		ActivityController<UserAddressActivity> controller = Robolectric.buildActivity(UserAddressActivity.class, new Intent()).setup();
		UserAddressActivity addresses = controller.get();
		// The list's first load has to reach the backend before the add screen is opened.
		waitForRequest(backend, "AD_1_1_7.ashx");
		addresses.findViewById(R.id.tvAddAddress).performClick();
		final UserAddAddressActivity add = next(addresses, UserAddAddressActivity.class);
		// Opened from the "add" label, the add screen shows its add-mode title.
		assertEquals("添加送餐地址", text(add, R.id.tvAddressType));
		((EditText) add.findViewById(R.id.etAddressName)).setText("公司楼下");
		((EditText) add.findViewById(R.id.etProbice)).setText("湖南省");
		((EditText) add.findViewById(R.id.etCity)).setText("长沙市");
		((EditText) add.findViewById(R.id.etRoad)).setText("芙蓉中路");
		add.findViewById(R.id.newpeple_save).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return add.isFinishing();
			}
		});
		assertEquals("添加地址成功！", ShadowToast.getTextOfLatestToast());

		// Cycling the list screen through stop and restart makes it load its addresses again.
		controller.pause().stop().restart().start().resume();
		final ListView list = (ListView) addresses.findViewById(R.id.lvUserAddress);
		// the address and the "add" footer
		waitForRows(list, 2);
		// Row 0 joins province, city and road into one line and shows the user's phone number.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("湖南省长沙市芙蓉中路", text(row, R.id.gourmet_addess_addess));
		assertEquals("13912345678", text(row, R.id.gourmet_addess_num));

		row.findViewById(R.id.gourmet_delete_addess).performClick();
		// the request runs off the main thread: the row stays until its answer is back
		assertEquals(2, list.getAdapter().getCount());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 1;
			}
		});
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		// The store keeps no address for this user once the delete has been answered.
		assertEquals(0, backend.store().find("user_addresses", "userid", me.getString("usersid")).size());
	}
}
