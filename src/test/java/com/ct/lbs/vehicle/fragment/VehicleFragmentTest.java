/*
 * Robolectric test that hosts VehicleFragment in a bare FragmentActivity whose only content is a
 * FrameLayout with id vehicle_pop, passing the place's name and address as arguments. It opens the
 * nearby section, selects the 超市 entry, then closes the panel and checks that the fragment has
 * left that container.
 */
package com.ct.lbs.vehicle.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ct.vehicle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The place panel fragment (nothing hosts it in the app): hosted in the vehicle_pop container it removes itself from. */
@RunWith(RobolectricTestRunner.class)
public class VehicleFragmentTest {

	@Test
	public void nearbyRowShowsItsPlacesAndClosingRemovesThePanel() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FrameLayout pop = new FrameLayout(host);
		// The container needs the vehicle_pop id, since the fragment is added there and closing
		// removes it from there.
		pop.setId(R.id.vehicle_pop);
		host.setContentView(pop);
		VehicleFragment f = new VehicleFragment();
		Bundle args = new Bundle();
		args.putString("name", "五一广场");
		args.putString("address", "五一大道");
		f.setArguments(args);
		host.getSupportFragmentManager().beginTransaction().add(R.id.vehicle_pop, f).commit();
		// Running the pending transaction now attaches the fragment and creates its view, so
		// getView is not null below.
		host.getSupportFragmentManager().executePendingTransactions();

		View v = f.getView();
		assertEquals("五一广场", ((TextView) v.findViewById(R.id.name)).getText().toString());
		ViewGroup base = (ViewGroup) v.findViewById(R.id.layvehicle_map_fragment_lin1);
		((ViewGroup) base.getChildAt(3)).getChildAt(0).performClick();
		ViewGroup near = (ViewGroup) v.findViewById(R.id.lay_vehicle_near_lin);
		assertEquals(View.VISIBLE, v.findViewById(R.id.lay_vehicle_near).getVisibility());
		// The fifth nearby entry is 超市; inside it child 0 takes the click, child 1 is the icon and
		// child 2 the label.
		ViewGroup market = (ViewGroup) near.getChildAt(4);
		assertEquals("超市", ((TextView) market.getChildAt(2)).getText().toString());
		assertEquals(R.drawable.market, shadowOf(((ImageView) market.getChildAt(1)).getDrawable()).getCreatedFromResId());
		market.getChildAt(0).performClick();
		// Selecting the entry swaps its icon from market to marketon and shows a toast naming it.
		assertEquals(R.drawable.marketon, shadowOf(((ImageView) market.getChildAt(1)).getDrawable()).getCreatedFromResId());
		assertEquals("超市 onclick", ShadowToast.getTextOfLatestToast());

		v.findViewById(R.id.layvehicle_fragment_close).performClick();
		// The removal is a transaction as well, so it has to run before the container is checked
		// for a fragment.
		host.getSupportFragmentManager().executePendingTransactions();
		assertNull(host.getSupportFragmentManager().findFragmentById(R.id.vehicle_pop));
	}
}
