/*
 * Runs the screen where the user's team challenges another team. findview fills the opponent card
 * from the Intent's JSON. A "teaminfo" request with an empty body then fills the user's own team
 * card and fixes the game, so there is no game to pick here. The stake, date, place and message
 * controls work as on the user-versus-user screen. btn_begin sends "initiateFight" with type
 * "corps", and the screen closes when the request succeeds. Nothing can be sent until the teaminfo
 * reply has set iGame.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.util.ApiClient;
import com.drarolix.util.ApiClient.ClientCallback;
import com.drarolix.util.AppManager;
import com.drarolix.util.DateTimePickDialogUtil;
import com.drarolix.util.utils;
import com.drarolix.view.CircleImageView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class game_pk_fighter_Activity extends Activity implements OnClickListener,ClientCallback  {

	/** 返回图标 */
	private ImageView mimg_back_page;
	/** 消息文字 */
	private TextView mtxt_back_page;
	
	private TextView pick_name,pick_name1,money,text_cityname,tv_datetimes;
	private TextView edt_text;
	private Button btn_ten,btn_hundred,btn_thousand,btn_repeat,btn_begin;
	private CircleImageView photo_picture,photo_picture1;
	private RelativeLayout rl_selectarea, rl_selectdatetime;
	/**
	 * Holds the opposing team's record from the launch Intent. suid is its "teamid" and pick is
	 * its "teamname".
	 */
	private JSONObject json;		//对方战队JSON
	private String suid,pick;		//对方战队id

	private String cityname;

	private String citycode;
	
	/**
	 * Stays null until the teaminfo reply sets it.
	 */
	private String uid;//我的战队id
	
	public ManageImage mImages;
	public LayoutInflater mInflater;
	
	/**
	 * Handles the teaminfo reply: it fills the user's own team card and shows that team's single
	 * game.
	 */
	ClientCallback teaminfoCallback=new ClientCallback(){

		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			if(ResultBo.IsSuceess()){
				try {
					// This local json hides the field of the same name, so the field still holds
					// the opponent record.
					JSONObject json=ResultBo.getDataJSONObject();
					// Fields are set one by one. If "teamname" is missing, uid is already set but
					// the name and logo are not.
					uid=json.getString("teamid");
					pick_name.setText(json.getString("teamname"));
					mImages.download(json.getString("teamlogo"), photo_picture);
					String urls;
					// A separate try means a reply without game fields still keeps the team info.
					// In that case iGame stays null, and btn_begin only shows the choose-game
					// prompt.
					try {
						urls=json.getString("igamelogo");
						// The game comes from the user's own team record. The logo gets no click
						// listener, so it is display only.
						iGame=json.getString("igame");
						final LinearLayout mGallery = (LinearLayout) findViewById(R.id.id_gallery);
						// Clearing first keeps exactly one logo even if the reply arrives again.
						mGallery.removeAllViews();
						
						View view = mInflater.inflate(R.layout.activity_index_gallery_item_selected, mGallery,false);					
						Viewer vi = new Viewer();
						vi.img = (ImageView) view.findViewById(R.id.id_index_gallery_item_image);
						vi.selected = (ImageView) view.findViewById(R.id.selected);
						mImages.download(urls, vi.img);
						vi.img.setFocusable(false);
						vi.selected.setFocusable(false);
						view.setFocusable(false);
						mGallery.addView(view);
						mGallery.setFocusable(false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (JSONException e) {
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
			return null;
		}
		
		class Viewer {
			public ImageView img;
			public int pos;
			public ImageView selected;
		}
	};
	
	private void Init(){
		mInflater = LayoutInflater.from(this);
		mImages = new ManageImage(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.game_pk_fighter);
		Init();
		this.findview();
		ExcuteCommand();
	}

	/**
	 * cuid is uid, which is null until the teaminfo reply has set it.
	 */
	private String CommandToJasons(){
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("suid",suid);
		map.put("cuid", uid);
		return utils.toJson(map);
	}
	
	private void findview() {
		mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
		mtxt_back_page = (TextView) findViewById(R.id.txt_back_page);	
		pick_name=(TextView) findViewById(R.id.pick_name);
		pick_name1=(TextView) findViewById(R.id.pick_name1);
		money=(TextView) findViewById(R.id.money);
		text_cityname=(TextView) findViewById(R.id.text_cityname);
		tv_datetimes=(TextView) findViewById(R.id.tv_datetimes);
		edt_text=(TextView) findViewById(R.id.edt_text);
		
		btn_ten=(Button) findViewById(R.id.btn_ten);
		btn_hundred=(Button) findViewById(R.id.btn_hundred);
		btn_thousand=(Button) findViewById(R.id.btn_thousand);
		btn_repeat=(Button) findViewById(R.id.btn_repeat);
		btn_repeat.setOnClickListener(this);
		btn_begin=(Button) findViewById(R.id.btn_begin);
		
		
		photo_picture=(CircleImageView) findViewById(R.id.photo_picture);
		photo_picture1=(CircleImageView) findViewById(R.id.photo_picture1);
		rl_selectarea = (RelativeLayout) findViewById(R.id.rl_selectarea);
		rl_selectdatetime = (RelativeLayout) findViewById(R.id.rl_selectdatetime);
		
		rl_selectarea.setOnClickListener(this);
		rl_selectdatetime.setOnClickListener(this);
		btn_ten.setOnClickListener(this);
		btn_hundred.setOnClickListener(this);
		btn_thousand.setOnClickListener(this);
		btn_begin.setOnClickListener(this);
		
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);
		
		/** 得到控件（传递参数） */
		Intent intent = this.getIntent();
		try{
			json = new JSONObject(intent.getStringExtra(JSON));
			// All three fields use getString, so a missing key skips the rest of this block and
			// leaves the opponent card partly filled.
			suid=json.getString("teamid");
			pick=json.getString("teamname");
			String ilogo=json.getString("teamlogo");
			mImages.download(ilogo,photo_picture1);
			pick_name1.setText(pick);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		
		/** 得到当前时间 */
		try {
			// Same defaults as on the user screen: the current time, plus the last known address
			// when a location exists.
			tv_datetimes.setText(utils.getCurrentTime());
			if (CommonValue.location!=null) {
				text_cityname.setText(CommonValue.location.getAddrStr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void ExcuteCommand(){
		// Sent with an empty body; the reply alone decides the user's own team and the game.
		ApiClient.RequestCommand("teaminfo", "", teaminfoCallback, this, "");
	}
	/**
	 * 新建一个Activity
	 * 
	 * @param context
	 */
	public static void NewInstance(Context context,String json) {
		// The json string needs "teamid", "teamname" and "teamlogo", which findview reads under
		// this "json" key.
		Intent intent = new Intent(context, game_pk_fighter_Activity.class);
		intent.putExtra(JSON, json);
		context.startActivity(intent);
	}
	
	private void BindData(CommandResultBo ResultBo){
	
	}
	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		if (ResultBo.IsSuceess()){
		
			BindData(ResultBo);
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
	 * Same body as the user-vs-user screen plus type "corps"; the stake is sent as a bare number.
	 */
	private String CommandToJason(){
		if(iGame==null){
			utils.ShowMessage("请选择游戏",this);
			return "";
		}
		// The stake is sent as the integer in value, for example "1020" after pressing ten and
		// then thousand once each from 10.
		String istone=String.valueOf(value);
		String pkDt=tv_datetimes.getText().toString();
		String pkAddr=text_cityname.getText().toString();
		String contents=edt_text.getText().toString();
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("suid",suid);
		map.put("istone", istone);
		map.put("iGame", iGame);
		map.put("pkDt", pkDt);
		map.put("pkAddr", pkAddr);
		map.put("contents", contents);
		map.put("type", "corps");
		return utils.toJson(map);
	}
	
	private final static String JSON = "json";
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 112:
				if (resultCode == Activity.RESULT_OK) {
					// As on the user screen, the area comes from the static
					// Bar_Query_Activity.addString.
					String area = Bar_Query_Activity.addString;
					text_cityname.setText(area);
				}
				break;
		}
		
	}

			
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_back_page:
				AppManager.getAppManager().finishActivity(this);
				break;
			case R.id.txt_back_page:
				AppManager.getAppManager().finishActivity(this);
				break;
			case R.id.btn_repeat:
				// Resets the stake to its starting value of 10, matching the value field's initial
				// setting.
				value=10;
				money.setText("10龙石");
				break;
			case R.id.btn_ten:
				// Each stake button adds its amount to the running total and shows it with the
				// unit appended.
				value = value+10;
				money.setText(getValueText());
				break;
			case R.id.btn_hundred:
				value = value+100;
				money.setText(getValueText());
				break;
			case R.id.btn_thousand:
				value = value+1000;
				money.setText(getValueText());
				break;
			case R.id.rl_selectdatetime:
				String initEndDateTime = null;// 初始化开始时间
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
						game_pk_fighter_Activity.this, initEndDateTime);
				dateTimePicKDialog.dateTimePicKDialog(tv_datetimes);
				break;
			case R.id.rl_selectarea:
				Bar_Map_Select_Activity.NewInstance(game_pk_fighter_Activity.this);
				break;
			case R.id.btn_begin:
				String valueString=CommandToJason();
				// An empty string means iGame was never set by the teaminfo reply, so no request
				// is sent.
				if(!valueString.equals("")){
					ApiClient.RequestCommand("initiateFight", valueString, CallBack, this, "");
				}
				break;

			default:
				break;
		}
	}
	String iGame=null;
	private String getValueText(){
		return String.valueOf(value)+"龙石";
	}
	/**
	 * The stake starts at 10 and only grows until btn_repeat resets it.
	 */
	private int value=10;
	
	private ClientCallback CallBack=new ClientCallback(){

		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			// The screen closes only after a successful result. Failure and error leave it open
			// with the user's choices still in place.
			if(ResultBo.IsSuceess()){
				utils.ShowMessage("成功发起PK，等待对方应战!", game_pk_fighter_Activity.this);
				AppManager.getAppManager().finishActivity(game_pk_fighter_Activity.this);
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
}
