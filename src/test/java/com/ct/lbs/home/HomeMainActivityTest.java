/*
 * Starts the home screen the way the host does, with a "flag" extra, and checks its header, life
 * helper, yellow pages, keyword search, panels and waybill tracking against the in-process
 * backend. setUp restarts the backend per test, and tearDown clears the scanner result property
 * that the tracking test sets. Screens are chained by reading each intent the previous screen
 * started and building the next activity from it, with activity results handed back through
 * receiveResult. Waits pump the main looper until a list count, a text or a started intent
 * appears.
 */
package com.ct.lbs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.TestBackend;
import com.ct.lbs.main.model.ExpressDataModel;
import com.ct.vehicle.R;
import com.funlib.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;

/** The home screen as the host starts it: header, life helper, yellow pages, keyword search, panels, express. */
@RunWith(RobolectricTestRunner.class)
public class HomeMainActivityTest {

	private Backend backend;

	@Before
	public void setUp() {
		backend = TestBackend.start();
	}

	@After
	public void tearDown() {
		// Clears the canned scan result so later tests don't receive it.
		System.clearProperty(CaptureActivity.RESULT_PROPERTY);
	}

	/**
	 * The flag extra, 0 to 3 in these tests, decides which panel the home screen opens with.
	 */
	private static HomeMainActivity start(int flag) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeMainActivity.class).putExtra("flag", flag);
		return Robolectric.buildActivity(HomeMainActivity.class, intent).setup().get();
	}

	/**
	 * Pops the next started intent, or null if none was started since the last call.
	 */
	private static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void headerShowsTheSignedInUsersCounts() {
		// The app's signed-in user and the stored user row share id and hashcode, so the header
		// request finds this user's score.
		LBSApplication app = (LBSApplication) RuntimeEnvironment.getApplication();
		app.setUserid("42");
		app.setHashcode("h42");
		app.setNickName("阿明");
		JSONObject user = new JSONObject();
		user.put("usersid", "42");
		user.put("hashcode", "h42");
		user.put("score", "15");
		backend.store().insert("users", user);

		HomeMainActivity a = start(0);
		final TextView info = (TextView) a.findViewById(R.id.tv_gmain_info);
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return info.getText().length() > 0;
			}
		});
		// Score 15 from the inserted row; the other counts are 0.
		assertEquals("15积分 0发帖 共0关注", info.getText().toString());
		assertEquals("阿明", ((TextView) a.findViewById(R.id.tv_gmain_name)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.btnmianhelp).getVisibility());
	}

	@Test
	public void lifeHelperCellListsItsShopsInTheCity() {
		HomeMainActivity a = start(1);
		GridView grid = (GridView) a.findViewById(R.id.gvLifeHelper);
		// Cell 0 is expected to start the shop list for the current city with its key.
		grid.performItemClick(null, 0, 0);
		Intent intent = next(a);
		assertEquals(HomeMoreInfoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("长沙市", intent.getStringExtra("city"));
		assertEquals("搬家", intent.getStringExtra("key"));

		Activity list = Robolectric.buildActivity(HomeMoreInfoActivity.class, intent).setup().get();
		ListView rows = waitForRows(list, R.id.listypage, 2);
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("蚂蚁搬家长沙分公司", ((TextView) row.findViewById(R.id.tvShopName)).getText().toString());
		assertEquals("地址:长沙市芙蓉区五一大道218号", ((TextView) row.findViewById(R.id.tvShopAddr)).getText().toString());
	}

	@Test
	public void yellowPageCategoryIsQueriedByItsCode() {
		HomeMainActivity a = start(2);
		((GridView) a.findViewById(R.id.gvYPage)).performItemClick(null, 5, 5);
		Intent intent = next(a);
		assertEquals("6", intent.getStringExtra("code"));

		Activity list = Robolectric.buildActivity(HomeMoreInfoActivity.class, intent).setup().get();
		ListView rows = waitForRows(list, R.id.listypage, 1);
		rows.performItemClick(null, 0, 0);
		Intent detail = next(list);
		assertEquals(HomeYpageDetailActiviy.class.getName(), detail.getComponent().getClassName());
		assertEquals("1011", detail.getStringExtra("eShopId"));
	}

	@Test
	public void keywordSearchListsShopsAndOpensTheirDetail() {
		HomeMainActivity a = start(0);
		((EditText) a.findViewById(R.id.etInputKeyWords)).setText("搬家");
		a.findViewById(R.id.btnQueryPhone).performClick();
		ListView rows = waitForRows(a, R.id.lvShopList, 2);
		assertEquals(View.VISIBLE, a.findViewById(R.id.layKeyResultFrame).getVisibility());
		// Checks the search request carried the current city.
		assertEquals("长沙市", backend.lastRequest("AD_13_1_1.ashx").param("city"));

		// The two result rows open different detail screens, each with its own shop id.
		rows.performItemClick(null, 0, 0);
		Intent first = next(a);
		assertEquals(HomeYpageDetailActiviy.class.getName(), first.getComponent().getClassName());
		assertEquals("1001", first.getStringExtra("eShopId"));
		rows.performItemClick(null, 1, 1);
		Intent second = next(a);
		assertEquals(HomeLifeDetailActivity.class.getName(), second.getComponent().getClassName());
		assertEquals("1002", second.getStringExtra("eShopId"));

		a.findViewById(R.id.btnMoreInfo).performClick();
		Intent more = next(a);
		assertEquals("搬家", more.getStringExtra("key"));
		// The more button passes the same keyword plus ENTER_FLAG "1".
		assertEquals("1", more.getStringExtra(HomeMainActivity.ENTER_FLAG));
	}

	@Test
	public void panelsOpenOneAtATimeAndFold() {
		HomeMainActivity a = start(2);
		assertEquals(View.VISIBLE, a.findViewById(R.id.layYPageFrame).getVisibility());
		a.findViewById(R.id.tvExprServ).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.layYPageFrame).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.layExprServFrame).getVisibility());
		// The hide link folds the open panel; no other panel is opened instead.
		a.findViewById(R.id.tvHideText).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.layExprServFrame).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.layLifeFrame).getVisibility());
	}

	@Test
	public void waybillFromTheScannerIsTrackedWithTheChosenCompany() {
		ActivityController<HomeMainActivity> home = Robolectric.buildActivity(HomeMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HomeMainActivity.class).putExtra("flag", 3)).setup();
		HomeMainActivity a = home.get();
		a.findViewById(R.id.laySelectExprComp).performClick();
		Intent pick = next(a);
		Activity picker = Robolectric.buildActivity(HomeExprSelectActivity.class, pick).setup().get();
		((ListView) picker.findViewById(R.id.lvExprCompany)).performItemClick(null, 0, 0);
		// Feeds the company picker's result back to the home screen.
		shadowOf(a).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("申通快递", ((EditText) a.findViewById(R.id.etCompName)).getText().toString());

		// Read by CaptureActivity as its scan result, so the scanner can finish with this number.
		System.setProperty(CaptureActivity.RESULT_PROPERTY, "268012345678");
		a.findViewById(R.id.btnScanCode).performClick();
		Intent scan = next(a);
		Activity scanner = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		shadowOf(a).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		assertEquals("268012345678", ((EditText) a.findViewById(R.id.etBillNum)).getText().toString());

		a.findViewById(R.id.btnExprQuery).performClick();
		final HomeMainActivity host = a;
		// A one-element array lets the anonymous Callable keep the intent it polled, since each
		// next() call consumes one intent.
		final Intent[] result = new Intent[1];
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				result[0] = next(host);
				return result[0] != null;
			}
		});
		// The query is checked to send the picked company's code as "com".
		assertEquals("shentong", backend.lastRequest("/").param("com"));
		List<ExpressDataModel> data = result[0].getParcelableArrayListExtra("result");
		assertEquals(4, data.size());
		Activity shown = Robolectric.buildActivity(HomeExprResultActivity.class, result[0]).setup().get();
		ListView rows = (ListView) shown.findViewById(R.id.lvQueryResult);
		// Index 3 is the last of the four tracking entries.
		View last = rows.getAdapter().getView(3, null, rows);
		assertEquals("已签收，签收人：本人", ((TextView) last.findViewById(R.id.tvContenxText)).getText().toString());
	}

	@Test
	public void unknownWaybillShowsTheServiceMessage() {
		HomeMainActivity a = start(3);
		((EditText) a.findViewById(R.id.etCompName)).setText("EMS");
		((EditText) a.findViewById(R.id.etBillNum)).setText("XX000");
		a.findViewById(R.id.btnExprQuery).performClick();
		final HomeMainActivity host = a;
		final Intent[] result = new Intent[1];
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				result[0] = next(host);
				return result[0] != null;
			}
		});
		Activity shown = Robolectric.buildActivity(HomeExprResultActivity.class, result[0]).setup().get();
		assertEquals("没有查到此运单的信息", ((TextView) shown.findViewById(R.id.tvRetMsg)).getText().toString());
		// An unknown waybill gives only the message, with no result list extra.
		assertTrue(result[0].getParcelableArrayListExtra("result") == null);
	}

	/**
	 * Looks the list up by id and waits for an exact row count; a null adapter counts as not
	 * ready.
	 */
	private static ListView waitForRows(Activity a, int listId, final int count) {
		final ListView list = (ListView) a.findViewById(listId);
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
		return list;
	}
}
