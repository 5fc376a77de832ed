/*
 * Fills a grid of red-ball labels from a list of strings and highlights every position listed in
 * showlist. updateData swaps in a new selection and rebinds the grid; setData uses the isshow flag
 * as scratch state for one cell, clearing it after each highlighted cell. Cells reuse the blue
 * item layout, with red colours and background.
 */
package com.drarolix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolix.ui.R;

import java.util.ArrayList;
import java.util.List;

public class DoubleC_Red_Grid_Adapter extends BaseAdapter {

	private Context context;
	private List<String> list;
	/**
	 * Holds selected positions as decimal strings, for example "0" and "5", not as ball labels.
	 */
	private List<String> showlist;
	private boolean isshow = false;


	public class Viewholder {
		public TextView tv_btn;
		public RelativeLayout double_item_backg;
	}

	public DoubleC_Red_Grid_Adapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
		showlist = new ArrayList<String>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View conterview, ViewGroup arg2) {
		LayoutInflater inflater = LayoutInflater.from(context);
		Viewholder holder = null;
		if (conterview == null) {
			holder = new Viewholder();
			conterview = inflater.inflate(R.layout.doublec_blue_item, null);
			holder.tv_btn = (TextView) conterview.findViewById(R.id.blue_btn);
			holder.double_item_backg = (RelativeLayout) conterview
					.findViewById(R.id.double_item_backg);
			conterview.setTag(holder);
		} else {
			holder = (Viewholder) conterview.getTag();
		}

		setData(holder, position);
		return conterview;
	}

	private void setData(Viewholder holder, int position) {

		try {
			if (showlist.size() != 0) {
				for (int i = 0; i < showlist.size(); i++) {
					// Positions are matched by text, so a showlist of ["0","5"] highlights the
					// cells at positions 0 and 5.
					if (showlist.get(i).equals(position + "")) {
						isshow = true;
					}
				}
			}
			if (isshow) {
				holder.tv_btn.setTextColor(Color.parseColor("#ffffff"));
				holder.double_item_backg
						.setBackgroundResource(R.drawable.shuangseqiu_btn_slc_red);
				// The flag is cleared here because it is a field, so the next cell bound starts
				// unselected unless it matches too.
				isshow = false;
			} else {

				holder.tv_btn.setTextColor(Color.parseColor("#f22f29"));
				holder.double_item_backg
						.setBackgroundResource(R.drawable.shuangseqiu_btn_nor);

			}
			holder.tv_btn.setText(list.get(position));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 更新界面
	 * 
	 * @param mlist
	 */
	public void updateData(List<String> mlist) {
		// Stores the caller's list itself, so later changes to that list affect the next rebind.
		this.showlist = mlist;
		notifyDataSetChanged();
	}

}
