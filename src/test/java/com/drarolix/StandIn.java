package com.drarolix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.standin.Backend;
import com.drarolix.util.ApiClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/**
 * Test helper: the backend stand-in and the main looper. Call rules() first in each test: it empties the rules
 * dir, starts the backend once per sandbox and points CommonValue.BASE_API at it.
 */
public class StandIn {
	/**
	 * A relative path, resolved against the working directory.
	 */
	private static final File RULES = new File("target/standin-rules");

	/** 清空规则目录，并确保后端替身已启动 */
	public static void rules() throws Exception {
		RULES.mkdirs();
		// Clears the previous test's rules so they cannot match here.
		for (File f : RULES.listFiles())
			f.delete();
		CommonValue.BASE_API = Backend.start(RULES);
	}

	/** 为 cmd 加一条规则；match 与 reply 是 JSON 文本（可用单引号），如 rule("loginUser", "{username:'u'}", "{status:0}") */
	public static void rule(String cmd, String match, String reply) throws Exception {
		File f = new File(RULES, cmd + ".json");
		// Appends to the command's existing rules, so a command can hold several rules.
		JsonArray list = f.exists() ? JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), "UTF-8")).getAsJsonArray() : new JsonArray();
		JsonObject r = new JsonObject();
		// Gson's parser is lenient, which is what lets match and reply use single quotes and bare
		// keys.
		r.add("match", JsonParser.parseString(match));
		r.add("reply", JsonParser.parseString(reply));
		list.add(r);
		Files.write(f.toPath(), list.toString().getBytes("UTF-8"));
	}

	/** 运行主线程消息循环，直到 done 成立或过了 5 秒；返回 done 的结果 */
	public static boolean until(Callable<Boolean> done) throws Exception {
		// Each pass runs queued main-looper tasks, then sleeps 10 ms so replies from other threads
		// can be posted.
		for (long end = System.currentTimeMillis() + 5000; !done.call() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// Checked once more, so a condition that became true during the last pass is still
		// reported.
		return done.call();
	}

	/** 像 User_Login 一样登录 player01（uid 7）：loginUser 的回复交给 CommonValue.SaveUserInfo。先调 rules() */
	public static void login() throws Exception {
		rule("loginUser", "{username:'player01'}", "{status:0,userkey:'key-player01',datas:{username:'player01',uid:'7',nick:'龙玩家',ilogo:'',sex:'1'}}");
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ApiClient.RequestCommand("loginUser", "{\"username\":\"player01\"}", new ApiClient.ClientCallback() {
			public void onSuccess(CommandResultBo r) { CommonValue.SaveUserInfo(r, a); }
			public void onFailure(String message) {}
			public void onError(Exception e) {}
			public String getCommand() { return "loginUser"; }
		}, a, "");
		// Fails unless the stored uid reads 7 within 5 seconds.
		assertTrue(until(() -> CommonValue.GetDatasByKey("uid").equals("7")));
	}

	/** 像宿主那样以 intent 启动 cls 的界面 */
	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** 指向 cls 的 Intent */
	public static Intent intent(Class<?> cls) {
		return new Intent(RuntimeEnvironment.getApplication(), cls);
	}
}
