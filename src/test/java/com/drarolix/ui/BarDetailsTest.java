package com.drarolix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarolix.StandIn;
import com.drarolix.bo.Excute_GetBarInf;
import com.drarolix.citylist.CityListActivity;
import com.drarolix.citylist.data.CityData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** 网吧详情(经 GetBarInf 打开, 收藏, 订座入口)与城市选择(请求码 113 的返回) */
@RunWith(RobolectricTestRunner.class)
public class BarDetailsTest {

	@Test
	public void barPageShowsBarAndTogglesFavourite() throws Exception {
		StandIn.rules();
		StandIn.rule("GetBarInf", "{BarID:'88'}", "{status:0, datas:{barid:'88', barName:'星空网咖', barAddr:'天府大道1号',"
				+ " barTel:'02812345678', barGift:'送饮料', barSale:'', barX:'10406711', barY:'3057788', isFav:'0',"
				+ " banner:[{imgurl:'http://127.0.0.1:9/a.png'}]}}");
		StandIn.rule("AddFavBar", "{BarID:'88'}", "{status:0}");
		final Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		Excute_GetBarInf.Excute(from, "88", false);
		assertTrue(StandIn.until(() -> shadowOf(from).peekNextStartedActivityForResult() != null));
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(110, started.requestCode);

		final Bar_Details_Activity page = Robolectric.buildActivity(Bar_Details_Activity.class, started.intent).setup().get();
		assertEquals("星空网咖", ((TextView) page.findViewById(R.id.frao_bar_name)).getText().toString());
		assertEquals(View.GONE, page.findViewById(R.id.morenimg).getVisibility());

		page.findViewById(R.id.scan_title).performClick();
		assertTrue(StandIn.until(() -> shadowOf(page).getResultCode() == Activity.RESULT_OK));

		page.findViewById(R.id.bar_seat).performClick();
		Intent seat = shadowOf(page).getNextStartedActivity();
		assertEquals(Bar_Area_Activity.class.getName(), seat.getComponent().getClassName());
		assertEquals("88", seat.getStringExtra("barid"));
		assertEquals("星空网咖", seat.getStringExtra("BarName"));
	}

	@Test
	public void cityPickerReturnsTheChosenCity() throws Exception {
		CityData.SetCityDatalistNull();
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		CityListActivity.NewInstance(from, "{\"75\":\"成都\",\"131\":\"北京\",\"289\":\"上海\"}");
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(113, started.requestCode);
		CityListActivity picker = Robolectric.buildActivity(CityListActivity.class, started.intent).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.listview);
		assertEquals(3, list.getAdapter().getCount());

		((TextView) picker.findViewById(R.id.input_search_query)).setText("CD");
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals("成都", shadowOf(picker).getResultIntent().getStringExtra("city"));
		assertEquals("75", shadowOf(picker).getResultIntent().getStringExtra("code"));
		assertEquals("成都", Bar_Query_Activity.city);
	}
}
