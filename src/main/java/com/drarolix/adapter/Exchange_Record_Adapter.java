/*
 * Shows exchange records newest first from a JSON array of objects keyed by "insertdt". setMyData
 * wraps each object in an Exchange_Record_dao and sorts the list by parsed time; addlistData
 * appends further records whose insertdt is not yet present and refreshes the view. getView binds
 * rows through setData, which hides a row's date header when the row above has the same month and
 * day. The sort order therefore decides how records group under headers.
 */
package com.drarolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fzh.Exchange_Record_dao;
import com.drarolix.ui.R;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Exchange_Record_Adapter extends BaseAdapter {
	private JSONArray jsonArray;
	private Context context;
	private List<Exchange_Record_dao> mlist;

	public Exchange_Record_Adapter(Context context, JSONArray jsonArray) {
		this.context = context;
		this.jsonArray = jsonArray;
		setMyData();
	}

	public void addlistData(List<Exchange_Record_dao> new_list) {
		boolean isequal = false;
		try {
			// 循环两个数组判断
			for (int i = 0; i < new_list.size(); i++) {
				JSONObject json = new_list.get(i).getJson();
				for (int j = 0; j < mlist.size(); j++) {
					if (json.getString("insertdt").equals(
							mlist.get(j).getJson().getString("insertdt"))) {
						isequal = true;
					}
				}
				if (!isequal) {
					mlist.add(new Exchange_Record_dao(json
							.getString("insertdt"), json));
				}
				isequal = false;
			}
			// Appended records stay at the end without re-sorting; a JSONException ends the loop
			// and skips the refresh, keeping the records added so far.
			this.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 *  装载集合
	 */
	private void setMyData() {
		mlist = new ArrayList<Exchange_Record_dao>();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject json = jsonArray.getJSONObject(i);
				// An object without insertdt is skipped after logging the trace.
				mlist.add(new Exchange_Record_dao(json.getString("insertdt"),
						json));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		//集合排序
		Collections.sort(mlist, new Comparator<Exchange_Record_dao>() {
			@Override
			public int compare(Exchange_Record_dao lhs, Exchange_Record_dao rhs) {
				// stringToDate gives null for text that doesn't match the pattern, and compareTo
				// with a null Date throws, so every insertdt must parse for the sort to finish.
				Date date1 = stringToDate(lhs.getInsertdt());
				Date date2 = stringToDate(rhs.getInsertdt());
				// 按日期降序
				return date2.compareTo(date1);
			}
		});
	}

	/**
	 * 转换日期格式
	 */
	public Date stringToDate(String strDate) {
		// With a ParsePosition, parse returns null on text that does not fit "yyyy-MM-dd HH:mm:ss"
		// instead of throwing.
		ParsePosition pos = new ParsePosition(0);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return simpleDateFormat.parse(strDate, pos);
	}
	
	

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		try {
			return mlist.get(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View conterview, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		Viewholder vh = null;
		JSONObject json = null;

		try {
			json = mlist.get(position).getJson();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (conterview == null) {
			vh = new Viewholder();
			conterview = inflater.inflate(R.layout.exchange_record_listietm,
					null);
			vh.record_name = (TextView) conterview.findViewById(R.id.record_name);
			vh.record_time = (TextView) conterview.findViewById(R.id.record_time);
			vh.record_stone = (TextView)conterview.findViewById(R.id.record_stone);
			vh.record_type = (TextView) conterview.findViewById(R.id.record_type);
			vh.time_layout = (RelativeLayout)conterview.findViewById(R.id.time_layout);
			conterview.setTag(vh);
		} else {
			vh = (Viewholder) conterview.getTag();
		}

		setData(vh, json, position);

		return conterview;
	}

	private void setData(Viewholder vh, JSONObject json, int position) {
		try {
			vh.time_layout.setVisibility(View.VISIBLE);
			// substring(5, 11) drops the "yyyy-" prefix and keeps "MM-dd " with its trailing
			// space; a string shorter than 11 characters throws StringIndexOutOfBoundsException,
			// which the JSONException catch does not handle.
			String record_time_before = json.getString("insertdt").substring(5, 11);
			// Because visibility was reset to VISIBLE above, a recycled row shows the header
			// unless the previous record shares this month-day, so each day's records sit under
			// one header.
			if(position>0){
				JSONObject json_before =mlist.get(position-1).getJson();
				String record_time_after = json_before.getString("insertdt").substring(5, 11);
				if(record_time_before.equals(record_time_after)){
					vh.time_layout.setVisibility(View.GONE);
				}
				else{
					vh.time_layout.setVisibility(View.VISIBLE);
				}
			}
			// Traced on "03-07 ": each "-" becomes 月, so the text turns into "03月07 " and then
			// "03月07 日"; the leading zero is then cut to give "3月07 日".
			String record_time = (record_time_before.replace("-", "月"))+"日";
			if(record_time.startsWith("0")){
				String ntime = record_time.substring(1,record_time.length());
				vh.record_time.setText(ntime);
			}
			else
			vh.record_time.setText(record_time);
			
			vh.record_name.setText(json.getString("goodsname"));
			vh.record_stone.setText(json.getString("itotal")+"龙石");
			// Each istatus from "0" to "4" sets its own label, with only "0" using the
			// exchange_btn background; any other value leaves the recycled row's previous label
			// and background.
			if(json.getString("istatus").equals("0")){
				vh.record_type.setText("成功");
				vh.record_type.setBackgroundResource(R.drawable.exchange_btn);
			}
			if(json.getString("istatus").equals("1")){
				vh.record_type.setText("未付款");
				vh.record_type.setBackgroundResource(R.drawable.exchange_btn_true);
			}
			if(json.getString("istatus").equals("2")){
				vh.record_type.setText("未发货");
				vh.record_type.setBackgroundResource(R.drawable.exchange_btn_true);
			}
			if(json.getString("istatus").equals("3")){
				vh.record_type.setText("发货失败");
				vh.record_type.setBackgroundResource(R.drawable.exchange_btn_true);
			}
			if(json.getString("istatus").equals("4")){
				vh.record_type.setText("已发货");
				vh.record_type.setBackgroundResource(R.drawable.exchange_btn_true);
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	public class Viewholder {

		TextView record_name;
		TextView record_time;
		TextView record_stone;
		TextView record_type;
		RelativeLayout time_layout;
		
		
		
	}

}
