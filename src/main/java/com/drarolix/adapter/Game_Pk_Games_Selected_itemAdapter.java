/*
 * Binds each JSON object in the array to a row showing a round image from "igamelogo", the "isrv"
 * text and the "rolename" text. getView inflates a row only when no view is offered for reuse. It
 * caches the row's child views in a ViewHolder stored as the view's tag, then fills the fields
 * through SetText on every call.
 */
package com.drarolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.ui.R;
import com.drarolix.view.CircleImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Game_Pk_Games_Selected_itemAdapter extends BaseAdapter
{
	private Context mContext;
	private JSONArray jsonArray = null;
	private ManageImage mImages;
	private LayoutInflater mInflater;
	private boolean delete = false;
	private OnPinlun_ItemAdapter onPinlun_ItemAdapter;
	private ViewHolder selected = null;

	/**
	 * Cached child views, stored as the row view's tag so findViewById runs only once per inflated
	 * view.
	 */
	public static class ViewHolder
	{
		public CircleImageView id_index_gallery_item_image;
		public ImageView iv_checked;
		public TextView pick_name;
		public TextView tv_area;
	}

	public interface OnPinlun_ItemAdapter
	{
		public void OnJsonClick(JSONObject j);
	}
	
	
	/**
	 * A callback for a row object, kept by setmIOnItemClick; getView here registers no click
	 * listeners.
	 */
	public interface IOnItemClick
	{
		public void OnGetClickJson(JSONObject j);
	}
	
	
	private IOnItemClick mIOnItemClick;
	
	
	public IOnItemClick getmIOnItemClick() {
		return mIOnItemClick;
	}

	public void setmIOnItemClick(IOnItemClick mIOnItemClick) {
		this.mIOnItemClick = mIOnItemClick;
	}

	public OnPinlun_ItemAdapter getOnPinlun_ItemAdapter()
	{
		return onPinlun_ItemAdapter;
	}

	public void setOnPinlun_ItemAdapter(OnPinlun_ItemAdapter onPinlun_ItemAdapter)
	{
		this.onPinlun_ItemAdapter = onPinlun_ItemAdapter;
	}

	public void setDelete(boolean delete)
	{
		this.delete = delete;
	}

	public boolean isDelete()
	{
		return delete;
	}

	public Game_Pk_Games_Selected_itemAdapter(Context context, JSONArray jsonArray)
	{
		mContext = context;
		this.jsonArray = jsonArray;
		mInflater = LayoutInflater.from(mContext);
		mImages=new ManageImage(context);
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
		JSONObject jsonobject = null;
		try
		{
			// An element that is not a JSON object makes getView return null for that position.
			jsonobject = jsonArray.getJSONObject(pos);
		}
		catch (JSONException e1)
		{
			e1.printStackTrace();
			return null;
		}
		if (convertView == null)
		{
			try
			{
				convertView = LayoutInflater.from(mContext).inflate(R.layout.game_pk_games_selected_item, null);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			viewHolder = new ViewHolder();
			viewHolder.id_index_gallery_item_image = (CircleImageView) convertView.findViewById(R.id.id_index_gallery_item_image);
			// Set once at inflation; a recycled view keeps the round type, so the bind step does
			// not repeat it.
			viewHolder.id_index_gallery_item_image.setType(CircleImageView.TYPE_ROUND);
			viewHolder.iv_checked = (ImageView) convertView.findViewById(R.id.iv_checked);
			viewHolder.pick_name = (TextView) convertView.findViewById(R.id.pick_name);
			viewHolder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
			convertView.setTag(viewHolder);
		}

		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		try
		{
			
			SetText(viewHolder, jsonobject);

		}
		catch (Exception e)
		{

			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Fields are set in the order image, area, name, and the first missing key stops the rest. For
	 * example, an object without "isrv" updates the image, while a recycled view keeps the old
	 * area and name texts.
	 */
	private void SetText(ViewHolder viewHolder, JSONObject jsonobject)
	{
		try
		{
			String url = jsonobject.getString("igamelogo");
			mImages.download(url, viewHolder.id_index_gallery_item_image);
			viewHolder.tv_area.setText(jsonobject.getString("isrv"));
			viewHolder.pick_name.setText(jsonobject.getString("rolename"));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

	}
}
