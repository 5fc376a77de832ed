/*
 * Shows a user's betting records from a JSONArray, one row per object, with bet time, draw number,
 * amount paid and prize status. Rows are recycled through a ViewHolder kept in the view tag, and
 * setData fills each field only when its key is present and non-null, so missing fields keep the
 * text from the row's earlier use.
 */
package com.drarolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarolix.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Double_Betting_Record_Adapter extends BaseAdapter {

	private Context context;
	private JSONArray jsonarr;
	private String cid = "";


	public Double_Betting_Record_Adapter(Context context, JSONArray jsonarr) {
		this.context = context;
		this.jsonarr = jsonarr;
	}

	@Override
	public int getCount() {
		return jsonarr.length();

	}

	@Override
	public Object getItem(int position) {
		// Returns null when the index is out of range, since the JSONException is caught.
		Object obj = null;

		try {
			obj = jsonarr.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View conterview, ViewGroup arg2) {
		LayoutInflater inflater = LayoutInflater.from(context);
		ViewHolder holder = null;
		if (conterview == null) {
			holder = new ViewHolder();
			conterview = inflater.inflate(
					R.layout.doublec_betting_record_item, null);
			holder.betting_date = (TextView) conterview
					.findViewById(R.id.betting_date);
			holder.prize_time = (TextView) conterview
					.findViewById(R.id.prize_time);
			holder.prize_status = (TextView) conterview
					.findViewById(R.id.prize_status);
			holder.pay_stone = (TextView) conterview
					.findViewById(R.id.pay_stone);
			conterview.setTag(holder);
		} else {
			holder = (ViewHolder) conterview.getTag();
		}

		setData(holder, position);
		return conterview;
	}

	private void setData(ViewHolder holder, int position) {
		try {
			// If the element is not a JSON object, the exception skips every field and the
			// recycled row keeps all its old text.
			JSONObject json = jsonarr.getJSONObject(position);

			if (!json.isNull("title")) {
				String title = json.getString("title");
				// The draw title is wrapped the same way as in the draw list, for example
				// 第2023001期.
				holder.prize_time.setText("第" + title + "期");
			}
			if (!json.isNull("insertdt")) {
				String insertdt = json.getString("insertdt");
				holder.betting_date.setText(insertdt);
			}
			if (!json.isNull("paymoney")) {
				String paymoney = json.getString("paymoney");
				// The amount is shown unformatted inside "支付…龙石", so a paymoney of 20 reads
				// 支付20龙石.
				holder.pay_stone.setText("支付" + paymoney + "龙石");
			}
			// iswin":"-1" -1 ==未开奖 0== 未中奖 1==已中奖
			if (!json.isNull("iswin")) {
				// iswin is compared as a string, so only exactly "-1", "0" or "1" changes the
				// status; any other value, such as "2", leaves the previous status text on a
				// recycled row.
				String iswin = json.getString("iswin");
				if (iswin.equals("0")) {
					holder.prize_status.setText("未中奖");
				}
				if (iswin.equals("1")) {
					holder.prize_status.setText("已中奖");
				}
				if (iswin.equals("-1")) {
					holder.prize_status.setText("未开奖");
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public class ViewHolder {
		TextView betting_date;
		TextView prize_time;
		TextView prize_status;
		TextView pay_stone;
	}
}
