/*
 * Shows a JSON array of objects as list rows, one row per element, filling an id text and a
 * content text from each object's "id" and "content" keys. getView reuses recycled rows through a
 * ViewHolder stored in the row's tag. It also stamps each object with its row position under "pos"
 * and hangs the object on the id TextView's tag. The adapter is the click listener for every row,
 * so onClick reads that object back and passes it to the registered IOnItemClick; if no listener
 * is set, clicks do nothing.
 */
package com.drarolix.ui.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.type.IOnItemClick;
import com.drarolix.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Teaminfo_Content_list_Adapter extends BaseAdapter implements OnClickListener{
	private Context mContext;
	private ManageImage mimage;
	private JSONArray mjson;
	private IOnItemClick mIOnItemClick;	
	private int selectIndex=-1;

	public IOnItemClick getmIOnItemClick() {
		return mIOnItemClick;
	}

	public void setmIOnItemClick(IOnItemClick mIOnItemClick) {
		this.mIOnItemClick = mIOnItemClick;
	}

	private LayoutInflater mInflater;
	public Teaminfo_Content_list_Adapter(Context context, JSONArray json) {
		mContext = context;
		mimage=new ManageImage(context);
		mjson =json ;
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {		
		return mjson.length();
	}

	@Override
	public Object getItem(int position) {
		JSONObject  object=null;
		try {
			// Any exception is swallowed, so an out-of-range position or a non-object element
			// yields null.
			object = mjson.getJSONObject(position);
			} catch (Exception e) {}
		
		return object;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		View returnview = null;
		JSONObject mjsons=null;
		ViewHolder holder=null;
		try {
			mjsons = mjson.getJSONObject(position);
		} catch (Exception e1) {
			e1.printStackTrace();
			// When the element is not a JSON object, no row view is built and null is returned for
			// this position.
			return returnview;
		}
		
		if (convertView == null) {	
		holder=new ViewHolder();	
			convertView = mInflater.inflate(R.layout.teaminfo_content_list_item, null);			
			holder.mid = (TextView) convertView.findViewById(R.id.id);
			holder.mcontent = (TextView) convertView.findViewById(R.id.content);
			// The holder is kept in the row's tag so a recycled row and onClick can reach its
			// TextViews without another lookup.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			
		}
		// Set on every bind so new and recycled rows alike report clicks to this adapter.
		convertView.setOnClickListener(this);
		try {
			// the row position travels with the item data to the click handler
			mjsons.put("pos", position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The object put on this tag is the array element itself, which the "pos" put above
		// changed in place, so row 3's object carries "pos":3.
		holder.mid.setTag(mjsons);
		setViewValue(mjsons, holder);
		returnview=convertView;
		return returnview;
	}
	private static class ViewHolder {
		private TextView mid;
		private TextView mcontent;
	}
	
	private void setViewValue(JSONObject json,ViewHolder holder) {	
			
		try {

			// isNull is true for a missing key or a JSON null; either way the text is left
			// untouched, so a recycled row keeps the previous row's value.
			if(!json.isNull("id")){
			String value =json.getString("id");
			holder.mid.setText(value);
			}

			if(!json.isNull("content")){
			String value =json.getString("content");
			holder.mcontent.setText(value);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	@Override
	public void onClick(View v) {		
		if(v!=null)
		{	
			
		// v is a row view from getView, whose tag is the ViewHolder set there.
		ViewHolder tag=(ViewHolder)v.getTag();
		if(this.mIOnItemClick!=null)
		{
		JSONObject json=(JSONObject)tag.mid.getTag();				
		mIOnItemClick.onItemClick(json);	
		}
		}
	}
}
