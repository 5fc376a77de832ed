package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Stand-in for the SwipeMenuListView library (not served): a ListView whose row shows its menu (built by the
 * SwipeMenuCreator) at its right after a swipe to the left; a swipe to the right hides it. A tap on a menu
 * item hides the menu and calls OnMenuItemClickListener with the row and the item's index.
 */
public class SwipeMenuListView extends ListView {
	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;
	private int openPosition = INVALID_POSITION;
	private int downPosition = INVALID_POSITION;
	private float downX, downY;

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		openPosition = INVALID_POSITION;
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.menuItemClickListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			downPosition = pointToPosition((int) downX, (int) downY);
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && downPosition != INVALID_POSITION) {
			float dx = ev.getX() - downX;
			if (Math.abs(dx) > 40 * getResources().getDisplayMetrics().density
					&& Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				// 左滑打开该行菜单, 右滑关闭; 这次触摸不再算点击
				showMenu(dx < 0 ? downPosition : INVALID_POSITION);
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private void showMenu(int position) {
		openPosition = position;
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof MenuRow) {
				MenuRow row = (MenuRow) getChildAt(i);
				row.showMenu(row.position == openPosition);
			}
		}
	}

	/** a row: the adapter's view and, hidden until the row is opened, its menu */
	private class MenuRow extends LinearLayout {
		final View content;
		LinearLayout menuView;
		int position;

		MenuRow(Context context, View content) {
			super(context);
			this.content = content;
			addView(content, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}

		void showMenu(boolean show) {
			if (show && menuView == null && menuCreator != null) {
				final SwipeMenu menu = new SwipeMenu();
				menuCreator.create(menu);
				menuView = new LinearLayout(getContext());
				for (int i = 0; i < menu.items.size(); i++) {
					SwipeMenuItem item = menu.items.get(i);
					ImageView v = new ImageView(getContext());
					v.setBackground(item.background);
					if (item.icon != 0) {
						v.setImageResource(item.icon);
					}
					v.setScaleType(ImageView.ScaleType.CENTER);
					final int index = i;
					v.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							SwipeMenuListView.this.showMenu(INVALID_POSITION);
							if (menuItemClickListener != null) {
								menuItemClickListener.onMenuItemClick(position, menu, index);
							}
						}
					});
					menuView.addView(v, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
				}
				addView(menuView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			}
			if (menuView != null) {
				menuView.setVisibility(show ? VISIBLE : GONE);
			}
		}
	}

	/** wraps the app's adapter so that each row can carry its menu */
	private class MenuAdapter extends BaseAdapter {
		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : null;
			View content = adapter.getView(position, row == null ? null : row.content, parent);
			if (row == null || row.content != content) {
				row = new MenuRow(getContext(), content);
			}
			row.position = position;
			row.showMenu(position == openPosition);
			return row;
		}
	}
}
