/*
 * Shows each JSON object of an array as a row holding a single image loaded from its "imgurl"
 * through a ManageImage that the constructor creates, and reuses rows through a ViewHolder tag.
 */
package com.drarolix.adapter;

import android.annotation.SuppressLint;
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

public class Game_pk_item_PicAdapter extends BaseAdapter
{

	private LayoutInflater mInflater;
	private ManageImage mimage= null;
	private JSONArray mjson = null;
	private Context mContext;

	public Game_pk_item_PicAdapter(Context contxts,JSONArray mjsons)
	{
		this.mContext = contxts;
		mimage = new ManageImage(this.mContext);
		this.mjson = mjsons;
		mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return this.mjson.length();
	}

	@Override
	public Object getItem(int position) {
		JSONObject json = null;
		try
		{
			// An out-of-range or non-object entry returns null, because the JSONException is
			// swallowed.
			json = this.mjson.getJSONObject(position);
		} catch (JSONException e)
		{
		}
		return json;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private int selectIndex=-1;

	private void BindView(JSONObject json,ViewHolder holder)
	{

		
		 try
		 {
			// A missing "imgurl" throws and is logged, and the reused ImageView keeps whatever the
			// previous bind loaded.
			String imgurl = json.getString("imgurl");
			if(imgurl!=null)
			{
				mimage.download(imgurl, holder.mImage);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		

		JSONObject json = null;
		
		try
		{
			 json =this.mjson.getJSONObject(position);
		} catch (JSONException e1)
		{
			 // If the entry at this position is not a JSON object, getView returns null instead of
			 // a row.
			 return null;
		}
		
		
		ViewHolder holder;
		
		 
		if (convertView == null)
		{
			// A fresh row looks up its ImageView once and stores it in the holder, which is kept
			// as the view's tag.
			holder  = new ViewHolder();
			convertView = mInflater.inflate(R.layout.game_pk_pic_item, null);
			
			holder.mImage = (ImageView) convertView.findViewById(R.id.img_pic_item);
			
			
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		

		
		BindView(json,holder);
		
		return convertView;
	}

	private static class ViewHolder
	{
		private ImageView mImage;
	}

}
