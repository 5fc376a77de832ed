/*
 * Feeds a grid with one cell per Menu_node, each showing the node's icon resource and caption. The
 * grid asks getCount for the number of cells and calls getView for each visible one. getView
 * inflates a cell only when no recycled view is passed in, and keeps the looked-up child views in
 * a ViewHolder stored as the view's tag. On reuse it reads that holder back, so each bind only
 * sets the image and the text.
 */
package com.drarolix.ui.module.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolix.model.Menu_node;
import com.drarolix.ui.R;

import java.util.ArrayList;

/**
 * 主菜单九宫格: 每格一个图标和标题
 */
public class TypeAdapter extends BaseAdapter {
	private ArrayList<Menu_node> types;
	private Context context;

	public TypeAdapter(ArrayList<Menu_node> types, Context ctx) {
		this.types = types;
		this.context = ctx;
	}

	@Override
	public int getCount() {
		return types.size();
	}

	@Override
	public Object getItem(int position) {
		return types.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A non-null convertView was inflated by this method earlier, so its tag is a ViewHolder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.type_gridview_item, parent, false);
			holder = new ViewHolder();
			holder.iv_type_icon = (ImageView) convertView.findViewById(R.id.iv_type_icon);
			holder.gridview_txt_caption = (TextView) convertView.findViewById(R.id.gridview_txt_caption);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Menu_node node = types.get(position);
		holder.iv_type_icon.setImageResource(node.getResourceId());
		holder.gridview_txt_caption.setText(node.getMenu_Caption());
		return convertView;
	}

	private static class ViewHolder {
		ImageView iv_type_icon;
		TextView gridview_txt_caption;
	}
}
