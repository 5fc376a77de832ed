/*
 * PopMenu built with the alternate layouts and MATCH_PARENT width, which showAsDropDown leaves
 * unchanged.
 */
package com.drarolix.view;

import android.content.Context;
import android.view.ViewGroup;

import com.drarolix.ui.R;

/**
 * 下拉文字菜单(整行宽):在按钮下方弹出的列表,与屏幕同宽
 */
public class PopMenu_New extends PopMenu {
	public PopMenu_New(Context context) {
		super(context, R.layout.popmenu_new, R.layout.pomenu_item_new, ViewGroup.LayoutParams.MATCH_PARENT);
	}
}
