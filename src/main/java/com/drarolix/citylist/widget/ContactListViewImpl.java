/*
 * ListView used for the pinyin city and contact lists. Fast scroll relies on the adapter's
 * SectionIndexer.
 */
package com.drarolix.citylist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 带字母快速索引的列表:开启 setFastScrollEnabled 后按适配器(ContactListAdapter)的分组滚动
 */
public class ContactListViewImpl extends ListView {

	public ContactListViewImpl(Context context) {
		super(context);
	}

	public ContactListViewImpl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
