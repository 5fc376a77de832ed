/*
 * Lets the user pick a game, then an area and a server within it, and either saves the choice as a
 * favourite with a role name or returns it to the caller. onCreate requests "getSysGameServer";
 * onSuccess fills the game list, and a game click stores its logo, id and name, clears area and
 * server, and fills the area list from that game's "igamequ" array. The area adapter reports the
 * chosen area and server through mIOnGetJson. The "select" extra sets the mode: without it the
 * role row is shown and OK sends "setFavGameInfo", finishing with "valuestr" on success; with it
 * the role row is hidden and OK finishes at once with "data". The selection fields are shared
 * state written by the two list callbacks and read by both submit paths.
 */
package com.drarolix.ui.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarolix.adapter.Game_PK_Select_Server_AreaItemAdapter;
import com.drarolix.adapter.Game_PK_Select_Server_ItemAdapter;
import com.drarolix.adapter.MutiSelectAdapter;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.ui.R;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Game_Pk_Select_Server_Activity extends Activity implements View.OnClickListener,ApiClient.ClientCallback{
	
	

	
	private ImageView mimg_back_page;
	private ListView listview;
	private TextView mtxt_back_page;
	private String igamequname;
	/**
	 * Holds the "select" extra: null means save-favourite mode, any non-null value means
	 * return-selection mode.
	 */
	private String select;
	private EditText rolename_edt;
	private LinearLayout role_layt;
	private ListView arealistview;
	private TextView txt_ok;
	/**
	 * Starts empty and is set from "igamelogo" when a game is clicked; intentCommand returns it
	 * under the same key.
	 */
	private String ilogo="";
	private String igamesrvname;
	private String igamename;
	/**
	 * Last JSON text built by CommandToJason.
	 */
	private String valuestr;
	private String uidString;
	/**
	 * Receives the area node as parent and the server node as child from the area adapter and
	 * copies their ids and names. Keys are read in order, so if "igamesrv" is missing the area id
	 * and name are already updated while the server id and name keep their old values (null right
	 * after a game pick).
	 */
	private MutiSelectAdapter.IOnGetJson mIOnGetJson=new MutiSelectAdapter.IOnGetJson() {
		
		@Override
		public void OnGet(JSONObject parentnodes, JSONObject childnodes) {
			try {
				igamequ=parentnodes.getString("igamequ");//区ID
				igamequname=parentnodes.getString("igamequname");//区name
				igamesrv=childnodes.getString("igamesrv");//服ID
				igamesrvname=childnodes.getString("igamesrvname");//服name
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Null means not yet chosen; submit and ResultSubmit refuse to continue while igame, igamequ
	 * or igamesrv is null.
	 */
	private String igame=null;
	private String igamequ=null;
	private String igamesrv=null;
	/**
	 * Filled from the edit text at submit time with every space removed, so "my role" becomes
	 * "myrole" and a text of only spaces becomes empty.
	 */
	private String rolename="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.game_pk_select_server);
		findview();
		ExcuteCommand();
		// Only the three-argument NewInstance adds this extra; the other two launchers leave
		// select null and the role row visible.
		select = getIntent().getStringExtra("select");
		if (select != null)
			role_layt.setVisibility(View.GONE);
		else
			role_layt.setVisibility(View.VISIBLE);
	}
	
	private void ExcuteCommand()
	{
		ApiClient.RequestCommand("getSysGameServer", "", this,this, "");
	}
	
	private void findview()
	{
		mimg_back_page = (ImageView)findViewById(R.id.img_back_page);
		mtxt_back_page = (TextView)findViewById(R.id.txt_back_page);
		rolename_edt = (EditText)findViewById(R.id.rolename_edt);
		role_layt = (LinearLayout)findViewById(R.id.role_layt);
		txt_ok = (TextView)findViewById(R.id.txt_ok);
		txt_ok.setOnClickListener(this);
		listview = (ListView)findViewById(R.id.listview);
		arealistview =(ListView)findViewById(R.id.arealistview);
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);
		uidString=CommonValue.GetDatasByKey("uid");
	}
	
	/**
	 * Starts for a result without "select", so the screen runs in save mode and the caller
	 * receives "valuestr" after a successful save.
	 */
	public static void NewInstance(Activity context,int requestCode)
	{
		Intent intent = new Intent(context, Game_Pk_Select_Server_Activity.class);
		context.startActivityForResult(intent, requestCode);
	}
	/**
	 * Plain start without "select"; the result set on finishing is not delivered to any caller.
	 */
	public static void NewInstance(Context context)
	{
		Intent intent = new Intent(context, Game_Pk_Select_Server_Activity.class);
		context.startActivity(intent);
	}
	
	/**
	 * Any non-null string, even an empty one, switches the screen to return mode, where the caller
	 * receives "data".
	 */
	public static void NewInstance(Activity context,String isSelect,int requestCode)
	{
		Intent intent = new Intent(context, Game_Pk_Select_Server_Activity.class);
		intent.putExtra("select", isSelect);
		context.startActivityForResult(intent, requestCode);
	}
	
	
	/**
	 * Game list; each click replaces the area adapter, so the area list always belongs to the last
	 * game clicked.
	 */
	private void BindData(JSONArray jsonArray)
	{
		
     
		Game_PK_Select_Server_ItemAdapter adapter = new Game_PK_Select_Server_ItemAdapter(this, jsonArray);
		adapter.setOnPinlun_ItemAdapter(new Game_PK_Select_Server_ItemAdapter.OnPinlun_ItemAdapter() {
			
			@Override
			public void OnJsonClick(JSONObject jsonObject) {
				try {
					
					ilogo=jsonObject.getString("igamelogo");
					igame=jsonObject.getString("igame");
					igamename=jsonObject.getString("igamename");
					igamequ=null;
					igamequname=null;
					igamesrv=null;
					igamesrvname=null;
					// Picking a game rebuilds the area list from that game's "igamequ" array. Area
					// and server fields are cleared until a new child is picked.
					Game_PK_Select_Server_AreaItemAdapter adpter=new Game_PK_Select_Server_AreaItemAdapter(Game_Pk_Select_Server_Activity.this, jsonObject.getJSONArray("igamequ"));
					adpter.setmIOnGetJson(mIOnGetJson);
					arealistview.setAdapter(adpter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		listview.setAdapter(adapter);
	}
	
	 
	
	
	/**
	 * Success path for "getSysGameServer"; an exception while reading "datas" or binding is
	 * printed and the game list stays empty.
	 */
	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		if (ResultBo.IsSuceess()){
			try {
				JSONArray jsonArray = ResultBo.getJSONArray("datas");
				BindData(jsonArray);
			} catch (Exception e) {
				e.printStackTrace();
			}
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
		return "";
	}
	
	/**
	 * The back key finishes through AppManager without setting a result, and returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getAppManager().finishActivity(this);
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * Builds the "setFavGameInfo" body and the "data" result. org.json removes a key whose value
	 * is put as null, so fields not yet chosen are left out. The role name is added only in save
	 * mode. The text is also kept in valuestr.
	 */
	private String CommandToJason()
	{
		JSONObject map=new JSONObject();
		try {
			map.put("igame", igame);
			map.put("igamename", igamename);
			map.put("igamequ", igamequ);
			map.put("igamequname", igamequname);
			map.put("igamesrv", igamesrv);
			map.put("igamesrvname", igamesrvname);
			if (select == null)
				map.put("rolename", rolename);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		valuestr=map.toString();
		return valuestr;
	}
	
	/**
	 * Same selection as CommandToJason, but the server name goes under "isrv" and the game logo is
	 * added; used for the "valuestr" result once the save succeeds.
	 */
	private String intentCommand()
	{
		JSONObject map=new JSONObject();
		try {
			map.put("igame", igame);
			map.put("igamename", igamename);
			map.put("igamequ", igamequ);
			map.put("igamequname", igamequname);
			map.put("igamesrv", igamesrv);
			map.put("isrv", igamesrvname);
			map.put("igamelogo", ilogo);
			if (select == null)
				map.put("rolename", rolename);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		return map.toString();
	}
	
	/**
	 * Save mode needs all three ids and a non-empty role name; otherwise it shows the
	 * incomplete-input message and sends nothing.
	 */
	private void submit() {
		rolename = rolename_edt.getText().toString().replace(" ", "");
		if (igame == null || igamesrv == null || igamequ == null || rolename.equals("")) {
			utils.ShowMessage("数据录入,不完整", this);
			return;
		}

		ApiClient.RequestCommand("setFavGameInfo", CommandToJason(), mClientCallback,this, "");
	}
	
	/**
	 * Return mode needs the three ids but no role name; the launching intent is reused as the
	 * result carrier.
	 */
	private void ResultSubmit() {
		rolename = rolename_edt.getText().toString().replace(" ", "");
		if (igame == null || igamesrv == null || igamequ == null) {
			utils.ShowMessage("数据录入,不完整", this);
			return;
		}

		Intent intent = getIntent();
		intent.putExtra("data", CommandToJason());
		setResult(RESULT_OK, intent);
		AppManager.getAppManager().finishActivity(this);
	}
	
	/**
	 * Finishes with the result only when the save reports success; on failure or error the screen
	 * stays open so the user can press OK again.
	 */
	private ApiClient.ClientCallback mClientCallback=new ApiClient.ClientCallback() {
		
		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			if (ResultBo.IsSuceess()){
				Intent intent=new Intent();
				intent.putExtra("valuestr", intentCommand());
				setResult(Activity.RESULT_OK, intent);
				AppManager.getAppManager().finishActivity(Game_Pk_Select_Server_Activity.this);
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
			return "";
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.txt_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;
		// OK goes to the save request or to the direct result depending on whether "select" was
		// given at launch.
		case R.id.txt_ok:
			if (select == null) {
				submit();
			} else {
				ResultSubmit();
			}
			break;
		}
	}
}
