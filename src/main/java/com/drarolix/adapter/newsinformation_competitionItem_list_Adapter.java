/*
 * Binds a JSONArray of competition objects to list rows and opens a detail screen when a row is
 * tapped. getView inflates a row only when no recycled view is given and caches its child views in
 * a ViewHolder kept as the row's tag. On every bind, the item's JSONObject is stored on the title
 * view's tag and setViewValue fills the views. getistatus turns the status code into a label and
 * background. The single click listener set on each inflated row reads the item back from that
 * tag, so it needs no per-bind setup.
 */
package com.drarolix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.ui.R;
import com.drarolix.ui.game.Hotmvcompetitiondetails_Activity;

import org.json.JSONArray;
import org.json.JSONObject;

public class newsinformation_competitionItem_list_Adapter extends BaseAdapter {
	private int selectIndex = -1; 
	 private Activity mContext;
	 private JSONArray mjson;
	 private LayoutInflater mInflater;
	  private ManageImage mimage ;
	  
		public newsinformation_competitionItem_list_Adapter(Activity context,JSONArray json) {
	        this.mContext=context;
	        mimage = new ManageImage(context);
	        mjson=json;
	        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }
		
		 /**
		  * The row count is the full array length, so every index is expected to hold a
		  * JSONObject; an index that does not makes getView return null.
		  */
		 public int getCount() 
		    {
			 		return mjson.length();
		    }


		    /**
		     * Returns null when the index is out of range or not a JSONObject, because the lookup
		     * exception is swallowed.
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
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.newsinformation_competitionitem_list_item, null);
				
				holder.mname = (TextView)convertView.findViewById(R.id.name);
				holder.mlogo = (ImageView)convertView.findViewById(R.id.logo);
				holder.mtype = (TextView)convertView.findViewById(R.id.type);
				holder.mtitle = (TextView)convertView.findViewById(R.id.title);
				holder.mbegdt = (TextView)convertView.findViewById(R.id.begdt);
				holder.micount = (TextView)convertView.findViewById(R.id.icount);
				holder.statu_tv =(TextView)convertView.findViewById(R.id.statu_tv);
				holder.icount_title = (TextView)convertView.findViewById(R.id.icount_title);
				

					// Attached once per inflated row, not per bind. At click time it reads the
					// holder from the row tag and the item from the title tag, so a recycled row
					// opens the item it currently shows. The JSON text and the code 115 are passed
					// on unchanged.
					convertView.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							if (v!=null) {
								ViewHolder holder = (ViewHolder)v.getTag();
								JSONObject json = (JSONObject) holder.mtitle.getTag();
								Hotmvcompetitiondetails_Activity.NewInstance(mContext,json.toString(),115);
							}
						}
					});
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}

			// This must run on every bind, recycled views included, because the click listener
			// takes its item from this tag.
			holder.mtitle.setTag(mjsons);
			
			setViewValue(mjsons,holder);
						
			return convertView;
		  
		  }
		  
		  private void setViewValue(JSONObject json,ViewHolder holder)
		  {
			  try {
				  // Each field is written only when its key is present and not JSON null;
				  // otherwise that view is left as it is.
				  if (!json.isNull("name")) {
					  holder.mname.setText(json.getString("name"));
				}
				
				  if (!json.isNull("logo")) {
					  mimage.download(json.getString("logo"), holder.mlogo);
				}
				  if (!json.isNull("type")) {
					  
					  // Only "personal", after trimming, selects the individual labels; any other
					  // value, including an empty one, selects the team labels. For example,
					  // "personal " trims to a match.
					  if (json.getString("type").trim().equals("personal")) {
						holder.mtype.setText("/个人赛");
						holder.icount_title.setText("已报名人数:");
						} else {
							holder.mtype.setText("/战队赛");
							holder.icount_title.setText("已参加战队数:");
						}
						
				}
				  
				  if (!json.isNull("title")) {
					  holder.mtitle.setText(json.getString("title"));
				}
				  if (!json.isNull("begdt")) {
					  holder.mbegdt.setText(json.getString("begdt"));
				}
				  if (!json.isNull("icount")) {
					  holder.micount.setText(json.getString("icount"));
				}
				  
					// A null or missing istatus clears the status text. A value outside "1" to "3"
					// goes to getistatus, which has no else branch, so the text and background
					// stay as they were.
					if (!json.isNull("istatus")) {
					getistatus(holder,json.getString("istatus"));
					} else {
						holder.statu_tv.setText("");

					}
			} catch (Exception e) {
				e.printStackTrace();
			}
		  }
		  
		class ViewHolder {
		 private TextView mname,mtype,mtitle,mbegdt,micount,statu_tv,icount_title;
		 private ImageView mlogo;
		 
		}
		
		  /**
		   * The comparison trims surrounding spaces, so " 2 " counts as "2". Each matched code
		   * sets both the label and its background drawable together.
		   */
		  private void getistatus(ViewHolder holder,String istatus)
		  {
			  if (istatus.trim().equals("1")) {
				holder.statu_tv.setText("进行中");
				holder.statu_tv.setBackgroundResource(R.drawable.istatusing);
				
			} else if (istatus.trim().equals("2")) {
				holder.statu_tv.setText("报名中");
				holder.statu_tv.setBackgroundResource(R.drawable.istatus);
				
			} else if (istatus.trim().equals("3")) {
				holder.statu_tv.setText("已结束");
				holder.statu_tv.setBackgroundResource(R.drawable.istatusover);
				
			}
		  }
	
}
