/*
 * Recharges by card number: the user types a number, and the next button checks it and sends it as
 * a "cardToMoney" request. On a successful result, the server's "msg" value is shown as a message
 * if it is present. The back image, the back text and the back key close the screen through
 * AppManager.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;
import com.drarolix.view.EditTextClear;

import java.util.HashMap;

public class Card_Recharge extends Activity implements View.OnClickListener, ApiClient.ClientCallback {
	private TextView mtxt_back_page;
	private ImageView mimg_back_page;
	private Button mbtn_next_page;
	private EditTextClear medt_card_id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card__recharge_ac);
		findview();
		AppManager.getAppManager().addActivity(Card_Recharge.this);
	}

	private void findview() {
		mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
		mtxt_back_page = (TextView) findViewById(R.id.txt_back_page);
		mbtn_next_page = (Button) findViewById(R.id.btn_next_page);
		medt_card_id = (EditTextClear) findViewById(R.id.edt_card_id);
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);
		mbtn_next_page.setOnClickListener(this);
	}

	/**
	 * Returns the JSON body with "cardName" set to the input. If the input is shorter than 17
	 * characters, it shows a message and returns an empty string instead. For example, 16
	 * characters are rejected and 17 or more pass, with no upper limit and no check on the
	 * characters.
	 */
	private String GetView() {
		String Strcardid = medt_card_id.getText().toString();
		if (Strcardid.length() < 17) {
			utils.ShowMessage("卡号长度不对", Card_Recharge.this);
			return "";
		}
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("cardName", Strcardid);
		return utils.toJson(data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back_page:
			AppManager.getAppManager().finishActivity(Card_Recharge.this);
			break;
		case R.id.txt_back_page:
			AppManager.getAppManager().finishActivity(Card_Recharge.this);
			break;
		case R.id.btn_next_page:
			 String StrValue=GetView();
			 // The empty string from GetView is the only sign of a rejected input, so no request
			 // is sent then.
			 if(!StrValue.equals(""))
			 {
			    ApiClient.RequestCommand("cardToMoney",StrValue, Card_Recharge.this,Card_Recharge.this,"充值成功");
			 }
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean nRet = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getAppManager().finishActivity(Card_Recharge.this);
		} else {
			nRet = super.onKeyDown(keyCode, event);
		}
		return nRet;
	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		if(ResultBo.IsSuceess())
		{
			String StrValue=ResultBo.GetKeyDatasmap("msg");
			// An empty msg shows nothing.
			if(!"".equals(StrValue))
			{
			    utils.ShowMessage(StrValue, Card_Recharge.this);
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
		return "cardToMoney";
	}

}
