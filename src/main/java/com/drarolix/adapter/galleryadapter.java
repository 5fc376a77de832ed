/*
 * Shows one image view per entry of a JSON array, using bar_gallery_layout, and recycles rows
 * through a ViewHolder tag. AddArray appends entries from another array and refreshes the list.
 * getView puts each entry's JSONObject in its ImageView's tag so whoever reads from that view can
 * find it.
 */
package com.drarolix.adapter;

import android.content.Context;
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

public class galleryadapter extends BaseAdapter{
	
	private Context mcontext;
	private LayoutInflater mInflater;
	private JSONArray jsonarray;
	private ManageImage download;
	
	 /**
	  * Appends into the array held since construction, which is the caller's own object. Entries
	  * that are not objects are skipped with a stack trace.
	  */
	 public void AddArray(JSONArray jaArray) {
			for(int i=0;i<jaArray.length();i++){
				try {
					jsonarray.put(jaArray.getJSONObject(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			notifyDataSetChanged();
		}
	
	/**
	 * Package-private, so only classes in this package can create it.
	 */
	galleryadapter(Context context, JSONArray jsonarray){
		super();
		this.mcontext=context;
		this.jsonarray=jsonarray;
		this.mInflater=LayoutInflater.from(mcontext);
	    download=new ManageImage(mcontext);	
	}
	@Override
	public int getCount() {
		
		return jsonarray.length();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public final class ViewHolder{
		public ImageView image;
	}

	
	@Override
	public View getView(int position, View contertview, ViewGroup parent) {
		View view = null;
		JSONObject jsonobject;
		try {
			 // An entry that is not an object makes getView return null for that position.
			 jsonobject=jsonarray.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
			return view;
		}
		
		ViewHolder holder=null;
		if (contertview==null) {
			holder=new ViewHolder();
			contertview = mInflater.inflate(R.layout.bar_gallery_layout, null);
			holder.image=(ImageView) contertview.findViewById(R.id.galleryimg);
			contertview.setTag(holder);
		} else {
			holder=(ViewHolder) contertview.getTag();
		}
		try {
			JSONArray array=jsonobject.getJSONArray("images");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The tag carries the whole entry for any code that later reads it from the image view.
		holder.image.setTag(jsonobject);
	
		return contertview;
	}
	
	
	
   
}
