/*
 * Tests Welcome's start-up routing. Each test sets a getAppVersion reply and builds Welcome
 * through start, then reads which activity it launched through next. A matching version leads to
 * User_Login, or to Main when a remembered user was saved beforehand. A newer version first shows
 * an update dialog and launches nothing until the user declines it.
 */
package com.drarolix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.drarolix.StandIn;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.ui.module.main.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Welcome checks the version, then opens User_Login, or Main when a user is stored */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {
	/**
	 * Set by start so that next can inspect the activities it launched.
	 */
	private Welcome welcome;

	@Before
	public void setUp() throws Exception {
		// Resets the command rules before each test so replies from one test don't carry into
		// another.
		StandIn.rules();
	}

	private Welcome start(String newver) throws Exception {
		StandIn.rule("getAppVersion", "{}", "{status:0,newver:'" + newver + "'}");
		return welcome = Robolectric.buildActivity(Welcome.class).setup().get();
	}

	private String next() throws Exception {
		// Waits for a launch, since it follows the asynchronous version check; the assertion fails
		// the test if none comes.
		assertTrue(StandIn.until(() -> shadowOf(welcome).peekNextStartedActivity() != null));
		return shadowOf(welcome).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void withoutStoredUserOpensLogin() throws Exception {
		start("1.0");
		assertEquals(User_Login.class.getName(), next());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void withStoredUserOpensMain() throws Exception {
		// 记住密码的登录用户, 如 User_Login 所存
		Application app = RuntimeEnvironment.getApplication();
		CommandResultBo user = CommandResultBo.parse("{userkey:'standin-userkey-player01',datasmap:{uid:'10001'}}");
		// The remember-password flag is set before the user is saved, as the route to Main is
		// expected to need it.
		user.setRember_passwrod(true, app);
		CommonValue.SaveUserInfo(user, app);
		CommonValue.UserInfoClear();
		start("1.0");
		assertEquals(Main.class.getName(), next());
	}

	@Test
	public void newerVersionOffersTheUpdateFirst() throws Exception {
		start("9.9");
		assertTrue(StandIn.until(() -> ShadowDialog.getLatestDialog() != null));
		// Nothing is launched while the update dialog is showing.
		assertNull(shadowOf(welcome).peekNextStartedActivity());
		// 以后更新: 继续进入登录
		ShadowDialog.getLatestDialog().findViewById(R.id.mynotice_no).performClick();
		assertEquals(User_Login.class.getName(), next());
	}
}
