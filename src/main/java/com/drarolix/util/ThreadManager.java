/*
 * Returns a new Handler bound to the main thread's looper on each call.
 */
package com.drarolix.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程 Handler
 */
public class ThreadManager {

	public static Handler getMainHandler() {
		return new Handler(Looper.getMainLooper());
	}
}
