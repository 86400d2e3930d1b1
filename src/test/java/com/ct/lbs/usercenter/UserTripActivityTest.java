/*
 * Opens UserTripActivity from the user centre's schedule link against a fresh TestBackend and
 * checks its list. Cancelling a trip goes through a long press and a confirmation dialog; pulling
 * up asks for a page that holds no trips.
 */
package com.ct.lbs.usercenter;

import static com.ct.lbs.usercenter.UserTests.*;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.TestBackend;
import com.ct.lbs.widget.PullToRefreshView;
import com.ct.vehicle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import backend.Backend;

/** My trips: the list from the user centre, cancelling one by a long press. */
@RunWith(RobolectricTestRunner.class)
public class UserTripActivityTest {

	@Test
	public void tripIsListedAndCancelledByALongPress() {
		final Backend backend = TestBackend.start();
		final JSONObject me = signIn(backend, "王五");
		UserMainActivity home = start(UserMainActivity.class, new Intent());
		home.findViewById(R.id.tv_user_schedule).performClick();
		UserTripActivity trips = next(home, UserTripActivity.class);
		final ListView list = (ListView) trips.findViewById(R.id.lvUserTrip);
		waitForRows(list, 2);
		assertEquals("火宫殿(坡子街店)", text(list.getAdapter().getView(0, null, list), R.id.tv_trip_one_text));

		// The long-click listener is called directly with no row view, for position 0.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		// The long press shows a dialog asking to confirm the cancel.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("您确定取消该条行程吗？", org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
		// The positive button sends the cancel; the list is rebuilt, so the wait is for one row
		// rather than for a request.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 1;
			}
		});
		// The remaining row is the second trip.
		assertEquals("橘子洲景区", text(list.getAdapter().getView(0, null, list), R.id.tv_trip_two_text));
		// The backend keeps one trip row for this user.
		assertEquals(1, backend.store().find("trips", "userid", me.getString("usersid")).size());
	}

	@Test
	public void pullingUpPastTheLastPageKeepsTheTrips() {
		Backend backend = TestBackend.start();
		signIn(backend, "王五");
		UserMainActivity home = start(UserMainActivity.class, new Intent());
		home.findViewById(R.id.tv_user_schedule).performClick();
		UserTripActivity trips = next(home, UserTripActivity.class);
		final ListView list = (ListView) trips.findViewById(R.id.lvUserTrip);
		waitForRows(list, 2);

		// pull up: page 2 is empty, and the server answers "暂无行程"
		final ListAdapter before = list.getAdapter();
		// onFooterRefresh is called directly on the pull view, as a pull-up would call it.
		trips.onFooterRefresh((PullToRefreshView) trips.findViewById(R.id.main_pull_refresh_view));
		// Runs main-looper work posted up to one second ahead, so the refresh's delayed steps are
		// handled.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != before;
			}
		});
		// After the empty page the list still has 2 rows and currentPage stays 1, so a page with
		// no trips does not advance the count.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(1, trips.currentPage);
	}
}
