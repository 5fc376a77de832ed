/*
 * Binds a JSONArray of nearby users to rows showing a nickname, avatar, gender icon, distance
 * caption and a strip of thumbnails. Each row has add-friend and PK buttons that pass the row's
 * JSONObject to listeners set by the caller, and tapping the row itself opens the details activity
 * with that object as a JSON string. Every handler reads the row's data from a view tag that
 * SetText refreshes on each bind, so reused rows report their current item. ItemClear and AddArray
 * change the backing array and refresh the list.
 */
package com.drarolix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.ui.R;
import com.drarolix.ui.game.Game_Pk_Persion_Details_Info_Activity;
import com.drarolix.util.utils;
import com.drarolix.view.CircleImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Game_pk_near_ItemAdapter extends BaseAdapter
{

	private Context mContext;
	private LayoutInflater mInflater;
	private JSONArray jsonArray = null;
	private boolean delete = false;
	private ManageImage mImages;
	/**
	 * Either may stay null; the click handlers check for null before calling them.
	 */
	private OnItemActionListener mAddFriendListener, mPKListener;

	public Game_pk_near_ItemAdapter(Context context, JSONArray array)
	{
		this.mContext = context;
		this.jsonArray = array;
		mInflater = LayoutInflater.from(mContext);
		mImages = new ManageImage(context);

	}

	public void setOnAddFriendListener(OnItemActionListener vAddFriendListener)
	{
		this.mAddFriendListener = vAddFriendListener;
	}
	
	public void ItemClear()
	{
		// Replaces the reference with a new empty array instead of emptying the current one, so
		// the array passed to the constructor keeps its entries.
		this.jsonArray = new JSONArray();
		this.notifyDataSetChanged();
	}
	
    public void AddArray(JSONArray jaArray)
    {
	    // Appends to the current backing array, which is the constructor's array until ItemClear
	    // replaces it. Entries that are not objects are logged and skipped, and
	    // notifyDataSetChanged runs once after the loop.
	    for(int i = 0;i<jaArray.length();i++)
	    {
		    try
			{
				this.jsonArray.put(jaArray.getJSONObject(i));
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
	    }
	    
	    this.notifyDataSetChanged();
    }

	public void setPKListener(OnItemActionListener vPKListener)
	{
		this.mPKListener = vPKListener;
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
	public View getView(int pos, View convertView, ViewGroup p)
	{
		JSONObject jsonobject;
		try
		{
			jsonobject = this.jsonArray.getJSONObject(pos);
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
				convertView = LayoutInflater.from(mContext).inflate(R.layout.game_pk_near_item, null);
			} catch (Exception e)
			{

				e.printStackTrace();
			}
			viewHolder = new ViewHolder();
			viewHolder.photo_picture = (CircleImageView) convertView.findViewById(R.id.photo_picture);
			// Attached once per inflated row; it goes through the row's ViewHolder tag to the
			// JSONObject that SetText put on photo_picture, so it still opens the right item after
			// the row is recycled.
			convertView.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{

					if (v != null)
					{
						try
						{
							ViewHolder hold = (ViewHolder) v.getTag();
							JSONObject json = (JSONObject) hold.photo_picture.getTag();
							Game_Pk_Persion_Details_Info_Activity.NewInstance(mContext, json.toString());
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					}

				}
			});

			viewHolder.pick_name = (TextView) convertView.findViewById(R.id.pick_name);

			viewHolder.add_friend = (ImageView) convertView.findViewById(R.id.add_friend);
			viewHolder.btn_one = (Button) convertView.findViewById(R.id.btn_one);

			viewHolder.imgsex = (ImageView) convertView.findViewById(R.id.imgsex);
			viewHolder.txt_caption = (TextView) convertView.findViewById(R.id.txt_caption);
			convertView.setTag(viewHolder);
		} else
		{

			viewHolder = (ViewHolder) convertView.getTag();
		}

		try
		{
			// A missing "images" throws before removeAllViews, so the previous item's thumbnails
			// stay. Otherwise the strip is emptied and one small item is inflated per entry; for
			// example, three entries give three thumbnails.
			JSONArray array = jsonobject.getJSONArray("images");

			if (array != null)
			{
				LinearLayout mGallery = (LinearLayout) convertView.findViewById(R.id.id_gallery);
				mGallery.removeAllViews();
				for (int i = 0; i < array.length(); i++)
				{

					String urls = array.getJSONObject(i).getString("imgurl");

					View view = mInflater.inflate(R.layout.activity_index_gallery_small_item, mGallery, false);

					ImageView img = (ImageView) view.findViewById(R.id.id_index_gallery_item_image);

					mImages.download(urls, img);
					img.setFocusable(false);
					view.setFocusable(false);
					mGallery.addView(view);
					mGallery.setFocusable(false);
				}

			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		SetText(viewHolder, jsonobject);

		// New listeners are created on every bind, but each reads the JSONObject from the clicked
		// view's tag rather than capturing jsonobject, so it always acts on the item currently
		// bound.
		OnClickListener mOnClickListener = new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{

				if (mAddFriendListener != null)
				{
					try
					{
						JSONObject json = (JSONObject) arg0.getTag();
						mAddFriendListener.OnItemAction(json);
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}

			}
		};
		
		OnClickListener mPKClickListener = new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{

				if (mPKListener != null)
				{
					try
					{
						JSONObject json = (JSONObject) arg0.getTag();
						mPKListener.OnItemAction(json);
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}

			}
		};

		viewHolder.btn_one.setOnClickListener(mPKClickListener);
		viewHolder.add_friend.setOnClickListener(mOnClickListener);

		return convertView;
	}

	private void SetText(ViewHolder viewHolder, JSONObject jsonobject)
	{
		try
		{
			// These tags are what the click listeners read, so they are set on every bind before
			// any field read that can throw.
			viewHolder.add_friend.setTag(jsonobject);
			viewHolder.photo_picture.setTag(jsonobject);
			viewHolder.btn_one.setTag(jsonobject);

			viewHolder.pick_name.setText(jsonobject.getString("nick"));
			String urls = jsonobject.getString("ilogo");
			mImages.download(urls, viewHolder.photo_picture);
			viewHolder.imgsex.setImageResource(utils.getSexId(jsonobject.getString("sex")));

			viewHolder.txt_caption.setText(jsonobject.getString("distance"));
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Child views of one row, looked up once at inflation; the instance is stored as the row
	 * view's tag.
	 */
	public static class ViewHolder
	{
		public TextView pick_name;
		public ImageView add_friend;
		public CircleImageView photo_picture;
		public ImageView imgsex;
		public Button btn_one;
		public TextView txt_caption;

	}

	public interface OnItemActionListener
	{
		public void OnItemAction(JSONObject json);
	}
}
