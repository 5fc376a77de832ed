package com.drarolix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarolix.StandIn;
import com.drarolix.citylist.data.CityData;
import com.drarolix.ui.Bar_City_Search_Activity;
import com.drarolix.ui.Bar_Query_Activity;
import com.drarolix.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;

/** 网吧: 查找、详情、订座、预定、特权认证、充值、活动 */
@RunWith(RobolectricTestRunner.class)
public class BarsTest {
	private static final String BARS = "[{barid:'1', barName:'近网咖', allScore:'3', stateScore:'3', costScore:'3', barAddr:'天府大道1号',"
			+ " barX:'10406711', barY:'3057788', barTel:'02812345678'},"
			+ " {barid:'2', barName:'远网咖', allScore:'5', stateScore:'5', costScore:'5', barAddr:'锦城大道9号',"
			+ " barX:'10410000', barY:'3060000', barTel:''}]";

	// 弹出菜单(PopMenu)的第 i 项
	private static void pickPopItem(int i) {
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
		shadowOf(menu).performItemClick(i);
	}

	// 取下一个以 cls 为目标的启动(跳过之前记录的)
	private static ShadowActivity.IntentForResult next(Activity a, Class<?> cls) throws Exception {
		final ShadowActivity.IntentForResult[] r = new ShadowActivity.IntentForResult[1];
		StandIn.until(() -> {
			while (r[0] == null && shadowOf(a).peekNextStartedActivityForResult() != null) {
				ShadowActivity.IntentForResult i = shadowOf(a).getNextStartedActivityForResult();
				if (i.intent.getComponent() != null && i.intent.getComponent().getClassName().equals(cls.getName()))
					r[0] = i;
			}
			return r[0] != null;
		});
		return r[0];
	}

	private static String row(ListView list, int i, int id) {
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void j20_findBars() throws Exception {
		StandIn.rules();
		StandIn.rule("FindBars", "{Ordertype:'1'}", "{status:0, datas:" + BARS + "}");
		StandIn.rule("getBarArea", "{}", "{status:0, datas:{'75':'成都', '131':'北京'}}");
		StandIn.rule("FindBarByname", "{Area:'成都', SearchName:'远', Ordertype:'1'}", "{status:0, datas:[" + BARS.substring(BARS.indexOf("{barid:'2'")) + "}");
		CityData.SetCityDatalistNull();
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		Bar_Query_Activity.NewInstance(home, 0);
		final Bar_Query_Activity page = Robolectric.buildActivity(Bar_Query_Activity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		final ListView list = (ListView) page.findViewById(R.id.FavBar_listView);
		assertTrue(StandIn.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
		assertEquals("1.近网咖", row(list, 0, R.id.txt_barname));

		// 按评分排序
		page.findViewById(R.id.btn_query_two).performClick();
		pickPopItem(1);
		assertEquals("1.远网咖", row(list, 0, R.id.txt_barname));

		// 打电话与导航(没有百度地图时走网页)
		list.getAdapter().getView(1, null, list).findViewById(R.id.tab_3).performClick();
		assertEquals("tel:02812345678", shadowOf(page).getNextStartedActivityForResult().intent.getDataString());
		list.getAdapter().getView(1, null, list).findViewById(R.id.tab_1).performClick();
		assertTrue(shadowOf(page).getNextStartedActivityForResult().intent.getDataString().startsWith("http://api.map.baidu.com/direction"));

		// 特殊查询: 按名称搜网吧, 结果回到列表
		page.findViewById(R.id.btn_query).performClick();
		pickPopItem(6);
		ShadowActivity.IntentForResult search = next(page, Bar_City_Search_Activity.class);
		assertEquals(118, search.requestCode);
		Bar_City_Search_Activity s = Robolectric.buildActivity(Bar_City_Search_Activity.class, search.intent).setup().get();
		((TextView) s.findViewById(R.id.search_city)).setText("远");
		s.findViewById(R.id.btn_search_city).performClick();
		assertTrue(StandIn.until(() -> shadowOf(s).getResultCode() == Activity.RESULT_OK));
		shadowOf(page).receiveResult(search.intent, Activity.RESULT_OK, shadowOf(s).getResultIntent());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("1.远网咖", row(list, 0, R.id.txt_barname));
	}
}
