/*
 * Binds a JSONArray of record objects to list rows: getCount and getItem read straight from the
 * array, and getView fills one recycled row per position with the id, money, insertdt and a status
 * label. The status label comes from the first or second entry of each object's orderstatus array,
 * and it also decides the label's text colour. A row whose object lacks any of these keys shows
 * one placeholder string in all four fields instead of partial data.
 */
package com.drarolix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarolix.ui.R;
import com.drarolix.util.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Recharge_Record_ListAdapter extends BaseAdapter {
	/**
	 * The caller's array is stored as given, not copied, so later changes to it show on the next
	 * getCount or getView.
	 */
	private JSONArray jsonArray;
	private Context context;

	public Recharge_Record_ListAdapter(Context context, JSONArray jsonArray) {
		this.context = context;
		this.jsonArray = jsonArray;
	}

	@Override
	public int getCount() {
		int count = 0;
		count = jsonArray.length();
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object obj = null;
		try {
			obj = jsonArray.get(position);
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
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder viewHolder = null;
		LayoutInflater inflater = LayoutInflater.from(context);
		// The four TextViews are inflated and looked up only when the list has no row to recycle;
		// a recycled row carries its holder in its tag, so the lookups are not repeated.
		if (convertview == null) {
			viewHolder = new ViewHolder();
			convertview = inflater.inflate(R.layout.order_record_listlayout,
					null);
			viewHolder.number = (TextView) convertview
					.findViewById(R.id.number);
			viewHolder.money = (TextView) convertview.findViewById(R.id.money);
			viewHolder.time = (TextView) convertview.findViewById(R.id.time);
			viewHolder.type = (TextView) convertview.findViewById(R.id.type);
			convertview.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertview.getTag();
		}
		try {
			JSONObject json = jsonArray.getJSONObject(position);
			String _id, _money, _time, _type;

			_id = json.getString("id");
			_money = json.getString("money");
			_time = json.getString("insertdt");
			// Element 0 of orderstatus is the label unless utils.vlidateisnubmber returns true for
			// it, in which case element 1 is shown instead.
			_type = json.getJSONArray("orderstatus").getString(0);
			
			if(utils.vlidateisnubmber(_type))
			{
				_type = jsonArray.getJSONObject(position).getJSONArray("orderstatus").getString(1);
			}
			
			
	    	// The colour is set on both branches because rows are recycled; without the else, the
	    	// red from an earlier row's status would stay on a reused row.
	    	if(_type.equals("未支付")||_type.equals("失败"))
	    	{
	    		viewHolder.type.setTextColor(Color.parseColor("#ca4341"));
	    		viewHolder.type.setText(_type);
	    	}else {
	    		viewHolder.type.setTextColor(Color.BLACK);
			}
			viewHolder.number.setText(_id);
			viewHolder.money.setText(_money);
			viewHolder.time.setText(_time);
			viewHolder.type.setText(_type);

		} catch (JSONException e) {
			try {
				viewHolder.number.setText("数据错误");
				viewHolder.money.setText("数据错误");
				viewHolder.time.setText("数据错误");
				viewHolder.type.setText("数据错误");
			} catch (Exception e2) {
				e.printStackTrace();
			}
			e.printStackTrace();
		}
		return convertview;
	}

	// 1 用户未付款2 用户已付款3 用户待确认收货4 交易完成7 交易失败8 用户待提现9待查询
	private String getstatus(int id) {
		String temp_res = null;
		switch (id) {
		case 1:
			temp_res = "用户未付款";
			break;
		case 2:
			temp_res = "用户已付款";
			break;
		case 3:
			temp_res = "用户待确认收货";
			break;
		case 4:
			temp_res = "交易完成";
			break;
		case 7:
			temp_res = "交易失败";
			break;
		case 8:
			temp_res = "用户待提现";
			break;
		case 9:
			temp_res = "待查询";
			break;
		default:
			temp_res = "未知";
			break;
		}
		return temp_res;
	}

	/**
	 * Caches the four views of one inflated row and is stored as that row's tag.
	 */
	public class ViewHolder {
		TextView number;
		TextView money;
		TextView time;
		TextView type;
	}

}
