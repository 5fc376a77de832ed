/*
 * Backs a grid whose cell count comes from the texts array of the static GridItem and whose cell
 * backgrounds come from its images_normal array at the same index. The data is static, so every
 * adapter instance shows the same item, and it must be assigned before the grid first asks for its
 * count.
 */
package com.drarolix.ui.grid;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolix.ui.R;

public class GridAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	private static int mPosition;
	private Intent mIntert;
	/**
	 * Static, so one assignment is seen by all adapters.
	 */
	public static GridItem mGridViewData;

	class ViewHolder {
		public ImageView image;
		public TextView name;
		public RelativeLayout layout;
	}

	public GridAdapter(Context context, Intent vIntert) {
		this.mInflater = LayoutInflater.from(context);
		mIntert = vIntert;
	}

	@Override
	public int getCount() {
		// A null item, null texts or empty texts all give zero cells, so getView is not called
		// while data is missing.
		if (mGridViewData == null || mGridViewData.texts == null
				|| mGridViewData.texts.length == 0)
			return 0;
		return mGridViewData.texts.length;
	}

	@Override
	public Object getItem(int position) {
		if (mGridViewData == null || mGridViewData.texts == null
				|| mGridViewData.texts.length == 0)
			return null;
		// Returns the boxed position itself, not an element of the data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new cell and ignores convertView.
		View convertViews = mInflater.inflate(R.layout.gridview_item, null);
		// images_normal needs at least as many entries as texts: with three texts, positions 0 to
		// 2 are read here.
		convertViews.setBackgroundResource(mGridViewData.images_normal[position]);
		return convertViews;
	}

}
