/*
 * Tests Main's four tabs with a logged-in user saved in setUp and replies for the stone count,
 * messages and favourite games. content builds a tab's activity from its spec's Intent before the
 * tab is selected, because here the test creates the content activities rather than the TabHost.
 * The test visits tabs 1 to 3 and checks what each shows after the switch. It then returns to tab
 * 0 with a new stone count and checks that the home screen updates.
 */
package com.drarolix.ui.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.drarolix.StandIn;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.ui.Message_content;
import com.drarolix.ui.R;
import com.drarolix.ui.User_account_Setting_Activity;
import com.drarolix.ui.game.Discover_Activity;
import com.drarolix.ui.game.Game_News_Activity;
import com.drarolix.util.AppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Main's tabs; switching to a tab runs its tabChange through AppManager.ExchangeActivity */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
	/**
	 * Main's TabHost, kept so the test can read tab specs and switch tabs.
	 */
	private TabHost tabs;

	@Before
	public void setUp() throws Exception {
		// Finishes all tracked activities, so tab switches can only reach screens built in this
		// test.
		AppManager.getAppManager().finishAllActivity();
		// 已登录的用户
		CommonValue.SaveUserInfo(CommandResultBo.parse("{userkey:'standin-userkey-player01',datasmap:{uid:'10001',nick:'龙玩家'}}"),
				RuntimeEnvironment.getApplication());
		StandIn.rules();
		// Holds both the home stone count and the level and games that the account tab's list
		// shows.
		StandIn.rule("getMyStoneNum", "{}", "{status:0,datas:{nick:'龙玩家',istone:'1280',level:'3',ilogo:'',gamesinfo:[]}}");
		StandIn.rule("getUsersNewsList", "{}", "{status:0,datas:[{id:7,mestype:'system',title:'系统通知',insertdt:'2015-06-01',"
				+ "mescontent:'欢迎来到龙石',istate:'0',ilogo:'',uid:'10001'}]}");
		StandIn.rule("getMyFavGameList", "{}", "{status:0,datas:[]}");
		tabs = Robolectric.buildActivity(Main.class).setup().get().getTabHost();
	}

	// 标签页的界面先由宿主建立, 再切换标签
	private Activity content(int tab) throws Exception {
		// Tab tags follow the pattern tabname0 to tabname3.
		Intent intent = shadowOf(shadowOf(tabs).getSpecByTag("tabname" + tab)).getContentAsIntent();
		// The class is loaded by name from the Intent, so one helper serves every tab.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Joins the text of every TextView in a view tree, depth first, each followed by '|'; a row
	 * holding TextViews "a" and "b" gives "a|b|", so a row's text can be searched without knowing
	 * its layout.
	 */
	private static String texts(View v) {
		StringBuilder b = new StringBuilder();
		if (v instanceof TextView)
			b.append(((TextView) v).getText()).append('|');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				b.append(texts(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	@Test
	public void eachTabRunsItsTabChange() throws Exception {
		final Game_News_Activity home = (Game_News_Activity) content(0);
		final TextView stones = (TextView) home.findViewById(R.id.tv_number);
		assertTrue(StandIn.until(() -> stones.getText().toString().equals("1280")));

		Discover_Activity discover = (Discover_Activity) content(1);
		tabs.setCurrentTab(1);
		assertEquals("附近的人", ((TextView) discover.findViewById(R.id.row1)).getText().toString());

		Message_content messages = (Message_content) content(2);
		final ListView messageList = (ListView) messages.findViewById(R.id.listView_message);
		// The message list starts empty; the message is expected only after tab 2 is selected.
		assertEquals(0, messageList.getAdapter().getCount());
		tabs.setCurrentTab(2);
		assertTrue(StandIn.until(() -> messageList.getAdapter().getCount() == 1));
		// Row 0's view is built directly from the adapter and searched for the message content.
		assertTrue(texts(messageList.getAdapter().getView(0, null, messageList)).contains("欢迎来到龙石"));

		User_account_Setting_Activity mine = (User_account_Setting_Activity) content(3);
		final ListView roles = (ListView) mine.findViewById(R.id.user_account_listView);
		tabs.setCurrentTab(3);
		assertTrue(StandIn.until(() -> roles.getAdapter() != null));
		// The first row joins the istone value 1280 with its unit text.
		assertTrue(texts(roles.getAdapter().getView(0, null, roles)).contains("1280龙石"));

		// 回到首页: 刷新龙石数
		StandIn.rules();
		StandIn.rule("getMyStoneNum", "{}", "{status:0,datas:{istone:'1300'}}");
		tabs.setCurrentTab(0);
		assertTrue(StandIn.until(() -> stones.getText().toString().equals("1300")));
	}
}
