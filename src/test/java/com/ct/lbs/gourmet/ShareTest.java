/*
 * Checks only that ShareContentActivity inflates its share layout: after Robolectric runs it
 * through resume, both the edit field and the button ids resolve to views. No backend is used.
 */
package com.ct.lbs.gourmet;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.ct.lbs.ShareContentActivity;
import com.ct.vehicle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sharing: the share layout screen. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@Test
	public void shareContentScreenShowsTheShareLayout() {
		Activity a = Robolectric.buildActivity(ShareContentActivity.class).setup().get();
		assertNotNull(a.findViewById(R.id.editShareShow));
		assertNotNull(a.findViewById(R.id.buttonShareShow));
	}
}
