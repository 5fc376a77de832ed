/*
 * After the children are drawn, draws an extra copy of a section row over the list. The view comes
 * from the adapter for the nearest pinned row at or above the first visible position. The copy
 * sits at the top padding and is shifted up once the next section row comes closer than its
 * height.
 */
package com.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

/**
 * 分组标题吸顶的列表:滚动时当前分组的标题行画在顶端,下一组标题到来时把它推上去
 */
public class PinnedSectionListView extends ListViewPlus {
	private View mPinnedView;
	private int mPinnedViewType = -1;

	public PinnedSectionListView(Context context) {
		super(context);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Pinned types come from the wrapped adapter's interface, but the view type is read from the
	 * outer adapter at the list position; header and footer rows return a negative type and are
	 * never pinned.
	 */
	private boolean isPinned(ListAdapter adapter, int position) {
		ListAdapter inner = adapter instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
		if (!(inner instanceof PinnedSectionListAdapter)) {
			return false;
		}
		int type = adapter.getItemViewType(position);
		return type >= 0 && ((PinnedSectionListAdapter) inner).isItemViewTypePinned(type);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		ListAdapter adapter = getAdapter();
		int first = getFirstVisiblePosition();
		if (adapter == null || getChildCount() == 0) {
			return;
		}
		// 当前所在分组的标题
		int section = -1;
		// Clamped so that a first position past the last item still scans valid rows.
		for (int i = Math.min(first, adapter.getCount() - 1); i >= 0; i--) {
			if (isPinned(adapter, i)) {
				section = i;
				break;
			}
		}
		// No overlay is drawn when the section row itself is first and fully visible, since the
		// real row already sits at the top.
		if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) {
			return;
		}
		int type = adapter.getItemViewType(section);
		// The previous overlay view is reused as convertView only when its type matches.
		mPinnedView = adapter.getView(section, type == mPinnedViewType ? mPinnedView : null, this);
		mPinnedViewType = type;
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		mPinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int height = mPinnedView.getMeasuredHeight();
		mPinnedView.layout(0, 0, width, height);
		// 下一组标题顶到吸顶标题时向上推
		int offset = 0;
		for (int i = 1; i < getChildCount(); i++) {
			if (isPinned(adapter, first + i)) {
				int top = getChildAt(i).getTop() - getPaddingTop();
				// For example, a 40-pixel overlay with the next section row 25 pixels below the
				// padding gets an offset of -15.
				if (top < height) {
					offset = top - height;
				}
				break;
			}
		}
		int save = canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
		canvas.clipRect(0, 0, width, height);
		mPinnedView.draw(canvas);
		canvas.restoreToCount(save);
	}

	/**
	 * 适配器标明哪种行类型是分组标题
	 */
	public interface PinnedSectionListAdapter extends ListAdapter {
		boolean isItemViewTypePinned(int viewType);
	}
}
