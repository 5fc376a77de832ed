/*
 * Shows one event's details and lets the user sign up or withdraw. NewInstance passes the event
 * id, the join flag and the state as extras and starts the screen for result code 115. findview
 * reads them, shows the sign-up button only for state "1.0", and sends detailEventInf with the
 * event id as JSON. onSuccess parses the reply into a map for BindData, which fills the texts,
 * keeps the address for route lookup and sets the button label through InIsJoin. Any sign-up
 * action sets RESULT_OK, so the list screen reloads when the user returns.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.drarolix.bo.Excute_GetGeoCodeResult;
import com.drarolix.bo.Excute_signOutEvent;
import com.drarolix.bo.Excute_signUpEvent;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.ui.base.BaseActivity;
import com.drarolix.util.ApiClient;
import com.drarolix.util.utils;
import com.drarolix.view.TopBarViewTextButton;

import java.util.HashMap;
import java.util.List;

public class Registration_Details_Activity extends BaseActivity implements ApiClient.ClientCallback,View.OnClickListener, Excute_GetGeoCodeResult.IQuerySearch
{
	private TopBarViewTextButton mTopBarView;
	private ListView mactivity_listview1;
	private ListView mactivity_listview2;
	
	private TextView activity_details;
	private TextView user_register_tv;
	
	private TextView mEventId;
	private String EventId;
	private TextView EventName;
	private TextView beginDt;
	private TextView startDt;
	private TextView EventAddr;
	
	private TextView givemoney;
	private TextView sPrize;
	private TextView sSponsors;
	
	
	private Button user_register;
	private LinearLayout tothis_ll;
	private Excute_GetGeoCodeResult mExcute_GetGeoCodeResult = null;
	private String address="";  
	/**
	 * Join flag as text, where "0" or "0.0" means signed up; findview replaces it with the intent
	 * extra.
	 */
	private String isJoin="0";
	/**
	 * Event state as text; only "1.0" shows the button and lets the label be updated.
	 */
	public  String iState="1.0";
	private TextView joinNu;
	private TextView joinPer;
	private TextView perMin;
	private TextView perMax;
    
    /**
     * Public entry point that sets RESULT_OK (-1) before updating the label, so returning reloads
     * the list in the caller's 115 branch.
     */
    public void SetIsJoin(String strJoin)
    {
        setResult(-1);
        InIsJoin( strJoin);
    }
    
    /**
     * Keeps the field and the button label in step; onClick reads the same field to choose between
     * sign-out and sign-up.
     */
    public void InIsJoin(String strJoin)
    {
        isJoin = strJoin;
        // "0" or "0.0" (signed up) shows the cancel label.
        if (isJoin.equals("0") || isJoin.equals("0.0"))
        {
            user_register.setText("取消报名");
        }
        else {
            user_register.setText("报名");
        }
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try
		{
		  setContentView(R.layout.registration_details_ac);
		  findview();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Takes an Activity rather than a Context because it starts for a result with code 115, which
	 * Registration_Activity.onActivityResult handles.
	 */
	public static void NewInstance(Activity context,String id,String isJoin,String iState)
	{
		Intent intent = new Intent(context,Registration_Details_Activity.class);
		intent.putExtra("EventId", id);
		intent.putExtra("isJoin", isJoin);
		intent.putExtra("iState", iState);
		context.startActivityForResult(intent, 115); 
		
	}
	
	private void BindData2 (List<HashMap<String, String>> data)
	{

		ListAdapterNew adapter = new ListAdapterNew(this,data);
		mactivity_listview2.setAdapter(adapter);
	}
	
	private void findview() {

		mTopBarView=TopBarViewTextButton.BindBackButton(this);
		
		activity_details = 	 (TextView) this.findViewById(R.id.activity_details);//活动详情
		user_register_tv = 	 (TextView) this.findViewById(R.id.user_register_tv);
		
		mTopBarView.SetTitle("活动详情");
		Intent intent=getIntent();
		EventId = intent.getStringExtra("EventId");
		isJoin = intent.getStringExtra("isJoin");
		iState = intent.getStringExtra("iState");
		
		mEventId = (TextView) this.findViewById(R.id.eventid);
		EventName = (TextView) this.findViewById(R.id.eventname);
		beginDt = (TextView) this.findViewById(R.id.begindt);
		startDt = (TextView) this.findViewById(R.id.startdt);
		EventAddr = (TextView) this.findViewById(R.id.eventaddr);
		
		
		givemoney = (TextView) this.findViewById(R.id.givemoney);
		sPrize = (TextView) this.findViewById(R.id.sprize);
		sSponsors = (TextView) this.findViewById(R.id.ssponsors);
		
		user_register = (Button) this.findViewById(R.id.user_register);
		tothis_ll = (LinearLayout) this.findViewById(R.id.tothis_ll);
		tothis_ll.setOnClickListener(this);
		
		// For any state other than "1.0" the button is hidden and gets no listener, so onClick's
		// register branch only runs in that state.
		if (!iState.equals("1.0"))
		{
			user_register.setVisibility(View.GONE);
		}
		else {
		    user_register.setVisibility(View.VISIBLE);
		    user_register.setOnClickListener(this);
        } 

		// Sent last, after every view is found, because the reply fills those views through
		// BindData.
		ApiClient.RequestCommand("detailEventInf", commandTojString(EventId), this, Registration_Details_Activity.this,"");
		
	}
    /**
     * "inf" and "sSponsors" are only applied when present; other missing keys are joined into the
     * text as "null" by Java string concatenation.
     */
    private void BindData(HashMap<String, String> data)
    {

        if (data.containsKey("inf")) {
            activity_details.setText(data.get("inf"));
        }
        mEventId.setText("活动编号:"+data.get("EventId"));
        beginDt.setText("报名时间:"+ utils.GetDateString(data.get("beginDt"))
                + "　-　"+utils.GetDateString(data.get("endDt")));
        startDt.setText("活动时间:"+utils.GetDateString(data.get("startDt")));
        address = data.get("EventAddr");
        EventAddr.setText("地点:"+ address);
        String value = "申明:本活动支付保障金"+data.get("givemoney")+"元\r\n　　"
        +" 如果活动未顺利开展，每户可获取赔偿50元。";
        
        givemoney.setText(value);
        sPrize.setText(data.get("sPrize"));
        if (data.containsKey("sSponsors")) {
            sSponsors.setText("由" + data.get("sSponsors") + "发起");
        }
        // Remaining places are perMax minus joinNum, e.g. 20 and 7 give 13; if either conversion
        // throws, the rules text keeps its previous value.
        try {
            int jn =utils.getInt(data.get("joinNum"));
            int max = utils.getInt(data.get("perMax"));
            int num = max-jn;
             value="1.本活动要求未到场率小于"+data.get("joinPer")+"%。\r\n"
                    +"2.活动成行最少"+data.get("perMin")+"人,限制报名人数"+data.get("perMax")+"人,剩余名额"+Integer.toString(num)+"人。";
            user_register_tv.setText(value);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
        // The label is only synced in state "1.0", the only state in which the button is visible.
        if (iState.equals("1.0")) {
            InIsJoin(isJoin);
        }

    }
    
	/**
	 * Wraps the id as a JSON object with the single key EventId.
	 */
	private String commandTojString(String eventId)
	{
	
		
		HashMap<String, String> mp = new HashMap<String, String>();
		mp.put("EventId", eventId);
		return utils.toJson(mp);

	}
	
	/**
	 * Reuses row views: the holder is stored as the view tag on first inflate and read back when
	 * convertView is recycled.
	 */
	public class ListAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;
		private List<HashMap<String, String>> mdatas;
		private Context mcontext;
		public ListAdapter(Context context,
				List<HashMap<String, String>> datas) {
			mdatas = datas;
			mcontext = context;
			mInflater = LayoutInflater.from(context);
		}
		public int getCount() {
			return mdatas.size();
		}
		public Object getItem(int position) {
			return mdatas.get(position);
		}
		public long getItemId(int position) {
			return 0;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewItem item ;
			if (convertView == null) {

				item = new ViewItem();
				convertView = mInflater.inflate(R.layout.registration_details_item, null);
				item.caption = (TextView) convertView.findViewById(R.id.caption);
				convertView.setTag(item);
			} 
			else {
				item = (ViewItem) convertView.getTag();
			}
			item.caption.setText(mdatas.get(position).get("EventName") );
			return convertView;
		}
		public final class ViewItem {
			public TextView caption;
		}
	}
	
	/**
	 * Reuses rows the same way as ListAdapter, but prefixes each caption with its zero-based
	 * position, so the first row reads "0." followed by the event name.
	 */
	public class ListAdapterNew extends BaseAdapter
	{
		private LayoutInflater mInflater;
		private List<HashMap<String, String>> mdatas;
		private Context mcontext;
		public ListAdapterNew(Context context,
				List<HashMap<String, String>> datas) {
			mdatas = datas;
			mcontext = context;
			mInflater = LayoutInflater.from(context);
		}
		public int getCount() {
			return mdatas.size();
		}
		public Object getItem(int position) {
			return mdatas.get(position);
		}
		public long getItemId(int position) {
			return 0;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewItem item ;
			if (convertView == null) {

				item = new ViewItem();
				convertView = mInflater.inflate(R.layout.registration_details_item_new, null);
				item.caption = (TextView) convertView.findViewById(R.id.caption);
				convertView.setTag(item);
			} 
			else {
				item = (ViewItem) convertView.getTag();
			}
			String nostr = Integer.toString(position)+".";
			item.caption.setText(nostr+mdatas.get(position).get("EventName") );
			return convertView;
		}
		public final class ViewItem {
			public TextView caption;
		}
	}

	/**
	 * Only a successful result is bound; failures and errors leave the screen as it was first laid
	 * out.
	 */
	@Override
	public void onSuccess(CommandResultBo ResultBo) {
	    if (ResultBo.IsSuceess())
        {

            HashMap<String, String> data = utils.parsemap(ResultBo.getDatas());

            BindData(data);
        }
		
	}
	@Override
	public void onFailure(String message) {

		
	}
	@Override
	public void onError(Exception e) {

		
	}
	@Override
	public String getCommand() {
		return "getMyEventList";
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (mExcute_GetGeoCodeResult != null) {
				mExcute_GetGeoCodeResult.disConnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * The route lookup runs from Bar_Query_Activity.mCenterPoint to the event address; address
	 * stays empty until BindData has run.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.tothis_ll)
		{
            Excute_GetGeoCodeResult.Excute(this,this,
                    Bar_Query_Activity.mCenterPoint, address, address);
		}
		else if (v.getId()==R.id.user_register)
		{
		    // RESULT_OK is set before the call, so the list reloads on return whatever the call's
		    // outcome.
		    setResult(-1);
			// The signed-up flag chooses sign-out; any other value, including "1", chooses
			// sign-up.
			if (isJoin.equals("0") || isJoin.equals("0.0"))
			{
				Excute_signOutEvent.Excute(this, EventId);
			}
			else {
				Excute_signUpEvent.Excute(this, EventId);
			}

		}
	}
	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {

		
	}
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {


	}

	
}
