/*
 * Lists the "igamesrv" entries of one JSON node as rows with a caption and a check-mark image, and
 * lets the user pick one. The selected row's holder is stored in the parent adapter's mitem field,
 * not here, so every MutiSelectAdapter built with the same parent shares one selection. On a
 * click, the entry JSON is read back from the caption's tag, and both the whole node and that
 * entry go to the IOnGetJson listener, which the constructor sets to the parent.
 */
package com.drarolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolix.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MutiSelectAdapter extends BaseAdapter
{
	private Context context;
	private JSONArray datas;
	private LayoutInflater inflater;
	private JSONObject nodes;
	private Game_PK_Select_Server_AreaItemAdapter areaItemAdapter;
	public class ViewItem
	{
		TextView tvcaption;
		ImageView imageview;
	}
	private IOnGetJson mIOnGetJson = null;;
	public IOnGetJson getmIOnGetJson() {
		return mIOnGetJson;
	}
	public void setmIOnGetJson(IOnGetJson mIOnGetJson) {
		this.mIOnGetJson = mIOnGetJson;
	}
	public MutiSelectAdapter(Context context, JSONObject data,Game_PK_Select_Server_AreaItemAdapter parent)
	{
		this.context = context;
		// The parent also serves as the selection listener; setmIOnGetJson can replace it later.
		mIOnGetJson = parent;
		
		try
		{
			
			// If "igamesrv" is missing, the exception is only printed and datas and nodes stay
			// unset.
			datas = data.getJSONArray("igamesrv");
			nodes = data;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		inflater = LayoutInflater.from(context);
		this.areaItemAdapter=parent;
	}
	public int getCount()
	{
		return datas.length();
	}
	/**
	 * Returns the position itself, not the JSON entry; the entry is reached through the caption's
	 * tag.
	 */
	public Object getItem(int position)
	{
		return position;
	}
	public long getItemId(int position)
	{
		return position;
	}
	private int clickTemp = -1;
	public void setSeclection(int position)
	{
		clickTemp = position;
	}
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewItem item;
		JSONObject json;
		try
		{
			json = datas.getJSONObject(position);
		}
		catch (JSONException e1)
		{
			return null;
		}
		
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.checkedimage, null);
			item = new ViewItem();
			try
			{
				item.tvcaption = (TextView) convertView.findViewById(R.id.tvcaption);
				item.imageview = (ImageView) convertView.findViewById(R.id.mycheckimg);
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}
			// The listener is attached once per inflated view but reads the tags at click time, so
			// a recycled row reports the entry bound to it last.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// only one item shows its check mark at a time
					if(areaItemAdapter.mitem!=null){
						areaItemAdapter.mitem.imageview.setVisibility(View.GONE);
					}
					areaItemAdapter.mitem = (ViewItem) v.getTag();
					areaItemAdapter.mitem.imageview.setVisibility(View.VISIBLE);
					if (mIOnGetJson != null && v!=null)
					{
						try
						{
							ViewItem item=(ViewItem) v.getTag();
							JSONObject json =(JSONObject)item.tvcaption.getTag();
							mIOnGetJson.OnGet(nodes,json);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
			});
			convertView.setTag(item);
		}
		else
		{
			item = (ViewItem) convertView.getTag();
		}
		try
		{
			item.tvcaption.setText(json.getString("igamesrvname"));
			// Re-tagging on every bind keeps the click handler in step with the entry this row now
			// shows.
			item.tvcaption.setTag(json);
		}
		catch (JSONException e1)
		{
			e1.printStackTrace();
		}
		
		return convertView;
	}
	public interface IOnGetJson
	{
		void OnGet(JSONObject node, JSONObject json);
	}
}
