/*
 * Checks the user centre's home screen against a fresh TestBackend and a user from
 * UserTests.signIn: the header reached from VehicleActivity's avatar, the points screen, saving a
 * signature, and three tabs that swap lists into one container. Values put on the returned user
 * JSONObject before a screen starts, such as the score, appear in what the screen loads.
 */
package com.ct.lbs.usercenter;

import static com.ct.lbs.usercenter.UserTests.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.TestBackend;
import com.ct.lbs.vehicle.VehicleActivity;
import com.ct.vehicle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The user centre's home: header from USER_CENTER, points, signature, the friends, orders and trips tabs. */
@RunWith(RobolectricTestRunner.class)
public class UserMainActivityTest {

	@Test
	public void headerShowsTheUserAndPointsOpenWithTheScore() {
		Backend backend = TestBackend.start();
		JSONObject user = signIn(backend, "王五");
		// Set before any screen starts, so both the header and the points screen read 35.
		user.put("score", "35");
		// the avatar on the main screen
		VehicleActivity vehicle = start(VehicleActivity.class, new Intent(RuntimeEnvironment.getApplication(), VehicleActivity.class));
		// The avatar on the main vehicle screen opens UserMainActivity.
		vehicle.findViewById(R.id.iv_gmain_heard).performClick();
		UserMainActivity home = next(vehicle, UserMainActivity.class);
		waitForText(home, R.id.tv_user_main_username, "王五");
		assertEquals("35", text(home, R.id.tv_user_myscore_i));

		// Tapping the score opens UserIntegralActivity, which shows the same 35.
		home.findViewById(R.id.tv_user_myscore_i).performClick();
		UserIntegralActivity points = next(home, UserIntegralActivity.class);
		assertEquals("35", text(points, R.id.tvIntegral));
	}

	@Test
	public void signatureIsSavedForTheUser() {
		Backend backend = TestBackend.start();
		JSONObject user = signIn(backend, "王五");
		UserMainActivity home = start(UserMainActivity.class, new Intent());
		home.findViewById(R.id.tv_user_sign).performClick();
		UserSignatureActivity sign = next(home, UserSignatureActivity.class);

		((EditText) sign.findViewById(R.id.edt_comment)).setText("开车不喝酒");
		// Five characters typed leave 45, so the counter works from a limit of 50.
		assertEquals("还能输入45个字", text(sign, R.id.txt_comment_word));
		sign.findViewById(R.id.newpeple_save).performClick();
		// The signature request to AD_1_1_2.ashx must reach the backend before the field and toast
		// are checked.
		waitForRequest(backend, "AD_1_1_2.ashx");
		waitForText(sign, R.id.edt_comment, "开车不喝酒");
		// Waits for any toast and only then checks its text, since the toast follows the server's
		// answer.
		TestBackend.waitFor(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals("修改签名信息成功！", ShadowToast.getTextOfLatestToast());
		// The signature is stored in the user's remark field.
		assertEquals("开车不喝酒", user.getString("remark"));
	}

	@Test
	public void friendsOrdersAndTripsTabsShowTheirLists() {
		Backend backend = TestBackend.start();
		JSONObject me = signIn(backend, "王五");
		// A friend link from this user to objid 1002, so the friends grid has one real friend.
		JSONObject f = new JSONObject();
		f.put("userid", me.getString("usersid"));
		f.put("objid", "1002");
		backend.store().insert("friends", f);
		UserMainActivity home = start(UserMainActivity.class, new Intent());
		GridView friends = (GridView) home.findViewById(R.id.gv_main_friend);
		// the friend, "添加好友" and the assistant
		waitForRows(friends, 3);
		// Cell 0 shows that friend's name, 小鹿.
		assertEquals("小鹿", text(friends.getAdapter().getView(0, null, friends), R.id.tv_friend_item_name));

		home.findViewById(R.id.iv_user_myorder).performClick();
		// The orders tab puts its list as child 0 of lay_user_main_view, so it is read only after
		// the click.
		ListView orders = (ListView) ((ViewGroup) home.findViewById(R.id.lay_user_main_view)).getChildAt(0);
		waitForRows(orders, 1);
		assertEquals("火宫殿(坡子街店)", text(orders.getAdapter().getView(0, null, orders), R.id.tv_order_detail_top));

		home.findViewById(R.id.iv_user_schedule).performClick();
		// The trips tab reuses the same container, so child 0 is read again after this click and
		// is the trips list.
		ListView trips = (ListView) ((ViewGroup) home.findViewById(R.id.lay_user_main_view)).getChildAt(0);
		waitForRows(trips, 2);
		// Row 1 is the second trip, shown through tv_trip_two_text.
		assertEquals("橘子洲景区", text(trips.getAdapter().getView(1, null, trips), R.id.tv_trip_two_text));
	}
}
