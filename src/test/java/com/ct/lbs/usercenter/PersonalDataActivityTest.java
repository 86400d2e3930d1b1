package com.ct.lbs.usercenter;

import static com.ct.lbs.usercenter.UserTests.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.TestBackend;
import com.ct.vehicle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Backend;

/** Personal data: what GETUSERPRESONAL holds, saving the gender (the nickname kept), signing out. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataActivityTest {

	@Test
	public void genderIsSavedAndTheNicknameKept() {
		final Backend backend = TestBackend.start();
		final JSONObject me = signIn(backend, "王五");
		JSONObject home = new JSONObject();
		home.put("userid", me.getString("usersid"));
		home.put("c_address_type", "2");
		home.put("c_address_name", "芙蓉小区");
		backend.store().insert("user_addresses", home);
		// a signed-in user's settings button on the user centre
		UserMainActivity main = start(UserMainActivity.class, new Intent());
		main.findViewById(R.id.btn_user_main_setting).performClick();
		PersonalDataActivity data = next(main, PersonalDataActivity.class);
		waitForText(data, R.id.tvNiceName, "王五");
		assertEquals("13912345678", text(data, R.id.tvUserName));
		assertEquals("家（芙蓉小区)", text(data, R.id.tvHome));

		data.findViewById(R.id.layWoman).performClick();
		data.findViewById(R.id.tv_save).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "2".equals(me.getString("gender"));
			}
		});
		assertEquals("王五", me.getString("nickname"));
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "修改数据成功！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void signingOutLeavesAGuestSession() {
		Backend backend = TestBackend.start();
		signIn(backend, "王五");
		final LBSApplication app = (LBSApplication) RuntimeEnvironment.getApplication();
		PersonalDataActivity data = start(PersonalDataActivity.class, new Intent());
		data.findViewById(R.id.btSubmit).performClick();
		assertEquals("", app.getPhoneNumber());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !app.getHashcode().equals("hash-王五");
			}
		});
		assertEquals(null, backend.store().first("users", "hashcode", app.getHashcode()));
		assertEquals("", backend.lastRequest("AD_1_0_1.ashx").param("password"));
	}
}
