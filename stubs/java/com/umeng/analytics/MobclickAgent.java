package com.umeng.analytics;

import android.content.Context;

/** Stand-in for Umeng analytics (an outside analytics service): records nothing. */
public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onProfileSignIn(String uid) {
	}
}
