/*
 * Checks the city picker. NewInstance starts CityListActivity for result with request code 113,
 * given a JSON map of codes to city names. Typing CD in the search field leaves one row, and
 * clicking it returns RESULT_OK with the city and its code and sets Bar_Query_Activity.city.
 */
package com.drarolix.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.drarolix.citylist.CityListActivity;
import com.drarolix.citylist.data.CityData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** 城市选择(请求码 113 的返回); 网吧详情见 jobs/BarsTest */
@RunWith(RobolectricTestRunner.class)
public class BarDetailsTest {

	@Test
	public void cityPickerReturnsTheChosenCity() throws Exception {
		// CityData is reset before the picker reads the three cities passed below.
		CityData.SetCityDatalistNull();
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		CityListActivity.NewInstance(from, "{\"75\":\"成都\",\"131\":\"北京\",\"289\":\"上海\"}");
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(113, started.requestCode);
		CityListActivity picker = Robolectric.buildActivity(CityListActivity.class, started.intent).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.listview);
		assertEquals(3, list.getAdapter().getCount());

		((TextView) picker.findViewById(R.id.input_search_query)).setText("CD");
		// Of the three names, CD leaves only 成都, so one row remains.
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals("成都", shadowOf(picker).getResultIntent().getStringExtra("city"));
		assertEquals("75", shadowOf(picker).getResultIntent().getStringExtra("code"));
		assertEquals("成都", Bar_Query_Activity.city);
	}
}
