/*
 * Binds a JSONArray of past bets to a ListView. getView inflates bet_record_item once per recycled
 * view and caches its widgets in a viewholder, and setData fills them from the object at the same
 * position. Rows whose time_show is "true" also show a date bar above the entry.
 */
package com.drarolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolix.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bet_record_listAdapter extends BaseAdapter{
private Context context;//运行上下文
/**
 * Read by position directly, with no header or placeholder entries, so position p is element p.
 */
private JSONArray jsonArray;
public Bet_record_listAdapter(Context context,JSONArray jsonarray){
	this.context=context;
	this.jsonArray=jsonarray;
	
}
	@Override
	public int getCount() {
		return jsonArray.length();
	}

	@Override
	public Object getItem(int position) {
		Object item = null;
		try {
			item= jsonArray.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View conterview, ViewGroup parent) {
		LayoutInflater listcontainer=LayoutInflater.from(context);//获取LayoutInflater对象
		viewholder holder;
		if(conterview==null){
			holder=new viewholder();
			conterview=listcontainer.inflate(R.layout.bet_record_item, null);
			holder.bet_gain=(TextView) conterview.findViewById(R.id.bet_gain);
			holder.bet_record_time=(TextView) conterview.findViewById(R.id.bet_record_time);
			holder.record_name=(TextView) conterview.findViewById(R.id.record_name);
			holder.complet_time=(TextView) conterview.findViewById(R.id.complet_time);
			holder.record_country_name=(TextView) conterview.findViewById(R.id.record_country_name);
			holder.bet_stone=(TextView) conterview.findViewById(R.id.bet_stone);
			holder.bet_time_layout=(RelativeLayout) conterview.findViewById(R.id.bet_time_layout);
			conterview.setTag(holder);
		}
		else{
			holder=(viewholder)conterview.getTag();
		}
		setData(holder,position);
		return conterview;
	}
	private void setData(viewholder holder,int position){
		try {
			JSONObject json=jsonArray.getJSONObject(position);
			// time_show is compared as the string "true"; any other value hides the date bar,
			// which also clears it on a recycled view.
			if(json.getString("time_show").equals("true") ) {
				holder.bet_time_layout.setVisibility(View.VISIBLE);
				// Takes characters 5 to 10 of guesstime, so yyyy-MM-dd HH:mm:ss becomes "MM-dd "
				// with a trailing space.
				holder.bet_record_time.setText(json.getString("guesstime").substring(5, 11));//时间
			}
			else{
				holder.bet_time_layout.setVisibility(View.GONE);

			}
			holder.record_name.setText(json.getString("maintitle"));//赛事名
			holder.complet_time.setText(json.getString("endtime").substring(5, 11));//比赛时间
			// Joins the two team names with "VS" and no spaces; for example, "A" and "B" become
			// "AVSB".
			holder.record_country_name.setText(json.getString("acontry")+"VS"+json.getString("bcontry"));//主队客队
			holder.bet_stone.setText(json.getString("iguess"));//押注数
			holder.bet_gain.setText(json.getString("iprofit"));//获利
		} catch (JSONException e) {
			// A missing key stops binding at that field, and the later fields keep the recycled
			// view's old text.
			e.printStackTrace();
		}
	}
	public class viewholder{
		RelativeLayout bet_time_layout;
		TextView bet_record_time;//押注时间
		TextView record_name;//赛事名
		TextView complet_time;//比赛时间
		TextView record_country_name;//主队客队
		TextView bet_stone;//押注数
		TextView bet_gain;//获利
	}

}
