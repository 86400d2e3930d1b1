/*
 * Covers the diary timeline on the user's own home and on another user's home against a local test
 * backend. Tests seed diaries and replies straight into the backend store, start a home screen and
 * wait for its timeline rows, where row 0 is the "today" header and diaries follow. They then
 * click rows, or rebind them through the adapter with a reused view, to check what a recycled row
 * shows. Reply lists and posts are handled off the main thread, so checks after a tap wait on
 * child or row counts. The last test attaches a photo picked as a file: uri and then sends with
 * the network unreachable.
 */
package com.ct.lbs.usercenter;

import static com.ct.lbs.usercenter.UserTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.TestBackend;
import com.ct.lbs.usercenter.util.SaveData;
import com.ct.lbs.usercenter.view.DiaryPop;
import com.ct.vehicle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import java.util.concurrent.Callable;

import backend.Backend;

/**
 * Diaries: writing one from the timeline, its detail with a comment, a photo and a failed post; a shared shop's
 * replies; reused timeline rows; another user's diary photos and a shared shop's replies there.
 */
@RunWith(RobolectricTestRunner.class)
public class DiaryTest {

	@Test
	public void postedDiaryIsInTheTimelineAndItsDetailTakesAComment() {
		final Backend backend = TestBackend.start();
		JSONObject me = signIn(backend, "王五");
		// Built with a controller rather than the start helper so the home can later be cycled
		// through its lifecycle to reload the timeline.
		ActivityController<UserMainActivity> controller = Robolectric.buildActivity(UserMainActivity.class, new Intent()).setup();
		UserMainActivity home = controller.get();
		final ListView timeline = (ListView) home.findViewById(R.id.lv_user_main);
		// Before any diary is posted, only the "today" row exists.
		waitForRows(timeline, 1);
		// the "today" row writes a diary
		clickRow(timeline, 0);
		final UserDiaryPostActivity post = next(home, UserDiaryPostActivity.class);
		((EditText) post.findViewById(R.id.edt_comment)).setText("新车上路第一天");
		post.findViewById(R.id.btn_user_diary_send).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return post.isFinishing();
			}
		});
		JSONObject diary = backend.store().first("diaries", "userid", me.getString("usersid"));
		assertEquals("新车上路第一天", diary.getString("c_content"));
		// After one post the backend record's score reads "10".
		assertEquals("10", me.getString("score"));

		// Pausing, stopping and resuming makes the home reload, after which the new diary is row 1
		// under the header.
		controller.pause().stop().restart().start().resume();
		waitForRows(timeline, 2);
		assertEquals("新车上路第一天", text(timeline.getAdapter().getView(1, null, timeline), R.id.tv_user_main_item_content));
		clickRow(timeline, 1);
		UserDiaryDetailActivity detail = next(home, UserDiaryDetailActivity.class);
		assertEquals("新车上路第一天", text(detail, R.id.tv_user_diary_detail_content));
		assertEquals("王五", text(detail, R.id.tv_user_diary_detail_name));

		((EditText) detail.findViewById(R.id.et_user_diary_comment)).setText("恭喜！");
		detail.findViewById(R.id.btn_user_diary_comment_send).performClick();
		ListView comments = (ListView) detail.findViewById(R.id.lv_user_diary_detail);
		waitForRows(comments, 1);
		assertEquals("恭喜！", text(comments.getAdapter().getView(0, null, comments), R.id.tv_user_comment_item_content));
		// The comment request sends the diary's id as its commentid parameter, tying the comment
		// to that diary.
		assertEquals(diary.getString("id"), backend.lastRequest("AD_1_3_2.ashx").param("commentid"));
	}

	@Test
	public void sharedShopsRepliesOpenAndTakeAReplyOnceAnswered() {
		Backend backend = TestBackend.start();
		// A shared-shop entry, objtype 202, with id 5201 and no photos; the reply below points at
		// it through commentid.
		diary(backend, signIn(backend, "王五"), "5201", "202", "");
		JSONObject reply = new JSONObject();
		reply.put("commentid", "5201");
		reply.put("uname", "小李");
		reply.put("content", "去过，不错");
		backend.store().insert("comment_replies", reply);
		UserMainActivity home = start(UserMainActivity.class, new Intent());
		ListView timeline = (ListView) home.findViewById(R.id.lv_user_main);
		waitForRows(timeline, 2);
		// getChildAt takes the row the list actually displays, so the taps below act on its live
		// views.
		View row = timeline.getChildAt(1);
		LinearLayout replies = (LinearLayout) row.findViewById(R.id.llayDetail);
		// each request runs off the main thread: the row changes once its answer is back
		row.findViewById(R.id.tvHuifuNumber).performClick();
		assertEquals(0, replies.getChildCount());
		waitForChildren(replies, 1);

		row.findViewById(R.id.tvHuifuSub).performClick();
		// The pop-up's message field is a static on DiaryPop, and its root view holds the send
		// button.
		DiaryPop.et_message.setText("我也想去");
		DiaryPop.et_message.getRootView().findViewById(R.id.btn_message_send).performClick();
		// Until the send is answered the counter still counts only the seeded reply; it moves to 2
		// when the new reply row is added.
		assertEquals("共1人回复", text(row, R.id.tvHuifuNumber));
		waitForChildren(replies, 2);
		assertEquals("共2人回复", text(row, R.id.tvHuifuNumber));
		assertEquals("我也想去", text(replies.getChildAt(1), R.id.tv_user_comment_item_content));
		// bound again, as when scrolled back in, the row starts closed
		timeline.getAdapter().getView(1, row, timeline);
		assertEquals(View.GONE, replies.getVisibility());
	}

	@Test
	public void reusedTimelineRowShowsTheMonthAndPhotoCount() {
		Backend backend = TestBackend.start();
		JSONObject me = signIn(backend, "王五");
		// Two objtype 101 diaries with the same publication time: 5201 with two photo paths joined
		// by '|', and 5202 with none.
		diary(backend, me, "5201", "101", "upload/a.jpg|upload/b.jpg");
		diary(backend, me, "5202", "101", "");
		UserMainActivity home = start(UserMainActivity.class, new Intent());
		ListView timeline = (ListView) home.findViewById(R.id.lv_user_main);
		waitForRows(timeline, 3);
		ListAdapter rows = timeline.getAdapter();
		// the header row reused for the diary without photos, then for the one with two
		View row = rows.getView(1, rows.getView(0, null, timeline), timeline);
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_user_main_item_month).getVisibility());
		rows.getView(2, row, timeline);
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_user_main_item_total).getVisibility());
	}

	@Test
	public void photosOfAnotherUsersDiaryOpenInTheViewer() {
		Backend backend = TestBackend.start();
		signIn(backend, "王五");
		// as the friends list opens a friend's home
		Intent intent = new Intent().putExtra("uid", "1001").putExtra("name", "阿杰").putExtra("friendType", 1);
		UserOtherMainActivity other = start(UserOtherMainActivity.class, intent);
		ListView diaries = (ListView) other.findViewById(R.id.lv_user_main);
		// Three rows: the header and two diaries the backend already holds for user 1001.
		waitForRows(diaries, 3);
		waitForText(other, R.id.tv_user_main_username, "阿杰");
		// newest first: the shared shop (row 1), then the photo diary (row 2)
		clickRow(diaries, 2);
		UserDiaryDetailActivity detail = next(other, UserDiaryDetailActivity.class);
		assertEquals("今天的湘江风光带很美", text(detail, R.id.tv_user_diary_detail_content));
		GridView photos = (GridView) detail.findViewById(R.id.gv_user_diary);
		// The photo diary carries two pictures, one grid cell each.
		assertEquals(2, photos.getAdapter().getCount());

		clickRow(photos, 1);
		UserDiaryPhotoActivity viewer = next(detail, UserDiaryPhotoActivity.class);
		// Tapping the second picture opens the viewer at position 2 of 2, the total shown with a
		// leading slash.
		assertEquals("2", text(viewer, R.id.tv_currentimage));
		assertEquals("/2", text(viewer, R.id.tv_totalimage));
	}

	@Test
	public void sharedShopRepliesArriveAfterTheTapAndARecycledRowStartsClosed() {
		Backend backend = TestBackend.start();
		signIn(backend, "王五");
		JSONObject shop = new JSONObject();
		shop.put("id", "5109");
		shop.put("userid", "1001");
		shop.put("objtype", "202");
		shop.put("c_pub_date", "2013/9/1 10:00:00");
		// stored before the seed, so the oldest: row 3
		backend.store().insert("diaries", shop);
		JSONObject reply = new JSONObject();
		// The reply targets 5102, and the check below finds it under row 1, so 5102 is that row's
		// diary.
		reply.put("commentid", "5102");
		reply.put("content", "去过，好吃");
		backend.store().insert("comment_replies", reply);
		Intent intent = new Intent().putExtra("uid", "1001").putExtra("name", "阿杰").putExtra("friendType", 1);
		UserOtherMainActivity other = start(UserOtherMainActivity.class, intent);
		ListView diaries = (ListView) other.findViewById(R.id.lv_user_main);
		// Four rows now: the header, the backend's two diaries and the seeded shop.
		waitForRows(diaries, 4);
		waitForText(other, R.id.tv_user_main_username, "阿杰");
		// the "today" row opens nothing on another user's home
		clickRow(diaries, 0);
		// Nothing is started, so no intent is queued on the shadow.
		assertNull(shadowOf(other).getNextStartedActivity());

		View row = diaries.getAdapter().getView(1, null, diaries);
		LinearLayout replies = (LinearLayout) row.findViewById(R.id.llayDetail);
		row.findViewById(R.id.tvHuifuNumber).performClick();
		// fetched off the UI thread: nothing yet during the tap
		assertEquals(0, replies.getChildCount());
		waitForChildren(replies, 1);
		assertEquals("去过，好吃", text(replies.getChildAt(0), R.id.tv_user_comment_item_content));

		row.findViewById(R.id.tvHuifuSub).performClick();
		DiaryPop.et_message.setText("下次一起");
		DiaryPop.et_message.getRootView().findViewById(R.id.btn_message_send).performClick();
		assertEquals("共1人回复", text(row, R.id.tvHuifuNumber));
		waitForChildren(replies, 2);
		assertEquals("共2人回复", text(row, R.id.tvHuifuNumber));

		// the row reused for the other shared shop
		diaries.getAdapter().getView(3, row, diaries);
		assertEquals(View.GONE, replies.getVisibility());
		assertEquals(0, replies.getChildCount());
		// the header row reused for the photo diary shows its month
		View photoRow = diaries.getAdapter().getView(2, diaries.getAdapter().getView(0, null, diaries), diaries);
		assertEquals(View.VISIBLE, photoRow.findViewById(R.id.tv_user_main_item_month).getVisibility());
	}

	@Test
	public void photoOfAFileManagerIsAddedAndAFailedPostKeepsTheText() throws Exception {
		signIn(TestBackend.start(), "王五");
		UserDiaryPostActivity post = start(UserDiaryPostActivity.class, new Intent());
		// made once a process, and an earlier test's storage is gone
		new File(SaveData.BASEFILE).mkdirs();
		final GridView grid = (GridView) post.findViewById(R.id.gv_user_diary);
		// The cell count before the pick; a picked photo must add exactly one cell.
		final int cells = grid.getAdapter().getCount();
		clickRow(grid, 0);
		// The tap on the first cell opens a pop-up window, and its rl_right entry starts the
		// picker whose intent is captured next.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.rl_right).performClick();
		Intent gallery = shadowOf(post).getNextStartedActivity();
		// a file: uri has no media columns to query
		File png = new File(post.getCacheDir(), "road.png");
		FileOutputStream out = new FileOutputStream(png);
		// A real 400×300 PNG is written so the image can be decoded when the result comes back.
		Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Handing the file's uri back as the picker's result is what tells the post screen about
		// the pick.
		shadowOf(post).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() == cells + 1;
			}
		});

		// Sending requests through a closed port makes the post fail after the photo is attached.
		TestBackend.useProxy(TestBackend.closedPort());
		EditText content = (EditText) post.findViewById(R.id.edt_comment);
		content.setText("新车上路第一天");
		post.findViewById(R.id.btn_user_diary_send).performClick();
		// The progress dialog opened by the send; its closing marks that the failed request has
		// been handled.
		final Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !progress.isShowing();
			}
		});
		// After the failed post the typed text stays in the field.
		assertEquals("新车上路第一天", content.getText().toString());
	}

	/**
	 * Inserts a diary for the given user straight into the store, with content "日志" plus the id
	 * and one fixed publication time; pics is a '|'-separated list of paths, or empty for none.
	 */
	private static void diary(Backend backend, JSONObject me, String id, String objtype, String pics) {
		JSONObject d = new JSONObject();
		d.put("id", id);
		d.put("userid", me.getString("usersid"));
		d.put("objtype", objtype);
		d.put("c_content", "日志" + id);
		d.put("c_pub_date", "2013/9/14 17:20:00");
		d.put("pics", pics);
		backend.store().insert("diaries", d);
	}

	/**
	 * Waits until the layout holds exactly count children; the count must match exactly, so
	 * overshooting it does not end the wait.
	 */
	private static void waitForChildren(final LinearLayout layout, final int count) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return layout.getChildCount() == count;
			}
		});
	}
}
