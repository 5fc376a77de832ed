/*
 * Popup list menu shown below an anchor view. addItems fills itemList, which the inner PopAdapter
 * reads, and clicks go to a listener set on the list. The constructor fixes the layouts and the
 * starting width. showAsDropDown resizes the popup to the anchor's width unless it was built with
 * MATCH_PARENT.
 */
package com.drarolix.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarolix.ui.R;

import java.util.ArrayList;

/**
 * 下拉文字菜单:在按钮下方弹出的列表,宽度与按钮相同
 */
public class PopMenu {
	private ArrayList<String> itemList = new ArrayList<String>();
	private Context context;
	private PopupWindow popupWindow;
	private ListView listView;

	/**
	 * Layout inflated for each row; its R.id.textView receives the item text.
	 */
	private int itemLayout;

	public PopMenu(Context context) {
		this(context, R.layout.popmenu, R.layout.pomenu_item, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Subclasses supply their own layouts and width through this constructor. The layout must
	 * contain a ListView with id listView.
	 */
	protected PopMenu(Context context, int layout, int itemLayout, int width) {
		this.context = context;
		this.itemLayout = itemLayout;
		View view = LayoutInflater.from(context).inflate(layout, null);
		listView = (ListView) view.findViewById(R.id.listView);
		listView.setAdapter(new PopAdapter());
		popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 有背景时点外部和返回键才能关闭
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	/**
	 * Items are appended, never replaced, so adding the same array twice lists each item twice.
	 */
	public void addItems(String[] items) {
		for (String s : items) {
			itemList.add(s);
		}
		((PopAdapter) listView.getAdapter()).notifyDataSetChanged();
	}

	public void showAsDropDown(View parent) {
		// 整行宽的菜单(PopMenu_New)不随按钮变宽
		if (popupWindow.getWidth() != ViewGroup.LayoutParams.MATCH_PARENT) {
			// An anchor that has not been laid out yet has width 0, so the popup falls back to
			// WRAP_CONTENT instead of zero width.
			popupWindow.setWidth(parent.getWidth() > 0 ? parent.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		popupWindow.showAsDropDown(parent);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	public final class PopAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return itemList.size();
		}

		@Override
		public Object getItem(int position) {
			return itemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, and only the text is set again for each position.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(itemLayout, parent, false);
			}
			((TextView) convertView.findViewById(R.id.textView)).setText(itemList.get(position));
			return convertView;
		}
	}
}
