/*
 * Lists game JSON objects, each row with an image, an area text, a name text and a delete button.
 * SetText tags the button with the row object on every bind. A click finds that object's current
 * index by reference and sends a "delFavGame" request through ApiClient with the "igame" value and
 * that index. On a successful result the adapter removes the index the response echoes back and
 * refreshes the list. The array field is replaced with the shortened array, so later lookups and
 * getCount see the removal.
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
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.ui.R;
import com.drarolix.util.ApiClient;
import com.drarolix.util.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Game_Pk_Mygames_itemAdapter extends BaseAdapter
{
	private Context mContext;
	private JSONArray jsonArray = null;
	private ManageImage mImages;
	private LayoutInflater mInflater;
	private boolean delete = false;

	public static class ViewHolder
	{
		public ImageView id_index_gallery_item_image;
		public TextView pick_name;
		public TextView tv_area;
		public TextView btn_del;
	
	}
	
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

	public void setDelete(boolean delete)
	{
		this.delete = delete;
	}

	public boolean isDelete()
	{
		return delete;
	}

	public Game_Pk_Mygames_itemAdapter(Context context, JSONArray jsonArray)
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
				convertView = LayoutInflater.from(mContext).inflate(R.layout.game_pk_mygames_item, null);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			viewHolder = new ViewHolder();
			viewHolder.id_index_gallery_item_image = (ImageView) convertView.findViewById(R.id.id_index_gallery_item_image);
			viewHolder.btn_del = (TextView) convertView.findViewById(R.id.btn_del);
			viewHolder.pick_name = (TextView) convertView.findViewById(R.id.pick_name);
			viewHolder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);	
			viewHolder.btn_del.setOnClickListener(new View.OnClickListener()
			{		
					// Starts as the position the view was inflated for and is overwritten on each
					// click, so that value is only a fallback.
					private int clickPos = pos;

					// One callback per inflated view; results that are not successful, errors and
					// failures leave the list unchanged.
					private ApiClient.ClientCallback CallBack=new ApiClient.ClientCallback()
					{
						@Override
						public void onSuccess(CommandResultBo ResultBo)
						{
							if (ResultBo.IsSuceess())
							{
								try
								{
									// getInt also reads the string form sent in the request. For
									// example, deleting B from [A, B, C] sends pos "1", the
									// response carries 1, and the array becomes [A, C] before
									// notifyDataSetChanged rebinds the rows.
									jsonArray = utils.JSONArrayRemove(jsonArray, (ResultBo.getDataJSONObject().getInt("pos"))); // 删除掉ITEM索引
									notifyDataSetChanged();
								}
								catch (JSONException e)
								{
									e.printStackTrace();
								}
								
							}
							
						}

						@Override
						public String getCommand()
						{
							return null;
						}

						@Override
						public void onError(Exception e)
						{
							
						}

						@Override
						public void onFailure(String message)
						{
							
						}
						
					};
					
					
					// Builds the request body, such as {"igame": value, "pos": "2"}.
					public String getcommand(String value){
						
						JSONObject json=new JSONObject();
						try
						{
							json.put("igame", value);
							// The row position is sent with the request and echoed back in the
							// result, so the success handler knows which index to drop. The
							// position is looked up from the clicked row's tag, so a recycled
							// view sends the position of the item it shows now.
							json.put("pos",String.valueOf(clickPos));
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					
						return json.toString();
					}
					@Override
					public void onClick(View v)
					{
						if(v!=null){
							 JSONObject tag = (JSONObject) v.getTag();
							 // Looks up the tagged object's current index; a result of -1, when
							 // the object is no longer in the array, falls back to the inflation
							 // position.
							 int found = indexOfItem(tag);
							 clickPos = found >= 0 ? found : pos;
							 try
							{
								// A tag without "igame" throws before the request is sent, so
								// nothing happens.
								ApiClient.RequestCommand("delFavGame", getcommand(tag.getString("igame")), CallBack, mContext,"");
							}
							catch (JSONException e)
							{
								e.printStackTrace();
							}
							}
						
					}
				});
			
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
	 * Linear scan by reference, not by content, returning -1 when no element is the same instance.
	 */
	private int indexOfItem(JSONObject item)
	{
		for (int i = 0; i < jsonArray.length(); i++)
		{
			if (jsonArray.opt(i) == item)
			{
				return i;
			}
		}
		return -1;
	}

	private void SetText(ViewHolder viewHolder, JSONObject jsonobject)
	{
		try
		{
			String url = jsonobject.getString("igamelogo");
			mImages.download(url, viewHolder.id_index_gallery_item_image);
			viewHolder.tv_area.setText(jsonobject.getString("isrv"));
			viewHolder.pick_name.setText(jsonobject.getString("rolename"));
			// This tag is what the delete click reads to choose the item.
			viewHolder.btn_del.setTag(jsonobject);
		
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

	}
}
