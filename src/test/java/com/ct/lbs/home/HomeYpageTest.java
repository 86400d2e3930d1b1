/*
 * Drives the yellow-page and life-service screens under Robolectric against the backend started in
 * setUp, checking both the rendered views and the rows the backend stores. Each test builds an
 * activity from an explicit Intent with an eShopId extra. It then gives TestBackend.waitFor a
 * condition, because the screen fills in only after the backend answers. After that it clicks
 * views and checks the next started activity, the latest toast or dialog, or a store table. When a
 * screen opens another, the test builds the next activity from
 * shadowOf(...).getNextStartedActivity(), so that activity gets exactly the intent the app
 * produced.
 */
package com.ct.lbs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;

import com.ct.lbs.gourmet.ShareShowActivity;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import org.robolectric.RuntimeEnvironment;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ct.lbs.TestBackend;
import com.ct.vehicle.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Backend;

import com.alibaba.fastjson.JSONObject;

/** Yellow pages and life services: the result list, shop details, branches, new entries, corrections. */
@RunWith(RobolectricTestRunner.class)
public class HomeYpageTest {

	/**
	 * Backend of the current test; the submission tests read its "ypage_entries" and
	 * "ypage_corrections" tables to see what the app sent.
	 */
	private Backend backend;

	@Before
	public void setUp() {
		// Started before every test; newEntryIsSentForReview relies on "ypage_entries" being empty
		// before its first submit.
		backend = TestBackend.start();
	}

