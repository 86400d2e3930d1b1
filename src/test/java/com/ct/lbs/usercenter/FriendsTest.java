/*
 * Follows the social flow against a local test backend, from the user centre's friend grid into
 * the friends list. From there it goes to the recommended-people screen, where tapping a person's
 * mark icon follows or unfollows them. It then returns to the reloaded list, opens a followed
 * user's home and chats with them. Checks cover both the screens and the store's friends and
 * messages rows. The test waits on requests and row counts because each screen loads
 * asynchronously.
 */
package com.ct.lbs.usercenter;

import static com.ct.lbs.usercenter.UserTests.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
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

/** Friends: following someone found in the recommended list, the friends list, their home, chatting with them. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

	@Test
	public void followedUserIsListedAndOpensTheirHomeAndAChat() {
		final Backend backend = TestBackend.start();
		JSONObject me = signIn(backend, "王五");
		UserMainActivity home = start(UserMainActivity.class, new Intent());
		GridView grid = (GridView) home.findViewById(R.id.gv_main_friend);
		// The request is awaited first, then the two grid cells; tapping the first opens the
		// friends list.
		waitForRequest(backend, "AD_1_2_6.ashx");
		waitForRows(grid, 2);
		clickRow(grid, 0);
		Intent toFriends = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
		// A controller is kept so the friends list can be cycled through pause and resume after
		// the follow, which makes it reload.
		ActivityController<UserFriendsActivity> controller = Robolectric.buildActivity(UserFriendsActivity.class, toFriends).setup();
		UserFriendsActivity friends = controller.get();
		waitForRequest(backend, "AD_1_2_10.ashx");

		friends.findViewById(R.id.ivFriendAdd).performClick();
		final UserAddFriendsActivity find = next(friends, UserAddFriendsActivity.class);
		ListView people = (ListView) find.findViewById(R.id.lvAddUserFreinds);
		waitForRows(people, 3);
		View first = people.getAdapter().getView(0, null, people);
		assertEquals("阿杰", text(first, R.id.tvUserName));
		// Tapping the mark icon of someone not yet followed follows them and closes the screen.
		first.findViewById(R.id.ivIsMarked).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return find.isFinishing();
			}
		});
		assertEquals("关注成功!", ShadowToast.getTextOfLatestToast());
		// The follow is stored as a friends row from the signed-in user to user 1001.
		assertEquals("1001", backend.store().first("friends", "userid", me.getString("usersid")).getString("objid"));

		// back on the friends list, which reloads
		controller.pause().stop().restart().start().resume();
		ListView list = (ListView) friends.findViewById(R.id.lvUserFreinds);
		waitForRows(list, 1);
		assertEquals("阿杰", text(list.getAdapter().getView(0, null, list), R.id.tvUserName));

		clickRow(list, 0);
		UserOtherMainActivity other = next(friends, UserOtherMainActivity.class);
		waitForText(other, R.id.tv_user_main_username, "阿杰");
		// On a followed user's home the message button reads 聊天 and opens a chat.
		assertEquals("聊天", text(other, R.id.btn_user_main_message_count));
		ListView diaries = (ListView) other.findViewById(R.id.lv_user_main);
		// the "today" row and both of the user's diaries
		waitForRows(diaries, 3);

		other.findViewById(R.id.btn_user_main_message_count).performClick();
		final UserSessionActivity chat = next(other, UserSessionActivity.class);
		assertEquals("与阿杰的会话", text(chat, R.id.tv_session_title));
		// Waits for the session's request before adding an expression and sending.
		waitForRequest(backend, "AD_1_2_8.ashx");
		// an expression first, then the text
		chat.findViewById(R.id.iv_message_add).performClick();
		assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_expression).getVisibility());
		// The first expression cell puts its code into the message field, which is why the text is
		// appended after it rather than set.
		clickRow(chat.grids.get(0), 0);
		((EditText) chat.findViewById(R.id.et_message)).getText().append("周末一起去橘子洲？");
		chat.findViewById(R.id.btn_message_send).performClick();
		final ListView session = (ListView) chat.findViewById(R.id.lvUserSession);
		waitForRows(session, 1);
		// The stored message keeps the expression as its text code ahead of the typed words.
		assertEquals("[#1]周末一起去橘子洲？", backend.store().first("messages", "toid", "1001").getString("content"));
		View row = session.getAdapter().getView(0, null, session);
		// the code shows as its picture (one object character) before the text
		assertEquals("王五:\uFFFC周末一起去橘子洲？", text(row, R.id.tv_chatcontent));
		chat.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void followedUserIsUnfollowedFromTheRecommendedList() {
		final Backend backend = TestBackend.start();
		final JSONObject me = signIn(backend, "王五");
		JSONObject f = new JSONObject();
		f.put("userid", me.getString("usersid"));
		// The signed-in user already follows user 1003, so that person's mark icon unfollows
		// instead.
		f.put("objid", "1003");
		backend.store().insert("friends", f);
		// as the friends list's add button opens it
		final UserAddFriendsActivity find = start(UserAddFriendsActivity.class, new Intent());
		ListView people = (ListView) find.findViewById(R.id.lvAddUserFreinds);
		waitForRows(people, 3);
		// sorted by initial: A 阿杰, L 老周, X 小鹿
		View laoZhou = people.getAdapter().getView(1, null, people);
		assertEquals("老周", text(laoZhou, R.id.tvUserName));
		// Tapping the icon of someone already followed removes the friends row and finishes the
		// screen.
		laoZhou.findViewById(R.id.ivIsMarked).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return find.isFinishing();
			}
		});
		assertEquals("取消关注成功!", ShadowToast.getTextOfLatestToast());
		// No friends row is left for the signed-in user.
		assertEquals(0, backend.store().find("friends", "userid", me.getString("usersid")).size());
	}
}
