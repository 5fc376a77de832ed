/*
 * Binds a JSONArray of ongoing matches to rows showing each side's avatar and nickname. Avatars
 * load through a ManageImage that the constructor creates and setImages can replace. A row click
 * looks the row's JSONObject up again from the array, using the position stored in the row's
 * ViewHolder, and passes it to the callback set with setmIClickGetJosn.
 */
package com.drarolix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.ui.R;
import com.drarolix.view.CircleImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Game_pking_Times_ItemAdapter extends BaseAdapter
{
	private Context mContext;

	private JSONArray jsonArray = null;
	private boolean delete = false;
	private ManageImage images = null;
	private IClickGetJosn mIClickGetJosn;

	public Game_pking_Times_ItemAdapter(Context context, JSONArray array)
	{
		this.mContext = context;
		this.jsonArray = array;
		this.images = new ManageImage(mContext);
	}

	public IClickGetJosn getmIClickGetJosn()
	{
		return mIClickGetJosn;
	}

	public void setmIClickGetJosn(IClickGetJosn mIClickGetJosn)
	{
		this.mIClickGetJosn = mIClickGetJosn;
	}

	public ManageImage getImages()
	{
		return images;
	}

	public void setImages(ManageImage images)
	{
		this.images = images;
	}

	public void setDelete(boolean dele)
	{
		this.delete = dele;
	}

	public boolean isDelete()
	{
		return this.delete;
	}

	@Override
	public int getCount()
	{
		return jsonArray.length();
	}

	@Override
	public Object getItem(int pos)
	{
		Object obj = null;
		try
		{
			// An out-of-range position yields null, because the JSONException is swallowed.
			obj = jsonArray.get(pos);
		} catch (JSONException e)
		{
		}

		return obj;
	}

	@Override
	public long getItemId(int pos)
	{
		return pos;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int pos, View convertView, ViewGroup p)
	{
		JSONObject jsonobject;
		try
		{
			// If the entry at this position is not a JSON object, getView returns null instead of
			// a row.
			jsonobject = jsonArray.getJSONObject(pos);
		} catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}

		ViewHolder viewHolder = null;
		if (convertView == null)
		{

			try
			{
				convertView = LayoutInflater.from(mContext).inflate(R.layout.game_pk_times_pking_item, null);
			} catch (Exception e)
			{

				e.printStackTrace();
			}

			viewHolder = new ViewHolder();
			viewHolder.photo_picture = (CircleImageView) convertView.findViewById(R.id.photo_picture);
			viewHolder.photo_picture1 = (CircleImageView) convertView.findViewById(R.id.photo_picture1);
			viewHolder.pick_name = (TextView) convertView.findViewById(R.id.pick_name);
			viewHolder.pick_name1 = (TextView) convertView.findViewById(R.id.pick_name1);

			// Attached once at inflation, so it cannot capture pos; it reads the position from the
			// holder in the view's tag instead, and does nothing when no callback is set.
			convertView.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					try
					{
						if (mIClickGetJosn != null)
						{
							if (v != null)
							{
								ViewHolder tappedHolder = (ViewHolder) v.getTag();
								mIClickGetJosn.OnGetJson(jsonArray.getJSONObject(tappedHolder.pos));
							}
						}
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			});

			convertView.setTag(viewHolder);
		} else
		{

			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Rewritten on every bind, recycled rows included, so the click listener gets the item now
		// shown; for example, a row reused from position 2 for position 7 reports entry 7.
		viewHolder.pos = pos;
		SetText(viewHolder, jsonobject);

		return convertView;
	}

	private void SetText(ViewHolder viewHolder, JSONObject jsonobject)
	{
		try
		{
			// A missing key throws, and the catch skips every field after it, leaving those views
			// as the previous bind set them.
			String urls = jsonobject.getString("silogo");
			images.download(urls, viewHolder.photo_picture);
			urls = jsonobject.getString("cilogo");
			images.download(urls, viewHolder.photo_picture1);

			viewHolder.pick_name.setText(jsonobject.getString("snick"));
			viewHolder.pick_name1.setText(jsonobject.getString("cnick"));

		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	public static class ViewHolder
	{
		public CircleImageView photo_picture;
		public CircleImageView photo_picture1;
		public TextView pick_name, pick_name1;
		public int pos;
	}

	public interface IClickGetJosn
	{
		public Void OnGetJson(JSONObject json);
	}

}
