/*
 * List adapter over a JSONArray of match records, one row per record. Each row shows two players,
 * using keys prefixed "s" and "c" for avatar, nickname and sex, plus the time and the stone
 * amount. The time is prefixed by the isover state. ManageImage loads the avatars, and setImages
 * can replace it. Tapping a row passes that row's JSONObject to the IClickGetJosn set through
 * setmIClickGetJosn, if one is set.
 */
package com.drarolix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.ui.R;
import com.drarolix.util.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 约战记录: 已结束 (isover) 或进行中的约战, 显示双方头像、昵称、性别、时间和龙石
 */
public class Game_pk_Times_ItemAdapter extends BaseAdapter
{
	private Context mContext;

	/**
	 * Read at bind and click time, never copied. Changes to this array show up in rows bound
	 * afterwards.
	 */
	private JSONArray jsonArray = null;
	private ManageImage images = null;
	/**
	 * Defaults to true, so rows say "已结束" until setIsover(false) is called.
	 */
	private boolean isover = true;
	private Game_pking_Times_ItemAdapter.IClickGetJosn mIClickGetJosn;

	public Game_pk_Times_ItemAdapter(Context context, JSONArray array)
	{
		this.mContext = context;
		this.jsonArray = array;
		this.images = new ManageImage(mContext);
	}

	public void setmIClickGetJosn(Game_pking_Times_ItemAdapter.IClickGetJosn mIClickGetJosn)
	{
		this.mIClickGetJosn = mIClickGetJosn;
	}

	public void setImages(ManageImage images)
	{
		this.images = images;
	}

	public void setIsover(boolean over)
	{
		this.isover = over;
	}

	@Override
	public int getCount()
	{
		return jsonArray.length();
	}

	@Override
	public Object getItem(int pos)
	{
		// opt returns null for an index out of range instead of throwing.
		return jsonArray.opt(pos);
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
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.game_pk_my_times_item, null);
			viewHolder = new ViewHolder();
			viewHolder.photo_picture = (ImageView) convertView.findViewById(R.id.photo_picture);
			viewHolder.photo_picture1 = (ImageView) convertView.findViewById(R.id.photo_picture1);
			viewHolder.imgsex = (ImageView) convertView.findViewById(R.id.imgsex);
			viewHolder.imgsex1 = (ImageView) convertView.findViewById(R.id.imgsex1);
			viewHolder.pick_name = (TextView) convertView.findViewById(R.id.pick_name);
			viewHolder.pick_name1 = (TextView) convertView.findViewById(R.id.pick_name1);
			viewHolder.tv_datetimes = (TextView) convertView.findViewById(R.id.tv_datetimes);
			viewHolder.money = (TextView) convertView.findViewById(R.id.money);
			// The listener is attached only once, when the row view is first inflated. It reads
			// the position from the holder at click time, so a recycled view still reports the row
			// it currently shows.
			convertView.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					try
					{
						if (mIClickGetJosn != null)
						{
							ViewHolder tappedHolder = (ViewHolder) v.getTag();
							mIClickGetJosn.OnGetJson(jsonArray.getJSONObject(tappedHolder.pos));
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
		// Updated on every bind, because recycled views keep their old holder and would otherwise
		// report a stale row on click.
		viewHolder.pos = pos;
		try
		{
			SetText(viewHolder, jsonArray.getJSONObject(pos));
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Any missing key throws and stops the rest of the filling. Fields set before that key keep
	 * their new values, and later fields keep whatever the recycled view last showed.
	 */
	private void SetText(ViewHolder viewHolder, JSONObject jsonobject)
	{
		try
		{
			images.download(jsonobject.getString("silogo"), viewHolder.photo_picture);
			images.download(jsonobject.getString("cilogo"), viewHolder.photo_picture1);
			viewHolder.pick_name.setText(jsonobject.getString("snick"));
			viewHolder.pick_name1.setText(jsonobject.getString("cnick"));
			viewHolder.imgsex.setImageResource(utils.getSexId(jsonobject.getString("ssex")));
			viewHolder.imgsex1.setImageResource(utils.getSexId(jsonobject.getString("csex")));
			// Example: isover false and fightdt "X" gives "进行中 X".
			viewHolder.tv_datetimes.setText((isover ? "已结束 " : "进行中 ") + jsonobject.getString("fightdt"));
			viewHolder.money.setText(jsonobject.getString("istone") + "龙石");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static class ViewHolder
	{
		public ImageView photo_picture, photo_picture1, imgsex, imgsex1;
		public TextView pick_name, pick_name1, tv_datetimes, money;
		/**
		 * Index into jsonArray of the record this row currently shows. It is written in getView
		 * and read by the click listener.
		 */
		public int pos;
	}
}
