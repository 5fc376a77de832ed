/*
 * Runs the screen where the signed-in user challenges another user to a PK. onCreate fills the two
 * player cards from the Intent's JSON and from CommonValue, then asks the server for
 * "getCommonGame". The reply becomes a row of game logos, and tapping one stores its igame code.
 * The stake buttons change the value field. btn_begin turns the chosen game, stake, date, place
 * and message into an "initiateFight" request. When that request succeeds, the screen closes. Init
 * has to run before findview, and findview before ExcuteCommand, because each step uses what the
 * one before it set.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity is the click listener for every control wired in findview. The two server requests
 * are given the separate getCommonGame and CallBack objects as their callbacks.
 */
public class game_pk_begin_Activity extends Activity implements OnClickListener,ClientCallback  {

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
	 * Holds the opponent record parsed from the launch Intent. suid is its "uid" and pick is its
	 * "nick". pick is read with optString, so a missing nick gives an empty name rather than an
	 * exception.
	 */
	private JSONObject json;		//用户JSON
	private String suid,pick;		//用户id

	private String cityname;

	private String citycode;
	
	/**
	 * The signed-in user's id, read from CommonValue in findview and sent as cuid.
	 */
	private String uid;
	
	public ManageImage mImages;
	public LayoutInflater mInflater;
	
	
	/**
	 * Handles the getCommonGame reply: it builds one gallery item per entry in "datas" and lets
	 * the user select exactly one of them.
	 */
	private ClientCallback getCommonGame=new ClientCallback(){

		// Kept as a field so the click listeners look up the tapped entry in the latest list at
		// click time.
		JSONArray jsonArray;
		// The check mark currently shown, so the next tap can hide it. It is null until the first
		// tap.
		private ImageView sel=null;
		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			boolean success=ResultBo.IsSuceess();
			try {
				if(success){
					jsonArray=ResultBo.getJSONArray("datas");
					if(jsonArray!=null){
						final LinearLayout mGallery = (LinearLayout) findViewById(R.id.id_gallery);
						// Clearing first means a repeated reply replaces the row instead of adding
						// a second copy of it.
						mGallery.removeAllViews();
						for (int i = 0; i < jsonArray.length(); i++) {
							String urls=jsonArray.getJSONObject(i).getString("igamelogo");
							View view;
							// Inflated with attachToRoot false because the view is added
							// explicitly with addView once it is set up.
							view = mInflater.inflate(R.layout.activity_index_gallery_item_selected, mGallery,  false);
							Viewer vi = new Viewer();
							vi.img = (ImageView) view.findViewById(R.id.id_index_gallery_item_image);
							vi.selected = (ImageView) view.findViewById(R.id.selected);
							mImages.download(urls,vi.img); 
							vi.img.setFocusable(false);
							vi.selected.setFocusable(false);
							view.setFocusable(false);
							// pos is the item's index in jsonArray. For example, tapping the third
							// logo gives pos 2, and its "igame" is then read from
							// jsonArray.getJSONObject(2).
							vi.pos=i;
							view.setTag(vi);
							
							
							view.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// Hiding the previous mark before showing the new one keeps at
									// most one game marked.
									if(sel!=null){
										sel.setVisibility(View.GONE);
									}
									Viewer views = (Viewer) v.getTag();
									
									try {
										JSONObject jsonOd=jsonArray.getJSONObject(views.pos);
										// This is the only place on this screen that sets iGame.
										// Until a logo is tapped it stays null, and CommandToJason
										// refuses to build a request.
										iGame=jsonOd.getString("igame");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									
									views.selected.setVisibility(View.VISIBLE);
									sel=views.selected;
								}
							});
							mGallery.addView(view);
							mGallery.setFocusable(false);
						}	

					}
					
				}
				
			} catch (Exception e) {
				e.printStackTrace();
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
		setContentView(R.layout.game_pk_begin);
		// Init creates mImages, which findview needs for the avatar downloads. findview sets suid
		// and uid, which ExcuteCommand sends.
		Init();
		this.findview();
		ExcuteCommand();
	}

	/**
	 * Body for getCommonGame: the opponent's id as suid and the user's own id as cuid. suid is
	 * null if parsing in findview failed.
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
			// getString throws when "uid" or "ilogo" is missing. The rest of this block is then
			// skipped, so the later names, avatars and ids stay unset.
			suid=json.getString("uid");
			pick=json.optString("nick");
			// The user's own side comes from CommonValue; the opponent's side, below, comes from
			// the Intent's JSON.
			uid=CommonValue.GetDatasByKey("uid");
			String ilogo=CommonValue.GetDatasByKey("ilogo");
			mImages.download(ilogo,photo_picture);
			pick_name.setText(CommonValue.GetDatasByKey("nick"));
			ilogo=json.getString("ilogo");
			mImages.download(ilogo,photo_picture1);
			pick_name1.setText(pick);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		
		/** 得到当前时间 */
		try {
			// Prefills the date with the current time and the place with the last known address.
			// If no location is known, the address text is left as it is.
			tv_datetimes.setText(utils.getCurrentTime());
			if (CommonValue.location!=null) {
				text_cityname.setText(CommonValue.location.getAddrStr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void ExcuteCommand(){
		ApiClient.RequestCommand("getCommonGame", CommandToJasons(), getCommonGame,this,"");
	}
	/**
	 * 新建一个Activity
	 * 
	 * @param context
	 */
	public static void NewInstance(Context context,String json) {
		// The json string is stored under the same "json" key that findview reads. It needs "uid"
		// and "ilogo", and may have "nick".
		Intent intent = new Intent(context, game_pk_begin_Activity.class);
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
		// Back closes the screen through AppManager and returns false instead of passing the key
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getAppManager().finishActivity(this);
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * Returns "" when no game is chosen, and onClick reads that as "do not send"; otherwise every
	 * value but the stake is taken from the screen text as shown.
	 */
	private String CommandToJason(){
		if(iGame==null){
			utils.ShowMessage("请选择游戏",this);
			return "";
		}
		// istone is the bare number; the screens that show a PK add the 龙石 unit themselves.
		String istone=String.valueOf(value);
		// Date, place and message are sent as whatever the views show now, whether that is the
		// prefilled values, the picker's choice or text the user typed.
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
		return utils.toJson(map);
	}
	
	private final static String JSON = "json";
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 112:
				if (resultCode == Activity.RESULT_OK) {
					// The area is read from the static Bar_Query_Activity.addString, not from the
					// result Intent.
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
				// Resets the stake to its starting value of 10.
				value=10;
				money.setText("10龙石");
				break;
			case R.id.btn_ten:
				// The stake buttons add to the current value. Starting from 10, pressing ten and
				// then thousand gives 1020, shown as "1020龙石".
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
				// A null start time is passed to the dialog; the picker writes the chosen time
				// into tv_datetimes.
				String initEndDateTime = null;// 初始化开始时间
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
						game_pk_begin_Activity.this, initEndDateTime);
				dateTimePicKDialog.dateTimePicKDialog(tv_datetimes);
				break;
			case R.id.rl_selectarea:
				Bar_Map_Select_Activity.NewInstance(game_pk_begin_Activity.this);
				break;
			case R.id.btn_begin:
				String valueString=CommandToJason();
				// An empty string means no game was chosen, and CommandToJason has already shown
				// the prompt, so nothing is sent.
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
	 * The stake starts at 10. Only btn_repeat lowers it, and only back to 10.
	 */
	private int value=10;
	
	private ClientCallback CallBack=new ClientCallback(){

		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			// The message is shown and the screen closed only when the result reports success.
			// Otherwise the screen stays open so the user can try again.
			if(ResultBo.IsSuceess()){
				utils.ShowMessage("成功发起PK，等待对方应战!", game_pk_begin_Activity.this);
				AppManager.getAppManager().finishActivity(game_pk_begin_Activity.this);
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
