/*
 * Loads one image for each entry of a JSONArray through SyncImageLoader and passes the collected
 * ImageViews to IGetImageList once every entry has reported. Start posts a message to the Handler,
 * whose handleMessage calls downloaddata and reposts itself every second while that returns false,
 * which happens while the array is empty. onImageLoad and onError both count reports against num,
 * the array length, so the callback fires when the count reaches it. Each loaded image becomes an
 * ImageView tagged with its entry's "eurl" value.
 */
package com.drarolix.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageCachHander implements SyncImageLoader.OnImageLoadListener
{	
	private SyncImageLoader mSyncImageLoader;	 
	public interface IGetImageList
	{
		public void OnLoadCompelete(ArrayList<ImageView> imageList);
	}
	private IGetImageList Igetimage;
	private Handler handler;
	private Context mContext;
	private ArrayList<ImageView> imageList;
	public ImageCachHander(Context context,IGetImageList mIgetimage,JSONArray jsonArray)
	{
		Igetimage = mIgetimage;
		mContext = context;
		mSyncImageLoader = new SyncImageLoader();
		imageList = new ArrayList<ImageView>();
		
		// A Handler built without a Looper binds to the constructing thread's Looper, so the
		// constructor must run on such a thread.
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) 
			{
			    if(!isLoad)
			    {
			    	isLoad = downloaddata(jsonArray);
			    	if(!isLoad)
			    	{
			    		handler.sendEmptyMessageDelayed(0,1000);
			    	}
			    }	
			}
	    };	    
	}	
	
	private JSONArray mJsonArray;
	private boolean isLoad = false;
	private boolean downloaddata(JSONArray jsonArray)
	{
		
		try
		{	
			// num is set before any load starts, so reports are compared with the array length
			// rather than the initial 300.
			num = jsonArray.length();
			mJsonArray = jsonArray;
			for(int i=0;i<jsonArray.length();i++)
			{					
				JSONObject obj = jsonArray.getJSONObject(i);	
				mSyncImageLoader.loadImage(i,obj, this);						 
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();			
		}
		// An empty array returns false and keeps the one-second retry going; with no entries no
		// report arrives, so OnLoadCompelete never fires.
		return jsonArray.length()>0;
	}
	
	public void Start()
	{
		handler.sendEmptyMessageDelayed(0,1);
	}
	/**
	 * Reads the shared data stored under "Mainpagedisp", falling back to an empty map when reading
	 * or parsing fails.
	 */
	private HashMap<String, Object> GetLocalData()
	{
		HashMap<String, Object> mp = null;
		try
		{
			String data = utils.ReadShareData(mContext,"Mainpagedisp");
			mp = utils.parse(data);
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		if(mp == null)
		{
			mp = new HashMap<String, Object>();
		}
		return mp;
	}
	
	
	private void Add(Drawable drawable,String url)
	{
		ImageView image = new ImageView(mContext);
		image.setBackgroundDrawable(drawable);
		
		image.setTag(url);
		imageList.add(image);
	}
	
	private int num = 300;
	private int currnum = 0;
	@Override
	public void onImageLoad(Integer index, Drawable drawable) {
		currnum++;
		try
		{
			String url = mJsonArray.getJSONObject(index).getString("eurl");
			Add(drawable,url);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		// With 3 entries, two loads and one error bring currnum to 3, so the callback fires with a
		// list of only 2 views.
		if(num <= currnum)
		{
			Igetimage.OnLoadCompelete(imageList);
		}
	}
	@Override
	public void onError(Integer index)
	{
		currnum++;
		if(num <= currnum)
		{
			Igetimage.OnLoadCompelete(imageList);
		}
	}	
}
