/*
 * Keeps a process-wide registry of open activities in a stack owned by a lazily created singleton.
 * Screens register through addActivity, which skips duplicates. finishAllActivity closes every
 * registered screen and then empties the stack. ExchangeActivity passes a tab id to each live
 * screen that implements IActivity.
 */
package com.drarolix.util;

import android.app.Activity;

import com.drarolix.ui.base.IActivity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity 管理:登记打开的界面,统一关闭,并把标签切换通知到各界面
 */
public class AppManager {
	private Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	protected AppManager() {
	}

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		if (!activityStack.contains(activity)) {
			activityStack.add(activity);
		}
	}

	/**
	 * 移出并关闭指定的 Activity(未登记的也会关闭)
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 关闭所有登记的 Activity(退出登录时)
	 */
	public void finishAllActivity() {
		// Iterates over a copy, so changes made to the stack during the loop do not disturb the
		// walk.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityStack.clear();
	}

	/**
	 * 标签切换时通知所有实现 IActivity 的界面
	 */
	public void ExchangeActivity(String tabId) {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity instanceof IActivity && !activity.isFinishing() && !activity.isDestroyed()) {
				((IActivity) activity).tabChange(tabId);
			}
		}
	}
}
