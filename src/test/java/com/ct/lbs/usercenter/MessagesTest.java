/*
 * Covers the message centre against a local test backend. A message inserted into the store after
 * the home opens appears in the conversation list beside the assistant's notices row. That row
 * opens its conversation, and the sender's picture leads to their home and back into a chat. The
 * notice list and a reminder pop-up are tested on their own. The pop-up's content line must start
 * the vehicle location screen in traffic-tip mode and close the pop-up.
 */
package com.ct.lbs.usercenter;

import static com.ct.lbs.usercenter.UserTests.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.TestBackend;
import com.ct.lbs.vehicle.VehicleLocationActivity;
import com.ct.vehicle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Messages: the conversations and the assistant's row, a conversation opened from it, the notices, the reminder pop-up. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	@Test
	public void receivedMessageIsListedAndOpensItsConversation() {
		Backend backend = TestBackend.start();
		JSONObject me = signIn(backend, "王五");
		UserMainActivity home = start(UserMainActivity.class, new Intent());
		// The message is inserted only after the home has started, so the message list must pick
		// it up when it loads.
		JSONObject m = new JSONObject();
		// Sender 1002 is a user the backend already knows, and the list shows that user's name.
		m.put("fromid", "1002");
		m.put("toid", me.getString("usersid"));
		m.put("content", "明天见");
		m.put("pub_date", "9月14日 10:00");
		backend.store().insert("messages", m);

		home.findViewById(R.id.btn_user_main_message_count).performClick();
		UserMessageActivity messages = next(home, UserMessageActivity.class);
		ListView list = (ListView) messages.findViewById(R.id.usermessage_lv);
		// the conversation with 小鹿 and the assistant's notices
		waitForRows(list, 2);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("小鹿", text(row, R.id.tvIsMsgUser));
		assertEquals("明天见", text(row, R.id.tvMsg));

		clickRow(list, 0);
		UserSessionActivity chat = next(messages, UserSessionActivity.class);
		assertEquals("与小鹿的会话", text(chat, R.id.tv_session_title));
		ListView session = (ListView) chat.findViewById(R.id.lvUserSession);
		waitForRows(session, 1);
		assertEquals("小鹿:明天见", text(session.getAdapter().getView(0, null, session), R.id.tv_chatcontent));
		// 小鹿's picture opens her home; followed there, its chat is with her again
		session.getAdapter().getView(0, null, session).findViewById(R.id.iv_userhead).performClick();
		UserOtherMainActivity other = next(chat, UserOtherMainActivity.class);
		other.findViewById(R.id.btn_user_main_message_count).performClick();
		// The button's label changing to 聊天 is the signal that the follow went through, so the
		// next tap opens a chat.
		waitForText(other, R.id.btn_user_main_message_count, "聊天");
		other.findViewById(R.id.btn_user_main_message_count).performClick();
		UserSessionActivity again = next(other, UserSessionActivity.class);
		assertEquals("与小鹿的会话", text(again, R.id.tv_session_title));
		ListView history = (ListView) again.findViewById(R.id.lvUserSession);
		waitForRows(history, 1);
		assertEquals("小鹿:明天见", text(history.getAdapter().getView(0, null, history), R.id.tv_chatcontent));
		chat.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		clickRow(list, 1);
		UserLbsActivity notices = next(messages, UserLbsActivity.class);
		ListView lbs = (ListView) notices.findViewById(R.id.lvUserMessage);
		// The backend holds three notices here; in the order test a seeded fourth makes four.
		waitForRows(lbs, 3);
		View traffic = lbs.getAdapter().getView(0, null, lbs);
		assertEquals("乐搜小助手", text(traffic, R.id.tvName));
		assertEquals("未读", text(traffic, R.id.tvState));
		// The notice text is indented with two ideographic spaces and the detail prompt with four,
		// separated by a newline.
		assertEquals("\u3000\u3000长沙地铁2号线本月底试运营\n\u3000\u3000\u3000\u3000点击查看详情>>",
				text(lbs.getAdapter().getView(1, null, lbs), R.id.tvContent));
	}

	@Test
	public void reminderAboutWorkOpensTheRouteToTheCompany() {
		TestBackend.start();
		// as the location service shows a commute reminder
		Intent intent = new Intent().putExtra("content", "上班路上芙蓉路拥堵").putExtra("type", 1).putExtra("id", "7");
		UserDailogActivity dialog = start(UserDailogActivity.class, intent);
		assertEquals("乐搜小助手提醒您：", text(dialog, R.id.tvContent));
		dialog.findViewById(R.id.tvContents).performClick();
		// The route screen is read from the application's shadow, not the pop-up's, because that
		// is where its start is recorded.
		Intent route = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(VehicleLocationActivity.class.getName(), route.getComponent().getClassName());
		assertEquals(VehicleLocationActivity.OPERATE_TRAFFIC_TIP, route.getIntExtra("operate", -1));
		// The pop-up finishes itself once the route screen has been started.
		assertEquals(true, dialog.isFinishing());
	}

	@Test
	public void orderNoticeIsNumberedByTheDayItWasSent() {
		Backend backend = TestBackend.start();
		// A notice with objtype 3 and one order; the assertion below finds it as row 0 of the
		// four.
		backend.store().insert("notices", JSON.parseObject("{'noticeid': '13', 'pubdate': '2013-09-11 19:02', 'objtype': '3', 'info': '订座成功',"
				+ " 'order': [{'orderid': '42', 'ordertime': '2013-09-12 18:00', 'shopname': '火宫殿(坡子街店)', 'shoppic': 'upload/shop_301.jpg'}]}"));
		UserLbsActivity notices = start(UserLbsActivity.class, new Intent());
		ListView lbs = (ListView) notices.findViewById(R.id.lvUserMessage);
		waitForRows(lbs, 4);
		// The order number is CS, then the notice pubdate's year, month and day with no
		// separators, then the order id padded to six digits, so order 42 ends in 000042.
		assertEquals("单号:CS20130911000042", text(lbs.getAdapter().getView(0, null, lbs), R.id.tv_order_detail_numbers));
	}
}
