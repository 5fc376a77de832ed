/*
 * Shows nearby bars from a JSON array, each row with a logo, name, distance and address. The
 * adapter is itself the click listener of every row. The row's tag holds its ViewHolder, and the
 * name view's tag holds the row's JSON entry. A click sends that entry's "barid" to
 * Excute_GetBarInf.Excute and then refreshes the list. Logos are fetched through one ManageImage
 * owned by the adapter.
 */
package com.drarolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.bo.Excute_GetBarInf;
import com.drarolix.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearBarAdapter extends BaseAdapter implements View.OnClickListener
{

	private JSONArray bar_list;
	private LayoutInflater mInflater;
	private Context mcontext;
	private ManageImage download;
	public NearBarAdapter(Context context, JSONArray aJsonArray)
	{
		mcontext =context;
		mInflater =LayoutInflater.from(context);
		bar_list =aJsonArray;
		// This single ManageImage serves all rows, loading "barlogoname" into each row's logo
		// view.
		download = new ManageImage(context);
	}

	@Override
	public int getCount()
	{
		return bar_list.length();

	}

	@Override
	public Object getItem(int position)
	{
		// Neither getItem nor getItemId carries data; click handling reaches the entry through the
		// name view's tag instead.
		return null;
	}
	

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		ViewHolder holder;
		JSONObject json;
		try
		{
			// An index with no JSON object gives a null row view rather than throwing.
			json=bar_list.getJSONObject(position);
		}
		catch (JSONException e)
		{
			return null;
		}
		if(convertView ==null){
			holder =new ViewHolder();
			 convertView = mInflater.inflate(R.layout.bar_list_itemnew,null);
			 holder.mtxt_barname = (TextView)convertView.findViewById(R.id.txt_barname);
			 holder.mtxt_distance = (TextView)convertView.findViewById(R.id.txt_distance);
			 holder.maddress_tv = (TextView) convertView.findViewById(R.id.address_tv);
			 holder.mdata_layout =  (LinearLayout) convertView.findViewById(R.id.data_layout);
			 holder.barlogo= (ImageView)convertView.findViewById(R.id.barlogo);
			 convertView.setTag(holder);
		}else{
			holder =(ViewHolder)convertView.getTag();
		}
		
		try {
			// The logo is requested on every bind, so a recycled row is pointed at the new entry's
			// image.
			download.download(json.getString("barlogoname"), holder.barlogo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Tagging the name view with the current entry on each bind is what lets onClick find the
		// right barid after recycling.
		holder.mtxt_barname.setTag(json);
		convertView.setOnClickListener(this);
		
		// Each field is read in its own try, so one missing key does not stop the others from
		// being set.
		try
		{
			holder.mtxt_barname.setText(json.getString("barname"));
		}
		catch (JSONException e1)
		{
			e1.printStackTrace();
		}
		try
		{
			holder.mtxt_distance.setText(json.getString("distance"));
		}
		catch (JSONException e2)
		{
			e2.printStackTrace();
		}
		try
		{
			holder.maddress_tv.setText(json.getString("baraddr"));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return convertView;
	}
	
	
	@Override
	public void onClick(View v)
	{
		if (v != null)
		{
			ViewHolder holder =(ViewHolder)v.getTag();
			JSONObject jsObj = (JSONObject)holder.mtxt_barname.getTag();
			String StrValue;
			try
			{
				StrValue = jsObj.getString("barid");
				Excute_GetBarInf.Excute(mcontext,StrValue,false);
				notifyDataSetChanged();
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	
	public final class ViewHolder
	{
		public ImageView barlogo;
		public TextView maddress_tv;
		public LinearLayout mdata_layout;
		public TextView mtxt_barname;
		public TextView mtxt_distance;
	}
}
