/*
 * Exercises the business owner's screens under Robolectric against the in-process backend: the
 * phone list, base info, pictures, hours and map position, and the path from the personal page to
 * the manager menu. setUp restarts the backend before each test, which empties its request log,
 * resets its store to the seeded business 501 and points the HTTP proxy at it. Each test drives
 * views directly, pumps the main looper with TestBackend.waitFor until a list count or a text
 * reaches the expected value, and then checks the backend's store or its last request. Counts in
 * the asserts follow from the seeded data, such as two phones and two pictures.
 */
package com.ct.lbs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ct.lbs.TestBackend;
import com.ct.lbs.home.model.HomeBusinessDetailLogoVO;
import com.ct.lbs.home.model.HomeBusinessDetailVO;
import com.ct.lbs.usercenter.PersonalDataActivity;
import com.ct.vehicle.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import backend.Backend;

/** The business owner's screens against the backend stand-in's seeded business 501. */
@RunWith(RobolectricTestRunner.class)
public class HomeBusinessTest {

	/**
	 * Reassigned in setUp, so each test reads a freshly reset store and request log.
	 */
	private Backend backend;

	@Before
	public void setUp() {
		backend = TestBackend.start();
	}

	/** The extras HomeBusinessInfoManagerActivity hands to each of its screens. */
	private Intent managerIntent(Class<? extends Activity> screen) {
		// Bid 501 ties every manager screen to the seeded business.
		HomeBusinessDetailLogoVO logo = new HomeBusinessDetailLogoVO();
		logo.setBid("501");
		logo.setBname("湘味小厨");
		logo.setLogourl("");
		Bundle bundle = new Bundle();
		// An empty detail object. The hours test replaces it by putting its own "detailvo" extra
		// under the same key, which overrides this entry.
		bundle.putSerializable("detailvo", new HomeBusinessDetailVO());
		bundle.putSerializable("logomodel", logo);
		return new Intent().setClassName("com.ct.vehicle", screen.getName()).putExtras(bundle);
	}

	/**
	 * Returns false while the adapter is null. It needs an exact count, so overshooting also ends
	 * in the timeout.
	 */
	private static void waitForCount(final ListView list, final int count) {
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
	}

	/**
	 * Builds a fresh row with no convertView and reads its phone field, so it reflects the
	 * adapter's current data rather than any on-screen row.
	 */
	private static String phoneAt(ListView list, int i) {
		View row = list.getAdapter().getView(i, null, list);
		return ((EditText) row.findViewById(R.id.home_business_phonemanager_list_item_phoneTxt)).getText().toString();
	}

