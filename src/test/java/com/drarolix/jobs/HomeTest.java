/*
 * Robolectric tests for screens reached from the home module: the PK feed, ranking, nearby results
 * and promo banner of Main_module; QR scanning into a bar page; the news list and its detail page;
 * Web_Activity, LoL_Hide_Search_Activity and LOL_game_record. Each test registers replies with
 * StandIn.rule, starts a screen through the statically imported start and intent, and follows the
 * intents it starts through shadowOf. scanBarCode drives CaptureActivity by hand: it creates the
 * surface first, then passes one frame from qrFrame.
 */
package com.drarolix.jobs;

import static com.drarolix.StandIn.intent;
import static com.drarolix.StandIn.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarolix.StandIn;
import com.drarolix.ui.Bar_Details_Activity;
import com.drarolix.ui.CaptureActivity;
import com.drarolix.ui.LOL_game_record;
import com.drarolix.ui.News_Info_Activity;
import com.drarolix.ui.R;
import com.drarolix.ui.Web_Browse;
import com.drarolix.ui.game_pk_begin_Activity;
import com.drarolix.ui.module.main.Main_module;
import com.drarolix.ui.game.LoL_Hide_Search_Activity;
import com.drarolix.ui.game.Newsinformation_Activity;
import com.drarolix.ui.game.Web_Activity;
import com.drarolix.view.Topup_Dialog_View;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** 首页的入口：PK 动态、扫码进网吧、资讯、H5 与 LoL 页面 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@Before
	public void setUp() throws Exception {
		StandIn.rules();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void pkFeed() throws Exception {
		// One fight, whose winner is the first user and whose declaration the feed row shows.
		StandIn.rule("getPkNews", "{}", "{status:0,datas:[{initiateuser:{uid:'u1',username:'一号',sex:'male'},challengeuser:{uid:'u2',username:'二号',sex:'female'},"
				+ "declaration:'来战',praisnum:'3',messagenum:'2',fightdt:'2026-12-11',winner:'u1',images:[]}]}");
		StandIn.rule("getPkRanking", "{}", "{status:0,datas:[{PKnum:'9',uid:'u1',nick:'一号'},{PKnum:'7',uid:'u2',nick:'二号'},{PKnum:'5',uid:'u3',nick:'三号'}]}");
		StandIn.rule("nearbyBattlefield", "{}", "{status:0,datas:[{winner:'Ace',loser:'乙',istone:'20'}]}");
		StandIn.rule("getSysPopularizeInfo", "{eid:'1'}", "{status:0,datas:{url:'http://promo.example/1'}}");
		Main_module a = start(Main_module.class, intent(Main_module.class));
		ListView news = (ListView) a.findViewById(R.id.lv_pklist);
		assertTrue(StandIn.until(() -> news.getAdapter() != null));
		assertEquals("来战", text(news.getAdapter().getView(0, null, news), R.id.session_text));
		// 排行前三：第一名在中间
		assertTrue(StandIn.until(() -> "一号\n9局".equals(text(a.getWindow().getDecorView(), R.id.two_text))));
		assertEquals("二号\n7局", text(a.getWindow().getDecorView(), R.id.one_text));
		assertEquals("三号\n5局", text(a.getWindow().getDecorView(), R.id.three_text));
		// btn_two, the middle slot, starts a PK with the top player, who is passed as JSON in the
		// json extra.
		a.findViewById(R.id.btn_two).performClick();
		Intent pk = shadowOf(a).getNextStartedActivity();
		assertEquals(game_pk_begin_Activity.class.getName(), pk.getComponent().getClassName());
		assertTrue(pk.getStringExtra("json").contains("\"uid\":\"u1\""));
		// The fighter button loads nearbyBattlefield. A row reads winner, 打败了, loser, 获得了, stones,
		// 龙石, so A, B and 20 give A打败了B获得了20龙石.
		a.findViewById(R.id.fighter).performClick();
		ListView near = (ListView) a.findViewById(R.id.nearbybattlefield);
		assertTrue(StandIn.until(() -> near.getAdapter() != null));
		assertEquals("Ace打败了乙获得了20龙石", text(near.getAdapter().getView(0, null, near), R.id.content));
		// The top logo asks getSysPopularizeInfo for eid 1 and opens Web_Browse on the returned
		// url, so the test waits for that start.
		a.findViewById(R.id.logo_top).performClick();
		assertTrue(StandIn.until(() -> shadowOf(a).peekNextStartedActivity() != null));
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(Web_Browse.class.getName(), web.getComponent().getClassName());
		assertEquals("http://promo.example/1", web.getStringExtra("url"));
	}

	// 相机预览帧（NV21，640x480），中间是内容为 text 的二维码
	private static byte[] qrFrame(String text) throws Exception {
		// NV21 puts a full-size luminance plane first, 640*480 = 307200 bytes, followed by 153600
		// bytes of interleaved chroma, 460800 bytes in all.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		Arrays.fill(frame, (byte) 255);
		// encode gives a 400x400 matrix in which true marks a dark module.
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
		// Dark modules are written only into the luminance plane, offset by 120 columns and 40
		// rows to centre the square: (640-400)/2 = 120 and (480-400)/2 = 40. Module (0,0)
		// therefore lands at index 40*640+120 = 25720.
		for (int y = 0; y < 400; y++)
			for (int x = 0; x < 400; x++)
				if (qr.get(x, y))
					frame[(y + 40) * 640 + x + 120] = 0;
		return frame;
	}

	@Test
	public void scanBarCode() throws Exception {
		StandIn.rule("GetBarInf", "{BarID:'88'}", "{status:0,datas:{barid:'88',barName:'星空网咖',isFav:'0',banner:[]}}");
		StandIn.rule("getMoney", "{}", "{status:0,userMoney:'12.5'}");
		CaptureActivity scan = start(CaptureActivity.class, intent(CaptureActivity.class));
		// 宿主建好预览画面后，相机送来一帧
		scan.surfaceCreated(((SurfaceView) scan.findViewById(R.id.preview_view)).getHolder());
		// Camera.open() returns Robolectric's camera. The code's text, 88, is the BarID that the
		// GetBarInf rule is listed for.
		scan.onPreviewFrame(qrFrame("88"), Camera.open());
		assertTrue(StandIn.until(() -> shadowOf(scan).peekNextStartedActivity() != null));
		Intent bar = shadowOf(scan).getNextStartedActivity();
		assertEquals(Bar_Details_Activity.class.getName(), bar.getComponent().getClassName());
		Bar_Details_Activity page = start(Bar_Details_Activity.class, bar);
		assertEquals("星空网咖", text(page.getWindow().getDecorView(), R.id.frao_bar_name));
		// 扫码进入时直接打开本吧充值
		assertTrue(StandIn.until(() -> shadowOf(page).peekNextStartedActivity() != null));
		Intent topup = shadowOf(page).getNextStartedActivity();
		assertEquals(Topup_Dialog_View.class.getName(), topup.getComponent().getClassName());
		assertEquals("88", topup.getStringExtra("barid"));
		// The content extra joins a fixed prefix and the getMoney balance, so a balance of 12.5
		// gives 你的余额为12.5.
		assertEquals("你的余额为12.5", topup.getStringExtra("content"));
	}

	@Test
	public void readNewsAndCollectIt() throws Exception {
		StandIn.rule("newsinformationlist", "{}", "{status:0,datas:[{id:'n7',title:'战报',titleinfo:'决赛回顾',icount:'12',ishot:'0',logo:'',url:'http://news.example/n7.html'}]}");
		StandIn.rule("newsinformation", "{id:'n7'}", "{status:0,datas:{id:'n7',collection:'1'}}");
		StandIn.rule("collectionevents", "{id:'n7',type:'2'}", "{status:0,datas:{status:'0'}}");
		News_Info_Activity news = start(News_Info_Activity.class, intent(News_Info_Activity.class));
		ListView list = (ListView) news.findViewById(R.id.news_listview);
		assertTrue(StandIn.until(() -> list.getAdapter() != null));
		// One news item yields two rows, and the item sits at position 1.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("战报", text(row, R.id.title));
		assertEquals("12已阅", text(row, R.id.icount));
		row.performClick();
		// The detail screen loads the item's url and fetches newsinformation for n7.
		Newsinformation_Activity a = start(Newsinformation_Activity.class, shadowOf(news).getNextStartedActivity());
		assertEquals("http://news.example/n7.html", shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
		// The test waits for the detail screen to set its result before tapping collect.
		assertTrue(StandIn.until(() -> shadowOf(a).getResultIntent() != null));
		a.findViewById(R.id.my_collect_img).performClick();
		// The collectionevents reply for n7 with type 2 switches the icon's background to
		// my_collected.
		assertTrue(StandIn.until(() -> shadowOf(a.findViewById(R.id.my_collect_img).getBackground()).getCreatedFromResId() == R.drawable.my_collected));
	}

	@Test
	public void webEntries() throws Exception {
		// The url and caption extras supply the loaded page and the title text.
		Web_Activity web = start(Web_Activity.class, intent(Web_Activity.class).putExtra("url", "http://h5.example/game").putExtra("caption", "H5游戏"));
		assertEquals("H5游戏", ((TextView) web.findViewById(R.id.txt_ret_password)).getText().toString());
		WebView view = (WebView) web.findViewById(R.id.webview);
		assertEquals("http://h5.example/game", shadowOf(view).getLastLoadedUrl());
		// 首页加载完后，其中的链接在新的页面中打开
		shadowOf(view).getWebViewClient().onPageFinished(view, "http://h5.example/game");
		// The client is driven through the shadow: the start page finishes first, then a link is
		// passed to shouldOverrideUrlLoading.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://h5.example/level2");
		Intent next = shadowOf(web).getNextStartedActivity();
		assertEquals(Web_Activity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://h5.example/level2", next.getStringExtra("url"));

		LoL_Hide_Search_Activity hide = start(LoL_Hide_Search_Activity.class, intent(LoL_Hide_Search_Activity.class));
		hide.findViewById(R.id.txt_back_page).performClick();
		assertTrue(hide.isFinishing());
		LOL_game_record record = start(LOL_game_record.class, intent(LOL_game_record.class));
		record.findViewById(R.id.lol_img_back_page).performClick();
		assertTrue(record.isFinishing());
	}
}
