package com.drarolix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.standin.Backend;
import com.drarolix.standin.Relay;
import com.drarolix.ui.Welcome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (not a test): mvn -q -B test -Dtest=StartApp [-Ddrarolix.user=stored].
 * Starts the launcher activity Welcome under Robolectric against the backend and relay stand-ins with the rules in
 * stubs/data/backend and stubs/data/relay, follows each activity that the app starts (Main's current tab as its TabHost hands it
 * on), and prints each screen reached: its activity and its visible texts. With drarolix.user=stored, the user
 * in stubs/data/stored_user.json is first stored the way User_Login stores a remembered login.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	/**
	 * Time each screen gets for backend replies before its texts are printed.
	 */
	private static final long SETTLE_MS = 1500;

	@Test
	public void start() throws Exception {
		CommonValue.BASE_API = Backend.start(new File("stubs/data/backend"));
		Relay.start(new File("stubs/data/relay"));
		Application app = RuntimeEnvironment.getApplication();
		// Done before Welcome is built, so the remembered login is already stored when the app
		// starts.
		if ("stored".equals(System.getProperty("drarolix.user"))) {
			CommandResultBo user = CommandResultBo.parse(new String(Files.readAllBytes(new File("stubs/data/stored_user.json").toPath()), "UTF-8"));
			user.setRember_passwrod(true, app);
			user.WriteLocalUserName(app);
			CommonValue.SaveUserInfo(user, app);
		}
		Activity activity = Robolectric.buildActivity(Welcome.class).setup().get();
		// Stops at the first screen that starts no other activity within 3 seconds.
		while (activity != null) {
			settle();
			print(activity);
			if (activity instanceof TabActivity) {
				// Robolectric's TabActivity keeps its TabHost apart from the window, and it starts no tab
				// activity: print the tabs, then start the current one, as the host would
				TabHost tabs = ((TabActivity) activity).getTabHost();
				List<String> titles = new ArrayList<String>();
				collect(tabs, titles);
				System.out.println("  tabs: " + titles);
				// The current tab's content is the intent its TabSpec was given.
				Intent tab = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
				Activity content = start(tab);
				settle();
				System.out.println("  tab " + tabs.getCurrentTabTag() + ":");
				print(content);
			}
			// Runs the main looper until the activity starts another, for up to 3 seconds.
			for (long end = System.currentTimeMillis() + 3000; shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < end;) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			// Unlike peek, this takes the intent off the queue.
			Intent next = shadowOf(activity).getNextStartedActivity();
			activity = next == null ? null : start(next);
		}
	}

	private static Activity start(Intent intent) throws Exception {
		// Builds the activity class the intent names, using that intent.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	// 运行主线程消息循环一段时间, 让后端的回复到达界面
	private static void settle() throws Exception {
		for (long end = System.currentTimeMillis() + SETTLE_MS; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	private static void print(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println("== " + activity.getClass().getName());
		for (String t : texts)
			System.out.println("  " + t);
	}

	private static void collect(View v, List<String> texts) {
		// Hidden views and everything inside them are skipped.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t == null || t.toString().trim().length() == 0)
				t = ((TextView) v).getHint(); // 空输入框显示的提示
			if (t != null && t.toString().trim().length() > 0)
				texts.add(t.toString().trim().replace('\n', ' '));
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), texts);
	}
}
