/*
 * Starts loading a single image from a URL as soon as it is constructed and passes the Drawable,
 * or null on error, to IGetImage. It uses the same counting scheme as the array loader with num
 * fixed at 1, so the first onImageLoad or onError report fires the callback.
 */
package com.drarolix.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

public class ImageCachHander_list implements SyncImageLoader.OnImageLoadListener
{	
	private SyncImageLoader mSyncImageLoader;	 
	public interface IGetImage
	{
		public void OnLoadCompelete(Drawable image);
	}
	private IGetImage Igetimage;
	private Handler handler;
	private Context mContext; 
	public ImageCachHander_list(Context context,IGetImage mIgetimage,String url)
	{
		Igetimage = mIgetimage;
		mContext = context;
		mSyncImageLoader = new SyncImageLoader();
		downloaddata(url);
	}	
	private boolean isLoad = false;
	private boolean downloaddata(String url)
	{
		
		try
		{	
			num = 1;		 
			// The index argument is not read by either listener method.
			mSyncImageLoader.loadImage(1,url, this);						 
		}
		catch(Exception ex)
		{
			ex.printStackTrace();			
		}
		return true;
	}
	private ImageView GetImage(Drawable drawable)
	{		 
		ImageView image = new ImageView(mContext); 
		image.setBackgroundDrawable(drawable); 
		return image;
	} 
	private int num = 300;
	private int currnum = 0;
	@Override
	public void onImageLoad(Integer index, Drawable drawable) {
		currnum++; 
		if(num <= currnum)
		{ 
			// The Drawable goes to the listener as it is, not wrapped in an ImageView.
			Igetimage.OnLoadCompelete(drawable);
		}
	}
	@Override
	public void onError(Integer index)
	{
		currnum++;
		if(num <= currnum)
		{
			Igetimage.OnLoadCompelete(null);
		}
	}	
}
