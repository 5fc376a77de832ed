/*
 * Shows game logos from a JSON array, one image per row. Each image is loaded from the entry's
 * "iGameLogo" URL through a ManageImage shared by all rows, and the holder in the view's tag saves
 * the lookup on recycled rows.
 */
package com.drarolix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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

public class PicListViewAdapter extends BaseAdapter
{
	private Context mContext;
	private LayoutInflater mInflater;
	private JSONArray mjson;
	private ManageImage mimage;
	Bitmap iconBitmap;
	private int selectIndex=-1;
	
	public PicListViewAdapter(Context pContext,JSONArray json)
	{
		mContext = pContext;
		mjson = json;
		mimage= new ManageImage(mContext);
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}

	public int getCount()
	{
		// The last entry is not shown: 5 entries give 4 rows, indices 0 to 3.
		return mjson.length()-1;
	}

	public Object getItem(int pPosition)
	{
		// The position serves as both item and id; the data stays in the array.
		return pPosition;
	}

	public long getItemId(int pPosition)
	{
		return pPosition;
	}

	public View getView(int pPosition, View convertView, ViewGroup pParent)
	{
		
	    
		ViewHolder ho;
		View view = null;
		JSONObject mjsons;
		try
		{
			// A position without a JSON object yields a null view.
			mjsons = mjson.getJSONObject(pPosition);
		}
		catch (JSONException e)
		{
			return null;
		}
		
		if(convertView==null){
			ho = new ViewHolder();
			convertView = mInflater.inflate(R.layout.game_pk_pic_item,null);
			ho.mImage = (ImageView)convertView.findViewById(R.id.img_pic_item);
			convertView.setTag(ho);
		}else{
			ho = (ViewHolder) convertView.getTag();	
			
		}
		try
		{
			String urls = mjsons.getString("iGameLogo");
			// Downloading on every bind points a recycled image view at the current entry's logo.
			mimage.download(urls, (ImageView)(ho.mImage));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		view = convertView;
		return view;
	}

	private static class ViewHolder
	{
		private ImageView mImage;
	}
	
	public void setSelectIndex(int i){
		selectIndex = i;
	}

}
