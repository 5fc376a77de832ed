/*
 * Shows another team's details and lets the user challenge or join it. findview binds views and
 * listeners, then reads the optional "json" extra. When the extra is present, it parses it and
 * requests "teaminfo" for its "teamid"; otherwise it sends the request with empty parameters. The
 * response reaches onSuccess, and setViewValue stores it as mjson, fills the fields and member
 * list, and hides addfight for teams of more than six. The fighterpk button opens
 * game_pk_fighter_Activity with mjson. The addfight button sends "jointeam" for mjson's teamid,
 * and jointeamCallbak opens Team_Join_Activity on success. Both buttons do nothing while mjson is
 * null.
 */
package com.drarolix.ui.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.images.ManageImage;
import com.mivedex.ListVewAdapterScroll;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.ui.R;
import com.drarolix.ui.game_pk_fighter_Activity;
import com.drarolix.util.ApiClient;
import com.drarolix.util.ApiClient.ClientCallback;
import com.drarolix.util.AppManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Teaminfo_Near_Activity extends Activity implements OnClickListener,ClientCallback  {

	private Context mContext;


	//------------------controls---------------
	private ImageView mimg_back_page;
	private TextView mtxt_back_page;
	private ImageView mteamlogo;
	private TextView mteamname;
	private ImageView migamelogo;
	private TextView migamesrv;
	private TextView migamename;
	private TextView mteamaddr;
	private TextView mbarname;
	private TextView mhonor;
	private TextView mintroduction;
	private ScrollView scrollview;
	private ListVewAdapterScroll migameimage;
	private ImageView fighterpk;
	private ImageView addfight;
	
	private Activity convertView;
	/**
	 * Set first from the "json" extra, then replaced by each successful teaminfo response in
	 * setViewValue.
	 */
	private JSONObject mjson;
	private ManageImage mimage;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState);
			// Registering here lets the finishActivity calls below close this screen through
			// AppManager.
			AppManager.getAppManager().addActivity(this);
			this.setContentView(R.layout.teaminfo_near_ac);
			mimage=new ManageImage(this);
		    findview();    
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void Excutecommand() {
		ApiClient.RequestCommand("teaminfo", "", this, this,"");
	}
	
	/**
	 * Handles only the jointeam request: a successful result opens Team_Join_Activity, while
	 * failures and errors are ignored.
	 */
	ClientCallback jointeamCallbak = new ClientCallback() {
		
		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			if (ResultBo.IsSuceess()) {
				// 查看球队：
				Team_Join_Activity.NewInstance(Teaminfo_Near_Activity.this);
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
			return null;
		}
	};
	public static void NewInstance(Context context) {
		Intent intent = new Intent(context, Teaminfo_Near_Activity.class);
		context.startActivity(intent);
	}
	public static void NewInstance(Context context,String json) {
		Intent intent = new Intent(context, Teaminfo_Near_Activity.class);
		intent.putExtra("json", json);
		context.startActivity(intent);
	}
	private void findview() {
	  try{	
		convertView = this;
		mContext=this;		
		// 公共 标题栏 显示：
		// 返回图像跟文字：		
		mimg_back_page = (ImageView) this.findViewById(R.id.img_back_page);
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page = (TextView) this.findViewById(R.id.txt_back_page);
		mtxt_back_page.setOnClickListener(this);
		//球队logo：
		mteamlogo = (ImageView)convertView.findViewById(R.id.teamlogo);
		//球队名:
		mteamname = (TextView)convertView.findViewById(R.id.teamname);
		//游戏logo：
		migamelogo = (ImageView)convertView.findViewById(R.id.igamelogo);
		//所属服：
		migamesrv = (TextView)convertView.findViewById(R.id.igamesrv);
		//游戏名：
		migamename = (TextView)convertView.findViewById(R.id.igamename);
		//所在地：
		mteamaddr = (TextView)convertView.findViewById(R.id.teamaddr);
		//网吧名称：
		mbarname = (TextView)convertView.findViewById(R.id.barname);
		scrollview = (ScrollView)convertView.findViewById(R.id.scrollview);
		//荣誉优势
		mhonor = (TextView)convertView.findViewById(R.id.honor);
		//简介：
		mintroduction = (TextView)convertView.findViewById(R.id.introduction);
		//成员：
		migameimage = (ListVewAdapterScroll)convertView.findViewById(R.id.igameimage);
		//约战：
		fighterpk = (ImageView)this.findViewById(R.id.fighterpk);
		fighterpk.setOnClickListener(this);
		
		// 加入球队 ：
		addfight = (ImageView)this.findViewById(R.id.addfight);
		addfight.setOnClickListener(this);
		
		// Filled when the screen is opened through NewInstance(context, json).
		String s=this.getIntent().getStringExtra("json");
		if(s!=null)
		{
		mjson=new JSONObject(s);
		// The extra must parse as JSON and contain "teamid"; otherwise an exception jumps to the
		// catch below and no request is sent at all.
		String value=getViewValuecommand(mjson.getString("teamid"));
		// The response goes to this activity's onSuccess, which matches getCommand's "teaminfo".
		ApiClient.RequestCommand("teaminfo",value, this, this,"");
		}
		else		
		Excutecommand();
	  }catch(Exception e)
	  {
		  e.printStackTrace();  
	  }
	}
	private String getViewValuecommand(String teamid) {
		JSONObject data = new JSONObject();
		try {
			data.put("teamid", teamid);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data.toString();
	}
	private  JSONObject getViewValue() {
		JSONObject data = new JSONObject();
		try {
			String teamname_str = mteamname.getText().toString();
			data.put("teamname", teamname_str);
			String igamesrv_str = migamesrv.getText().toString();
			data.put("igamesrv", igamesrv_str);
			String igamename_str = migamename.getText().toString();
			data.put("igamename", igamename_str);
			String teamaddr_str = mteamaddr.getText().toString();
			data.put("teamaddr", teamaddr_str);
			String barname_str = mbarname.getText().toString();
			data.put("barname", barname_str);
			String honor_str = mhonor.getText().toString();
			data.put("honor", honor_str);
			String introduction_str = mintroduction.getText().toString();
			data.put("introduction", introduction_str);
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return data;
	}
	private  JSONObject getTestData() {
		JSONObject data = new JSONObject();
		try {
			data.put("teamlogo", "T0T08");
			data.put("teamname", "66BN8");
			data.put("igamelogo", "8P2LH");
			data.put("igamesrv", "F2D46");
			data.put("igamename", "6NDHJ");
			data.put("teamaddr", "42RPT");
			data.put("barname", "J8P2D");
			data.put("honor", "N4660");
			data.put("introduction", "V0RR4");
			data.put("igameimage", new JSONArray("[{},{},{}]"));
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return data;
	}
	private void setViewValue(JSONObject json) {
		try {
			// Replaced before any field is read, so the join and challenge buttons use the latest
			// response even if filling stops partway.
			mjson=json;
			if(!json.isNull("teamlogo")){	//	球队LOGO URL
				mimage.download(json.getString("teamlogo"), mteamlogo);
			}
			if(!json.isNull("teamname")){	//	球队名称				
				mteamname.setText(json.getString("teamname"));
			}
			if(!json.isNull("igamelogo")){	//	游戏LOGO URL
				mimage.download(json.getString("igamelogo"), migamelogo);
			}
			if(!json.isNull("igamesrv")){	//	游戏所属游戏服
				migamesrv.setText(json.getString("igamesrv"));
			}
			if(!json.isNull("igamename")){	//	游戏名称
				migamename.setText(json.getString("igamename"));
			}
			if(!json.isNull("teamaddr")){	//	所在地
				mteamaddr.setText(json.getString("teamaddr"));
			}
			if(!json.isNull("barname")){	//	网吧名称
				mbarname.setText(json.getString("barname"));
			}
			if(!json.isNull("honor")){	//	战队荣誉
				mhonor.setText(json.getString("honor"));
			}
			if(!json.isNull("introduction")){	//	战队简介
				mintroduction.setText(json.getString("introduction"));
			}
			// A missing "member" key throws here and skips both the list and CheckMember, leaving
			// addfight as it was.
			JSONArray members = json.getJSONArray("member");
			teaminfo_member_list_Adapter igameimageadpter=new teaminfo_member_list_Adapter(this, members);
			migameimage.setAdapter(igameimageadpter);
			CheckMember(members);
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	// a team with more than six members cannot be joined
	private void CheckMember(JSONArray members) {
		// Only ever hides the button; for example, 7 members hides it, and nothing here shows it
		// again on a later load.
		if(members.length() > 6){
			addfight.setVisibility(View.GONE);
		}
	}

	private String getCommandParam() {
		
		JSONArray jsonArray = new JSONArray();
		
		return jsonArray.toString();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
		{
			AppManager.getAppManager().finishActivity(Teaminfo_Near_Activity.this);	
			return false;
		}	
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * If mjson has no "teamid" the exception is caught and "{}" is sent instead.
	 */
	private String getJointeam() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("teamid", mjson.getString("teamid"));
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		
		return jsonObject.toString();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back_page:
		case R.id.txt_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.fighterpk: //约战
			// mjson is null until the extra is parsed or a response arrives, so the button does
			// nothing before then.
			if (mjson != null)
				game_pk_fighter_Activity.NewInstance(this,mjson.toString());
			break;
		case R.id.addfight:
			if (mjson != null)
				ApiClient.RequestCommand("jointeam", getJointeam(), jointeamCallbak, this,"");
			break;

		default:
			break;
		}
	}
	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		if (ResultBo.IsSuceess()) {
			try {			
				setViewValue(ResultBo.getDataJSONObject());
				// Scrolls to y=20 once the new content is in place.
				scrollview.smoothScrollTo(0, 20);
			} catch (JSONException e) {

				e.printStackTrace();
			}

		}	
	
	}
	/**
	 * A failed teaminfo request leaves the screen showing whatever it showed before.
	 */
	@Override
	public void onFailure(String message) {
		
		
	}
	@Override
	public void onError(Exception e) {
		
		
	}	
	@Override
	public String getCommand() {
		// Matches the command sent from findview and Excutecommand.
		return "teaminfo";
	}
}
