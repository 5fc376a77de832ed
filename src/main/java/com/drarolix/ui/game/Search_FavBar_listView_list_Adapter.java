/*
 * Binds a JSONArray of search results to rows showing a logo, a nick and a distance. getView
 * inflates a row or reuses a recycled one through a ViewHolder, and setViewValue fills it and
 * stores the row's JSONObject as the logo's tag. Every row uses the adapter as its click listener.
 * onClick reads that tag back and opens a screen by "type": "personal", "corps" or "bar", or shows
 * a message for any other value.
 */
package com.drarolix.ui.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.bo.Excute_GetBarInf;
import com.drarolix.ui.R;
import com.drarolix.util.utils;
import com.drarolix.view.CircleImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Search_FavBar_listView_list_Adapter extends BaseAdapter implements View.OnClickListener{
	 private Context mContext;
     private JSONArray mjson;
     private ManageImage mimage; 
     private LayoutInflater mInflater;
	 private int selectIndex = -1; 
	 /**
	  * Holds a row's child views and is stored as the row's tag, so recycled rows skip
	  * findViewById.
	  */
	 private static class ViewHolder { 
	        private TextView mnick; 
	        private TextView mdistance; 
	        private com.drarolix.view.CircleImageView milogo; 

	    } 
	 public Search_FavBar_listView_list_Adapter(Context context,JSONArray json) {
	        mContext = context;
	        mimage = new ManageImage(context);
	        mjson=json;
	        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    } 
	 
	@Override
	public int getCount() {
		// The count is the array length, so mjson must not be null.
		return mjson.length();
	}
	@Override
	public Object getItem(int position) {
	       // Returns null, without throwing, when the position holds no JSONObject or is out of
	       // range.
	       JSONObject mjsons = null; 
	        try { 
	            mjsons = mjson.getJSONObject(position); 
	        } catch (Exception e) { 

	        } 
	        return mjsons;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject mjsons = null; 
        ViewHolder holder;
        View view = null; 
        try { 
            // If the entry can't be read as an object, the exception is logged and null is
            // returned for this row.
            mjsons = mjson.getJSONObject(position); 
        } catch (Exception ex) { 
        	ex.printStackTrace();
        	return view;
        } 
        if (convertView == null) { 
            holder = new ViewHolder(); 
            convertView = mInflater.inflate(
            		R.layout.search_favbar_listview_list_item,null);
            holder.milogo = (CircleImageView) convertView.findViewById(R.id.ilogo);
            holder.mnick = (TextView) convertView.findViewById(R.id.nick); 
            holder.mdistance = (TextView) convertView.findViewById(R.id.distance); 
            convertView.setTag(holder); 
        } else { 
            holder = (ViewHolder) convertView.getTag(); 
        }
        
		// The listener gets no position; onClick finds the row data through the view tags instead.
		convertView.setOnClickListener(this);
        setViewValue(mjsons, holder); 
        view=convertView;
		return view;
	}
	
    //画数据
    private void  setViewValue(JSONObject json,ViewHolder holder){
    	try
    	{  
    		//如果有设置头像值就设置
    		holder.milogo.setTag(json); 
    		// Each field is set only when present and non-null; otherwise the recycled row keeps
    		// its old value, so a row with no "distance" shows the previous row's distance.
    		if (!json.isNull("ilogo")) {  
    			mimage.download(json.getString("ilogo"),
        				holder.milogo);
    		}
    		//如果有设置姓名值就设置
    		if (!json.isNull("nick")) {
    			holder.mnick.setText(json.getString("nick"));
    		} 
    		//如果有设置距离值就设置
    		if (!json.isNull("distance")) {
    			holder.mdistance.setText(json.getString("distance"));
    		}
    		
    		// The logo gets TYPE_ROUND for "corps" and TYPE_CIRCLE for any other type; with no type
    		// at all, the value from the recycled view stays.
    		if (!json.isNull("type")) {
    			if (json.getString("type").equals("corps")) {
    		    	if(holder.milogo!=null)
    		    	{
    		    		holder.milogo.setType(CircleImageView.TYPE_ROUND);
    		    	}
    			}
    			else
    			{
    		    	if(holder.milogo!=null)
    		    	{
    		    		holder.milogo.setType(CircleImageView.TYPE_CIRCLE);
    		    	}
    			}
    		} 
    	
    	}
    	catch (Exception ex) { 
    		ex.printStackTrace();
    	} 
    }
    
    
	@Override
    public void onClick(View view) {
    	//拿到此控件的行数据
    	if(view!=null)
    	{
    		// The view is a row from getView, so its tag is that row's ViewHolder.
    		ViewHolder holder=(ViewHolder)view.getTag();
    		JSONObject json = (JSONObject) holder.milogo.getTag();
    		if(json!=null)
    		{
    			if (!json.isNull("type")) {
    				try {
						String type=json.getString("type");
						// "uid" is read before branching, so a row missing it throws JSONException
						// for every type and nothing opens.
						String TeamId=json.getString("uid");
						if(type.trim().equals("personal"))
						{
							Game_Pk_Persion_Details_Info_Activity.NewInstance(mContext,json.toString());
						}
						else if(type.trim().equals("corps"))
						{
							// For teams, "uid" is copied to "teamid" on the row object itself, so
							// the entry in mjson keeps the new key.
							json.put("teamid",TeamId);
							Teaminfo_Near_Activity.NewInstance(mContext, json.toString());
						}
						else if(type.trim().equals("bar"))
						{
							try {
								String uid=json.getString("uid");
								Excute_GetBarInf.Excute(mContext, uid, false);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						else
						{
							utils.ShowMessage("未知类型", mContext);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
    			}
    		}
    	}
	}
}
