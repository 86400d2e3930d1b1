/*
 * Checks under Robolectric what the application has stored after startup, and that profile values
 * set on one LBSApplication instance can be read from a new instance sharing the same base
 * context.
 */
package com.ct.lbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.ct.lbs.global.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LBSApplicationTest {

	@Test
	public void onCreateWritesFirstRunPreferencesAndChannel() {
		// Robolectric has already created the manifest's application and run its onCreate, so the
		// values checked here come from startup.
		LBSApplication app = (LBSApplication) RuntimeEnvironment.getApplication();
		SharedPreferences first = app.getSharedPreferences(LBSApplication.isFirst, Context.MODE_PRIVATE);
		assertTrue(first.getBoolean(LBSApplication.isCarFirst, false));
		// The default of -1 makes a missing key fail the check rather than pass as 0.
		assertEquals(0, first.getInt(LBSApplication.isMainHelp, -1));
		int hour = app.getSharedPreferences(LBSApplication.isWzTime, Context.MODE_PRIVATE).getInt(LBSApplication.weizhangTime, -1);
		// The stored hour must fall between 0 and 5 inclusive.
		assertTrue(hour >= 0 && hour < 6);
		assertEquals("leso", Global.CNZZ＿CHANNEL_ID);
		assertTrue(Global.sLoginParam != null);
	}

	@Test
	public void profileIsReadBackByAFreshApplication() {
		final LBSApplication app = (LBSApplication) RuntimeEnvironment.getApplication();
		app.setNickName("小王");
		app.setUserid("42");
		app.setPhoneNumber("13800000000");
		// This is an anonymous subclass because attachBaseContext is protected. The new instance
		// only shares the context, so the asserts pass only if the values are read through it
		// rather than held in the first instance.
		LBSApplication fresh = new LBSApplication() {
			{
				attachBaseContext(app.getBaseContext());
			}
		};
		assertEquals("小王", fresh.getNickName());
		assertEquals("42", fresh.getUserid());
		assertEquals("13800000000", fresh.getPhoneNumber());
	}
}
