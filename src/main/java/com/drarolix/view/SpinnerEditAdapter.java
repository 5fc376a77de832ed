/*
 * List adapter for history rows. Each row shows one string from datas and reports taps through the
 * given Handler rather than a listener. Tapping the text sends what 1 and tapping the image sends
 * what 2, each with the row position under "index". The list is held by reference, so whoever
 * changes it must call notifyDataSetChanged.
 */
package com.drarolix.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolix.ui.R;

import java.util.ArrayList;

/**
 * SpinnerEditView 的历史下拉行:点文字发 what 1(选中),点删除图标发 what 2(删除),都带 "index"
 */
public class SpinnerEditAdapter extends BaseAdapter {
	private Context context;
	private Handler handler;
	private ArrayList<String> datas;

	public SpinnerEditAdapter(Context context, Handler handler, ArrayList<String> datas) {
		this.context = context;
		this.handler = handler;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.option_item, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.textView);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.imgview);
		textView.setText(datas.get(position));
		// Listeners are set again on every bind so that a recycled row reports its current
		// position, not the one it was first created for.
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(1, position);
			}
		});
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(2, position);
			}
		});
		return convertView;
	}

	/**
	 * Each message gets a new Bundle. The index is the position at bind time, so it can be stale
	 * if datas changes without a refresh.
	 */
	private void send(int what, int index) {
		Message msg = handler.obtainMessage(what);
		Bundle data = new Bundle();
		data.putInt("index", index);
		msg.setData(data);
		handler.sendMessage(msg);
	}
}
