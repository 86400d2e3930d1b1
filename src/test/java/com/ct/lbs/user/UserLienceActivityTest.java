/*
 * Signs a user in, opens UserLienceActivity and submits the licence form twice. The first submit
 * has only the name and must be refused with a toast. The second is complete, and the stored
 * "licences" row and the activity's result are checked. signIn, start and waitFor come statically
 * from UserTests.
 */
package com.ct.lbs.user;

import static com.ct.lbs.usercenter.UserTests.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.TestBackend;
import com.ct.vehicle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.Callable;

import backend.Backend;

/** Adding a driving licence: the checks in order, then the licence kept and handed back. */
@RunWith(RobolectricTestRunner.class)
public class UserLienceActivityTest {

	@Test
	public void licenceIsKeptAndReturnedWithItsId() {
		Backend backend = TestBackend.start();
		JSONObject me = signIn(backend, "王五");
		// as the vehicle user centre's "新增我的驾照" starts it (request 2)
		final UserLienceActivity lience = start(UserLienceActivity.class, new Intent());
		((EditText) lience.findViewById(R.id.edtName)).setText("王五");
		lience.findViewById(R.id.submit).performClick();
		// Checked right after the click with no wait, so the refusal is shown before any request.
		assertEquals("证件号不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) lience.findViewById(R.id.edtDriverCode)).setText("430102199001010011");
		((EditText) lience.findViewById(R.id.edtFileCode)).setText("4301000123");
		// With both numbers filled the form is sent; the activity finishing marks the backend's
		// answer.
		lience.findViewById(R.id.submit).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lience.isFinishing();
			}
		});
		JSONObject kept = backend.store().first("licences", "userid", me.getString("usersid"));
		Calendar today = Calendar.getInstance();
		// Today as year/month/day with no zero padding; Calendar.MONTH counts from 0, so a MONTH
		// value of 2 is written as 3.
		String issued = today.get(Calendar.YEAR) + "/" + (today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.DAY_OF_MONTH);
		assertEquals(issued, kept.getString("issuedate"));
		assertEquals(Activity.RESULT_OK, shadowOf(lience).getResultCode());
		Intent result = shadowOf(lience).getResultIntent();
		// The result hands back the stored row's id as did and the name as uname, from which the
		// user centre's list shows the new licence.
		assertEquals(kept.getString("id"), result.getStringExtra("did"));
		assertEquals("王五", result.getStringExtra("uname"));
	}
}
