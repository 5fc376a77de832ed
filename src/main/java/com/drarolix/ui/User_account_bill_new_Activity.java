/*
 * Behaves exactly like the bill screen and only supplies its own layout through getLayoutId.
 */
package com.drarolix.ui;

import android.content.Context;
import android.content.Intent;

/**
 * 我的账单 (首页菜单): 与账单页相同, 使用新的页面布局
 */
public class User_account_bill_new_Activity extends User_account_bill_Activity {

	public static void NewInstance(Context context) {
		Intent intent = new Intent(context, User_account_bill_new_Activity.class);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.user_account_bill_new_ac;
	}
}
