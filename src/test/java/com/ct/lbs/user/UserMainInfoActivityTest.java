/*
 * Drives the user-information screen through its nickname, gender and password child screens
 * against a local test backend. Each test signs in and starts the info screen, then clicks a row
 * and builds the child activity from the intent the info screen asked to start for a result. It
 * then checks the backend's user record and, where the screen shows the value, what the info
 * screen displays once the child's result intent is handed back with receiveResult. Robolectric
 * launches nothing by itself, so each child is started from the captured intent.
 */
package com.ct.lbs.user;

import static com.ct.lbs.usercenter.UserTests.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.TestBackend;
import com.ct.vehicle.R;
import com.funlib.md5.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Backend;

/** The vehicle user centre's settings: nickname, gender and password, each on its own screen. */
@RunWith(RobolectricTestRunner.class)
public class UserMainInfoActivityTest {

	@Test
	public void nicknameAndGenderAreChangedAndShown() {
		Backend backend = TestBackend.start();
		final JSONObject me = signIn(backend, "王五");
		// Set on the backend record after signing in and before the info screen starts, so the
		// birthday extra checked below must come from what that screen loaded.
		me.put("birthday", "1990-5-1 0:00:00");
		final UserMainInfoActivity info = start(UserMainInfoActivity.class, new Intent());
		waitForText(info, R.id.tvNiceName, "王五");

		info.findViewById(R.id.layNiceName).performClick();
		ShadowActivity.IntentForResult toName = shadowOf(info).getNextStartedActivityForResult();
		// The nickname screen is handed the birthday as an extra along with the request.
		assertEquals("1990-5-1 0:00:00", toName.intent.getStringExtra("birthday"));
		final ChangeNickNameActivity name = start(ChangeNickNameActivity.class, toName.intent);
		((EditText) name.findViewById(R.id.et_nickname)).setText("王老五");
		name.findViewById(R.id.post_nickname).performClick();
		waitFinished(name);
		assertEquals("昵称修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("王老五", me.getString("nickname"));
		// Updating the nickname must leave the birthday on the server record untouched.
		assertEquals("1990-5-1 0:00:00", me.getString("birthday"));
		// Handing the child's result intent back closes the for-result call, so the info screen
		// can show the new nickname.
		shadowOf(info).receiveResult(toName.intent, Activity.RESULT_OK, shadowOf(name).getResultIntent());
		waitForText(info, R.id.tvNiceName, "王老五");

		info.findViewById(R.id.layMan).performClick();
		ShadowActivity.IntentForResult toGender = shadowOf(info).getNextStartedActivityForResult();
		final ChangeGenderActivity gender = start(ChangeGenderActivity.class, toGender.intent);
		gender.findViewById(R.id.tvWoman).performClick();
		gender.findViewById(R.id.post_nickname).performClick();
		waitFinished(gender);
		// Choosing the woman option is stored as gender "2", which the info screen shows as 女, and
		// the nickname set just before must survive the gender update.
		assertEquals("2", me.getString("gender"));
		assertEquals("王老五", me.getString("nickname"));
		shadowOf(info).receiveResult(toGender.intent, Activity.RESULT_OK, shadowOf(gender).getResultIntent());
		waitForText(info, R.id.tvMan, "女");
	}

	@Test
	public void passwordIsChangedWithTheOldOne() {
		Backend backend = TestBackend.start();
		JSONObject me = signIn(backend, "王五");
		UserMainInfoActivity info = start(UserMainInfoActivity.class, new Intent());
		info.findViewById(R.id.layUpdatePassWord).performClick();
		ChangePwdActivity pwd = start(ChangePwdActivity.class, shadowOf(info).getNextStartedActivityForResult().intent);

		((EditText) pwd.findViewById(R.id.edt_newpeple_phone)).setText("abc123");
		((EditText) pwd.findViewById(R.id.edt_re_newpeple_phone)).setText("abc12");
		pwd.findViewById(R.id.newpeple_save).performClick();
		// The mismatch toast is asserted with no wait, so this check runs synchronously on the
		// click.
		assertEquals("您两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());

		((EditText) pwd.findViewById(R.id.edt_re_newpeple_phone)).setText("abc123");
		pwd.findViewById(R.id.newpeple_save).performClick();
		waitFinished(pwd);
		assertEquals("恭喜您，密码修改成功！", ShadowToast.getTextOfLatestToast());
		// The backend record holds the MD5 hash of the typed password, not the text itself, and
		// the application keeps the same hash.
		assertEquals(MD5.getMD5String("abc123"), me.getString("password"));
		assertEquals(MD5.getMD5String("abc123"), ((LBSApplication) RuntimeEnvironment.getApplication()).getPassword());
	}

	/**
	 * Waits until the activity has called finish, which these screens do after a successful
	 * update.
	 */
	private static void waitFinished(final Activity a) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}
}