	@Test
	public void phoneNumberIsAddedChangedAndDeleted() {
		Activity a = Robolectric.buildActivity(HomeBusinessPhoneManagerActivity.class,
				managerIntent(HomeBusinessPhoneManagerActivity.class)).setup().get();
		ListView list = (ListView) a.findViewById(R.id.HomeBusinessPhoneManager_lv);
		// Two seeded phones of business 501.
		waitForCount(list, 2);

		// Opens the add form; its confirm button posts the new number.
		a.findViewById(R.id.HomeBusinessPhoneManager_addBtn).performClick();
		((EditText) a.findViewById(R.id.home_business_phonemanager_addphoneTxt)).setText("0731-84009999");
		((EditText) a.findViewById(R.id.home_business_phonemanager_addmiaoshuTxt)).setText("外卖");
		a.findViewById(R.id.home_business_phonemanager_addsureBtn).performClick();
		// Three rows after the reload, with the added number expected last, at index 2; the form
		// is expected hidden again.
		waitForCount(list, 3);
		assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("0731-84009999", phoneAt(list, 2));
		assertEquals(View.GONE, a.findViewById(R.id.lay_HomeBusinessPhoneManager_add).getVisibility());

		// This row comes from getView and is never attached to the list. The test relies on its
		// change button reading the number typed into that same row.
		View row = list.getAdapter().getView(2, null, list);
		((EditText) row.findViewById(R.id.home_business_phonemanager_list_item_phoneTxt)).setText("0731-84008888");
		row.findViewById(R.id.home_business_phonemanager_list_item_changeBtn).performClick();
		final ListView rows = list;
		// Waits on the text rather than a count, since changing a number leaves the count at 3.
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "0731-84008888".equals(phoneAt(rows, 2));
			}
		});
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());

		// Deleting index 0 of three rows leaves two. The expected order shows the former rows 1
		// and 2 moving up to 0 and 1.
		list.getAdapter().getView(0, null, list).findViewById(R.id.home_business_phonemanager_list_item_deleteBtn)
				.performClick();
		waitForCount(list, 2);
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("13800001111", phoneAt(list, 0));
		assertEquals("0731-84008888", phoneAt(list, 1));
	}

	@Test
	public void pullDownReloadsThePhoneList() {
		HomeBusinessPhoneManagerActivity a = Robolectric.buildActivity(HomeBusinessPhoneManagerActivity.class,
				managerIntent(HomeBusinessPhoneManagerActivity.class)).setup().get();
		ListView list = (ListView) a.findViewById(R.id.HomeBusinessPhoneManager_lv);
		waitForCount(list, 2);
		// Inserted straight into the store after the first load, so only a reload can make it
		// appear.
		JSONObject phone = new JSONObject();
		phone.put("bid", "501");
		phone.put("btid", "9001");
		phone.put("btel", "0731-84007777");
		phone.put("ord", 9);
		backend.store().insert("business_phones", phone);

		View pull = a.findViewById(R.id.HomeBusinessPhoneManager_pulltorefreshview);
		// A synthetic press at y=5 then a move to y=200, a 195 px downward drag on the pull view.
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 200, 0));
		// Advances the paused looper's clock 900 ms, running any delayed posts scheduled in that
		// span before waiting for the new count.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		waitForCount(list, 3);
		assertEquals("0731-84007777", phoneAt(list, 2));
	}

	@Test
	public void failedLoadShowsTheBusinessListWithAMessage() {
		// Overrides the proxy setUp set, before the screen exists, so its very first load fails.
		TestBackend.useProxy(TestBackend.closedPort());
		Activity a = Robolectric.buildActivity(HomeBusinessChooseActivity.class).setup().get();
		final View loading = a.findViewById(R.id.HomeBusinessChose_jiazaizhong);
		// The loading view turning GONE marks the end of the failed load.
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return loading.getVisibility() == View.GONE;
			}
		});
		assertEquals(View.VISIBLE, a.findViewById(R.id.HomeBusinessChose_pulltorefreshview).getVisibility());
		assertEquals("额,加载失败。。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void baseInfoIsLoadedSavedAndHandedBack() {
		ActivityController<HomeBusinessBaseInfoActivity> c = Robolectric.buildActivity(HomeBusinessBaseInfoActivity.class,
				managerIntent(HomeBusinessBaseInfoActivity.class)).setup();
		final HomeBusinessBaseInfoActivity a = c.get();
		final EditText city = (EditText) a.findViewById(R.id.HomeBusinessBaseInfo_cityTxt);
		// Waits until the loaded data fills the city field before typing over other fields.
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "长沙市".equals(city.getText().toString());
			}
		});
		assertEquals("李经理", ((EditText) a.findViewById(R.id.HomeBusinessBaseInfo_contactTxt)).getText().toString());

		((EditText) a.findViewById(R.id.HomeBusinessBaseInfo_businessnameTxt)).setText("湘味小厨（总店）");
		((EditText) a.findViewById(R.id.HomeBusinessBaseInfo_roadTxt)).setText("黄兴路");
		// back from the gallery without a pick, what was typed stays
		c.pause().stop().restart().start();
		// Delivered between restart and resume, the order Android delivers results, with null data
		// as a cancelled pick gives.
		a.onActivityResult(4, Activity.RESULT_CANCELED, null);
		c.resume();
		// Lets any answer requested during restart or resume land before the save is clicked.
		TestBackend.letAnswersArrive();
		a.findViewById(R.id.HomeBusinessBaseInfo_sureBtn).performClick();
		// The screen finishing marks a completed save.
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});

		// Reads the stored business row itself, not the screen, to prove the typed road was sent.
		assertEquals("黄兴路", backend.store().first("businesses", "bid", "501").getString("broad"));
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// The result intent hands back an updated logo model. The address assertion expects the
		// typed road inside the full address string.
		HomeBusinessDetailLogoVO back = (HomeBusinessDetailLogoVO) shadowOf(a).getResultIntent()
				.getSerializableExtra("logomodel");
		assertEquals("湘味小厨（总店）", back.getBname());
		assertEquals("长沙市芙蓉区黄兴路100号", back.getAddress());
	}

	@Test
	public void pictureIsDeletedFromTheGrid() {
		Activity a = Robolectric.buildActivity(HomeBusinessImageManagerActivity.class,
				managerIntent(HomeBusinessImageManagerActivity.class)).setup().get();
		final GridView grid = (GridView) a.findViewById(R.id.HomeBusinessImageManager_gv);
		// two pictures and the add cell
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() == 3;
			}
		});

		ListAdapter adapter = grid.getAdapter();
		// Deletes the picture in grid cell 0.
		adapter.getView(0, null, grid).findViewById(R.id.home_business_imagemanager_list_item_deleteBtn).performClick();
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() == 2;
			}
		});
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		// Grid index 0 was sent as pos "1", and the stored row for that path is gone.
		assertEquals("1", backend.lastRequest("AD_2_1_6_2.ashx").param("pos"));
		assertTrue(backend.store().find("business_pics", "pic", "/upload/biz501_1.jpg").isEmpty());
	}

	@Test
	public void pictureFromTheGalleryIsAdded() throws Exception {
		final Activity a = Robolectric.buildActivity(HomeBusinessImageManagerActivity.class,
				managerIntent(HomeBusinessImageManagerActivity.class)).setup().get();
		final GridView grid = (GridView) a.findViewById(R.id.HomeBusinessImageManager_gv);
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() == 3;
			}
		});
		// open the replace popup of the first picture and cancel it
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.home_business_imagemanager_list_item_changeBtn).performClick();
		// Dismisses the replace popup opened from the first picture so it does not stay the latest
		// popup.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		// Position 2 is the add cell that follows the two pictures; the popup it opens is then
		// read for its rl_right button.
		grid.performItemClick(null, 2, 2);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.rl_right).performClick();
		// The next started activity is the gallery request, expected to be ACTION_GET_CONTENT.
		Intent gallery = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());

		// A real 400x300 PNG in the cache dir, so the screen can read an actual image from the
		// file URI.
		File png = new File(a.getCacheDir(), "shop.png");
		FileOutputStream out = new FileOutputStream(png);
		Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// receiveResult matches the result to the gallery intent the screen started and calls its
		// onActivityResult.
		shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		// Four cells: three pictures plus the add cell. The store then holds three pictures for
		// bid 501, and the upload was sent with pos "0".
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() == 4;
			}
		});
		assertEquals("0", backend.lastRequest("AD_2_1_6_1.ashx").param("pos"));
		assertEquals(3, backend.store().find("business_pics", "bid", "501").size());
	}

	@Test
	public void ownBusinessOpensItsPageAndTheManagerMenu() {
		// Follows the owner's path: personal page, business choice list, business page, manager
		// menu, phone manager, building each screen from the intent the previous one started.
		Activity personal = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
		personal.findViewById(R.id.layIntegral).performClick();
		Intent fromPersonal = shadowOf(personal).getNextStartedActivity();
		assertEquals(HomeBusinessChooseActivity.class.getName(), fromPersonal.getComponent().getClassName());
		Activity choose = Robolectric.buildActivity(HomeBusinessChooseActivity.class, fromPersonal).setup().get();
		ListView list = (ListView) choose.findViewById(R.id.HomeBusinessChose_lv);
		waitForCount(list, 1);
		// Guards that the single row did not come from the failure path's toast.
		assertNotEquals("额,加载失败。。", ShadowToast.getTextOfLatestToast());
		View row = list.getAdapter().getView(0, null, list);
		// Expects the row to join the two seeded numbers with one space.
		assertEquals("0731-84001111 13800001111",
				((TextView) row.findViewById(R.id.HomeBusinessChose_item_phoneTxt)).getText().toString());
		list.performItemClick(null, 0, 0);
		Intent open = shadowOf(choose).getNextStartedActivity();
		// The row click hands the business id and the second phone to the business page.
		assertEquals("501", open.getStringExtra("bid"));
		assertEquals("13800001111", open.getStringExtra("phone2"));

		Activity detail = Robolectric.buildActivity(HomeBusinessDetailActivity.class, open).setup().get();
		final TextView worktime = (TextView) detail.findViewById(R.id.HomeBusinessDetail_worktimeTxt);
		// Waits on the work time text, which stays empty until the page's load answers.
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return worktime.getText().length() > 0;
			}
		});
		assertEquals("09:00-21:30", worktime.getText().toString());
		assertEquals(2, ((GridView) detail.findViewById(R.id.HomeBusinessDetail_imgsGv)).getAdapter().getCount());
		// The second phone block is expected visible because the intent carried "phone2".
		assertEquals(View.VISIBLE, detail.findViewById(R.id.lay_HomeBusinessDetail_phone2).getVisibility());

		// The change link opens the manager menu, whose phone button is expected to pass on a logo
		// model carrying the loaded bid and introduction.
		detail.findViewById(R.id.HomeBusinessDetail_changeTxt).performClick();
		Intent manage = shadowOf(detail).getNextStartedActivity();
		Activity manager = Robolectric.buildActivity(HomeBusinessInfoManagerActivity.class, manage).setup().get();
		manager.findViewById(R.id.HomeBusinessInfoManager_pohonemanagerBtn).performClick();
		Intent phones = shadowOf(manager).getNextStartedActivity();
		assertEquals(HomeBusinessPhoneManagerActivity.class.getName(), phones.getComponent().getClassName());
		assertEquals("501", ((HomeBusinessDetailLogoVO) phones.getSerializableExtra("logomodel")).getBid());
		assertEquals("地道湘菜，二十年老店。", ((HomeBusinessDetailLogoVO) phones.getSerializableExtra("logomodel")).getJieshao());
	}

	@Test
	public void hoursOffersAndPositionAreSaved() {
		HomeBusinessDetailVO vo = new HomeBusinessDetailVO();
		vo.setBstime("09:00-21:30");
		vo.setBprefer("工作日午餐八八折。");
		vo.setBcontact("0731-84001111");
		vo.setBlat("28.196");
		vo.setBlng("112.980");
		Intent intent = managerIntent(HomeBusinessAllInfoActivity.class);
		// Replaces the empty detail object from managerIntent, so the screen starts with these
		// hours, offer, contact and position.
		intent.putExtra("detailvo", vo);
		final HomeBusinessAllInfoActivity a = Robolectric.buildActivity(HomeBusinessAllInfoActivity.class, intent).setup().get();
		TextView start = (TextView) a.findViewById(R.id.HomeBusinessAllinfo_starttimeTxt);
		// The start field shows the part of bstime before the dash.
		assertEquals("09:00", start.getText().toString());
		start.performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// Sets 08:30 in the picker and confirms it; the looper is then idled so the field updates.
		picker.updateTime(8, 30);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals("08:30", start.getText().toString());

		MapView mv = (MapView) a.findViewById(R.id.HomeBusinessAllinfo_Mv);
		// A map click is expected to start the map picker screen.
		mv.getMap().clickMap(new LatLng(28.2, 112.98));
		Intent pick = shadowOf(a).getNextStartedActivity();
		Activity map = Robolectric.buildActivity(HomeBusinessMapActivity.class, pick).setup().get();
		((MapView) map.findViewById(R.id.mapView)).getMap().longClickMap(new LatLng(28.21, 112.99));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertTrue(map.isFinishing());
		// Hands the picker's result code and intent back to the hours screen.
		shadowOf(a).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());

		((EditText) a.findViewById(R.id.HomeBusinessAllinfo_youhuiTxt)).setText("周末九折");
		a.findViewById(R.id.HomeBusinessAllinfo_sureBtn).performClick();
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
		JSONObject biz = backend.store().first("businesses", "bid", "501");
		// The new start time joined with the unchanged end time.
		assertEquals("08:30-21:30", biz.getString("bstime"));
		assertEquals("周末九折", biz.getString("bprefer"));
		// The latitude stored is the one long-clicked in the picker, not the one set on the detail
		// object.
		assertEquals("28.21", biz.getString("blat"));
	}
}
