/*
 * Landing screen for a user without a team. One button opens Createteam_Activity. The other
 * selects tab index 1 on the shared main tab host and then closes this screen. An optional "json"
 * extra is parsed into mJson, which only getrandomjoin reads to build an {"id": ...} body. As an
 * ApiClient callback named "hotmvcompetition_register", a successful reply opens
 * Team_Join_Activity with the reply data.
 */
package com.drarolix.ui.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.images.ManageImage;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.ui.R;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class None_fighter_Activity extends Activity implements View.OnClickListener, ApiClient.ClientCallback {
	private Context mContext;
	private Activity convertView;
	private Button mcreatefighter;
	private Button mjoinfighter;
	private ManageImage mimage;
	private ImageView mimg_back_page;
	private TextView mtxt_back_page;
	private JSONObject mJson;
	/**
	 * All setup is inside one try block, so a failed inflate or bind is only printed. Registering
	 * with AppManager lets the back paths close the screen through finishActivity.
	 */
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			AppManager.getAppManager().addActivity(this);
			setContentView(R.layout.none_fighter);
			mimage = new ManageImage(this);
			findview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void NewInstance(Context context) {
		Intent localIntent = new Intent(context, None_fighter_Activity.class);
		context.startActivity(localIntent);
	}
	public static void NewInstance(Context context, String json) {
		Intent intent = new Intent(context,
				None_fighter_Activity.class);
		intent.putExtra("json", json);
		context.startActivity(intent);
	}

	/**
	 * Puts "title" and "caption" extras, but findview reads only "json", so this screen behaves as
	 * if opened without data.
	 */
	public static void NewInstance(Context context, String Title, String Caption) {
		Intent intent = new Intent(context, None_fighter_Activity.class);
		intent.putExtra("title", Title);
		intent.putExtra("caption", Caption);
		context.startActivity(intent);
	}

	/**
	 * 初始化视图内容及名称
	 */
	private void findview() {
		try {
			convertView = this;
			mContext = this;
		    mimg_back_page = (ImageView)findViewById(R.id.img_back_page);
		    mimg_back_page.setOnClickListener(this);
		    mtxt_back_page = (TextView)findViewById(R.id.txt_back_page);
		    mtxt_back_page.setOnClickListener(this);
	        mcreatefighter = (Button)convertView.findViewById(R.id.createfighter);
	        mcreatefighter.setOnClickListener(this);
	        mjoinfighter = (Button)convertView.findViewById(R.id.joinfighter);
	        mjoinfighter.setOnClickListener(this);
			
			String json = getIntent().getStringExtra("json");
			// Null, empty or whitespace-only extras are skipped, so mJson stays null and no parse
			// is attempted.
			if (json!=null&&json.trim().length() > 0) {
				mJson=new JSONObject(json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存视图内容到json对象
	 * 
	 * @return JSONObject
	 */
	private JSONObject getViewValue() {
		JSONObject data = new JSONObject();
		return data;
	}

	/**
	 * 保存json对象到视图中
	 * 
	 * @param json
	 */
	private void setViewValue(JSONObject json) {
		try {
			if (!json.isNull("createfighter"))
				mcreatefighter.setText(json.getString("createfighter"));
			mcreatefighter.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					if (v != null) {
						JSONObject col = (JSONObject) v
								.getTag();

					}
				}});
			if (!json.isNull("joinfighter"))
				mjoinfighter.setText(json.getString("joinfighter"));
			mjoinfighter.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					if (v != null) {
						JSONObject col = (JSONObject) v
								.getTag();

					}
				}});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取请求参数
	 * 
	 * @return String
	 */
	private String getCommandParam() {
		JSONArray json = new JSONArray();
		return json.toString();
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
	 * Returns {"id": ...} when mJson is set, and "{}" when it is null or lacks "id".
	 */
	private String getrandomjoin() {
		JSONObject json = new JSONObject();
		try {
			if(mJson!=null)
				json.put("id", mJson.getString("id"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back_page:
		case R.id.txt_back_page:
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.createfighter:
			Createteam_Activity.NewInstance(None_fighter_Activity.this);	
			break;
		case R.id.joinfighter:
			// CommonValue.menu_tab is a static tab host shared with the main screen. Selecting tab
			// 1 before finishing this activity leaves the user on that tab.
			CommonValue.menu_tab.setCurrentTab(1);
			AppManager.getAppManager().finishActivity(this);
			break;
			
		}
	}
	@Override
	public String getCommand() {
		return "hotmvcompetition_register";
	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		if (ResultBo.IsSuceess()) {
			try {
				Team_Join_Activity.NewInstance(None_fighter_Activity.this, ResultBo.getDataJSONObject().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailure(String strMsg) {

	}

	@Override
	public void onError(Exception e) {

	}

}
