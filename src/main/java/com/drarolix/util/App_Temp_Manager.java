/*
 * A second singleton registry, reached through its own getAppManager, with its own separate stack.
 */
package com.drarolix.util;

/**
 * 支付流程的临时 Activity 管理,完成后一起关闭
 */
public class App_Temp_Manager extends AppManager {
	private static App_Temp_Manager instance;

	private App_Temp_Manager() {
	}

	public static App_Temp_Manager getAppManager() {
		if (instance == null) {
			instance = new App_Temp_Manager();
		}
		return instance;
	}
}
