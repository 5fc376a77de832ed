package com.drarolix.standin;

import com.drarolix.tcp.ByteUtil;
import com.drarolix.tcp.DataPacket;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for the TCP relay of bar seat booking and member cards (the bars' cashier systems can't be
 * had). It listens on loopback, reads the app's frames (com.drarolix.tcp.ByteUtil) and answers each with
 * one frame from rule files: rulesDir/<iCMD>.json, a JSON array of rules {"match": {key: value, ...},
 * "reply": {...}}. The request's k=v lines (and its SBarID) are matched; the first rule whose match values
 * all equal the request's answers (an empty match matches all). A reply of plain values goes back as k=v
 * lines joined by "\r\n", one holding arrays or objects as JSON text. No rule answers
 * Code=1, sMessage=no rule for <iCMD>. start() sets drarolix.relay.host and drarolix.relay.port.
 */
public class Relay {
	private static ServerSocket server;
	private static volatile File rules;

	/**
	 * Starts the relay once (later calls only change the rules dir) and returns its port.
	 */
	public static synchronized int start(File rulesDir) throws IOException {
		rules = rulesDir;
		if (server == null) {
			server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
			Thread t = new Thread(new Runnable() {
				public void run() {
					accept();
				}
			}, "relay-standin");
			t.setDaemon(true);
			t.start();
		}
		System.setProperty("drarolix.relay.host", "127.0.0.1");
		System.setProperty("drarolix.relay.port", String.valueOf(server.getLocalPort()));
		return server.getLocalPort();
	}

	private static void accept() {
		while (true) {
			final Socket s;
			try {
				s = server.accept();
			} catch (IOException e) {
				return;
			}
			Thread t = new Thread(new Runnable() {
				public void run() {
					serve(s);
				}
			}, "relay-conn");
			t.setDaemon(true);
			t.start();
		}
	}

	// 一个连接上逐帧应答, 直到对方关闭
	private static void serve(Socket s) {
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			while (true) {
				byte[] head = new byte[ByteUtil.HEAD_LEN];
				in.readFully(head);
				int len = ByteBuffer.wrap(head, ByteUtil.HEAD_LEN - 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
				byte[] frame = new byte[ByteUtil.HEAD_LEN + len];
				System.arraycopy(head, 0, frame, 0, head.length);
				in.readFully(frame, ByteUtil.HEAD_LEN, len);
				DataPacket request = ByteUtil.parsePacket(frame, 0, frame.length);
				if (request == null) {
					break;
				}
				DataPacket reply = new DataPacket();
				reply.setiCMD(request.getiCMD());
				reply.setSBarID(request.getSBarID());
				reply.setDatas(answer(request));
				ByteUtil.sendMessage(s, ByteUtil.packetToStream(reply).toByteArray());
			}
		} catch (IOException e) {
			// the app closed the connection
		} finally {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}

	static String answer(DataPacket request) {
		Map<String, String> params = new HashMap<String, String>();
		for (String line : request.getDatas().split("\r?\n")) {
			int eq = line.indexOf('=');
			if (eq > 0) {
				params.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
			}
		}
		params.put("SBarID", request.getSBarID());
		try {
			JSONArray list = new JSONArray(read(new File(rules, request.getiCMD() + ".json")));
			for (int i = 0; i < list.length(); i++) {
				JSONObject rule = list.getJSONObject(i);
				if (matches(rule.optJSONObject("match"), params)) {
					return toText(rule.getJSONObject("reply"));
				}
			}
		} catch (Exception e) {
			// no rule file, or one that doesn't parse
		}
		return "Code=1\r\nsMessage=no rule for " + request.getiCMD();
	}

	private static boolean matches(JSONObject match, Map<String, String> params) {
		if (match == null) {
			return true;
		}
		Iterator<String> keys = match.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			if (!String.valueOf(match.opt(key)).equals(params.get(key))) {
				return false;
			}
		}
		return true;
	}

	private static String toText(JSONObject reply) {
		StringBuilder lines = new StringBuilder();
		Iterator<String> keys = reply.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = reply.opt(key);
			if (value instanceof JSONObject || value instanceof JSONArray) {
				return reply.toString();
			}
			if (lines.length() > 0) {
				lines.append("\r\n");
			}
			lines.append(key).append('=').append(value);
		}
		return lines.toString();
	}

	private static String read(File f) throws IOException {
		FileInputStream in = new FileInputStream(f);
		try {
			byte[] b = new byte[(int) f.length()];
			int n = 0;
			while (n < b.length) {
				int r = in.read(b, n, b.length - n);
				if (r < 0) {
					break;
				}
				n += r;
			}
			return new String(b, 0, n, "UTF-8");
		} finally {
			in.close();
		}
	}
}
