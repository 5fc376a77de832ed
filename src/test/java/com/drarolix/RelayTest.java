/*
 * Robolectric tests for the cashier relay path. The first writes a rule file, starts Relay on its
 * folder, and sends a 2006 card lookup through Communication_dailog, then checks that the reply
 * fields arrive as JSON in TcpOnSuccess. The second points Communication at a port nobody listens
 * on and waits for TcpOnFailure with the timeout message. Each callback writes into a two-slot
 * array: slot 0 for success, slot 1 for failure.
 */
package com.drarolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.drarolix.standin.Relay;
import com.drarolix.tcp.Communication;
import com.drarolix.tcp.Communication_dailog;
import com.drarolix.tcp.DataPacket;
import com.drarolix.util.utils;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class RelayTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/** A member-card lookup (2006) goes out as a frame and its k=v reply reaches TcpOnSuccess as fields. */
	@Test
	public void cardLookupReachesTcpOnSuccess() throws Exception {
		// Relay reads its rules from this folder, one file per command named by its iCMD.
		File rules = dir.newFolder("relay");
		FileOutputStream out = new FileOutputStream(new File(rules, "2006.json"));
		out.write(("[{\"match\": {\"CardNo\": \"510100199001011234\", \"SBarID\": \"88\"},"
				+ " \"reply\": {\"Code\": \"0\", \"iPoint\": \"30\", \"cBalance\": \"12.50\", \"sCardType\": \"普通会员\"}}]")
				.getBytes("UTF-8"));
		out.close();
		// Relay must be started before the packet is sent; otherwise the lookup has nothing to
		// connect to.
		Relay.start(rules);

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HashMap<String, String> req = new HashMap<String, String>();
		req.put("CardNo", "510100199001011234");
		DataPacket dp = new DataPacket();
		dp.setDatas(utils.toJson(req));
		dp.setiCMD((short) 2006);
		dp.setSBarID("88");
		// The callbacks run later, so their results are captured here and waited on with
		// StandIn.until.
		final String[] got = new String[2];
		new Communication_dailog(dp, activity, new Communication.TcpCallback() {
			public void TcpOnSuccess(String message) {
				got[0] = message;
			}

			public void TcpOnFailure(String message) {
				got[1] = message;
			}
		}).Start();

		// The wait ends on either callback, so a failure is caught by the assertNull that follows
		// rather than by a timeout.
		StandIn.until(() -> got[0] != null || got[1] != null);
		assertNull(got[1]);
		JSONObject reply = new JSONObject(got[0]);
		assertEquals("0", reply.getString("Code"));
		assertEquals("12.50", reply.getString("cBalance"));
		assertEquals("普通会员", reply.getString("sCardType"));
	}

	/** With no relay listening, the connect budget runs out and TcpOnFailure reports the timeout. */
	@Test
	public void unreachableRelayReachesTcpOnFailure() throws Exception {
		// Opening on port 0 takes a free port; closing it right away leaves a port that refuses
		// connections.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		// These properties send the connection to the closed port instead of a working relay.
		System.setProperty("drarolix.relay.host", "127.0.0.1");
		System.setProperty("drarolix.relay.port", String.valueOf(closed.getLocalPort()));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DataPacket dp = new DataPacket();
		dp.setDatas("{}");
		dp.setiCMD((short) 2006);
		final String[] got = new String[2];
		new Communication(dp, activity, new Communication.TcpCallback() {
			public void TcpOnSuccess(String message) {
				got[0] = message;
			}

			public void TcpOnFailure(String message) {
				got[1] = message;
			}
		}).Start();

		// 每次连不上扣五分之一的预算，约 5 秒用完
		assertTrue(StandIn.until(() -> got[1] != null) || StandIn.until(() -> got[1] != null));
		assertEquals("数据接收超时。", got[1]);
		assertNull(got[0]);
	}
}
