/*
 * Shows the current user's own team. onCreate registers the activity with AppManager and sets the
 * layout. findview then binds the views and sends a "teaminfo" request with empty parameters, and
 * the result comes back to this activity's onSuccess. onSuccess keeps the returned object in mjson
 * and passes it to setViewValue. setViewValue records teamid, downloads the logos, fills the text
 * fields, and builds the member list. It then calls checkIsMember, which decides whether addfight
 * is shown. The fighterpk button opens a popup built from mjson and isMember. The addfight button
 * opens a friend list for request 110. onActivityResult reloads team info for codes 110 and 108,
 * and for code 112 it sends "quittheteam" with the stored teamid.
 */
package com.drarolix.ui.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.images.ManageImage;
import com.mivedex.ListVewAdapterScroll;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.ui.R;
import com.drarolix.util.ApiClient;
import com.drarolix.util.ApiClient.ClientCallback;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Teaminfo_My_Activity extends Activity implements OnClickListener,ClientCallback  {

	/**
	 * Set in findview; used as the context of the quit request sent from onActivityResult.
	 */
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
	private ScrollView scrollview;
	private TextView mintroduction;
	private ListVewAdapterScroll migameimage;
	private ImageView fighterpk;
	private ImageView addfight;
	
	//-----------------values------------
	private boolean isMember = true;
	
	/**
	 * Stays empty until a teaminfo response with "teamid" arrives; getquittheteam sends it, so a
	 * quit before any load sends an empty team id.
	 */
	private String teamid = "";
	
	/**
	 * Holds this activity itself and is used only as the source for findViewById.
	 */
	private Activity convertView;
	/**
	 * The last successful teaminfo payload, set only in onSuccess; fighterpk and addfight hand it
	 * on to the screens they open.
	 */
	private JSONObject mjson;
	private ManageImage mimage;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 110 is the request code addfight uses for the friend list, so a confirmed result reloads
		// the team so the member list and button state reflect the change.
		if(requestCode == 110 && resultCode == RESULT_OK){
			Excutecommand();
		}
		if(requestCode == 112 && resultCode == RESULT_OK){
			// The quit result is handled by quittheteamCallBack, which closes this screen on
			// success.
			ApiClient.RequestCommand("quittheteam",getquittheteam(), quittheteamCallBack, mContext,"");
		}
		if(requestCode == 108&&resultCode==RESULT_OK){			
			Excutecommand();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState);
			// Registering here lets the finishActivity calls below close this screen through
			// AppManager.
			AppManager.getAppManager().addActivity(this);
			this.setContentView(R.layout.teaminfo_my_ac);
			mimage=new ManageImage(this);
		    // findview must run after setContentView because it looks up the layout's views and
		    // immediately requests data that fills them.
		    findview();    
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void Excutecommand() {
		// The callback is this activity, so the response arrives in onSuccess, which matches
		// getCommand's "teaminfo".
		ApiClient.RequestCommand("teaminfo", "", this, this,"");
	}
	
	/**
	 * On a successful result opens Team_Join_Activity; failures and errors are ignored.
	 */
	ClientCallback jointeamCallbak = new ClientCallback() {
		
		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			if (ResultBo.IsSuceess()) {
				// 查看球队：
				Team_Join_Activity.NewInstance(Teaminfo_My_Activity.this);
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
		Intent intent = new Intent(context, Teaminfo_My_Activity.class);
		context.startActivity(intent);
	}
	/**
	 * Passes the string to the new activity under the "json" extra key.
	 */
	public static void NewInstance(Context context,String json) {
		Intent intent = new Intent(context, Teaminfo_My_Activity.class);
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
		//荣誉优势
		mhonor = (TextView)convertView.findViewById(R.id.honor);
		scrollview=(ScrollView)convertView.findViewById(R.id.scrollview);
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
			// Sent last, after every view and listener is bound, because the response writes
			// straight into those views.
			Excutecommand();
	  }catch(Exception e)
	  {
		  e.printStackTrace();  
	  }
	}
	/**
	 * Wraps a team id as a JSON string, for example "12" becomes {"teamid":"12"}.
	 */
	private String getViewValuecommand(String teamid) {
		JSONObject data = new JSONObject();
		try {
			data.put("teamid", teamid);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data.toString();
	}
	/**
	 * Reads the current text of each text field into a JSON object under the same keys
	 * setViewValue fills them from.
	 */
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
			// Kept in the field so a later quit request can name this team.
			if(!json.isNull("teamid")){	//	球队ID				
			teamid = json.getString("teamid");
			}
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
			// getJSONArray throws when "member" is missing; the catch below then skips the member
			// list and leaves addfight's visibility as it was.
			JSONArray jsonArray = json.getJSONArray("member");
			checkIsMember(jsonArray);
			teaminfo_member_list_Adapter igameimageadpter=new teaminfo_member_list_Adapter(this, jsonArray);
			migameimage.setAdapter(igameimageadpter);
			
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	// isMember ends up false only when the current user is the team captain
	private void checkIsMember(JSONArray jsonArray) {
		// Reset on every load so a reload after a team change recomputes the flag from scratch.
		isMember = true;
		String uid = CommonValue.GetDatasByKey("uid");
		for(int i = 0; i < jsonArray.length(); i++){
			try {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				// A member without "uid" or "iscaptain" throws here; the catch is inside the loop,
				// so the remaining members are still checked.
				String tuid = jsonObject.getString("uid");
				if(uid.equals(tuid) && jsonObject.getString("iscaptain").equals("1")){
					isMember = false;
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Shows addfight only to the captain, and only while the team has at most six entries: for
		// example, a captain with 6 members sees it, a captain with 7 does not, and a non-captain
		// never does.
		if(!isMember&&jsonArray.length()<=6){
			addfight.setVisibility(View.VISIBLE);
		}else{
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
			// Closes the screen through AppManager so its activity list stays in step, and returns
			// without calling the superclass handler.
			AppManager.getAppManager().finishActivity(Teaminfo_My_Activity.this);	
			return false;
		}	
		}
		return super.onKeyDown(keyCode, event);
	}
	private String getquittheteam() {
		// Builds {"uid": stored uid, "teamid": teamid} for the quit command.
		JSONObject jsonObject = new JSONObject();
		try {
			String uid = CommonValue.GetDatasByKey("uid");
			jsonObject.put("uid", uid);
			jsonObject.put("teamid", teamid);
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return jsonObject.toString();
	}
	ClientCallback quittheteamCallBack = new ClientCallback() {
		
		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			if(ResultBo.IsSuceess()){

				// The screen closes only when the server reports success; otherwise it stays open.
				AppManager.getAppManager().finishActivity(Teaminfo_My_Activity.this);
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
			return "quittheteam";
		}
	};	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back_page:
		case R.id.txt_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.fighterpk: //约战
			try {	
				// The popup gets the team data and isMember, so it can differ for the captain.
				Teaminfo_list_Activity malenpop=new Teaminfo_list_Activity (this,mjson,isMember);					
				int[] location = new int[2];
				v.getLocationOnScreen(location);								
				// The popup is placed with its right edge 10 px left of the button, for example a
				// button at x=600 with a 300 px wide popup gives x=290, and its top at 75 dp
				// converted to pixels.
				malenpop.showAtLocation(v, Gravity.NO_GRAVITY,location[0]-malenpop.getWidth()-10,utils.dip2px(this, 75.0F));	
			} catch (Exception e) {
				e.printStackTrace();				
			}	
			break;
		case R.id.addfight:
			// The request code 110 is the one onActivityResult answers with a reload.
			Myfriendlist_Activity.NewInstance(this,mjson.toString(),110);
			break;

		default:
			break;
		}
	}
	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		if (ResultBo.IsSuceess()) {
			try {			
				// mjson is assigned before the views are filled, so it holds the payload even if
				// filling stops partway on an exception.
				mjson=ResultBo.getDataJSONObject();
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
		// Matches the command sent in Excutecommand.
		return "teaminfo";
	}
}
