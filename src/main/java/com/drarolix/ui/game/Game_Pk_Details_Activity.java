/*
 * Shows one challenge between two users, passed in as a JSON string in the "json" intent extra,
 * together with the list of onlooker messages about it. onCreate binds the views and fills the
 * header from that JSON, then posts a "getOnlookersFight" request keyed by its "fid"; the shared
 * CallBack rebuilds the message list each time the server answers. Praising the challenge,
 * praising a message and posting a message each send their own request, and the first and last of
 * these set RESULT_OK for the caller. The mjson and fid fields are set once in findview and read
 * by every later request.
 */
package com.drarolix.ui.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.images.ManageImage;
import com.mivedex.ListVewAdapterScroll;
import com.drarolix.adapter.Game_pk_Details_ItemAdapter;
import com.drarolix.adapter.Game_pk_item_PicAdapter;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.ui.R;
import com.drarolix.util.ApiClient;
import com.drarolix.util.ApiClientInBackgroud;
import com.drarolix.util.AppManager;
import com.drarolix.util.ThreadManager;
import com.drarolix.util.utils;
import com.drarolix.view.CircleImageView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Game_Pk_Details_Activity extends Activity implements View.OnClickListener , ApiClient.ClientCallback {
	private ManageImage mImages;
	private ImageView mimg_back_page;
	private TextView mtxt_back_page;
	private ViewHolder viewHolder;
	LayoutInflater mInflater;
	private ListVewAdapterScroll btnlistview;
	private LinearLayout piclayout;
	private ScrollView scroll_sc;
	/**
	 * Parsed copy of the "json" intent extra; stays null if that string fails to parse.
	 */
	private JSONObject mjson = null;
	/**
	 * Challenge id read from mjson in findview; it is the key of the reload, challenge praise and
	 * message requests.
	 */
	private String fid;
	private ImageView imagetest;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		try
		{
			setContentView(R.layout.game_pk_details);
			// findview must run before ExcuteCommand, because it sets mjson, which the posted
			// request reads.
			this.findview();
			this.ExcuteCommand();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	
		
	}
	
	private void ExcuteCommand()
	{
		// The list request is posted to ThreadManager's handler instead of running inline, and it
		// reads "fid" again from mjson rather than from the fid field.
		ThreadManager.getMainHandler().post(new Runnable() {
			
			@Override
			public void run() {//根据拿到的fid查取评论列表
				
				try {

					Excutecommand(mjson.getString("fid"));
							} catch (JSONException e) {
					e.printStackTrace();
				}
		      
				}
		});
	}
	private void bindpic(JSONArray jsonArray) {
		try {
			
			if(jsonArray!=null&&jsonArray.length()>0)
			{
				piclayout.setVisibility(View.VISIBLE);
				Game_pk_item_PicAdapter picAdapter = new Game_pk_item_PicAdapter(Game_Pk_Details_Activity.this,jsonArray);
				try{
					btnlistview.setAdapter(picAdapter);;
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}else{
				piclayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
			
	}
	/**
	 * Fills the header from the challenge JSON: "initiateuser" feeds the unsuffixed views and
	 * "challengeuser" the views whose names end in 1, and the counts get a unit suffix (messagenum
	 * "5" becomes "5条"). All reads share one JSONException catch, so the first missing key stops
	 * every later setter and leaves those views at their layout defaults.
	 */
	private void SetText(ViewHolder viewHolder, JSONObject jsonobject) {
		try {
		JSONObject initiateuser = jsonobject.getJSONObject("initiateuser");
		final JSONObject challengeuser = jsonobject.getJSONObject("challengeuser");
		viewHolder.pick_name.setText(initiateuser.getString("username"));
		viewHolder.pick_name1.setText(challengeuser.getString("username"));
		// Both game views get the same "game" value.
		viewHolder.game_name.setText(jsonobject.getString("game"));
		viewHolder.game_name1.setText(jsonobject.getString("game"));
		viewHolder.session_text.setText(jsonobject.getString("declaration"));	
		String str = jsonobject.getString("messagenum")+"条";
		viewHolder.message_num.setText(str);
		str = jsonobject.getString("praisnum")+"人";
		viewHolder.person_num.setText(str);
		viewHolder.img_sex.setImageResource(utils.getSexId(initiateuser.getString("sex")));
		viewHolder.img_sex1.setImageResource(utils.getSexId(challengeuser.getString("sex")));
			String urls = initiateuser.getString("ilogo");
			mImages.download(urls, viewHolder.photo_picture);
			urls = challengeuser.getString("ilogo");
			mImages.download(urls, viewHolder.photo_picture1);
			viewHolder.tv_datetimes.setText(jsonobject.getString("fightdt"));		
			try
			{
				// A missing "images" key throws here and is caught by the inner catch, leaving
				// piclayout as the layout set it; an empty array hides it, and a non-empty one
				// shows it and fills btnlistview.
				JSONArray jsonArray = jsonobject.getJSONArray("images");
				if(jsonArray!=null&&jsonArray.length()>0)
				{
					piclayout.setVisibility(View.VISIBLE);
					Game_pk_item_PicAdapter picAdapter = new Game_pk_item_PicAdapter(
							Game_Pk_Details_Activity.this, jsonArray);
					try {
						btnlistview.setAdapter(picAdapter);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					piclayout.setVisibility(View.GONE);
				}
			}catch(Exception e )
			{
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}
	/**
	 * Binds every view into viewHolder and the fields, and wires the clicks handled in onClick. It
	 * then parses the intent extra and fills the header.
	 */
	@SuppressWarnings("deprecation")
	private void findview() {
		mInflater = LayoutInflater.from(this);
		mImages = new ManageImage(this);
		mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
		mtxt_back_page = (TextView) findViewById(R.id.txt_back_page);
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);
		viewHolder = new  ViewHolder();
		viewHolder.photo_picture = (CircleImageView)findViewById(R.id.photo_picture);
		viewHolder.photo_picture1 = (CircleImageView)findViewById(R.id.photo_picture1);
		viewHolder.pick_name = (TextView)findViewById(R.id.pick_name);
		viewHolder.pick_name1 = (TextView)findViewById(R.id.pick_name1);
		viewHolder.game_name = (TextView)findViewById(R.id.game_name);
		viewHolder.game_name1 = (TextView)findViewById(R.id.game_name1);
		viewHolder.session_text = (TextView)findViewById(R.id.session_text);
		viewHolder.message_num = (TextView)findViewById(R.id.message_num);
		viewHolder.person_num = (TextView)findViewById(R.id.person_num);
		viewHolder.input_edt = (TextView)findViewById(R.id.input_edt);
		viewHolder.input_submit = (Button) findViewById(R.id.input_submit);
		viewHolder.image_iv = (ImageView) findViewById(R.id.image_iv);
		viewHolder.tv_datetimes = (TextView) findViewById(R.id.tv_datetimes);
		viewHolder.image_iv.setOnClickListener(this);
		viewHolder.input_submit.setOnClickListener(this);
		viewHolder.app_listView = (ListVewAdapterScroll) findViewById(R.id.app_listView);
		viewHolder.app_listView.setFocusable(false);
		btnlistview = (ListVewAdapterScroll) findViewById(R.id.btnlistview);
		btnlistview.setFocusable(false);
		piclayout = (LinearLayout) findViewById(R.id.piclayout);
		viewHolder.img_sex = (ImageView) findViewById(R.id.img_sex);
		viewHolder.img_sex1 = (ImageView) findViewById(R.id.img_sex1);
		scroll_sc = (ScrollView) findViewById(R.id.scroll_sc);
		imagetest = (ImageView)findViewById(R.id.imagetest);
		imagetest.setOnClickListener(this);
		String jsons = this.getIntent().getStringExtra("json");
		try {
			mjson = new JSONObject(jsons);
			SetText(viewHolder, mjson);
			// fid is read after SetText, which catches its own errors, so a header that fails
			// partway still leaves fid set as long as the JSON itself parsed.
			fid = mjson.getString("fid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	

	}

	/**
	 * Builds the {"fid": ...} body of the "getOnlookersFight" list request, used by the first load
	 * and by both reloads.
	 */
	private String commandtojson(String fid) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("fid", fid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	private void Excutecommand(String fid) { 
		ApiClient.RequestCommand("getOnlookersFight",commandtojson(fid), CallBack, Game_Pk_Details_Activity.this,"");
	}

	/**
	 * Each call installs a new adapter over the whole "datas" array. A praise click on a message
	 * posts "ipraiseOnlookers" with the activity itself as callback, and the activity's onSuccess
	 * then reloads the list.
	 */
	public void binddata(JSONArray json) {
		Game_pk_Details_ItemAdapter adapter = new Game_pk_Details_ItemAdapter(this,json);
		adapter.setmImages(mImages);
		adapter.setmOnExcute(new Game_pk_Details_ItemAdapter.IOnclicks() {
			
			@Override
			public void OnExcute(String id) {
				ApiClient.RequestCommand("ipraiseOnlookers",
						CommandToJason(id),
						Game_Pk_Details_Activity.this,
						Game_Pk_Details_Activity.this, "");
			}

			// Body for praising one message: its id under "mid", with "mtype" fixed at "1".
			private String CommandToJason(String mid) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("mid", mid);
				map.put("mtype", "1");
				return utils.toJson(map);
			}
		});
		viewHolder.app_listView.setAdapter(adapter);
	}

	/**
	 * Started for a result with request code 118. This activity sets RESULT_OK only after a
	 * challenge praise or a message submit.
	 */
	public static void NewInstance(Activity activity, String json) {
        Intent intent = new Intent(activity,Game_Pk_Details_Activity.class);
        intent.putExtra("json",json);
       activity.startActivityForResult(intent, 118);
	}

	/**
	 * Shared handler for every "getOnlookersFight" reply: refreshes the message count, then
	 * rebuilds the list from the "datas" array of the raw reply text.
	 */
	private ApiClient.ClientCallback CallBack = new ApiClient.ClientCallback() {
		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			
			if (ResultBo.IsSuceess()) {
				String dataString = ResultBo.getOldString();
				try {
					String message_num = "";
					try
					{
						// If the reply lacks "messagenum", the count is still overwritten and
						// shows only the suffix "条" with no number.
						message_num = ResultBo.getJSONObject().getString("messagenum");
					}catch(Exception e)
					{
						e.printStackTrace();
					}
					viewHolder.message_num.setText((message_num+"条"));
					// The list is parsed from getOldString, the raw reply, not from getJSONObject;
					// a parse failure or a missing "datas" keeps the old list.
					JSONObject json = new JSONObject(dataString);
					JSONArray jArray = json.getJSONArray("datas");
					binddata(jArray);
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
			return "";
		}
	};
	/**
	 * Returns "" after showing a prompt when the input is empty, and onClick checks for that ""
	 * before sending; otherwise returns {"fid", "content"}.
	 */
	private String messageFightcommandtojson(String fid) {
		String str = "";
			str =viewHolder.input_edt.getText().toString();
		if(str == null||str.length()<1)
		{
			utils.ShowMessage("请录入留言类容", this);
			return "";
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("fid", fid);
			jsonObject.put("content", str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	/**
	 * Runs after a message is posted: it reloads the list through CallBack and clears the input
	 * box, whatever IsSuceess reports.
	 */
	private ApiClient.ClientCallback mCallback = new ApiClient.ClientCallback() {

		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			ApiClient.RequestCommand("getOnlookersFight",commandtojson(fid), CallBack, Game_Pk_Details_Activity.this,"");
		try {
				viewHolder.input_edt.setText("");
			} catch (Exception e) {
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
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back_page:
			 AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.txt_back_page:
			 AppManager.getAppManager().finishActivity(this);
			break;
		// Praises the whole challenge. The ipraiseFight callback later updates both counters from
		// the reply, while RESULT_OK is set at once without waiting for it.
		case R.id.image_iv:
			ApiClient.RequestCommand("ipraiseFight",
					CommandToJason(fid),
					ipraiseFight,
					Game_Pk_Details_Activity.this, "");
			setResult(RESULT_OK);
			break;
		case R.id.input_submit:
			// messageFightcommandtojson runs here to validate, showing its prompt when the input
			// is empty, and runs again to build the body that is sent, so the input is read twice.
			if(!messageFightcommandtojson(fid).equals(""))
			{
				closekeyboad();
				setResult(RESULT_OK);
		    ApiClient.RequestCommand("messageFight",
			     messageFightcommandtojson(fid), mCallback,
		    		Game_Pk_Details_Activity.this, "");
		    
			}
			break;
		}
	}
	/**
	 * Plain holder for the header, input and list views, filled once in findview; its private
	 * members are still reachable from the activity because it is a nested class.
	 */
	public static class ViewHolder {
		public CircleImageView photo_picture ;
		public CircleImageView photo_picture1 ;
		public TextView pick_name ;
		public TextView pick_name1 ;
		public TextView game_name ;
		public TextView game_name1 ;
		public TextView session_text ;
		public TextView message_num ;
		public TextView person_num ;
		private TextView input_edt ;
		private Button input_submit;
		public ListVewAdapterScroll app_listView;
		public ImageView img_sex;
		public ImageView img_sex1;
		public ImageView image_iv;
		private TextView tv_datetimes;
	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		if (ResultBo.IsSuceess()) {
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
	
	/*
	 * 监听返回键，关闭当前页面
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
	 * This reload goes through ApiClientInBackgroud rather than ApiClient, but it uses the same
	 * CallBack as the first load.
	 */
	private void BindData(CommandResultBo ResultBo) {
		ApiClientInBackgroud.RequestCommand("getOnlookersFight",commandtojson(fid), CallBack, Game_Pk_Details_Activity.this,"");

	}
	//关闭软键盘
	private void closekeyboad(){
	    View view = getWindow().peekDecorView();//peekDecorView（）获取当前的view
	    if (view != null) {
	        InputMethodManager inputmanger = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
	        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);//关闭软键盘
	    }
	}
	
	/**
	 * Reads both counts from getDataJSONObject of the praise reply and suffixes them as SetText
	 * does. Both reads happen before either setter, so a missing key leaves both views unchanged.
	 */
	private ApiClient.ClientCallback ipraiseFight = new ApiClient.ClientCallback() {

		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			try {
				String messagenum = ResultBo.getDataJSONObject().getString("messagenum");
				String praisnum = ResultBo.getDataJSONObject().getString("praisnum");
				viewHolder.person_num.setText(praisnum+"人");
				viewHolder.message_num.setText(messagenum+"条");
			} catch (JSONException e) {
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
			return null;
		}
	};
	/**
	 * Body for praising the challenge: "fid", with "mtype" "1", the same shape the message praise
	 * uses with "mid".
	 */
	private String CommandToJason(String fid ) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("fid", fid);
		map.put("mtype","1");
		return utils.toJson(map);
	}
	
}
