/*
 * Drives the shop comment screens under Robolectric against the in-process test backend. Each
 * reply test seeds rows through backend.store(), starts StoreCommentReplyActivity with the extras
 * it reads, then pumps the main looper through TestBackend.waitFor until the reply list holds
 * exactly the count the backend's answer should give. The tests then check the screen (toast,
 * input text, visibility) and, where a post happened, what the backend received through
 * lastRequest. The failure test moves the HTTP proxy to a closed port only after the first load,
 * so only the post fails.
 */
package com.ct.lbs.gourmet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.TestBackend;
import com.ct.lbs.gourmet.model.ShopCommentListVo;
import com.ct.lbs.gourmet.theme.StoreCommentReplyActivity;
import com.ct.vehicle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Backend;

/** Shop comments: the replies to one comment, replying; the comment list screen. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

	@Test
	public void replyPostedIsListedAfterTheReload() {
		// Must come before building the activity: start() empties the store and request log and
		// sets the proxy, so the activity's first request reaches a backend holding only what this
		// test inserts.
		Backend backend = TestBackend.start();
		JSONObject earlier = new JSONObject();
		earlier.put("commentid", "77");
		earlier.put("uname", "小李");
		earlier.put("content", "同意，味道不错");
		earlier.put("pubdate", "2026-12-01 12:00:00");
		earlier.put("uimage", "");
		// The seeded reply's commentid matches the one set on the comment below, so the first load
		// is expected to list exactly this one row.
		backend.store().insert("comment_replies", earlier);

		ShopCommentListVo vo = new ShopCommentListVo();
		vo.setCommentid("77");
		vo.setReplies("1");
		vo.setUsername("小王");
		vo.setContent("剁椒鱼头很好吃");
		vo.setPubdate("2026-11-30");
		// Two paths joined by '|' are expected to yield two picture cells in the grid checked
		// below.
		vo.setPics("/p/1.jpg|/p/2.jpg");
		Intent intent = new Intent().setClassName("com.ct.vehicle", StoreCommentReplyActivity.class.getName())
				.putExtra("commentVo", vo).putExtra("isReply", true);
		Activity a = Robolectric.buildActivity(StoreCommentReplyActivity.class, intent).setup().get();
		assertEquals("小王:", ((TextView) a.findViewById(R.id.tvstorecommentname)).getText().toString());
		assertEquals(2, ((android.widget.GridView) a.findViewById(R.id.gvCommentPic)).getAdapter().getCount());
		final ListView list = (ListView) a.findViewById(R.id.liststorereply);
		// Count 1 is the seeded reply. The wait fails after 10 s if the adapter never reaches it.
		waitForReplies(list, 1);

		((EditText) a.findViewById(R.id.evThemeReplyComment)).setText("下次一起去");
		a.findViewById(R.id.btnThemeCommentReplySend).performClick();
		// Reaching 2 means the post was stored and the list reloaded from the backend, giving the
		// seeded reply plus the new one.
		waitForReplies(list, 2);

		assertEquals("回复成功!", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txtToastContent))
				.getText().toString());
		assertEquals("", ((EditText) a.findViewById(R.id.evThemeReplyComment)).getText().toString());
		// Index 1 is expected to hold the new reply, after the seeded one.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("下次一起去", ((TextView) row.findViewById(R.id.tv_user_comment_item_content)).getText().toString());
		// Checks the request sent to the reply endpoint carried the comment id of the shown
		// comment.
		assertEquals("77", backend.lastRequest("AD_1_3_2.ashx").param("commentid"));
	}

	@Test
	public void failedPostClosesTheProgressAndKeepsTheTextAndTheReplies() {
		Backend backend = TestBackend.start();
		JSONObject earlier = new JSONObject();
		earlier.put("commentid", "78");
		earlier.put("uname", "小李");
		earlier.put("content", "同意");
		earlier.put("pubdate", "2026-12-01 12:00:00");
		earlier.put("uimage", "");
		backend.store().insert("comment_replies", earlier);
		ShopCommentListVo vo = new ShopCommentListVo();
		vo.setCommentid("78");
		vo.setReplies("1");
		vo.setUsername("小王");
		Intent intent = new Intent().setClassName("com.ct.vehicle", StoreCommentReplyActivity.class.getName())
				.putExtra("commentVo", vo).putExtra("isReply", true);
		Activity a = Robolectric.buildActivity(StoreCommentReplyActivity.class, intent).setup().get();
		waitForReplies((ListView) a.findViewById(R.id.liststorereply), 1);

		// Rerouted only after the first load succeeded, so the send fails with a refused
		// connection. The next test's TestBackend.start() points the proxy back at the backend.
		TestBackend.useProxy(TestBackend.closedPort());
		((EditText) a.findViewById(R.id.evThemeReplyComment)).setText("还会再来");
		a.findViewById(R.id.btnThemeCommentReplySend).performClick();
		// Taken right after the click, the latest dialog is the progress shown while the post
		// runs.
		final Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// Waits for the progress to close, since a failed post gives no list change to wait on.
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !progress.isShowing();
			}
		});
		assertEquals("还会再来", ((EditText) a.findViewById(R.id.evThemeReplyComment)).getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.reply_pulltorefreshview).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.layThemeReplyComment).getVisibility());
	}

	/**
	 * Returns false while the adapter is still null, before the first answer sets it. The count
	 * must match exactly, so too many rows also end in the 10 s timeout.
	 */
	private static void waitForReplies(final ListView list, final int count) {
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
	}

	@Test
	public void commentListStartsEmptyAndPullsReportNothingNew() {
		// No TestBackend.start() here; the test checks only the empty initial adapter and the
		// toast after a footer refresh.
		UserCommentActivity a = Robolectric.buildActivity(UserCommentActivity.class).setup().get();
		assertEquals(0, ((ListView) a.findViewById(R.id.lvUserComments)).getAdapter().getCount());
		// Called directly with a null view argument rather than through a pull gesture.
		a.onFooterRefresh(null);
		// Advances the paused main looper one second, so the toast must be shown within that
		// simulated time.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals("没有更多数据！", ShadowToast.getTextOfLatestToast());
	}
}
