/*
 * Shows a news list whose first row is a banner header and whose other rows are news items. The
 * constructor copies the input behind a placeholder at index 0, and getItemViewType uses that
 * index to split header from item rows. setHeadView builds the banner from the items flagged
 * ishot, while setViewValue fills item rows. Tapping an item row opens Newsinformation_Activity.
 * The field currentItem is shared by the handler, ScrollTask and MyPageChangeListener: ScrollTask
 * advances it on an executor thread and posts a message, and the handler then moves
 * news_slide_vpager to it.
 */
package com.drarolix.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.customview.SlideShowView;
import com.drarolix.ui.R;
import com.drarolix.ui.game.Newsinformation_Activity;
import com.drarolix.view.CircleImageView;
import com.drarolix.view.LoopViewPager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class newsinformation_newsitem_list_Adapter extends BaseAdapter implements View.OnClickListener {
	private int selectIndex = -1; 
	 private Activity mContext;
	 private JSONArray mjson;
	 private LayoutInflater mInflater;
	  private ManageImage mimage ;
	  private ScheduledExecutorService scheduledExecutorService;
	  
	public newsinformation_newsitem_list_Adapter(Activity context,JSONArray json) {
	        this.mContext=context;
	        mimage = new ManageImage(context);
	        // Index 0 holds a string placeholder that stands for the header row, so item positions
	        // in mjson start at 1.
	        JSONArray mjsonarr = new JSONArray();
	        mjsonarr.put("");
	        for (int i = 0; i < json.length(); i++) {
	        	
	        	try {
					// Entries that are not JSONObjects throw and are skipped, so the row count is
					// the number of object entries plus one. For example, three objects give four
					// rows.
					mjsonarr.put(json.getJSONObject(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
	        mjson=mjsonarr;
	        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        
	        
	    }
		
		 public int getCount() 
		    {
			 		return mjson.length();
		    }


		    /**
		     * Position 0 always returns null, since the placeholder is a string and getJSONObject
		     * throws for it.
		     */
		    public Object getItem(int position)
		    {
		    	JSONObject object = null;
		    	try {
		    		object = mjson.getJSONObject(position);
				} catch (Exception e) {
				}
		    	
		    	
		      return object;
		    }


		    public long getItemId(int position) 
		    {
		      return position;
		    }
		    
		    public int getItemViewType(int position) {
				if (position==0) {
					return 0;
				} else {
					return 1;
				}
			
			}
			
			public int getViewTypeCount() {
				return 2;
			}
		    
		 
		  @Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			 
				JSONObject mjsons = null;
				
				// The header needs no item, so mjsons stays null at position 0 and the lookup is
				// done only for item rows.
				if (position>0) {
					try {
						mjsons = mjson.getJSONObject(position);
					} catch (Exception e) {
						e.printStackTrace();
						return null;
					}
				}

			
			int viewtype= getItemViewType(position);
			ViewHolder holder = null ;
			
			// Because getViewTypeCount returns 2, a recycled convertView always comes from the
			// same view type. The tag cast therefore yields a holder whose fields match this
			// position.
			if (convertView == null) {
				
				switch (viewtype) {
				case 0:
		
					holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.news_info_head_layout, null);
					holder.viewpager = (LoopViewPager)convertView.findViewById(R.id.news_slide_banner1);
					holder.news_slideshowView = (SlideShowView)convertView.findViewById(R.id.news_slideshowView);
					holder.news_slide_vpager = (ViewPager)convertView.findViewById(R.id.news_slide_vpager);
					holder.news_dot_layout = (LinearLayout)convertView.findViewById(R.id.news_dot_layout);
					holder.vp_layout = (RelativeLayout)convertView.findViewById(R.id.vp_layout);
					
						
					convertView.setTag(holder);
					break;

				case 1:
					holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.newsinformation_newsitem_list_item, null);
					holder.mtitle = (TextView)convertView.findViewById(R.id.title);
					holder.mlogo = (CircleImageView)convertView.findViewById(R.id.logo);
					holder.mlogo.setType(CircleImageView.TYPE_ROUND);
					holder.mcontent = (TextView)convertView.findViewById(R.id.content);
					holder.micount = (TextView)convertView.findViewById(R.id.icount);
					// Only item rows get the click listener; the header row has none.
					convertView.setOnClickListener(this);
					convertView.setTag(holder);
					break;
				}
				
			} else {
				
				holder = (ViewHolder)convertView.getTag();
				
			}
			
			switch (viewtype) {
			case 0:
				setHeadView(holder);
				break;
			case 1:
				// onClick reads the item from this tag, so it is refreshed on every bind.
				holder.mcontent.setTag(mjsons);
				setViewValue(mjsons,holder);
				break;
			}
						
			return convertView;
		  
		  }
		  
		  /**
		   * Called on every bind of the header. news_dot_layout is cleared first and the indicator
		   * dots are added again, so each rebind shows one set. A new banner adapter is
		   * also created and started each time.
		   */
		  private void setHeadView(ViewHolder holder)
		  {
			  try {
					holder.news_dot_layout.removeAllViews();
					 ArrayList<ImageView> mlist = new ArrayList<ImageView>();
					List<View> mlistdot = new ArrayList<View>();
				// Starts at 1 to skip the header placeholder.
				for (int i = 1; i < mjson.length(); i++) {
					JSONObject json = mjson.getJSONObject(i);
					// getString throws JSONException when ishot, or later logo, is missing. The
					// catch at the end then stops the whole loop, so no adapter is set and
					// vp_layout keeps its previous visibility. Dots already added stay in place.
					String valueString = json.getString("ishot");
					if (valueString!=null && valueString.trim().equals("1")) {
						String url =json.getString("logo");
						// A logo string of three characters or fewer is ignored, and that item
						// gets neither an image nor a dot.
						if (url !=null && url.length()>3) {
							ImageView img = new ImageView(mContext);
							LinearLayout.LayoutParams imgparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
							img.setScaleType(ImageView.ScaleType.FIT_XY);
							img.setLayoutParams(imgparams);
							Picasso.with(mContext).load(url).into(img);
							img.setTag(json);
							mlist.add(img);
							View v = new View(mContext);
							
							// Each dot is 5 by 5 pixels with no side margins and starts in the
							// normal (unfocused) state.
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(5, 5);
							params.leftMargin=0;
							params.rightMargin=0;
							v.setLayoutParams(params);
							v.setBackgroundResource(R.drawable.dot_normal);
							holder.news_dot_layout.addView(v);
							mlistdot.add(v);

						}
					}
					
				}
				
				// The banner is shown only when at least one hot item has a usable logo; otherwise
				// the whole banner area is hidden.
				if (mlist.size()>0) {
					holder.vp_layout.setVisibility(View.VISIBLE);
					News_info_banner_adapter adapter = new News_info_banner_adapter(holder.viewpager,mlist,mContext);
					holder.viewpager.setAdapter(adapter);
					holder.viewpager.setCurrentItem(0);
					adapter.Start(5000);

				} else {
					holder.vp_layout.setVisibility(View.GONE);
				}
				
		  } catch (JSONException e) {
			e.printStackTrace();
		}
			  
		  }
		  
		 /**
		  * A Handler built with no arguments is tied to the Looper of the thread that creates the
		  * adapter. handleMessage therefore runs there, and ScrollTask, running on an executor
		  * thread, changes the pager only through this message.
		  */
		 public Handler handler = new Handler(){
			 
			 public void handleMessage(Message msg) {
				 if (msg.what == 1) {
						ViewHolder holder =(ViewHolder)msg.obj;
						holder.news_slide_vpager.setCurrentItem(currentItem);
					}
			 };
		 };
		/**
		 * Shared between ScrollTask, MyPageChangeListener and the handler, which all read or write
		 * it.
		 */
		int currentItem=0;
		  private static class ViewHolder {
			 private TextView mtitle,mcontent,micount;
			 private CircleImageView mlogo;
			 private LoopViewPager viewpager;
			 private ViewPager news_slide_vpager;
			 private SlideShowView news_slideshowView;
			 private LinearLayout news_dot_layout;
			 private RelativeLayout vp_layout;
			}
		  
		  private void setViewValue(JSONObject json,ViewHolder holder)
		  {
			  try 
			  	{
				  if (!json.isNull("title")) 
				  {
					  holder.mtitle.setText(json.getString("title"));
				  }
				
				  if (!json.isNull("logo")) 
				  {
					  mimage.download(json.getString("logo"), holder.mlogo);
				  }
				  
				  if (!json.isNull("titleinfo")) 
				  {
					  holder.mcontent.setText(json.getString("titleinfo"));
				  }

				  if (!json.isNull("icount")) 
				  {
					  // For example, icount "12" is shown as "12已阅".
					  holder.micount.setText(json.getString("icount")+"已阅");
				  }
			  } catch (Exception e) 
			  {
				e.printStackTrace();
			}
		  }
	
			  /**
			   * Reaches here only from item rows. It reads the bound item from the content view's
			   * tag and passes its JSON text and the code 118 to Newsinformation_Activity.
			   */
			  public void onClick(View v) {
					if (v!=null) {
						ViewHolder holder = (ViewHolder)v.getTag();
						JSONObject json = (JSONObject) holder.mcontent.getTag();
						Newsinformation_Activity.NewInstance(mContext,json.toString(),118);
					}
				}
			 /**
			  * Each call creates a new single-thread executor and stores it in
			  * scheduledExecutorService, replacing the reference held before.
			  */
			 private void play(ViewHolder holder,List<ImageView> mlist)
		    {
		    	scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		    	// 1秒后开始，每隔2秒切换一次图片显示
		    	scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(holder,mlist), 1, 2,TimeUnit.SECONDS);
		    }
		    
		    private class ScrollTask implements Runnable {
		    	List<ImageView> mlist = null;
		     ViewHolder holder;
		    	public ScrollTask(ViewHolder holder,List<ImageView> mlist) 
		    	{
		    		this.holder=holder;
		    		this.mlist=mlist;
		    	}
		        public void run() {
		            synchronized (holder.news_slide_vpager) {
		            	// This wraps around the list size. For example, with three images,
		            	// currentItem 2 becomes 0. An empty list makes the modulo throw
		            	// ArithmeticException.
		            	currentItem = (currentItem + 1)%(mlist.size());
		            	Message mes = new Message();
		            	mes.obj=holder;
		            	mes.what=1;
		            	handler.sendMessage(mes);
		            }
		        }
		    }
		    
		    
		    // 页面切换时记录当前项并更新指示点
		    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		    	/**
		    	 * oldPosition starts at 0, so the first selection unfocuses dot 0. Both
		    	 * oldPosition and position must be valid indexes into mlistdot.
		    	 */
		    	private int oldPosition = 0;
		    	List<View> mlistdot=null;
		    	public MyPageChangeListener(List<View> mlistdot) 
		    	{
					this.mlistdot=mlistdot;
				}
		        public void onPageSelected(int position) {
		        	currentItem = position;
		        	mlistdot.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
					mlistdot.get(position).setBackgroundResource(R.drawable.dot_focused);
					oldPosition = position;
		        }

		        public void onPageScrollStateChanged(int arg0) {
		        }

		        public void onPageScrolled(int arg0, float arg1, int arg2) {
		        }
		    }
		    
	
}
