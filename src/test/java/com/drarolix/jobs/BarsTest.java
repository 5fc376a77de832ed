/*
 * Robolectric tests that walk the bar screens the way a user does. Each screen is built from the
 * intent the previous one started, and results are handed back with receiveResult. Server calls
 * are answered by StandIn.rule(name, match, reply), and cashier commands by Relay rule files that
 * relay writes into a temporary folder. StandIn.until polls for the asynchronous steps. login
 * stores a user with an ID card through CommonValue.SaveUserInfo, and the card-based lookups use
 * that card. restoreLocation resets the static location fields that several screens change, after
 * every test.
 */
package com.drarolix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.drarolix.StandIn;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.drarolix.bo.Excute_GetBarInf;
import com.drarolix.bo.Excute_GetIsBindCer;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.standin.Relay;
import com.drarolix.util.utils;
import com.drarolix.citylist.data.CityData;
import com.drarolix.ui.Bar_Area_Activity;
import com.drarolix.citylist.Bar_City_List_Activity;
import com.drarolix.citylist.CityListActivity;
import com.drarolix.ui.Bar_Area_Details_Activity;
import com.drarolix.ui.Bar_Map_Select_Activity;
import com.drarolix.ui.Bar_City_Search_Activity;
import com.drarolix.ui.Confirm_Dialog;
import com.drarolix.ui.fee_dialog;
import com.drarolix.ui.game.Game_News_Activity;
import com.drarolix.ui.game.My_Bar_Activity;
import com.drarolix.ui.module.main.Main;
import com.drarolix.view.Result_Dialog;
import com.drarolix.view.Topup_Dialog_View;
import com.drarolix.ui.game.Near_bar_Activity;
import com.drarolix.ui.Bar_Details_Activity;
import com.drarolix.ui.Bar_detail_more_member;
import com.drarolix.ui.Bill_Activity;
import com.drarolix.ui.OrdDetailsActivity;
import com.drarolix.ui.Privilege_Authentication_Activity;
import com.drarolix.ui.Recharge_Bar_dialogView;
import com.drarolix.ui.Topup_recharge_Activity;
import com.drarolix.ui.Registration_Activity;
import com.drarolix.ui.Registration_Details_Activity;
import com.drarolix.ui.Registrationed_Activity;
import com.drarolix.ui.Bar_Query_Activity;
import com.drarolix.ui.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** 网吧: 查找、详情、订座、预定、特权认证、充值、活动 */
@RunWith(RobolectricTestRunner.class)
public class BarsTest {
	/**
	 * Two bars for search replies. Bar 1 has lower scores and a phone number. Bar 2 has higher
	 * scores and an empty phone. The digits of bar 1's barX and barY match the longitude and
	 * latitude that restoreLocation sets, times 100000 (104.067114 gives 10406711).
	 */
	private static final String BARS = "[{barid:'1', barName:'近网咖', allScore:'3', stateScore:'3', costScore:'3', barAddr:'天府大道1号',"
			+ " barX:'10406711', barY:'3057788', barTel:'02812345678', barLogoName:''},"
			+ " {barid:'2', barName:'远网咖', allScore:'5', stateScore:'5', costScore:'5', barAddr:'锦城大道9号',"
			+ " barX:'10410000', barY:'3060000', barTel:'', barLogoName:''}]";

	/**
	 * The 18-digit ID card used as the member card number in every relay rule below.
	 */
	private static final String CARD = "510100199001011234";

