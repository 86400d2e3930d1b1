package com.ct.lbs.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.ct.vehicle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Nearby bus stops, started with the stops BussMyPositionActivity's 周边站点 button hands on. */
@RunWith(RobolectricTestRunner.class)
public class ZBLocationActivityTest {

	@Test
	public void listsTheStopsUnderTheHeaderAndOpensAStopsLines() {
		ArrayList<PoiItem> stops = new ArrayList<PoiItem>();
		PoiItem first = new PoiItem("1", new LatLonPoint(28.1960, 112.9770), "五一广场(公交站)", "1路;2路;旅1路");
		first.setDistance(120);
		stops.add(first);
		stops.add(new PoiItem("2", new LatLonPoint(28.1930, 112.9790), "黄兴路(公交站)", "3路"));
		Intent it = new Intent(RuntimeEnvironment.getApplication(), ZBLocationActivity.class);
		it.putParcelableArrayListExtra("poiItems", stops);
		ZBLocationActivity a = Robolectric.buildActivity(ZBLocationActivity.class, it).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listview_bus);

		assertEquals(3, list.getAdapter().getCount());
		View header = list.getAdapter().getView(0, null, list);
		assertEquals("共有2个", ((TextView) header.findViewById(R.id.name)).getText().toString());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("五一广场", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("120米", ((TextView) row.findViewById(R.id.dis)).getText().toString());
		assertNull(list.getAdapter().getItem(0));
		assertEquals(first, list.getAdapter().getItem(1));

		list.performItemClick(header, 0, 0);
		assertNull(shadowOf(a).getNextStartedActivity());
		list.performItemClick(row, 1, 0);
		Intent lines = shadowOf(a).getNextStartedActivity();
		assertEquals("五一广场(公交站)", lines.getStringExtra("title"));
		ZBStationLinesActivity l = Robolectric.buildActivity(ZBStationLinesActivity.class, lines).setup().get();
		ListView lineList = (ListView) l.findViewById(R.id.lvStation);
		assertEquals(3, lineList.getAdapter().getCount());
		assertEquals("旅1路", lineList.getAdapter().getItem(2));
	}
}
