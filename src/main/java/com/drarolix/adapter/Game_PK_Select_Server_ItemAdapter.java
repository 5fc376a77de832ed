/*
 * Shows a list of JSON objects as image rows, loading each image through ManageImage from the
 * row's "igamelogo" URL, and lets the user mark one row at a time. getView tags each row's
 * check-mark view with the object that row currently shows. The row click listener reads that tag,
 * so one listener per inflated view serves whatever item the view is reused for. The selection is
 * kept in two fields, the holder showing the mark and the selected object, and getView uses the
 * object to show or hide the mark as views are reused. Clicks are also passed to an optional
 * OnPinlun_ItemAdapter.
 */
package com.drarolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.images.ManageImage;
import com.drarolix.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Game_PK_Select_Server_ItemAdapter extends BaseAdapter
{
	private Context mContext;
	private JSONArray jsonArray = null ;
	private ManageImage images;
	private boolean  delete=false;
	private OnPinlun_ItemAdapter onPinlun_ItemAdapter;
	private ViewHolder selected=null;
	/**
	 * Compared by reference in getView, so a row stays marked only while the array still holds
	 * this same object instance.
	 */
	private JSONObject selectedJson=null;
	public static class ViewHolder 
	{
		public ImageView id_index_gallery_item_image;
		public ImageView iv_checked;
	}
		
	/**
	 * Receives the object of the row that was just clicked.
	 */
	public interface OnPinlun_ItemAdapter
	{
		public void OnJsonClick(JSONObject j);
	}

	public OnPinlun_ItemAdapter getOnPinlun_ItemAdapter() {
		return onPinlun_ItemAdapter;
	}
	
	public void setOnPinlun_ItemAdapter(OnPinlun_ItemAdapter onPinlun_ItemAdapter) {
		this.onPinlun_ItemAdapter = onPinlun_ItemAdapter;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	public boolean isDelete() {
		return delete;
	}

	public Game_PK_Select_Server_ItemAdapter(Context context, JSONArray jsonArray)
	{
		mContext = context;
		this.jsonArray = jsonArray;
		images = new ManageImage(context);
	}


	@Override
	public int getCount()
	{
		return jsonArray.length();
	}

	@Override
	public Object getItem(int position)
	{
		try
		{
			return jsonArray.get(position);
		}
		catch (JSONException e)
		{
		}
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup arg2)
	{
		ViewHolder viewHolder = null;
		JSONObject jsonobject =null;
		try {
			// getJSONObject throws when the element is not an object, and the row then gets a null
			// view.
			jsonobject = jsonArray.getJSONObject(pos);
		} catch (JSONException e1) {
			e1.printStackTrace();
			return null;
		}
		// The listener is attached only when a view is inflated; it relies on the tags that each
		// later bind refreshes.
		if (convertView == null)
		{
			try {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.game_pk_select_server_item,
						null);
			} catch (Exception e) {
				e.printStackTrace();
			}

			viewHolder = new ViewHolder();
			viewHolder .id_index_gallery_item_image = (ImageView) convertView
					.findViewById(R.id.id_index_gallery_item_image);
			
			viewHolder .iv_checked = (ImageView) convertView
					.findViewById(R.id.iv_checked);

			convertView.setTag(viewHolder);
			final ViewHolder holder = viewHolder;
			convertView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
				
					if(selected!=null)
					{
						selected.iv_checked.setVisibility(View.GONE);
					}
					
					// The previous holder is hidden before the new one is stored, so selecting a
					// second row clears the first. Holders are reused across positions, so the
					// selected item is kept too and getView restores the mark on its current view.
					selected=(ViewHolder) v.getTag();
					// holder is the same object as v.getTag(), because the listener sits on the
					// view that was tagged with it.
					selectedJson=(JSONObject) holder.iv_checked.getTag();
				    holder.iv_checked.setVisibility(View.VISIBLE);
					
					if(onPinlun_ItemAdapter!=null&&v!=null){
						try {
							ViewHolder v_ViewHolder_temp=(ViewHolder) v.getTag();
							JSONObject json=(JSONObject) v_ViewHolder_temp.iv_checked.getTag();
							onPinlun_ItemAdapter.OnJsonClick(json);
						} catch (Exception e) {
							e.printStackTrace();
						}}
					
				}
			});
		}

		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		try {
			// Set on every bind, before the comparison, so a click on a recycled view reports the
			// item it shows now.
			viewHolder.iv_checked.setTag(jsonobject);
			if (jsonobject == selectedJson) {
				selected = viewHolder;
				viewHolder.iv_checked.setVisibility(View.VISIBLE);
			} else {
				viewHolder.iv_checked.setVisibility(View.GONE);
			}
			SetText(viewHolder, jsonobject, pos);
		} catch (Exception e)
		{
		}
		return convertView;
	}
	

	
	private String Gettype(String type) {
		if(type.endsWith("0")){
			return "增加";
		}
		return "减少";
	}

	/**
	 * If "igamelogo" is missing, the download is skipped, so a recycled view keeps the previous
	 * row's image.
	 */
	private void SetText(ViewHolder viewHolder, JSONObject jsonobject, int pos)
	{
		String urls;
		try {
			urls = jsonobject.getString("igamelogo");
			images.download(urls, viewHolder.id_index_gallery_item_image);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
