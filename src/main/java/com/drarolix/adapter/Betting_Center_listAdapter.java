/*
 * Lists the number picks held by a Betting_Center screen. Each list entry is a map with
 * space-separated "red" numbers and a "blue" value, shown as two text fields beside a delete icon.
 * A tap on the icon removes the entry from the shared list, redraws the list, and hands the list
 * back to Betting_Center through setList.
 */
package com.drarolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolix.ui.Betting_Center;
import com.drarolix.ui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Betting_Center_listAdapter extends BaseAdapter{
	private Context context;
	private List list;
	Betting_Center bc = null;
	public Betting_Center_listAdapter(Context context, List list) {
		this.context = context;
		this.list = list;
		// The constructor casts the context, so the adapter can only be built with a
		// Betting_Center, and setList is later called on it.
		bc = (Betting_Center) context;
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
	public View getView(int position, View conterview, ViewGroup parent) {
		LayoutInflater listcontainer=LayoutInflater.from(context);//获取LayoutInflater对象
		viewHolder holder;
		if(conterview==null){
			holder=new viewHolder();
			conterview=listcontainer.inflate(R.layout.betting_list_item, null);
			holder.redball=(TextView) conterview.findViewById(R.id.bettingC_redball);
			holder.blueball=(TextView) conterview.findViewById(R.id.bettingC_blueball);
			holder.delete_img=(ImageView) conterview.findViewById(R.id.img_delete);
			conterview.setTag(holder);
		}
		else{
			holder=(viewHolder)conterview.getTag();
		}
		setData(holder,position);
		return conterview;
	}
	private void setData(viewHolder holder,final int position){
		try {
			@SuppressWarnings("unchecked")
			Map<String, String> map=(Map<String, String>) list.get(position);
			String redStr = "";
			redStr.trim();
			// Splits on single spaces and follows each piece with four spaces; for example, "01
			// 05" becomes "01    05    ".
			String[] redstrarr = map.get("red").split(" ");
			for(int i=0;i<redstrarr.length;i++){
				redStr += redstrarr[i]+"  "+"  ";
			}
			holder.redball.setText(redStr);
			String blueStr = map.get("blue");
			blueStr.trim();
			holder.blueball.setText(blueStr);
			// A new listener is attached on every bind, so the captured position matches the row
			// now shown.
			holder.delete_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					list.remove(position);
					Betting_Center_listAdapter.this.notifyDataSetChanged();
					// The cast needs the list passed in to be an ArrayList; Betting_Center
					// receives the same list object that was just shortened.
					bc.setList((ArrayList)list);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public class viewHolder{

		TextView redball;//红球
		TextView blueball;//蓝球
		ImageView delete_img;
	}

}
