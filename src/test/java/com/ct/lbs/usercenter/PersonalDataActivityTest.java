/*
 * Drives the personal data screen under Robolectric against a TestBackend started afresh in each
 * test, with the user set up by UserTests.signIn. Each test reaches the screen through the user
 * centre's settings button or by starting it directly, then clicks through its views. It then uses
 * waitFor until the effect of the background request shows up in the application, the backend
 * store, a started service or a toast. The tests read server-side changes from the JSONObject that
 * signIn returned, so that object is the stored user row itself.
 */
package com.ct.lbs.usercenter;

import static com.ct.lbs.usercenter.UserTests.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.TestBackend;
import com.ct.lbs.service.DownloadService;
import com.ct.lbs.service.HeartbeatService;
import com.ct.lbs.usercenter.model.LogModel;
import com.ct.lbs.usercenter.util.ObjectFile;
import com.ct.lbs.usercenter.util.SaveData;
import com.ct.vehicle.R;
import com.funlib.md5.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Backend;
import backend.Request;

/** Personal data: what GETUSERPRESONAL holds, saving the gender (the nickname kept), the avatar, the password, signing out, the update check. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataActivityTest {

	@Test
	public void genderIsSavedAndTheNicknameKept() {
		final Backend backend = TestBackend.start();
		final JSONObject me = signIn(backend, "王五");
		// A home address row for this user, so the screen's home row has something to show; with
		// c_address_type "2" it is later read as 家（芙蓉小区).
		JSONObject home = new JSONObject();
		home.put("userid", me.getString("usersid"));
		home.put("c_address_type", "2");
		home.put("c_address_name", "芙蓉小区");
		backend.store().insert("user_addresses", home);
		// a signed-in user's settings button on the user centre
		UserMainActivity main = start(UserMainActivity.class, new Intent());
		// For a signed-in user the settings button starts PersonalDataActivity; next() fails
		// unless the last started Intent names that class.
		main.findViewById(R.id.btn_user_main_setting).performClick();
		PersonalDataActivity data = next(main, PersonalDataActivity.class);
		// The nickname arrives with the loaded data, so the other rows are only read after this
		// wait.
		waitForText(data, R.id.tvNiceName, "王五");
		assertEquals("13912345678", text(data, R.id.tvUserName));
		assertEquals("家（芙蓉小区)", text(data, R.id.tvHome));

		// layWoman picks the gender and tv_save sends it; the wait polls the stored user row until
		// gender is "2", and the nickname check then shows the save left it as it was.
		data.findViewById(R.id.layWoman).performClick();
		data.findViewById(R.id.tv_save).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "2".equals(me.getString("gender"));
			}
		});
		assertEquals("王五", me.getString("nickname"));
		// The toast is checked with its own wait, since it need not have appeared when the stored
		// row changed.
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "修改数据成功！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void signingOutLeavesAGuestSession() {
		final Backend backend = TestBackend.start();
		signIn(backend, "王五");
		final LBSApplication app = (LBSApplication) RuntimeEnvironment.getApplication();
		PersonalDataActivity data = start(PersonalDataActivity.class, new Intent());
		// btSubmit signs out: the phone number is cleared at once, while the hashcode changes only
		// once the backend has answered, hence the wait.
		data.findViewById(R.id.btSubmit).performClick();
		assertEquals("", app.getPhoneNumber());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !app.getHashcode().equals("hash-王五");
			}
		});
		// The new hashcode matches no user row, and the sign-out request to AD_1_0_1.ashx carried
		// an empty password, so the device is left with a guest session.
		assertEquals(null, backend.store().first("users", "hashcode", app.getHashcode()));
		assertEquals("", backend.lastRequest("AD_1_0_1.ashx").param("password"));

		// the next heartbeat leaves the user a guest, and the settings button opens registration
		final Request signOut = backend.lastRequest("AD_1_0_1.ashx");
		// Creating the service is enough to send a heartbeat.
		Robolectric.buildService(HeartbeatService.class).create();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return backend.lastRequest("AD_1_0_1.ashx") != signOut;
			}
		});
		// The heartbeat's answer is let through before the phone number is checked again; it must
		// still be empty.
		TestBackend.letAnswersArrive();
		assertEquals("", app.getPhoneNumber());
		UserMainActivity main = start(UserMainActivity.class, new Intent());
		main.findViewById(R.id.btn_user_main_setting).performClick();
		// With no phone number the same settings button opens OtherRegistActivity instead of the
		// personal data screen.
		next(main, OtherRegistActivity.class);
	}

	@Test
	public void aNewerVersionIsOfferedAndItsTapDownloads() {
		signIn(TestBackend.start(), "王五");
		final PersonalDataActivity data = start(PersonalDataActivity.class, new Intent());
		// The version check runs in the background, so the test waits until tvVison shows the
		// update text.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(data, R.id.tvVison).contains("您有新版本 ,点我更新！");
			}
		});
		// Tapping layBanding starts DownloadService, read from the next started service's
		// component.
		data.findViewById(R.id.layBanding).performClick();
		assertEquals(DownloadService.class.getName(), shadowOf(data).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void avatarPickedFromTheAlbumIsUploaded() {
		Backend backend = TestBackend.start();
		final JSONObject me = signIn(backend, "王五");
		PersonalDataActivity data = start(PersonalDataActivity.class, new Intent());
		// The avatar opens a popup whose rl_right entry starts a picker for a result with request
		// code 4.
		data.findViewById(R.id.ivUserImage).performClick();
		PopupWindow pop = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.rl_right).performClick();
		ShadowActivity.IntentForResult album = shadowOf(data).getNextStartedActivityForResult();
		assertEquals(4, album.requestCode);
		// The result carries an 80×80 bitmap in the "data" extra, which the screen uploads.
		Intent picked = new Intent().putExtra("data", Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888));
		shadowOf(data).receiveResult(album.intent, Activity.RESULT_OK, picked);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast("上传成功!");
			}
		});
		// The stored photo path is built from the user id, for example
		// upload/user_<usersid>_1.jpg, and the upload leaves the score at "5".
		assertEquals("upload/user_" + me.getString("usersid") + "_1.jpg", me.getString("userphoto"));
		assertEquals("5", me.getString("score"));
	}

	@Test
	public void passwordIsChangedAndKeptForTheNextSignIn() throws Exception {
		Backend backend = TestBackend.start();
		final JSONObject me = signIn(backend, "王五");
		PersonalDataActivity data = start(PersonalDataActivity.class, new Intent());
		data.findViewById(R.id.layUpdatePassWord).performClick();
		final UserUpdataPassWordActivity pwd = next(data, UserUpdataPassWordActivity.class);
		((EditText) pwd.findViewById(R.id.edt_newpeple_phone)).setText("newpass");
		((EditText) pwd.findViewById(R.id.edt_re_newpeple_phone)).setText("newpass");
		// Both fields hold the same new password; the screen finishes only once the change is
		// done.
		pwd.findViewById(R.id.newpeple_save).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pwd.isFinishing();
			}
		});
		// The server row holds the MD5 of the new password, and the local LogModel file "log"
		// under SaveData.BASEFILE holds the same hash and the phone number for the next sign-in.
		assertEquals(MD5.getMD5String("newpass"), me.getString("password"));
		LogModel log = (LogModel) ObjectFile.loadObjectFromFile(SaveData.BASEFILE, "log");
		assertEquals(MD5.getMD5String("newpass"), log.getPassword());
		assertEquals("13912345678", log.getPhonenumber());
	}
}
