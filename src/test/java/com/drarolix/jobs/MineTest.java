package com.drarolix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.drarolix.StandIn;
import com.drarolix.ui.R;
import com.drarolix.ui.game.Bindmemberid_Activity;
import com.drarolix.ui.game.Game_Pk_Comment_Activity;
import com.drarolix.ui.game.Game_Pk_Mygames_Activity;
import com.drarolix.ui.game.Game_Pk_Permission_Activity;
import com.drarolix.ui.game.Game_Pk_Select_Server_Activity;
import com.drarolix.ui.game.Getisbindcer_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 我的与设置：资料、密码、隐私、反馈、游戏角色、会员绑定、收藏 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
	@Before
	public void setUp() throws Exception {
		StandIn.rules();
	}

	// 按调用者的写法启动：Intent(ctx, cls) 加上调用者给的附加数据
	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static Intent intent(Class<?> cls) {
		return new Intent(RuntimeEnvironment.getApplication(), cls);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void j41_privacySwitchesAndFeedback() throws Exception {
		StandIn.rule("getMyPrivacy", "{}", "{status:0,datas:{MesPush:'0',PersonNearby:'1'}}");
		StandIn.rule("setMyPrivacy", "{MesPush:'true'}", "{status:0,datas:{MesPush:'1',PersonNearby:'0'}}");
		Game_Pk_Permission_Activity p = start(Game_Pk_Permission_Activity.class, intent(Game_Pk_Permission_Activity.class));
		ToggleButton push = (ToggleButton) p.findViewById(R.id.btn_push_message);
		ToggleButton near = (ToggleButton) p.findViewById(R.id.btn_near_persion);
		assertTrue(StandIn.until(() -> near.isChecked()));
		assertFalse(push.isChecked());
		// 打开推送：发送新的状态，回复的状态再显示出来
		push.performClick();
		assertTrue(StandIn.until(() -> !near.isChecked()));
		assertTrue(push.isChecked());

		StandIn.rule("myFeedback", "{content:'座位太少'}", "{status:0}");
		Game_Pk_Comment_Activity c = start(Game_Pk_Comment_Activity.class, intent(Game_Pk_Comment_Activity.class));
		((EditText) c.findViewById(R.id.txt_content)).setText("座位太少");
		c.findViewById(R.id.btn_submit).performClick();
		assertTrue(StandIn.until(() -> c.isFinishing()));
	}

	@Test
	public void j42_favouriteGamesAndRoles() throws Exception {
		StandIn.rule("getMyFavGameList", "{}", "{status:0,datas:[{igame:'1',igamelogo:'',isrv:'艾欧尼亚',rolename:'龙骑'},"
				+ "{igame:'2',igamelogo:'',isrv:'网通一区',rolename:'剑圣'}]}");
		StandIn.rule("delFavGame", "{igame:'1',pos:'0'}", "{status:0,datas:{pos:0}}");
		Game_Pk_Mygames_Activity a = start(Game_Pk_Mygames_Activity.class, intent(Game_Pk_Mygames_Activity.class));
		ListView list = (ListView) a.findViewById(R.id.listview);
		assertTrue(StandIn.until(() -> list.getAdapter() != null));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("龙骑", text(row, R.id.pick_name));
		assertEquals("艾欧尼亚", text(row, R.id.tv_area));
		row.findViewById(R.id.btn_del).performClick();
		assertTrue(StandIn.until(() -> list.getAdapter().getCount() == 1));
		assertEquals("剑圣", text(list.getAdapter().getView(0, null, list), R.id.pick_name));

		// 添加角色：选游戏、区、服，填角色名
		StandIn.rule("getSysGameServer", "{}", "{status:0,datas:[{igame:'1',igamename:'英雄联盟',igamelogo:'',"
				+ "igamequ:[{igamequ:'11',igamequname:'电信',igamesrv:[{igamesrv:'111',igamesrvname:'艾欧尼亚'}]}]}]}");
		StandIn.rule("setFavGameInfo", "{igame:'1',igamequ:'11',igamesrv:'111',igamesrvname:'艾欧尼亚',rolename:'小龙'}", "{status:0}");
		a.findViewById(R.id.img_add).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		Game_Pk_Select_Server_Activity s = start(Game_Pk_Select_Server_Activity.class, next);
		ListView games = (ListView) s.findViewById(R.id.listview);
		assertTrue(StandIn.until(() -> games.getAdapter() != null));
		games.getAdapter().getView(0, null, games).performClick();
		ListView areas = (ListView) s.findViewById(R.id.arealistview);
		View area = areas.getAdapter().getView(0, null, areas);
		assertEquals("电信", text(area, R.id.area_caption));
		GridView grid = (GridView) area.findViewById(R.id.grid);
		grid.getAdapter().getView(0, null, grid).performClick();
		((EditText) s.findViewById(R.id.rolename_edt)).setText("小 龙");
		s.findViewById(R.id.txt_ok).performClick();
		assertTrue(StandIn.until(() -> s.isFinishing()));
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		assertTrue(shadowOf(s).getResultIntent().getStringExtra("valuestr").contains("\"isrv\":\"艾欧尼亚\""));
	}

	@Test
	public void j43_bindMembershipIdAndSeeCertificate() throws Exception {
		StandIn.rule("bindmemberid", "{memberid:'51010119900101123X'}", "{status:0}");
		Bindmemberid_Activity b = start(Bindmemberid_Activity.class, intent(Bindmemberid_Activity.class));
		((EditText) b.findViewById(R.id.memberid)).setText("51010119900101123X");
		((EditText) b.findViewById(R.id.cmemberid)).setText("51010119900101123X");
		b.findViewById(R.id.datatype).performClick();
		assertTrue(StandIn.until(() -> b.isFinishing()));

		// GetIsBindCer 的 datas（datatype 2）原样交给证书页
		Intent i = intent(Getisbindcer_Activity.class).putExtra("json", "{\"cerid\":\"5101****123X\",\"datatype\":\"2\",\"phone\":\"02888886666\"}");
		Getisbindcer_Activity g = start(Getisbindcer_Activity.class, i);
		assertEquals("5101****123X", text(g.getWindow().getDecorView(), R.id.cerid));
		g.findViewById(R.id.datatype).performClick();
		assertEquals("tel:02888886666", shadowOf(g).getNextStartedActivity().getDataString());
	}
}