	@Test
	public void branchesOfAShopAreListedWithTheirPhones() {
		// The wait below expects two branch rows for shop 1001.
		Intent intent = new Intent().setClassName("com.ct.vehicle", HomeYpageDetailMoreActivity.class.getName())
				.putExtra("eShopId", "1001");
		Activity a = Robolectric.buildActivity(HomeYpageDetailMoreActivity.class, intent).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.moreInfo_listypage);
		// The adapter exists only once the branch request has answered, so the condition checks
		// that it is set and that it holds both rows.
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 2;
			}
		});

		// Row 1 is built without a recycled view. Its address view holds a label prefix, the
		// address and a second field joined by " - ", and its second phone is shown.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("地址 :  长沙市雨花区韶山北路 - 全天",
				((TextView) row.findViewById(R.id.home_ypage_detail_MoreInfoShopAddress)).getText().toString());
		assertEquals("13907315566", ((TextView) row.findViewById(R.id.home_ypage_detail_MoreInfoShopPhone2)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.home_ypage_detail_MoreInfoShopPhone2).getVisibility());

		// the same row reused for the branch with a single number
		View reused = list.getAdapter().getView(0, row, list);
		// Passing row as convertView means the two-number row is reused, so the adapter must set
		// the second phone back to GONE for a one-number branch, or the old number would stay
		// visible.
		assertEquals("0731-88661122", ((TextView) reused.findViewById(R.id.home_ypage_detail_MoreInfoShopPhone1)).getText().toString());
		assertEquals(View.GONE, reused.findViewById(R.id.home_ypage_detail_MoreInfoShopPhone2).getVisibility());
	}

	@Test
	public void newEntryIsSentForReview() {
		// The results list is opened first so that the add screen is reached through its
		// tvYpageAdd button and gets whatever extras the list puts on that intent.
		Intent results = new Intent().setClassName("com.ct.vehicle", HomeMoreInfoActivity.class.getName())
				.putExtra("city", "长沙市").putExtra("code", "17").putExtra(HomeMainActivity.ENTER_FLAG, "3");
		Activity list = Robolectric.buildActivity(HomeMoreInfoActivity.class, results).setup().get();
		list.findViewById(R.id.tvYpageAdd).performClick();
		final Activity a = Robolectric.buildActivity(HomeYpageAddActiviy.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		((EditText) a.findViewById(R.id.evShopName)).setText("芙蓉照相馆");
		((EditText) a.findViewById(R.id.evAddrInfo)).setText("长沙市芙蓉区车站北路2号");
		((EditText) a.findViewById(R.id.evPhoneInfo)).setText("0731-84440000");
		// The first submit leaves the description empty. It must be refused with a toast and send
		// nothing, which the empty-table check confirms.
		a.findViewById(R.id.btnAddYPageSubmit).performClick();
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "请输入完整的黄页信息".equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
			}
		});
		// Read only after the toast has appeared, so the refusal has been handled before the table
		// is checked.
		assertTrue(backend.store().table("ypage_entries").isEmpty());

		((EditText) a.findViewById(R.id.evDescInfo)).setText("证件照、婚纱照");
		// With all four fields filled the submit goes through; the activity finishing marks that
		// the backend has answered.
		a.findViewById(R.id.btnAddYPageSubmit).performClick();
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
		assertEquals("加入黄页成功，请等待审核！", ShadowToast.getTextOfLatestToast());
		// The stored entry keeps the phone field as objnumber and the address field as address.
		JSONObject entry = backend.store().table("ypage_entries").get(0);
		assertEquals("0731-84440000", entry.getString("objnumber"));
		assertEquals("长沙市芙蓉区车站北路2号", entry.getString("address"));
	}

	@Test
	public void correctionIsSentAsNamePhoneAndAddress() {
		Intent intent = new Intent().setClassName("com.ct.vehicle", HomeLifeDetailActivity.class.getName())
				.putExtra("eShopId", "1004");
		Activity detail = Robolectric.buildActivity(HomeLifeDetailActivity.class, intent).setup().get();
		final TextView name = (TextView) detail.findViewById(R.id.tv_life_detail_name);
		// The correction button is pressed only after the name has loaded, because the correction
		// screen is prefilled from the loaded shop.
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return name.getText().length() > 0;
			}
		});
		detail.findViewById(R.id.tvUpdateError).performClick();
		final Activity a = Robolectric.buildActivity(HomeUpdateErrorActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		EditText addr = (EditText) a.findViewById(R.id.etErrorAddr);
		// The address field arrives prefilled with the shop's address; only the phone is changed.
		assertEquals("湖南省长沙市劳动西路356号", addr.getText().toString());
		((EditText) a.findViewById(R.id.etErrorPhone)).setText("0731-85556678");
		a.findViewById(R.id.btnUpdateErrorSubmit).performClick();
		// Success is reported with an alert dialog rather than a toast, so the wait is for a
		// dialog.
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("纠错信息提交成功，请等待审核！", Shadows.shadowOf(dialog).getMessage().toString());
		// The correction row has the shop id as objid, the unchanged name and address, and the
		// edited phone.
		JSONObject c = backend.store().table("ypage_corrections").get(0);
		assertEquals("1004", c.getString("objid"));
		assertEquals("好帮手家政", c.getString("name"));
		assertEquals("0731-85556678", c.getString("phone"));
		assertEquals("湖南省长沙市劳动西路356号", c.getString("address"));
		// Confirming the dialog closes the correction screen; the main looper is idled so the work
		// posted by the click runs before isFinishing is read.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void lifeShopDetailDialsAndExpands() {
		Intent intent = new Intent().setClassName("com.ct.vehicle", HomeLifeDetailActivity.class.getName())
				.putExtra("eShopId", "1002");
		Activity a = Robolectric.buildActivity(HomeLifeDetailActivity.class, intent).setup().get();
		final TextView name = (TextView) a.findViewById(R.id.tv_life_detail_name);
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return name.getText().length() > 0;
			}
		});
		assertEquals("大众搬家", name.getText().toString());
		assertEquals("湖南省长沙市天心区芙蓉中路芙蓉中路三段88号",
				((TextView) a.findViewById(R.id.tv_life_detail_address)).getText().toString());
		// For shop 1002 the branches button stays GONE once the detail has loaded.
		assertEquals(View.GONE, a.findViewById(R.id.btn_home_lifedetil_more).getVisibility());

		// The call icon starts an activity whose data is a tel: URI made from the shop's phone.
		a.findViewById(R.id.iv_home_life_call).performClick();
		assertEquals("tel:0731-82225566", shadowOf(a).getNextStartedActivity().getData().toString());
		// btnMoreInfoImg makes the description view tvLifeShopDesc visible.
		a.findViewById(R.id.btnMoreInfoImg).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.tvLifeShopDesc).getVisibility());
	}

	@Test
	public void callIconDoesNothingWhenTheShopIsUnknown() {
		Intent intent = new Intent().setClassName("com.ct.vehicle", HomeLifeDetailActivity.class.getName())
				.putExtra("eShopId", "9999");
		Activity a = Robolectric.buildActivity(HomeLifeDetailActivity.class, intent).setup().get();
		// The latest dialog right after setup is taken as the loading dialog. When it closes, the
		// request is over, and the call icon must then start nothing because no phone was loaded.
		final Dialog loading = ShadowDialog.getLatestDialog();
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !loading.isShowing();
			}
		});
		a.findViewById(R.id.iv_home_life_call).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void yellowPageDetailSharesByWeChat() {
		Intent intent = new Intent().setClassName("com.ct.vehicle", HomeYpageDetailActiviy.class.getName())
				.putExtra("eShopId", "1001");
		Activity a = Robolectric.buildActivity(HomeYpageDetailActiviy.class, intent).setup().get();
		final TextView name = (TextView) a.findViewById(R.id.tv_ypage_detail_name);
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return name.getText().length() > 0;
			}
		});
		assertEquals("13807311234", ((TextView) a.findViewById(R.id.tv_ypage_detail_phone2)).getText().toString());
		a.findViewById(R.id.tv_ypage_detail_morebtn).performClick();
		// The more button passes the same eShopId on to the branch list.
		assertEquals("1001", shadowOf(a).getNextStartedActivity().getStringExtra("eShopId"));

		a.findViewById(R.id.ivYpageShare).performClick();
		// The share popup is found through the application shadow because a PopupWindow is not
		// part of the activity's view tree.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.ivpopshareweixin).performClick();
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals("蚂蚁搬家长沙分公司", share.getStringExtra("shareTitle"));

		// WXAPIFactory.SENT is a static list, so it is cleared before the share to keep requests
		// recorded by other tests out.
		WXAPIFactory.SENT.clear();
		Activity s = Robolectric.buildActivity(ShareShowActivity.class, share).setup().get();
		EditText text = (EditText) s.findViewById(R.id.editShareShow);
		// The share screen prefills the text with the title and a newline. The test replaces that
		// text, and the typed words must become the message description while the title stays the
		// shop name.
		assertTrue(text.getText().toString().startsWith("蚂蚁搬家长沙分公司\n"));
		text.setText("搬家找他们，靠谱");
		s.findViewById(R.id.buttonShareShow).performClick();
		// The confirmation is an alert dialog with a WeChat option. The request is recorded in
		// SENT later, so the test waits until it is not empty.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvYueShareWx).performClick();
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !WXAPIFactory.SENT.isEmpty();
			}
		});
		SendMessageToWX.Req req = WXAPIFactory.SENT.get(0);
		assertEquals("搬家找他们，靠谱", req.message.description);
		assertEquals("蚂蚁搬家长沙分公司", req.message.title);
		// WXSceneSession sends the message to a chat session.
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
	}

	@Test
	public void moreButtonStaysHiddenWithoutTheMultiFlag() {
		Intent intent = new Intent().setClassName("com.ct.vehicle", HomeYpageDetailActiviy.class.getName())
				.putExtra("eShopId", "1010");
		Activity a = Robolectric.buildActivity(HomeYpageDetailActiviy.class, intent).setup().get();
		final TextView name = (TextView) a.findViewById(R.id.tv_ypage_detail_name);
		TestBackend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return name.getText().length() > 0;
			}
		});
		// For shop 1010 the more button is still GONE after the detail has loaded, unlike shop
		// 1001, whose button opens the branch list.
		assertEquals(View.GONE, a.findViewById(R.id.tv_ypage_detail_morebtn).getVisibility());
	}
}
