package com.drarolix.ui.base;

import android.app.Activity;

/**
 * 普通界面的基类;返回键与登记由各界面的 TopBarView 负责
 */
public class BaseActivity extends Activity {
}
