/*
 * Holds the pictures picked for a post, plus a final entry shown as an upload button. getView
 * shows that last entry with an upload icon that opens Camera_Dialog_View for a result; every
 * other entry shows its stored image string as a bitmap with a close button. OnGetImage converts a
 * bitmap to a string and passes it to notifyData, which adds it to the array. The close button
 * removes its entry, and GetPicList returns the serialized array without the last entry.
 */
package com.drarolix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.images.ManageImage;
import com.drarolix.type.IGetImage;
import com.drarolix.ui.R;
import com.drarolix.util.utils;
import com.drarolix.view.Camera_Dialog_View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class publishcommen_pic_list_Adapter extends BaseAdapter implements View.OnClickListener ,IGetImage{
	private int selectIndex = -1; 
	private Activity mContext;
	private JSONArray mjson;
	private LayoutInflater mInflater;
	private ManageImage mimage ;

	public publishcommen_pic_list_Adapter(Activity context,JSONArray json) 
	{
		this.mContext=context;
	    mimage = new ManageImage(context);
	    mjson=json;
	   
	    mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
     }
		
	    public int getCount() 
	    {
		 		return mjson.length();
	    }


	    public Object getItem(int position)
	    {
	    	JSONObject object = null;
	    	try {
	    		object = mjson.getJSONObject(position);
			} catch (Exception e) {
			}
	    	
	    	
	      return object;
	    }
	    /**
	     * With one entry or none it returns an empty string. Otherwise it passes the last index to
	     * utils.JSONArrayRemove and returns the result as JSON text.
	     */
	    public String GetPicList()
	    {
	    	String s="";
	    	if (mjson.length()>1) {
		    	JSONArray sArray = utils.JSONArrayRemove(mjson, mjson.length()-1);
		    	s=sArray.toString();
		    	
		    	
	    	}
	    	
	    	return s;
	    }


	    public long getItemId(int position) 
	    {
	      return position;
	    }
	    
	  @Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
			JSONObject mjsons = null;
			try {
				mjsons = mjson.getJSONObject(position);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		


		ViewHolder holder ;
		if (convertView == null) 
		{
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.publishcommen_pic_list_item, null);
			
			holder.mimage = (ImageView)convertView.findViewById(R.id.image);
			holder.imageclose=(ImageView)convertView.findViewById(R.id.imageclose);
		
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (ViewHolder)convertView.getTag();
		}
	
		// The last position is the upload button. Only here does the image view get a click
		// listener, and the close button is hidden.
		if ((mjson.length()-1) == position) 
		{
			holder.mimage.setImageResource(R.drawable.upload);
			holder.imageclose.setVisibility(View.GONE);
			holder.mimage.setOnClickListener(this);
		} 
		else 
		{
			// The close button carries its row position, which onClick uses as the index to
			// remove.
			holder.imageclose.setTag(position);
			holder.imageclose.setOnClickListener(this);
			// A recycled view may have been the upload row before, so its image listener is
			// cleared and its close button made visible again.
			holder.mimage.setOnClickListener(null);
			setViewValue(mjsons,holder);
			holder.imageclose.setVisibility(View.VISIBLE);
			
		}
					
		return convertView;
	  
	  }
	  
	  private void setViewValue(JSONObject json,ViewHolder holder)
	  {
		  try {
			if (!json.isNull("image")) 
			{
				// The string is converted through utils.Stringtobitmap. When that yields null, the
				// view keeps whatever image it had.
				Bitmap bmp =utils.Stringtobitmap(json.getString("image"));
				if (bmp!=null) {
					holder.mimage.setImageBitmap(bmp);
				}
		}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	  }
	  
	  public void notifyData(String path)
	  {
		  try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("image", path);
			// After one put the object always has exactly one key, so this branch runs. It
			// overwrites index 0 with the new object and also appends it.
			if (jsonObject.length()==1) {
				mjson.put(0,jsonObject);
				mjson.put(jsonObject);

			} else {
				mjson.put(jsonObject);
			}
			
			notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		  
		  
	  }
	  
	  public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageclose:
				if (v!=null) {
					try {
						// The tag set in getView is an Integer position. After removal the array
						// is replaced and the list is redrawn, so later positions shift down by
						// one.
						int i =  (Integer)(v.getTag());
						mjson = utils.JSONArrayRemove(mjson, i);
						notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				break;
			case R.id.image:
				// Uses request code 1.
				Intent intent = new Intent(mContext,Camera_Dialog_View.class);
				mContext.startActivityForResult(intent,1);
				break;

			default:
				break;
			}
		}
	  
	  /**
	   * Converts the bitmap to a string with utils.bitmaptoString and stores it through
	   * notifyData.
	   */
	  public void OnGetImage(Bitmap image) {
		  String valueString =  utils.bitmaptoString(image);
		  notifyData(valueString);
		}
	
	private static class ViewHolder
	{
	 private ImageView mimage,imageclose;
	
	}
	
}
