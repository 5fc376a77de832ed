/*
 * Tests the command round trip. A request goes out with its params, the reply is parsed, and the
 * callback records each outcome as a line in got. sendThroughBoth sends the same command through
 * both clients in turn and waits for one new entry from each, so both are held to the same result.
 * Separate tests cover a success reply, an error status, status 999 and the sign check on a reply
 * envelope.
 */
package com.drarolix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.drarolix.StandIn;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.google.gson.internal.LinkedTreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tools.MD5Util;

/** 命令协议：ApiClient / ApiClientInBackgroud 经 HttpRequest 到后端替身，回复经 CommandResultBo 到回调 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
	private static final String PARAMS = "{\"username\":\"player01\"}";
	/**
	 * Each callback appends one line, so the list's size counts replies and its contents show
	 * their order.
	 */
	private final List<String> got = new ArrayList<String>();
	private Activity activity;
	/**
	 * Records the kind of outcome with its data, so the assertions compare plain strings.
	 */
	private final ApiClient.ClientCallback callback = new ApiClient.ClientCallback() {
		public String getCommand() { return "loginUser"; }
		public void onError(Exception e) { got.add("error " + e); }
		public void onFailure(String error) { got.add("failure " + error); }
		public void onSuccess(CommandResultBo r) { got.add("success " + r.getUserkey() + " " + r.GetKeyDatasmap("nick")); }
	};

	@Before
	public void setUp() throws Exception {
		StandIn.rules();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	// 先经 ApiClient，再经 ApiClientInBackgroud 发同一命令，各等一个回调
	private void sendThroughBoth() throws Exception {
		ApiClient.RequestCommand("loginUser", PARAMS, callback, activity, "");
		assertTrue(StandIn.until(() -> got.size() > 0));
		// Remembers the count so the wait below sees only the second client's reply.
		int n = got.size();
		ApiClientInBackgroud.RequestCommand("loginUser", PARAMS, callback, activity, "");
		assertTrue(StandIn.until(() -> got.size() > n));
	}

	@Test
	public void successGivesDatasToOnSuccess() throws Exception {
		// The rule's params name only username, the one field PARAMS sends.
		StandIn.rule("loginUser", "{username:'player01'}", "{status:0,userkey:'key-0123456789',datas:{nick:'龙玩家'}}");
		sendThroughBoth();
		assertEquals(Arrays.asList("success key-0123456789 龙玩家", "success key-0123456789 龙玩家"), got);
	}

	@Test
	public void errorStatusGivesItsTextToOnFailure() throws Exception {
		StandIn.rule("loginUser", "{}", "{status:2,error:'密码错误'}");
		sendThroughBoth();
		assertEquals(Arrays.asList("failure 密码错误", "failure 密码错误"), got);
		// Besides reaching onFailure, the error text is shown as a toast.
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void status999LogsOut() throws Exception {
		StandIn.rule("loginUser", "{}", "{status:999,error:'请重新登录'}");
		ApiClient.RequestCommand("loginUser", PARAMS, callback, activity, "");
		Application app = RuntimeEnvironment.getApplication();
		// The login screen is started from the application context, so the launch is looked for
		// there and not on the activity.
		assertTrue(StandIn.until(() -> shadowOf(app).peekNextStartedActivity() != null));
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals("com.drarolix.ui.User_Login", next.getComponent().getClassName());
		// Status 999 leads to the login screen without any callback being called.
		assertTrue(got.isEmpty());
	}

	@Test
	public void wrongSignIsRefused() throws Exception {
		// Builds an envelope by hand: the AES-encrypted reply under data and the MD5 of that data
		// under sign.
		String data = CryptAES.AES_Encrypt(CommonValue.Encrypt_KEY, "{\"status\":0}");
		LinkedTreeMap<String, Object> envelope = new LinkedTreeMap<String, Object>();
		envelope.put("data", data);
		envelope.put("sign", MD5Util.getMD5String(data));
		// A sign that matches the data gives a non-null result.
		assertNotNull(new CommandResultBo().CheckSign(envelope));
		// A sign made from different text makes CheckSign return null.
		envelope.put("sign", MD5Util.getMD5String(data + "x"));
		assertNull(new CommandResultBo().CheckSign(envelope));
	}
}
