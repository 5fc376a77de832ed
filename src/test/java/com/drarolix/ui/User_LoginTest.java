/*
 * Logs in through User_Login with the remember box checked by default and checks that Main starts.
 * After CommonValue.UserInfoClear, GetUserInfo still returns the saved userkey and uid, and a
 * fresh login screen fills in the saved name.
 */
package com.drarolix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drarolix.StandIn;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.ui.module.main.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tools.MD5Util;

/** Log in remembering the password; the next start finds the stored user and name */
@RunWith(RobolectricTestRunner.class)
public class User_LoginTest {

	@Test
	public void loginRemembersTheUser() throws Exception {
		StandIn.rules();
		// userxxx matches the MD5 of 123456, so the login must send the hashed password.
		StandIn.rule("loginUser", "{username:'player01',userxxx:'" + MD5Util.getMD5String("123456") + "'}",
				"{status:0,userkey:'standin-userkey-player01',datas:{username:'player01',uid:'10001',nick:'龙玩家'}}");
		final User_Login login = Robolectric.buildActivity(User_Login.class, new Intent()).setup().get();
		((TextView) login.findViewById(R.id.user_name)).setText("player01");
		((TextView) login.findViewById(R.id.user_password)).setText("123456");
		assertTrue(((CheckBox) login.findViewById(R.id.chk_remember_password)).isChecked());
		login.findViewById(R.id.user_ok).performClick();
		// Main starts only after the loginUser reply, so the test waits for a recorded start.
		assertTrue(StandIn.until(() -> shadowOf(login).peekNextStartedActivity() != null));
		assertEquals(Main.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

		// 下次启动: 读回保存的用户
		CommonValue.UserInfoClear();
		CommandResultBo user = CommonValue.GetUserInfo(login);
		assertEquals("standin-userkey-player01", user.getUserkey());
		assertEquals("10001", CommonValue.GetDatasByKey("uid"));
		// A new User_Login built after the login shows player01 in its name field.
		User_Login again = Robolectric.buildActivity(User_Login.class, new Intent()).setup().get();
		assertEquals("player01", ((TextView) again.findViewById(R.id.user_name)).getText().toString());
	}
}
