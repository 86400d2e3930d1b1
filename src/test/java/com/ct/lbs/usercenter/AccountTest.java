/*
 * Exercises account creation and password recovery end to end against a local test backend whose
 * store exposes the SMS codes it issued, so the tests type the real code. Registration is followed
 * from the user centre's settings button through the code request, the registration and the
 * background sign-in, then into the settings screen where a nickname is saved. The failure case
 * types a code that cannot match, and the reset case seeds a user with an MD5 password and checks
 * that the stored hash is replaced.
 */
package com.ct.lbs.usercenter;

import static com.ct.lbs.usercenter.UserTests.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.TestBackend;
import com.ct.lbs.usercenter.model.LogModel;
import com.ct.lbs.usercenter.util.ObjectFile;
import com.ct.lbs.usercenter.util.SaveData;
import com.ct.vehicle.R;
import com.funlib.md5.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Backend;
import backend.EndpointsUser;

/** Registering by SMS code with the sign-in that follows; a forgotten password reset by SMS code. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Test
	public void registeringSignsInAndTheSettingsShowThePhone() throws Exception {
		final Backend backend = TestBackend.start();
		final LBSApplication app = (LBSApplication) RuntimeEnvironment.getApplication();
		// With the phone number cleared, the settings button below opens registration rather than
		// the settings screen.
		app.setPhoneNumber("");
		// a guest opens the user centre and taps the settings button
		UserMainActivity home = start(UserMainActivity.class, new Intent());
		home.findViewById(R.id.btn_user_main_setting).performClick();
		final OtherRegistActivity regist = next(home, OtherRegistActivity.class);

		((EditText) regist.findViewById(R.id.etUserPhone)).setText("13955550000");
		regist.findViewById(R.id.btVerificetion).performClick();
		// The code is read from the store only once the success toast shows the request has been
		// handled.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "短信验证码发送成功，请注意查收".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// the code the SMS gateway stand-in sent to that phone
		String code = backend.store().first("sms_codes", "phonenumber", "13955550000").getString("code");
		((EditText) regist.findViewById(R.id.etVerificetionCode)).setText(code);
		regist.findViewById(R.id.btRegist).performClick();
		// Registration answers asynchronously; waiting for a started activity keeps next from
		// running before the settings screen is launched.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(regist).peekNextStartedActivity() != null;
			}
		});
		UserSettingInfomationActivity settings = next(regist, UserSettingInfomationActivity.class);
		assertEquals("13955550000", text(settings, R.id.tvUserPhone));

		// the sign-in thread starts the settings screen first and keeps the user last
		final JSONObject user = backend.store().first("users", "phonenumber", "13955550000");
		// Once the user id matches, the values stored before it, the hashcode and the saved log
		// file, can be checked too.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return user.getString("usersid").equals(app.getUserid());
			}
		});
		assertEquals(user.getString("usersid"), app.getUserid());
		assertEquals(user.getString("hashcode"), app.getHashcode());
		LogModel log = (LogModel) ObjectFile.loadObjectFromFile(SaveData.BASEFILE, "log");
		// The locally saved login must carry the same password value the backend stored for the
		// new user.
		assertEquals(user.getString("password"), log.getPassword());

		((EditText) settings.findViewById(R.id.et_nickname)).setText("新车主");
		settings.findViewById(R.id.newpeple_save).performClick();
		// The application's nickname changes only after that request has been answered, hence the
		// second wait.
		waitForRequest(backend, "AD_1_1_9.ashx");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "新车主".equals(app.getNickName());
			}
		});
		assertEquals("新车主", user.getString("nickname"));
	}

	@Test
	public void aWrongCodeDoesNotRegister() {
		Backend backend = TestBackend.start();
		OtherRegistActivity regist = start(OtherRegistActivity.class, new Intent());
		((EditText) regist.findViewById(R.id.etUserPhone)).setText("13955550001");
		regist.findViewById(R.id.btVerificetion).performClick();
		waitForRequest(backend, "AD_1_1_0.ashx");
		String code = backend.store().first("sms_codes", "phonenumber", "13955550001").getString("code");
		((EditText) regist.findViewById(R.id.etVerificetionCode)).setText(code.equals("123456") ? "654321" : "123456");
		regist.findViewById(R.id.btRegist).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "验证码不正确".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// A rejected code must not create a user record for the phone.
		assertEquals(null, backend.store().first("users", "phonenumber", "13955550001"));
	}

	@Test
	public void forgottenPasswordIsResetWithTheCodeSent() {
		final Backend backend = TestBackend.start();
		JSONObject values = new JSONObject();
		values.put("phonenumber", "13900001111");
		values.put("password", MD5.getMD5String("old"));
		// The user is seeded directly in the store with the MD5 of an old password, so the reset
		// shows as a changed hash.
		JSONObject user = EndpointsUser.addUser(backend.store(), values);
		final UserForgetPassword forget = start(UserForgetPassword.class, new Intent());

		((EditText) forget.findViewById(R.id.et_user_forget_phone)).setText("13900001111");
		forget.findViewById(R.id.btn_user_forget_ver).performClick();
		// Besides the request itself, the test waits for the code row before reading it.
		waitForRequest(backend, "AD_1_1_0.ashx");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return backend.store().first("sms_codes", "phonenumber", "13900001111") != null;
			}
		});
		String code = backend.store().first("sms_codes", "phonenumber", "13900001111").getString("code");
		((EditText) forget.findViewById(R.id.et_user_forget_code)).setText(code);
		((EditText) forget.findViewById(R.id.et_user_forget_new)).setText("secret1");
		((EditText) forget.findViewById(R.id.et_user_forget_confirm)).setText("secret1");
		forget.findViewById(R.id.btn_user_forget_accept).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return forget.isFinishing();
			}
		});
		assertEquals("恭喜您,密码修改成功！", ShadowToast.getTextOfLatestToast());
		// The new password is stored as its MD5 hash, read back from the record the store returned
		// when the user was added.
		assertEquals(MD5.getMD5String("secret1"), user.getString("password"));
	}
}
