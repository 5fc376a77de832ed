/*
 * Shows a list of events for one city, filtered by status. On create it asks for the device
 * location. LocationSuccess then stores the city code, updates both city labels and writes the
 * position and city into Bar_Query_Activity's static fields. It also sends a getEventList request
 * whose JSON body getParam builds from the city code and the current EventStatus. The reply
 * reaches onSuccess or onFailure, which pass a list of string maps to BindData and a new
 * RegistrationAdapter. Later reloads come from the status popup, from city choices returned
 * through onActivityResult, and from coming back from the details screen.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.drarolix.bo.Excute_GetBarArea_New;
import com.drarolix.bo.SearchLocalCity;
import com.drarolix.citylist.data.CityData;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.ui.base.BaseActivity;
import com.drarolix.util.ApiClient;
import com.drarolix.util.SyncImageLoader;
import com.drarolix.util.utils;
import com.drarolix.view.PopMenu_New;
import com.drarolix.view.RotateTextView;
import com.drarolix.view.TopBarViewTextButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Registration_Activity extends BaseActivity implements 
ApiClient.ClientCallback, SearchLocalCity.ILocation,View.OnClickListener{

    private TopBarViewTextButton mTopBarView;
    private TextView activty_txt;
    private LinearLayout city_line;
    private LinearLayout activty_line;
    private ListView mactivity_listview;
    private TextView city_tv;
    
    private TextView right_page_caption;
    private ImageView mimage_re_position;
    
    private TextView txt_position;
    private PopMenu_New mPopMenu;
    /**
     * Index of the chosen popup item, as text, sent as EventStatus; it starts at "0", the first
     * item, and keeps that value until the user picks another item.
     */
    private String EventStatus="0";
    
    /**
     * Area code of the current city, empty until a location or a city choice arrives; while it is
     * empty, the popup and the return from details send no request with it.
     */
    private String citycode="";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try
        {
            setContentView(R.layout.registration_ac);
            findview();
            SearchLocalCity.LocationClientPostion(this, this);
            PopMenuWindow();
        }
        catch (Exception e) {
    
            e.printStackTrace();
        }

    }
    public static void NewInstance(Context context)
    {
        Intent intent = new Intent(context,Registration_Activity.class);
        context.startActivity(intent);
    }
    
    /**
     * Builds a new adapter on every load instead of updating the old one, so each reply redraws
     * the whole list; an empty list clears it.
     */
    private void BindData( List<HashMap<String, String>> data)
    {

        RegistrationAdapter adapter = new RegistrationAdapter(this, data, mactivity_listview);
        mactivity_listview.setAdapter(adapter);
    }
    
    
    /**
     * Registers this activity as the click listener for the reposition image, the two filter rows
     * and the top bar; onClick tells them apart by view id.
     */
    private void findview() {
    	mTopBarView=TopBarViewTextButton.BindBackButton(this);
    	mactivity_listview = (ListView) this.findViewById(R.id.activity_listview);
    	
    	
    	mTopBarView.SetTitle("活动");
    	mTopBarView.SetRightTitle("已报名");
    	
    	txt_position =(TextView) this.findViewById(R.id.txt_position);
    	
    	city_line=(LinearLayout) this.findViewById(R.id.city_line);
    	activty_line = (LinearLayout) this.findViewById(R.id.activty_line);
    	city_tv=(TextView) this.findViewById(R.id.city_tv);
    	activty_txt = (TextView) this.findViewById(R.id.activty_txt);
    	mimage_re_position = (ImageView) this.findViewById(R.id.image_re_position);
    	mimage_re_position.setOnClickListener(this);
    	city_line.setOnClickListener(this);
    	activty_line.setOnClickListener(this);
    	mTopBarView.SetOnClickListener(this);

    	
    }
	/**
	 * Only a successful result replaces the list; an unsuccessful one leaves the current rows. A
	 * null parse result becomes an empty list, so BindData never gets null.
	 */
	@Override
	public void onSuccess(CommandResultBo ResultBo) {
        if (ResultBo.IsSuceess())
        {

            List<HashMap<String, String>> listDatas = utils.parseList(ResultBo.getDatas());
            if (listDatas == null)
            {
                listDatas = new ArrayList<HashMap<String, String>>();
            }
            BindData(listDatas);
        }
		
	}
	/**
	 * Binds an empty list, so events from an earlier city or status are cleared when a request
	 * fails.
	 */
	@Override
	public void onFailure(String message) {
		List<HashMap<String, String>> listDatas = new ArrayList<HashMap<String, String>>();
		BindData(listDatas);
	}
	@Override
	public void onError(Exception e) {

		
	}
	@Override
	public String getCommand() {
		return "getEventList";
	}
	/**
	 * Builds event rows; it keeps the ListView itself so the image callback can find a row by its
	 * tag.
	 */
	public class RegistrationAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private List<HashMap<String, String>> mdatas;
		private Activity mcontext;
		private ListView mListView;

		public RegistrationAdapter(Activity context, List<HashMap<String, String>> datas, ListView lv) {
			this.mListView = lv;
			this.syncImageLoader = new SyncImageLoader();
			mdatas = datas;
			mcontext = context;
			mInflater = LayoutInflater.from(context);
		}
		public int getCount() {
			return mdatas.size();
		}
		/**
		 * Returns null for a position at or past the end instead of throwing, e.g. position 5 of a
		 * 5-item list.
		 */
		public Object getItem(int position) {
			if (position >= getCount()) {
				return null;
			} else {
				return mdatas.get(position);
			}
		}
		public long getItemId(int position) {
			return position;
		}
		/**
		 * A new ViewItem is filled on every call and never stored, so the subviews are looked up
		 * again each time. The click listener captures the final position and reads EventId,
		 * isJoin and iState from the backing list at tap time, then passes them to the details
		 * screen.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			HashMap<String, String> mp = mdatas.get(position);
			 ViewItem item ;
			try {
				

				 item = new ViewItem();

				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.registration_item, null);
				}
				// the tag lets the image loader find the row showing this position
				convertView.setTag(position);
				item.EventLogo = (ImageView) convertView.findViewById(R.id.eventlogo);
				item.EventName = (TextView) convertView.findViewById(R.id.eventname);
				item.EventProfile = (TextView) convertView.findViewById(R.id.eventprofile);
				item.iState = (TextView) convertView.findViewById(R.id.istate);
				item.beginDt = (TextView) convertView.findViewById(R.id.begindt);
				item.joinNum = (TextView) convertView.findViewById(R.id.joinnum);
				item.isJoin = (RotateTextView) convertView.findViewById(R.id.isJoin);

				try {
					String eventid = mp.get("EventName");

				} catch (Exception e) {
					e.printStackTrace();
				}
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String EventId=  mdatas.get(position).get("EventId");
						String isJoin = mdatas.get(position).get("isJoin");
						String iState = mdatas.get(position).get("iState");
						Registration_Details_Activity.NewInstance(mcontext, EventId,isJoin,iState);
						
					}
				});
				item.EventName.setText(mp.get("EventName"));
				item.EventProfile.setText(mp.get("EventProfile"));
				// iState arrives as text such as "2.0", and GetEventStatus turns it into a label.
				item.iState.setText(GetEventStatus(mp.get("iState")));
				item.beginDt.setText(utils.GetDateString(mp.get("beginDt")));
				item.joinNum.setText("已报:" + mp.get("joinNum"));

				// isJoin "0" or "0.0" marks an event the user has signed up for and shows the
				// rotated label; any other value hides it. A missing key only sets the unknown
				// text and leaves the visibility as it was.
				if (mp.containsKey("isJoin")) {
					String strValue = mp.get("isJoin");
					if (strValue.equals("0") || strValue.equals("0.0")) {
						item.isJoin.setText("已报名");
						item.isJoin.setVisibility(View.VISIBLE);
					} 
                    else{
						item.isJoin.setVisibility(View.GONE);
					} 
				} else {
					item.isJoin.setText("未知");
				}
			}
			  catch (Exception e) {
				  e.printStackTrace();
			  }
			// Runs after the try block, so the logo is still requested if filling the texts
			// failed. URLs of length 0 or 1 are skipped. The load is keyed by position, which the
			// listener later matches against the row tags.
			if (mp.containsKey("EventLogo")) {
				final String valueurl = mp.get("EventLogo");
				if (valueurl.length() > 1) {
					syncImageLoader.loadImage(position, valueurl, imageLoadListener);
				}
			}
			return convertView;
		}

		/**
		 * Maps "1.0" to "5.0" onto the same labels, in the same order, as popup items 1 to 5. Any
		 * other text, including "1" without ".0", gives the unknown label.
		 */
		private String GetEventStatus(String istate)
		{
			String textstatus="未知";
			if (istate.equals("1.0"))
			{
				textstatus = "正在招募";
			}
			else if (istate.equals("2.0")) {
				textstatus = "正在举行";
			}
			else if (istate.equals("3.0")) {
				textstatus = "已经结束";
			} 
			else if (istate.equals("4.0")) {
				textstatus = "即将举行";
			} 
			else if (istate.equals("5.0")) {
				textstatus = "即将招募";
			}
			return textstatus;
		}


		
		public final class ViewItem {
			public ImageView EventLogo;
			public TextView EventName;
			public TextView EventProfile;
			public TextView iState;
			public TextView beginDt;
			public TextView joinNum;
			public RotateTextView isJoin;

		}

		SyncImageLoader syncImageLoader;
		/**
		 * If the row for position t has scrolled away and been reused for another position,
		 * findViewWithTag returns null and the drawable is dropped.
		 */
		SyncImageLoader.OnImageLoadListener imageLoadListener = new SyncImageLoader.OnImageLoadListener() {

			@Override
			public void onImageLoad(Integer t, Drawable drawable) {
				View view = mListView.findViewWithTag(t);
				if (view != null) {
					ImageView iv = (ImageView) view.findViewById(R.id.eventlogo);
					iv.setBackgroundDrawable(drawable);
				}
			}

			@Override
			public void onError(Integer t) {

			}
		};

	}

	/**
	 * Besides loading events, it writes the position and city into static fields of
	 * Bar_Query_Activity; the details screen reads mCenterPoint from there as the start point for
	 * its route lookup.
	 */
	@Override
	public void LocationSuccess(Context mcontext, BDLocation location) {
		citycode=location.getCityCode();
		String request = getParam(location.getCityCode());
		String lct = location.getAddrStr();
		txt_position.setText(location.getCity());
		city_tv.setText(location.getCity());
        Bar_Query_Activity.mCenterPoint=new LatLng(
                                 location.getLatitude(),
                                 location.getLongitude());
        Bar_Query_Activity.city=location.getCity();
		ApiClient.RequestCommand("getEventList", request, Registration_Activity.this, Registration_Activity.this,"");
	}
	
	
	/**
	 * Handles three request codes, and each one only when the result is RESULT_OK.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 113 carries both the area code and the city name, so the request is sent directly.
		if (requestCode == 113
				&& resultCode == RESULT_OK) {
		   citycode= data.getStringExtra("code");
		   String request = getParam(citycode);
		   String lct = data.getStringExtra("city");
   		   Bar_Query_Activity.city=lct;
		   txt_position.setText(lct);
		   city_tv.setText(lct);
		   ApiClient.RequestCommand("getEventList", request, Registration_Activity.this, Registration_Activity.this,"");
        }
		// Code 112 carries only a city name, which CityData converts to a code. An empty name or
		// an unknown city leaves the labels and request unchanged, although
		// Bar_Query_Activity.city has already been overwritten.
		if (requestCode == 112
				&& resultCode == RESULT_OK) {

			String lct = data.getStringExtra("city");
			Bar_Query_Activity.city=lct;
			String city=lct;
			if (!lct.equals(""))
			{
				lct= CityData.GetCodeByCity(this, lct);
				if (!lct.equals(""))
				{
					citycode=lct;
					txt_position.setText(city);
					city_tv.setText(city);
					String request= getParam(lct);
					ApiClient.RequestCommand("getEventList", request, Registration_Activity.this, 
							Registration_Activity.this,"");
					
				}
			}
		}
		// Code 115 is the code Registration_Details_Activity.NewInstance starts with, and that
		// screen sets RESULT_OK after a sign-up action. The list then reloads for the current
		// city, or asks for the location again if no city code is known yet.
		if (requestCode == 115
				&& resultCode == RESULT_OK) {
			if (!citycode.equals("")) {
				String request = getParam(citycode);
				ApiClient.RequestCommand("getEventList", request, Registration_Activity.this, Registration_Activity.this,"");
			
			
			}
			else {
				SearchLocalCity.LocationClientPostion(this, this);
			}
		
		
		}

		
	}

    /**
     * Builds the JSON body; for example, area code "131" with the third popup item chosen gives
     * Area "131" and EventStatus "2".
     */
    private String getParam(String areaid)
    {
        HashMap<String, String> mp = new HashMap<String, String>();
        mp.put("Area", areaid);
        mp.put("EventStatus", EventStatus);
        return utils.toJson(mp);


    }
	/**
	 * Dispatches by view id; ids not listed here are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_re_position:
			Map_Select_City_Activity.NewInstance(this);
			break;

		case R.id.city_line:
			Excute_GetBarArea_New.Excute(this);

			break;
		case R.id.activty_line:
			mPopMenu.showAsDropDown(v);
			break;
		case R.id.right_page_caption:
			Registrationed_Activity.NewInstance(this);
			break;
			
		}
		
	}

	/**
	 * Stores the item position as EventStatus, so item 0 sends "0" and item 3 sends "3". With no
	 * city code yet, only the label and status change, and the next LocationSuccess sends the new
	 * status. The popup is dismissed even if the cast or the request throws, because dismiss runs
	 * after the catch.
	 */
	private AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                Class<?> adapterClass = parent.getAdapter().getClass();
                PopMenu_New.PopAdapter ad = (PopMenu_New.PopAdapter) parent.getAdapter();
                String StrValue = ad.getItem(position).toString();
                activty_txt.setText(StrValue);
                EventStatus = Integer.toString(position);
                
                if (!citycode.equals(""))
                {
                    StrValue = getParam(citycode);
                    ApiClient.RequestCommand("getEventList", StrValue, Registration_Activity.this, 
                            Registration_Activity.this,"");
                    
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
            mPopMenu.dismiss();

        }
    };
    
    /**
     * Item order matters: the position becomes EventStatus, and items 1 to 5 match GetEventStatus
     * for states "1.0" to "5.0".
     */
    private void PopMenuWindow()
    {
        mPopMenu = new PopMenu_New(this);
        mPopMenu.addItems(new String[] { "全部活动", "正在招募", "正在举行", "已经结束", "即将举行", "即将招募" });
        mPopMenu.setOnItemClickListener(popmenuItemClickListener);
        
    }
	
}
