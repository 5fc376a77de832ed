/*
 * Binds a JSONArray of match records to list rows, each showing two players' names, avatars and
 * gender icons, a declaration, two counters, a date, up to three attached pictures and a winner
 * badge. getView reuses rows through ViewHolder tags, then runs setImage before SetText, each
 * inside its own try block, so a failure in one still lets the other fill its views. Attached
 * pictures load through the ManageImage that the constructor creates. Avatars, game logos and
 * gender icons are set only after a caller supplies a second ManageImage through setMimage.
 */
package com.drarolix.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.ui.R;
import com.drarolix.view.CircleImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Game_pk_itemAdapter extends BaseAdapter
{

	private Activity mContext;
	private LayoutInflater mInflater;
	private JSONArray jsonArray = null;
	private boolean delete = false;
	/**
	 * Set only through setMimage; while it stays null, SetText leaves avatars, game logos and
	 * gender icons untouched.
	 */
	private ManageImage mimage = null;
	/**
	 * Created in the constructor and used only for the three attached-picture slots in setImage.
	 */
	private ManageImage mImages;
	private IOnItemClick mIOnItemClick;
	
	public Game_pk_itemAdapter(Activity context,JSONArray array)
	{
		this.mContext  =context;
		// The caller's array object itself is kept, so later changes the caller makes to it are
		// seen by getCount and getView.
		this.jsonArray = array;
		mInflater = LayoutInflater.from(mContext);
		
		mImages = new ManageImage(mContext);
	}
	
	public IOnItemClick getmIOnItemClick()
	{
		return mIOnItemClick;
	}

	public void setmIOnItemClick(IOnItemClick mIOnItemClick) 
	{
		this.mIOnItemClick = mIOnItemClick;
	}

	
	public void setDelete(boolean deles)
	{
		this.delete = deles;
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
		Object o = null;
		try
		{
			// Android's JSONArray.get throws JSONException for an out-of-range index; the
			// exception is swallowed, so such a position yields null.
			o = jsonArray.get(pos);
		} catch (JSONException e)
		{
		} 
		return  o;
	}

	@Override
	public long getItemId(int pos)
	{
		// The position doubles as the id, so an item's id changes when entries before it are added
		// or removed.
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
		

		
		// A fresh row has its child views looked up once and stored in a ViewHolder kept as the
		// row's tag; a recycled row gets its holder back from that tag, so every bind below must
		// overwrite whatever the previous item set.
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			
			try
			{
				convertView = LayoutInflater.from(mContext).inflate(R.layout.game_pk_item, null);
			} catch (Exception e)
			{
				
				e.printStackTrace();
			}

			viewHolder = new ViewHolder();
			viewHolder.photo_picture = (CircleImageView) convertView.findViewById(R.id.photo_picture);
			viewHolder.photo_picture1 = (CircleImageView) convertView.findViewById(R.id.photo_picture1);
			viewHolder.pick_name = (TextView) convertView.findViewById(R.id.pick_name);
			viewHolder.pick_name1 = (TextView) convertView.findViewById(R.id.pick_name1);

			viewHolder.game_name = (ImageView) convertView.findViewById(R.id.game_name);
			viewHolder.game_name1 = (ImageView) convertView.findViewById(R.id.game_name1);
			viewHolder.session_text = (TextView) convertView.findViewById(R.id.session_text);
			viewHolder.message_num = (TextView) convertView.findViewById(R.id.message_num);
			viewHolder.person_num = (TextView) convertView.findViewById(R.id.person_num);
			viewHolder.seximg = (ImageView) convertView.findViewById(R.id.seximg);
			viewHolder.seximg1 = (ImageView) convertView.findViewById(R.id.seximg1);
			viewHolder.loutmy = (LinearLayout) convertView.findViewById(R.id.loutmy);
			viewHolder.tv_datetimes = (TextView) convertView.findViewById(R.id.tv_datetimes);

			viewHolder.imgwin = (ImageView) convertView.findViewById(R.id.imgwin);
			viewHolder.imgwin1 = (ImageView) convertView.findViewById(R.id.imgwin1);
			

			viewHolder.img_one = (ImageView) convertView.findViewById(R.id.img_one);
			viewHolder.img_two = (ImageView) convertView.findViewById(R.id.img_two);
			viewHolder.img_three = (ImageView) convertView.findViewById(R.id.img_three);

			convertView.setTag(viewHolder);

		} else
		{

			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		
		// setImage and SetText each catch their own exceptions, so these outer tries only guard
		// against anything that still escapes.
		try
		{
			setImage(convertView,viewHolder,jsonobject);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
		try
		{
			SetText(viewHolder,jsonobject);
		} catch (Exception e)
		{
			e.printStackTrace();
		}



		return convertView;
	}

	
	/**
	 * Clears all three picture slots first so a recycled row never shows the previous item's
	 * pictures, then shows the picture strip only when "images" has entries; an item with two
	 * images, for example, fills slots one and two and leaves the third blank.
	 */
	private void setImage(View convertView,ViewHolder viewHolder,JSONObject json)
	{
		try
		{
			viewHolder.img_one.setImageBitmap(null);
			viewHolder.img_two.setImageBitmap(null);
			viewHolder.img_three.setImageBitmap(null);
			// getJSONArray throws when "images" is missing or not an array; the catch then ends
			// the method with the slots cleared but with loutmy's visibility as the previous bind
			// left it.
			JSONArray array = json.getJSONArray("images");

			if (array != null)
			{
				if (array.length() > 0)
				{
					viewHolder.loutmy.setVisibility(View.VISIBLE);
				}else
				{
					viewHolder.loutmy.setVisibility(View.GONE);
				}

				// only the first three images have a slot
				for (int i = 0; i < array.length(); i++)
				{

					// An entry without "imgurl" throws here and ends the loop, so that slot and
					// any later slots stay empty.
					String urls = array.getJSONObject(i).getString("imgurl");

					if (i == 0)
					{

						mImages.downloadzoom(urls, viewHolder.img_one);
					}

					if (i == 1)
					{

						mImages.downloadzoom(urls, viewHolder.img_two);
					}

					if (i == 2)
					{

						mImages.downloadzoom(urls, viewHolder.img_three);
					}
				}

			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public ManageImage getMimage()
	{
		return mimage;
	}

	public void setMimage(ManageImage mimage)
	{
		this.mimage = mimage;
	}
	
	
	/**
	 * Reads the nested "initiateuser" and "challengeuser" objects first; getJSONObject throws if
	 * either is missing, and the catch then skips every view this method would set.
	 */
	private void SetText(ViewHolder viewHolder,JSONObject jsonobject)
	{
		try
		{
			JSONObject j_initiateuser = jsonobject.getJSONObject("initiateuser");
			JSONObject j_challengeuser = jsonobject.getJSONObject("challengeuser");
			viewHolder.pick_name.setText(j_initiateuser.getString("username"));
			viewHolder.pick_name1.setText(j_challengeuser.getString("username"));
			viewHolder.session_text.setText(jsonobject.getString("declaration"));
			// Each counter shows the raw string value followed by a fixed unit suffix; message_num
			// is filled from "praisnum" and person_num from "messagenum".
			viewHolder.message_num.setText(jsonobject.getString("praisnum") + "人");
			viewHolder.person_num.setText(jsonobject.getString("messagenum") + "条");
			viewHolder.tv_datetimes.setText(jsonobject.getString("fightdt"));
			if (mimage != null)
			{
				// A null or empty "ilogo" sets the bundled default picture instead of downloading,
				// so a recycled row never keeps the previous avatar.
				if (j_initiateuser.isNull("ilogo") || j_initiateuser.getString("ilogo").equals(""))
				{
					viewHolder.photo_picture.setImageResource(R.drawable.defualt_picture);
				} else
				{
					mimage.download(j_initiateuser.getString("ilogo"), viewHolder.photo_picture);
				}

				if (j_challengeuser.isNull("ilogo") || j_challengeuser.getString("ilogo").equals(""))
				{
					viewHolder.photo_picture1.setImageResource(R.drawable.defualt_picture);
				} else
				{
					mimage.download(j_challengeuser.getString("ilogo"), viewHolder.photo_picture1);
				}

				// With no "gamelogo", both game icons keep whatever they showed before; otherwise
				// the same URL is loaded into both.
				if (jsonobject.isNull("gamelogo") || jsonobject.getString("gamelogo").equals(""))
				{

				} else
				{
					mimage.download(jsonobject.getString("gamelogo"), viewHolder.game_name);
					mimage.download(jsonobject.getString("gamelogo"), viewHolder.game_name1);
				}

				// Any "sex" value other than exactly "male", including a different letter case,
				// shows the girl icon; a missing "sex" key throws and skips the rest of SetText,
				// including the winner badges.
				if (j_initiateuser.getString("sex").equals("male"))
				{
					viewHolder.seximg.setImageResource(R.drawable.boy);
				} else
				{
					viewHolder.seximg.setImageResource(R.drawable.girl);
				}

				if (j_challengeuser.getString("sex").equals("male"))
				{
					viewHolder.seximg1.setImageResource(R.drawable.boy);
				} else
				{
					viewHolder.seximg1.setImageResource(R.drawable.girl);
				}

			}
			
			// Winner badges and avatar type follow "winner" when present; otherwise both badges
			// are hidden and the default avatar type and gender icons are restored.
			if(!jsonobject.isNull("winner"))
			{
				// The winner uid is compared as a string with the initiator's uid; any other
				// value, even one that matches neither player, marks the challenger as winner.
				String white_uid = jsonobject.getString("winner");
				String iuid = j_initiateuser.getString("uid");
				if (white_uid.equals(iuid))
				{
					viewHolder.imgwin.setVisibility(View.VISIBLE);
					viewHolder.imgwin1.setVisibility(View.GONE);
				} else
				{
					viewHolder.imgwin.setVisibility(View.GONE);
					viewHolder.imgwin1.setVisibility(View.VISIBLE);
				}
				
				
				if(!jsonobject.isNull("type"))
				{
					// For "corps" rows both avatars switch to TYPE_ROUND and the gender icons are
					// hidden; any other type restores TYPE_CIRCLE and shows them.
					if(jsonobject.getString("type").equals("corps"))
					{
						viewHolder.photo_picture.setType(CircleImageView.TYPE_ROUND);
						viewHolder.photo_picture1.setType(CircleImageView.TYPE_ROUND);
						viewHolder.seximg.setVisibility(View.GONE);
						viewHolder.seximg1.setVisibility(View.GONE);
					}else
					{
						viewHolder.photo_picture.setType(CircleImageView.TYPE_CIRCLE);
						viewHolder.photo_picture1.setType(CircleImageView.TYPE_CIRCLE);
						viewHolder.seximg.setVisibility(View.VISIBLE);
						viewHolder.seximg1.setVisibility(View.VISIBLE);
					}
						
				}else
				{
					viewHolder.photo_picture.setType(CircleImageView.TYPE_CIRCLE);
					viewHolder.photo_picture1.setType(CircleImageView.TYPE_CIRCLE);
					viewHolder.seximg.setVisibility(View.VISIBLE);
					viewHolder.seximg1.setVisibility(View.VISIBLE);
				}
			}else
			{
				viewHolder.imgwin.setVisibility(View.GONE);
				viewHolder.imgwin1.setVisibility(View.GONE);
				viewHolder.photo_picture.setType(CircleImageView.TYPE_CIRCLE);
				viewHolder.photo_picture1.setType(CircleImageView.TYPE_CIRCLE);
				viewHolder.seximg.setVisibility(View.VISIBLE);
				viewHolder.seximg1.setVisibility(View.VISIBLE);
			}
			
			
			
			
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Child views of one row, looked up once at inflation and reused on every later bind of that
	 * row.
	 */
	public static class ViewHolder
	{
		public TextView pick_name, pick_name1;
		public TextView session_text;
		public TextView message_num;
		public TextView person_num;
		public ImageView game_name, game_name1;
		public CircleImageView photo_picture, photo_picture1;
		public ImageView seximg, seximg1;
		public LinearLayout loutmy;
		public TextView tv_datetimes;

		public ImageView imgwin, imgwin1;
		
		public ImageView img_one,img_two,img_three;
	}
	
	/**
	 * Callback type stored through getmIOnItemClick and setmIOnItemClick; it takes a match record
	 * as a JSONObject.
	 */
	public interface IOnItemClick
	{
		public void OnGetClickJson(JSONObject json);
	}
}
