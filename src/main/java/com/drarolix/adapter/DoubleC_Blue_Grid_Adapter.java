/*
 * Fills a grid of blue-ball labels from a list of strings and highlights at most one cell. The
 * highlighted cell is the one whose position equals the static doubleblue_ischeck; since the field
 * is static, every instance shares it, and a change shows only when cells are rebound.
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

import java.util.List;

public class DoubleC_Blue_Grid_Adapter extends BaseAdapter {

	private Context context;
	private List<String> list;
	/**
	 * A value of -1 matches no position, so no cell is highlighted; any code can assign it
	 * directly.
	 */
	public static int doubleblue_ischeck = -1;


	public class Viewholder {
		public TextView tv_btn;
		public RelativeLayout double_item_backg;
	}

	public DoubleC_Blue_Grid_Adapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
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
		// 当点击就把目前position的值传给静态变量，当不同的item位置比较，再执行点击改变背景，和文字的颜色
		if (doubleblue_ischeck == position) {
			holder.tv_btn.setTextColor(Color.parseColor("#ffffff"));
			holder.double_item_backg
					.setBackgroundResource(R.drawable.shuangseqiu_btn_slc_blue);
		} else {
			holder.tv_btn.setTextColor(Color.parseColor("#0e77e3"));
			holder.double_item_backg
					.setBackgroundResource(R.drawable.shuangseqiu_btn_nor);
		}
		holder.tv_btn.setText(list.get(position));

	}
}
