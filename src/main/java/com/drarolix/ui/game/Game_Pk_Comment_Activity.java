/*
 * Lets the user type feedback and submit it as a myFeedback command whose body holds the text
 * under content. A successful reply closes the screen through AppManager, which it registers with
 * in onCreate. The back icon, back text and hardware back key close it the same way.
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

import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.ui.R;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;

import java.util.HashMap;

public class Game_Pk_Comment_Activity extends Activity implements
		View.OnClickListener,ApiClient.ClientCallback{
	private TextView mtxt_back_page;
	private ImageView mimg_back_page;
	private TextView txt_content;
	private Button btn_submit;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.game_pk_comment);
		findview();
	}
	
	private void findview() {
		mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
		mtxt_back_page = (TextView) findViewById(R.id.txt_back_page);
		txt_content=(TextView)findViewById(R.id.txt_content);
		btn_submit=(Button)findViewById(R.id.btn_submit);
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}
	
	/**
	 * Takes the text as a parameter, so the body holds exactly what was in the field when submit
	 * was pressed.
	 */
	private String CommandToJason(String content) {
		HashMap<String, String> command = new HashMap<String, String>();
		command.put("content", content);
		return utils.toJson(command);
	}
	
	public static void NewInstance(Context context){
		Intent intent=new Intent(context,Game_Pk_Comment_Activity.class);
		context.startActivity(intent);
	}
	
	// 数据绑定
	private void BindData(CommandResultBo ResultBo) {

	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		// Only a successful result closes the screen; otherwise the typed text stays for another
		// submit.
		if (ResultBo.IsSuceess()) {
			AppManager.getAppManager().finishActivity(
					Game_Pk_Comment_Activity.this);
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

	/** 监听返回键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false after finishing means the key is not reported as handled; other keys get
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getAppManager().finishActivity(this);
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.img_back_page:
			AppManager.getAppManager().finishActivity(
					Game_Pk_Comment_Activity.this);
			break;
		case R.id.txt_back_page:
			AppManager.getAppManager().finishActivity(
					Game_Pk_Comment_Activity.this);
			break;
			//提交
		case R.id.btn_submit:
			// Each press sends a new request, so pressing again before the reply arrives sends the
			// text again.
			ApiClient.RequestCommand("myFeedback", CommandToJason(txt_content.getText().toString()), this, this, "");
			break;

		default:
			break;
		}
	}
}