	// 登录用户(带身份证), 如登录成功后 CommonValue.SaveUserInfo 所存
	private static void login() {
		// The parsed reply has the same shape as a login result: status 0, a userkey, and user
		// data that includes the idcard.
		CommandResultBo user = new CommandResultBo();
		user.InitCommandResult(utils.TreeMapParse("{status:0, userkey:'key-01', datas:{username:'player01', idcard:'" + CARD + "'}}"));
		CommonValue.SaveUserInfo(user, RuntimeEnvironment.getApplication());
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// 收银台中转替身的规则: <iCMD>.json 为 [{match, reply}, ...]
	private void relay(int cmd, String rules) throws Exception {
		// All calls in one test write to the same folder, so rule files from earlier calls stay
		// there when Relay.start runs again.
		File dir = new File(tmp.getRoot(), "relay");
		dir.mkdirs();
		Files.write(new File(dir, cmd + ".json").toPath(), new JSONArray(rules).toString().getBytes("UTF-8"));
		Relay.start(dir);
	}

	// 这些屏幕改写的静态位置, 复原为启动时的值, 免得影响别的测试
	@After
	public void restoreLocation() {
		// These are the same centre point and placeholder address that the screens start with.
		Bar_Query_Activity.mCenterPoint = new LatLng(30.577884, 104.067114);
		Bar_Query_Activity.addString = "正在定位请稍等...";
		Bar_Query_Activity.city = "";
		CommonValue.location = null;
	}

	// 经 GetBarInf 打开网吧 88 的详情页
	private static Bar_Details_Activity openBar() throws Exception {
		// The banner list is not empty. barDetails relies on this when it expects the morenimg
		// view to be GONE.
		StandIn.rule("GetBarInf", "{BarID:'88'}", "{status:0, datas:{barid:'88', barName:'星空网咖', barAddr:'天府大道1号',"
				+ " barTel:'02812345678', barX:'10406711', barY:'3057788', isFav:'0', banner:[{imgurl:'http://127.0.0.1:9/a.png'}]}}");
		final Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		// Passing false (not opened from a scan) makes the detail page start with request code
		// 110, which the next lines check.
		Excute_GetBarInf.Excute(from, "88", false);
		ShadowActivity.IntentForResult started = next(from, Bar_Details_Activity.class);
		assertEquals(110, started.requestCode);
		return Robolectric.buildActivity(Bar_Details_Activity.class, started.intent).setup().get();
	}

	// 弹出菜单(PopMenu)的第 i 项
	private static void pickPopItem(int i) {
		// Takes the list from the most recently shown popup window, so it must be called right
		// after the click that opens the menu.
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
		shadowOf(menu).performItemClick(i);
	}

	// 取下一个以 cls 为目标的启动(跳过之前记录的)
	private static ShadowActivity.IntentForResult next(Activity a, Class<?> cls) throws Exception {
		final ShadowActivity.IntentForResult[] r = new ShadowActivity.IntentForResult[1];
		StandIn.until(() -> {
			// Skipped starts are taken off the queue for good, so a later next call cannot find an
			// earlier start to another class. Draining happens inside until, so starts that arrive
			// late are still picked up.
			while (r[0] == null && shadowOf(a).peekNextStartedActivityForResult() != null) {
				ShadowActivity.IntentForResult i = shadowOf(a).getNextStartedActivityForResult();
				if (i.intent.getComponent() != null && i.intent.getComponent().getClassName().equals(cls.getName()))
					r[0] = i;
			}
			return r[0] != null;
		});
		return r[0];
	}

	/**
	 * Builds a fresh row view for position i with no recycled view, and reads the text of one
	 * child.
	 */
	private static String row(ListView list, int i, int id) {
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void findBars() throws Exception {
		StandIn.rules();
		StandIn.rule("FindBars", "{Ordertype:'1'}", "{status:0, datas:" + BARS + "}");
		StandIn.rule("getBarArea", "{}", "{status:0, datas:{'75':'成都', '131':'北京'}}");
		// The substring keeps bar 2's object plus the closing bracket of BARS. The added "[" and
		// "}" then give "{status:0, datas:[{barid:'2', ...}]}".
		StandIn.rule("FindBarByname", "{Area:'北京', SearchName:'远', Ordertype:'1'}", "{status:0, datas:[" + BARS.substring(BARS.indexOf("{barid:'2'")) + "}");
		CityData.SetCityDatalistNull();
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		Bar_Query_Activity.NewInstance(home, 0);
		final Bar_Query_Activity page = Robolectric.buildActivity(Bar_Query_Activity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		final ListView list = (ListView) page.findViewById(R.id.FavBar_listView);
		// The list fills in from the FindBars reply, which comes in asynchronously.
		assertTrue(StandIn.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
		assertEquals("1.近网咖", row(list, 0, R.id.txt_barname));

		// 按评分排序
		page.findViewById(R.id.btn_query_two).performClick();
		// Menu item 1 sorts by score, so bar 2 (allScore 5) moves to the top.
		pickPopItem(1);
		assertEquals("1.远网咖", row(list, 0, R.id.txt_barname));

		// 打电话与导航(没有百度地图时走网页)
		list.getAdapter().getView(1, null, list).findViewById(R.id.tab_3).performClick();
		// After sorting, row 1 is bar 1, the only bar with a phone number, so the dial intent
		// carries its number.
		assertEquals("tel:02812345678", shadowOf(page).getNextStartedActivityForResult().intent.getDataString());
		list.getAdapter().getView(1, null, list).findViewById(R.id.tab_1).performClick();
		assertTrue(shadowOf(page).getNextStartedActivityForResult().intent.getDataString().startsWith("http://api.map.baidu.com/direction"));

		// 特殊查询: 按名称搜网吧, 结果回到列表
		page.findViewById(R.id.btn_query).performClick();
		// Item 6 of the query menu opens name search with request code 118.
		pickPopItem(6);
		ShadowActivity.IntentForResult search = next(page, Bar_City_Search_Activity.class);
		assertEquals(118, search.requestCode);
		Bar_City_Search_Activity s = Robolectric.buildActivity(Bar_City_Search_Activity.class, search.intent).setup().get();
		// 换个区域: 北京
		s.findViewById(R.id.select_city).performClick();
		ShadowActivity.IntentForResult area = next(s, Bar_City_List_Activity.class);
		Bar_City_List_Activity areas = Robolectric.buildActivity(Bar_City_List_Activity.class, area.intent).setup().get();
		((TextView) areas.findViewById(R.id.input_search_query)).setText("BJ");
		shadowOf((ListView) areas.findViewById(R.id.listview)).performItemClick(0);
		// Activities built separately do not pass results to each other, so the city list's result
		// is handed back by hand.
		shadowOf(s).receiveResult(area.intent, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
		((TextView) s.findViewById(R.id.search_city)).setText("远");
		s.findViewById(R.id.btn_search_city).performClick();
		// The search screen sets RESULT_OK once the reply arrives. Its result intent then replaces
		// the list with the single match.
		assertTrue(StandIn.until(() -> shadowOf(s).getResultCode() == Activity.RESULT_OK));
		shadowOf(page).receiveResult(search.intent, Activity.RESULT_OK, shadowOf(s).getResultIntent());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("1.远网咖", row(list, 0, R.id.txt_barname));

		// 地图选点: 选城市北京, 地图移到北京, 确定后按新中心查附近
		StandIn.rule("FindBars", "{Ordertype:'2'}", "{status:0, datas:" + BARS + "}");
		page.findViewById(R.id.image_re_position).performClick();
		ShadowActivity.IntentForResult mapStart = next(page, Bar_Map_Select_Activity.class);
		final Bar_Map_Select_Activity map = Robolectric.buildActivity(Bar_Map_Select_Activity.class, mapStart.intent).setup().get();
		map.findViewById(R.id.submit_button).performClick();
		ShadowActivity.IntentForResult pickCity = next(map, CityListActivity.class);
		CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, pickCity.intent).setup().get();
		((TextView) cities.findViewById(R.id.input_search_query)).setText("BJ");
		shadowOf((ListView) cities.findViewById(R.id.listview)).performItemClick(0);
		shadowOf(map).receiveResult(pickCity.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		final TextView position = (TextView) map.findViewById(R.id.txt_position);
		// The position text changes once the map has moved to the chosen city.
		assertTrue(StandIn.until(() -> position.getText().toString().startsWith("北京市")));
		map.findViewById(R.id.btn_re_position).performClick();
		shadowOf(page).receiveResult(mapStart.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		assertTrue(StandIn.until(() -> list.getAdapter().getCount() == 2));
		// The new centre is Beijing, whose latitude is about 39.9.
		assertEquals(39.9, Bar_Query_Activity.mCenterPoint.latitude, 0.1);

		// 重定位: 回到定位所在的成都
		page.findViewById(R.id.btn_re_position).performClick();
		// Re-locating moves the centre back to the Chengdu latitude of 30.57, which is below 31.
		// That is how this check tells it apart from Beijing.
		assertTrue(StandIn.until(() -> Bar_Query_Activity.mCenterPoint.latitude < 31));
	}

	@Test
	public void barDetails() throws Exception {
		StandIn.rules();
		login();
		// The card lookup (2006) for bar 88 fills the member card tab: balance 12.50 and points
		// 30.
		relay(2006, "[{match:{CardNo:'" + CARD + "', SBarID:'88'}, reply:{Code:'0', iPoint:'30', cBalance:'12.50', sCardType:'普通会员', sLastUsedTime:'2026-12-01 20:00'}}]");
		StandIn.rule("AddFavBar", "{BarID:'88'}", "{status:0}");
		StandIn.rule("teamandmember", "{barid:'88'}", "{status:0, datas:{user:[{nick:'Zed', ulogo:'', sex:'1'}, {nick:'阿狸', ulogo:'', sex:'0'}],"
				+ " team:[{teamname:'龙队', teamnum:'5', mostpeople:'10', teamgamelogo:'', teamlogo:''}]}}");
		StandIn.rule("rechargerecord", "{barid:'88'}", "{status:0, datas:[{id:'1', money:'50', insertdt:'2026-12-01', orderstatus:['1', '已支付']}]}");
		final Bar_Details_Activity page = openBar();
		assertEquals("星空网咖", ((TextView) page.findViewById(R.id.frao_bar_name)).getText().toString());
		// The banner in openBar's reply hides the default image.
		assertEquals(View.GONE, page.findViewById(R.id.morenimg).getVisibility());

		// 收藏
		page.findViewById(R.id.scan_title).performClick();
		// Adding a favourite sets RESULT_OK on the detail page.
		assertTrue(StandIn.until(() -> shadowOf(page).getResultCode() == Activity.RESULT_OK));

		// 会员战队, 更多会员
		page.findViewById(R.id.tab_2).performClick();
		final ListView teams = (ListView) page.findViewById(R.id.bar_detail_two_listview);
		assertTrue(StandIn.until(() -> teams.getAdapter() != null));
		// One team and two members come from the teamandmember reply: teams in the list, members
		// in the grid.
		assertEquals(1, teams.getAdapter().getCount());
		assertEquals(2, ((GridView) page.findViewById(R.id.frag_two_grid_view)).getAdapter().getCount());
		page.findViewById(R.id.and_so_on).performClick();
		Bar_detail_more_member more = Robolectric.buildActivity(Bar_detail_more_member.class, next(page, Bar_detail_more_member.class).intent).setup().get();
		assertEquals(2, ((ListView) more.findViewById(R.id.app_listView)).getAdapter().getCount());

		// 会员卡与充值记录
		page.findViewById(R.id.tab_3).performClick();
		final ListView records = (ListView) page.findViewById(R.id.recharge_record_listv);
		assertTrue(StandIn.until(() -> records.getAdapter() != null));
		assertEquals(1, records.getAdapter().getCount());
		// The card number keeps its first four and last four digits, with nine stars between them.
		assertEquals("5101*********1234", ((TextView) page.findViewById(R.id.countnumber)).getText().toString());
		assertEquals("12.50", ((TextView) page.findViewById(R.id.rest_money)).getText().toString());
	}

	// 更多会员: 缺字段或昵称为空的会员也列出, 空昵称显示为战士
	@Test
	public void moreMembersWithMissingFields() throws Exception {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		// The first member has no sex field and the second has an empty nick; both must still get
		// a row.
		Bar_detail_more_member.NewInstance(from, new JSONArray("[{nick:'Zed', ulogo:''}, {nick:'', ulogo:'', sex:'1'}]"));
		Bar_detail_more_member more = Robolectric.buildActivity(Bar_detail_more_member.class, shadowOf(from).getNextStartedActivity()).setup().get();
		ListView list = (ListView) more.findViewById(R.id.app_listView);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Zed", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.pick_name)).getText().toString());
		assertEquals("战士", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.pick_name)).getText().toString());
	}

	// 点座位表上第 row 行第 col 列(从 0 起)的座位
	private static void tapSeat(View seats, int row, int col) {
		seats.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
		// Aims at the centre of a 66 by 56 cell. For example, row 0, col 1 gives x = 66 + 33 = 99
		// and y = 28.
		float x = 66 * col + 33, y = 56 * row + 28;
		// A DOWN followed by an UP 10 ms later at the same point counts as one tap.
		seats.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		seats.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	// 在确认框里点确定, 把结果交回 screen
	private static void confirm(Activity screen, int requestCode) throws Exception {
		ShadowActivity.IntentForResult ask = next(screen, Confirm_Dialog.class);
		// The request code shows which action is being confirmed: 11 for booking and 12 for
		// cancelling.
		assertEquals(requestCode, ask.requestCode);
		Confirm_Dialog dialog = Robolectric.buildActivity(Confirm_Dialog.class, ask.intent).setup().get();
		dialog.findViewById(R.id.btn_ok).performClick();
		shadowOf(screen).receiveResult(ask.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
	}

	@Test
	public void bookAndCancelSeat() throws Exception {
		StandIn.rules();
		login();
		// Two areas come back, so the area grid has two cells.
		relay(2007, "[{match:{SBarID:'88'}, reply:{'1':'大厅', '2':'包间'}}]");
		// Seats are placed by X (column) and Y (row), starting from 1. In the hall, A01 (Stat 1)
		// is at row 0, col 0 and A02 (Stat 0) is at row 0, col 1. The room reply names B01 as
		// ReservedCom.
		relay(2008, "[{match:{AreaName:'大厅', CardNo:'" + CARD + "'}, reply:{RowNum:2, ColNum:3, ReServeSet:'5元', FeeSet:'3元/小时',"
				+ " Coms:[{X:1, Y:1, Name:'A01', Stat:1}, {X:2, Y:1, Name:'A02', Stat:0}]}},"
				+ " {match:{AreaName:'包间', CardNo:'" + CARD + "'}, reply:{RowNum:1, ColNum:1, ReServeSet:'5元', FeeSet:'6元/小时', ReservedCom:'B01',"
				+ " Coms:[{X:1, Y:1, Name:'B01', Stat:2}]}}]");
		// Booking only matches A02, the seat that tapSeat picks.
		relay(2009, "[{match:{CardNo:'" + CARD + "', ComName:'A02'}, reply:{sMessage:'预订成功'}}]");
		relay(2010, "[{match:{CardNo:'" + CARD + "', AreaName:'包间'}, reply:{sMessage:'已取消预订'}}]");
		Bar_Details_Activity bar = openBar();
		bar.findViewById(R.id.bar_seat).performClick();
		Bar_Area_Activity areas = Robolectric.buildActivity(Bar_Area_Activity.class, next(bar, Bar_Area_Activity.class).intent).setup().get();
		final GridView grid = (GridView) areas.findViewById(R.id.cell_view);
		assertTrue(StandIn.until(() -> grid.getAdapter() != null));
		assertEquals(2, grid.getAdapter().getCount());

		// 大厅: 看费率, 选 A02 预订
		shadowOf(grid).performItemClick(0);
		final Bar_Area_Details_Activity hall = Robolectric.buildActivity(Bar_Area_Details_Activity.class, next(areas, Bar_Area_Details_Activity.class).intent).setup().get();
		final TextView submit = (TextView) hall.findViewById(R.id.btn_submit);
		final TextView fee = (TextView) hall.findViewById(R.id.stand_fee_tv);
		// The fee text shows up once the 2008 seat map has loaded.
		assertTrue(StandIn.until(() -> fee.getText().toString().equals("3元/小时")));
		assertEquals("在线预订", submit.getText().toString());
		hall.findViewById(R.id.userdistance).performClick();
		assertEquals("3元/小时", next(hall, fee_dialog.class).intent.getStringExtra("FeeSet"));
		tapSeat(hall.findViewById(R.id.seatviewcont), 0, 0);
		// A01 has Stat 1, so selecting it turns the submit button into 禁止.
		assertEquals("禁止", submit.getText().toString());
		tapSeat(hall.findViewById(R.id.seatviewcont), 0, 1);
		assertEquals("A02", ((TextView) hall.findViewById(R.id.selected_label)).getText().toString());
		submit.performClick();
		confirm(hall, 11);
		assertTrue(StandIn.until(() -> "预订成功".equals(ShadowToast.getTextOfLatestToast())));

		// 包间: 已有预订, 取消
		shadowOf(grid).performItemClick(1);
		final Bar_Area_Details_Activity room = Robolectric.buildActivity(Bar_Area_Details_Activity.class, next(areas, Bar_Area_Details_Activity.class).intent).setup().get();
		final TextView cancel = (TextView) room.findViewById(R.id.btn_submit);
		// The room's ReservedCom makes the button offer cancelling instead of booking.
		assertTrue(StandIn.until(() -> cancel.getText().toString().equals("取消预订")));
		cancel.performClick();
		confirm(room, 12);
		assertTrue(StandIn.until(() -> "已取消预订".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void myReservations() throws Exception {
		StandIn.rules();
		login();
		// Reservation 7 has istate 1 and reservation 8 has istate 0, so they land in different
		// groups.
		StandIn.rule("getReservationList", "{}", "{status:0, total:'1', datas:[{id:7, barid:'88', barname:'星空网咖', money:'20',"
				+ " reservatedt:'2026-12-01 20:00:00', istate:'1', monthjine:'20'}, {id:8, barid:'88', barname:'星空网咖', money:'0',"
				+ " reservatedt:'2026-12-12 21:00:00', istate:'0', monthjine:'0'}]}");
		StandIn.rule("getReservationInfo", "{Rid:'7'}", "{status:0, datas:{barname:'星空网咖', reservatedt:'2026-12-01 20:00:00',"
				+ " partition:'大厅', computer:'A02', money:'20', paytype:'余额', message:'', barid:'88'}}");
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		Bill_Activity.NewInstance(home);
		final Bill_Activity bills = Robolectric.buildActivity(Bill_Activity.class, next(home, Bill_Activity.class).intent).setup().get();
		final ListView list = (ListView) bills.findViewById(R.id.list);
		// 头部, 两个分组(预订中, 月份)各一条, 尾部
		assertTrue(StandIn.until(() -> list.getAdapter().getCount() == 6));
		assertEquals("星空网咖", row(list, 2, R.id.tvTitle));

		// 已完成的预定 → 详情, 点网吧名 → 网吧页
		list.performItemClick(null, 4, 0);
		final OrdDetailsActivity ord = Robolectric.buildActivity(OrdDetailsActivity.class, next(bills, OrdDetailsActivity.class).intent).setup().get();
		final TextView computer = (TextView) ord.findViewById(R.id.computer);
		assertTrue(StandIn.until(() -> computer.getText().toString().equals("A02")));
		// Clicking the bar name looks up the bar through GetBarInf, so the rule is added before
		// the click.
		StandIn.rule("GetBarInf", "{BarID:'88'}", "{status:0, datas:{barid:'88', barName:'星空网咖', isFav:'0', banner:[]}}");
		ord.findViewById(R.id.barname).performClick();
		assertTrue(next(ord, Bar_Details_Activity.class) != null);
	}

	@Test
	public void privilegeCertification() throws Exception {
		StandIn.rules();
		login();
		// DataType 2 with a CerID makes the screen show the masked bound card: first three and
		// last four digits, with eleven stars between.
		StandIn.rule("GetIsBindCer", "{}", "{status:0, datas:{DataType:'2', CerID:'" + CARD + "'}}");
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		Excute_GetIsBindCer.Excute(home);
		Privilege_Authentication_Activity page = Robolectric.buildActivity(Privilege_Authentication_Activity.class,
				next(home, Privilege_Authentication_Activity.class).intent).setup().get();
		assertEquals("你已绑定身份证:510***********1234", ((TextView) page.findViewById(R.id.txt_result_message)).getText().toString());
	}

	@Test
	public void nearbyAndFavouriteBars() throws Exception {
		StandIn.rules();
		login();
		// The nearby search needs a current location; this one is in Chengdu.
		CommonValue.location = new BDLocation(30.577884, 104.067114, "天府大道", "成都", "75");
		StandIn.rule("GetMyFavBars", "{}", "{status:0, datas:[{barid:'2', barName:'远网咖', barAddr:'锦城大道9号', barX:'10410000', barY:'3060000', barLogoName:''}]}");
		StandIn.rule("FindBars", "{Ordertype:'1'}", "{status:0, datas:" + BARS + "}");
		Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
		My_Bar_Activity.NewInstance(mine);
		final My_Bar_Activity fav = Robolectric.buildActivity(My_Bar_Activity.class, next(mine, My_Bar_Activity.class).intent).setup().get();
		final ListView favs = (ListView) fav.findViewById(R.id.mlistview);
		assertTrue(StandIn.until(() -> favs.getAdapter() != null));
		assertEquals(1, favs.getAdapter().getCount());
		assertEquals("远网咖", row(favs, 0, R.id.txt_barname));

		// 添加 → 附近网吧
		fav.findViewById(R.id.add_bar).performClick();
		Near_bar_Activity near = Robolectric.buildActivity(Near_bar_Activity.class, next(fav, Near_bar_Activity.class).intent).setup().get();
		final ListView bars = (ListView) near.findViewById(R.id.listview);
		assertTrue(StandIn.until(() -> bars.getAdapter() != null));
		assertEquals(2, bars.getAdapter().getCount());
		// Row 1 is bar 2, in the order of the FindBars reply.
		assertEquals("锦城大道9号", row(bars, 1, R.id.address_tv));
	}

	@Test
	public void events() throws Exception {
		StandIn.rules();
		login();
		// The event object is left open on purpose. Each use adds its own extra fields and the
		// closing brace, as in ", isJoin:'1.0'}".
		String event = "{EventId:'e1', EventName:'周末赛', EventProfile:'五人赛', iState:'1.0', beginDt:'2026-12-20 10:00:00', joinNum:'3', EventLogo:'',"
				+ " startDt:'2026-12-21 10:00:00', EventAddr:'天府大道1号'";
		StandIn.rule("getEventList", "{Area:'75', EventStatus:'0'}", "{status:0, datas:[" + event + ", isJoin:'1.0'}]}");
		StandIn.rule("detailEventInf", "{EventId:'e1'}", "{status:0, datas:" + event + ", inf:'比赛说明', perMax:'10', perMin:'4', joinPer:'20'}}");
		StandIn.rule("signUpEvent", "{EventId:'e1'}", "{status:0}");
		// Three events: e1, plus copies renamed e2 and e3.
		StandIn.rule("getMyEventList", "{}", "{status:0, datas:[" + event + "}," + event.replace("e1", "e2") + "}," + event.replace("e1", "e3") + "}]}");
		StandIn.rule("signOutEvent", "{EventId:'e1'}", "{status:0}");
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		Registration_Activity.NewInstance(home);
		final Registration_Activity list = Robolectric.buildActivity(Registration_Activity.class, next(home, Registration_Activity.class).intent).setup().get();
		final ListView events = (ListView) list.findViewById(R.id.activity_listview);
		assertTrue(StandIn.until(() -> events.getAdapter() != null && events.getAdapter().getCount() == 1));
		// iState 1.0 is shown as 正在招募.
		assertEquals("正在招募", row(events, 0, R.id.istate));

		// 详情: 未报名 → 报名
		events.getAdapter().getView(0, null, events).performClick();
		ShadowActivity.IntentForResult open = next(list, Registration_Details_Activity.class);
		// Event details open with request code 115.
		assertEquals(115, open.requestCode);
		final Registration_Details_Activity details = Robolectric.buildActivity(Registration_Details_Activity.class, open.intent).setup().get();
		final TextView join = (TextView) details.findViewById(R.id.user_register);
		assertTrue(StandIn.until(() -> "报名".equals(join.getText().toString())));
		join.performClick();
		assertTrue(StandIn.until(() -> "取消报名".equals(join.getText().toString())));
		// Signing up marks the detail screen RESULT_OK so the list can reload.
		assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());

		// 已报名: 取消报名
		list.findViewById(R.id.right_page_caption).performClick();
		final Registrationed_Activity mine = Robolectric.buildActivity(Registrationed_Activity.class, next(list, Registrationed_Activity.class).intent).setup().get();
		final ListView joined = (ListView) mine.findViewById(R.id.activity_listview);
		// Three events at two per row gives two rows.
		assertTrue(StandIn.until(() -> joined.getAdapter() != null && joined.getAdapter().getCount() == 2));
		// 每行两个活动；复用的行带上新位置，行图标按它找到这一行
		assertEquals(1, joined.getAdapter().getView(1, joined.getAdapter().getView(0, null, joined), joined).getTag());
		// Kept so the check below can tell when a new adapter has replaced this one after the
		// reload.
		final Object before = joined.getAdapter();
		joined.getAdapter().getView(0, null, joined).findViewById(R.id.istate).performClick();
		// 取消成功后重新载入列表
		assertTrue(StandIn.until(() -> joined.getAdapter() != before));
	}

	@Test
	public void topUpAtBar() throws Exception {
		StandIn.rules();
		login();
		CommonValue.location = new BDLocation(30.577884, 104.067114, "天府大道", "成都", "75");
		StandIn.rule("GetBarInf", "{BarID:'88'}", "{status:0, datas:{barid:'88', barName:'星空网咖', isFav:'0', banner:[]}}");
		StandIn.rule("getMoney", "{}", "{status:0, userMoney:'100', datas:{}}");
		// The rule only matches the MD5 of the typed password, so the order goes through only if
		// the dialog sends the hashed value.
		StandIn.rule("rwyCashOrder", "{BarID:'88', AddMoney:'20', payPass:'" + utils.getMD5String("123456") + "'}", "{status:0, datas:{OrderStatus:'0', AddMoney:'20'}}");

		// 扫码打开网吧页: 显示余额, 用余额给本吧充 20 元
		Activity scan = Robolectric.buildActivity(Activity.class).setup().get();
		// Passing true (opened from a scan) makes the detail page open the top-up dialog by
		// itself.
		Excute_GetBarInf.Excute(scan, "88", true);
		Bar_Details_Activity bar = Robolectric.buildActivity(Bar_Details_Activity.class, next(scan, Bar_Details_Activity.class).intent).setup().get();
		Topup_Dialog_View topup = Robolectric.buildActivity(Topup_Dialog_View.class, next(bar, Topup_Dialog_View.class).intent).setup().get();
		// The balance of 100 comes from the getMoney reply.
		assertEquals("你的余额为100", ((TextView) topup.findViewById(R.id.tv_content)).getText().toString());
		topup.findViewById(R.id.btn_radio_two).performClick();
		((TextView) topup.findViewById(R.id.money)).setText("20");
		((TextView) topup.findViewById(R.id.password)).setText("123456");
		topup.findViewById(R.id.btn_recharge).performClick();
		Result_Dialog result = Robolectric.buildActivity(Result_Dialog.class, next(topup, Result_Dialog.class).intent).setup().get();
		// The amount 20 comes from the AddMoney field of the rwyCashOrder reply.
		assertEquals("你已成功充值20元", ((TextView) result.findViewById(R.id.win_prize)).getText().toString());

		// 首页"充网费": 查附近网吧, 选第二家, 查到会员卡后进入充值
		StandIn.rule("FindBars", "{Ordertype:'1'}", "{status:0, datas:" + BARS + "}");
		// The lookup only matches bar 2, so it succeeds only for the bar picked from the list.
		relay(2006, "[{match:{CardNo:'" + CARD + "', SBarID:'2'}, reply:{Code:'0', iPoint:'30', CardNo:'" + CARD + "'}}]");
		TabHost tabs = Robolectric.buildActivity(Main.class).setup().get().getTabHost();
		// The home tab's content is built from the intent of the current tab spec.
		Game_News_Activity home = Robolectric.buildActivity(Game_News_Activity.class, shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent()).setup().get();
		home.findViewById(R.id.rl10).performClick();
		Recharge_Bar_dialogView pick = Robolectric.buildActivity(Recharge_Bar_dialogView.class, next(home, Recharge_Bar_dialogView.class).intent).setup().get();
		final ListView more = (ListView) pick.findViewById(R.id.dialog_morebar);
		assertTrue(StandIn.until(() -> more.getAdapter() != null));
		assertEquals("近网咖", ((TextView) pick.findViewById(R.id.dialog_bar_name)).getText().toString());
		// Bar 1 is shown in the header and only bar 2 is in the list, so the list holds one row.
		assertEquals(1, more.getAdapter().getCount());
		shadowOf(more).performItemClick(0);
		Intent pay = next(pick, Topup_recharge_Activity.class).intent;
		assertEquals("Normal_Type", pay.getStringExtra("Recharge_Type"));
		assertEquals(CARD, pay.getStringExtra("baraccount"));
		// The extras come from the 2006 reply and the chosen bar: a normal top-up on card CARD at
		// bar 2.
		assertEquals("2", pay.getStringExtra("barid"));
	}

	// 本地没有身份证时向服务器要 (getLocalCerID); 服务器也没有时显示绑定入口
	@Test
	public void cardLookUpWithoutLocalCard() throws Exception {
		StandIn.rules();
		CommandResultBo user = new CommandResultBo();
		// This user has no idcard, so the card number has to come from getLocalCerID.
		user.InitCommandResult(utils.TreeMapParse("{status:0, userkey:'key-02', datas:{username:'player02'}}"));
		CommonValue.SaveUserInfo(user, RuntimeEnvironment.getApplication());
		// Code 1 is a failed lookup. Its sMessage is shown in toast1, while the card number from
		// getLocalCerID is still shown masked.
		relay(2006, "[{match:{CardNo:'" + CARD + "', SBarID:'88'}, reply:{Code:'1', sMessage:'本吧无此会员'}}]");
		StandIn.rule("getLocalCerID", "{}", "{status:0, idcard:'" + CARD + "'}");
		final Bar_Details_Activity page = openBar();
		page.findViewById(R.id.tab_3).performClick();
		final TextView toast = (TextView) page.findViewById(R.id.toast1);
		assertTrue(StandIn.until(() -> "本吧无此会员".equals(toast.getText().toString())));
		assertEquals("5101*********1234", ((TextView) page.findViewById(R.id.countnumber)).getText().toString());

		StandIn.rules();
		// Now the server has no card either, so the bind entry should appear.
		StandIn.rule("getLocalCerID", "{}", "{status:0, idcard:''}");
		final View bind = page.findViewById(R.id.bind_vipcard);
		// Switching away and back to the card tab runs the lookup again under the new rules.
		page.findViewById(R.id.tab_1).performClick();
		page.findViewById(R.id.tab_3).performClick();
		assertTrue(StandIn.until(() -> bind.getVisibility() == View.VISIBLE));
	}
}
