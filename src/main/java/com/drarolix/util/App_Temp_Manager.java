package com.drarolix.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 支付流程的临时 Activity 管理,完成后一起关闭
 */
public class App_Temp_Manager {
	private static Stack<Activity> activityStack;
	private static App_Temp_Manager instance;

	private App_Temp_Manager() {
	}

	public static App_Temp_Manager getAppManager() {
		if (instance == null) {
			instance = new App_Temp_Manager();
			activityStack = new Stack<Activity>();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		if (!activityStack.contains(activity)) {
			activityStack.add(activity);
		}
	}

	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	public void finishAllActivity() {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityStack.clear();
	}
}
