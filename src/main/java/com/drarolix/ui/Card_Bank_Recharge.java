/*
 * Sends a "tongLianPay" request with the stored username as soon as the screen is created, then
 * waits for the user. The back image, the back text and the hardware back key close the screen
 * through AppManager. The next button opens Result_Page_Activity with a fixed confirmation text.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;

import java.util.HashMap;

public class Card_Bank_Recharge extends Activity implements View.OnClickListener,ApiClient.ClientCallback{

	private TextView  mtxt_back_page;
	private ImageView mimg_back_page;
	private Button   mbtn_next_page;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(Card_Bank_Recharge.this);
        setContentView(R.layout.card__bank__recharge_ac);
        findview();
        // The request is sent in onCreate after findview, so it goes out each time this activity
        // is created. Its body is a JSON map with a single "username" entry read from CommonValue.
        tongLianPay_command();
    }
   private void findview() {
		mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
		mtxt_back_page = (TextView) findViewById(R.id.txt_back_page);
		mimg_back_page.setOnClickListener(this);
		mtxt_back_page.setOnClickListener(this);
        mbtn_next_page=(Button)findViewById(R.id.btn_next_page);
        mbtn_next_page.setOnClickListener(this);
	  }
  private void tongLianPay_command()
  {
	  HashMap<String, String> data=new HashMap<String, String>();
	  data.put("username", CommonValue.GetDatasByKey("username"));
	  String  StrValue=utils.toJson(data);
	  ApiClient.RequestCommand("tongLianPay", StrValue, Card_Bank_Recharge.this,Card_Bank_Recharge.this,"");
  }
@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.img_back_page:
		AppManager.getAppManager().finishActivity(Card_Bank_Recharge.this);
		break;
	case R.id.txt_back_page:
		AppManager.getAppManager().finishActivity(Card_Bank_Recharge.this);
		break;
	case R.id.btn_next_page:
		// The result screen is opened on every press and reads its message from the "result"
		// extra. This screen is then closed through AppManager.
		Intent intent=new Intent(Card_Bank_Recharge.this,Result_Page_Activity.class);
		intent.putExtra("result", "你的付款申请已提交成功，预计到帐时间为当天，可在交易记录中查询到到帐状态");
		startActivity(intent);
		AppManager.getAppManager().finishActivity(Card_Bank_Recharge.this);
		break;
	default:
		break;
	}
}
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	boolean nRet = false;
	// The back key closes the screen through AppManager and returns false. Other keys fall through
	// to the default handling.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
		AppManager.getAppManager().finishActivity(Card_Bank_Recharge.this);
	} else {
		nRet = super.onKeyDown(keyCode, event);
	}
	return nRet;
}
@Override
public void onSuccess(CommandResultBo ResultBo) {
	ResultBo.IsSuceess();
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
}
