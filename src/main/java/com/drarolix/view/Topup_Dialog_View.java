/*
 * Shows a dialog-style screen for adding money to the account of the venue given as barid, by one
 * of two routes picked with the radio buttons. With the first checked, the amount is multiplied by
 * 100 and sent as the weixinPay command. A successful reply's appid, mch_id and prepay_id then go
 * to servertask to send an external payment request. With the second, the amount and a hashed
 * payment password go out as rwyCashOrder, and the reply opens Result_Dialog. Replies arrive
 * through the ApiClient.ClientCallback methods, which read the radio state when the reply comes,
 * so switching it before then sends the reply down the other branch.
 */
package com.drarolix.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolix.bo.Excute_WeixinServerTask;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.ui.R;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;

import java.util.HashMap;

public class Topup_Dialog_View extends Activity implements View.OnClickListener,
		ApiClient.ClientCallback {
	private RadioButton btn_radio_one, btn_radio_two;
	private Button btn_recharge;// 充值按钮
	private RelativeLayout pop_layout;
	private ImageView btn_close;
	private RelativeLayout edit_two;  //显示支付密码框
	private EditText money;   //充值金额
	private EditText password;   //支付密码框
	private String barid,content;  //充值吧id
	private TextView tv_content;  //显示充值吧名
	private Excute_WeixinServerTask servertask;
	/**
	 * Public and static, so it outlives this screen. It holds -1 until CashValidate stores a
	 * reply's order status here just before opening Result_Dialog.
	 */
	public static String OrderStatus="-1";
	private RelativeLayout rl_temp,rl_temp1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		servertask = new Excute_WeixinServerTask(this);
		setContentView(R.layout.topup_dialog);
		getViewByid();
		setValue();
	}

	/**
	 * Reads the extras that NewInstance sets before wiring the views. The rows rl_temp and
	 * rl_temp1 act like the two radio buttons, and every clickable view routes to onClick.
	 */
	private void getViewByid() {
		Intent intent = getIntent();
		barid = intent.getStringExtra("barid");
		content = intent.getStringExtra("content");
		pop_layout = (RelativeLayout) findViewById(R.id.pop_layout);
		// The empty listener makes the panel clickable, so it consumes taps inside it. Only
		// touches that reach the Activity itself fall through to onTouchEvent and close the
		// screen.
		pop_layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
			}
		});
		btn_radio_one = (RadioButton) findViewById(R.id.btn_radio_one);
		btn_radio_two = (RadioButton) findViewById(R.id.btn_radio_two);
		btn_recharge = (Button) findViewById(R.id.btn_recharge);
		btn_close = (ImageView) findViewById(R.id.btn_close);
		edit_two = (RelativeLayout) findViewById(R.id.edit_two);
		rl_temp=(RelativeLayout) findViewById(R.id.rl_temp);
		rl_temp1=(RelativeLayout) findViewById(R.id.rl_temp1);
		tv_content = (TextView) findViewById(R.id.tv_content);
		money = (EditText) findViewById(R.id.money);
		money.setCursorVisible(true);
		password = (EditText) findViewById(R.id.password);
		password.setCursorVisible(true);
		rl_temp.setOnClickListener(this);
		rl_temp1.setOnClickListener(this);
		btn_radio_one.setOnClickListener(this);
		btn_radio_two.setOnClickListener(this);
		btn_recharge.setOnClickListener(this);
		btn_close.setOnClickListener(this);
	}
	private void setValue(){
		tv_content.setText(content);
	}
	public static void NewInstance(Activity ac,String barid,String content){
		Intent intent = new Intent(ac, Topup_Dialog_View.class);
		intent.putExtra("barid", barid);
		intent.putExtra("content", content);
		// Request code 11 is the code the caller's onActivityResult sees.
		ac.startActivityForResult(intent, 11);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen through AppManager and returns false; other keys get the
		// default handling.
		boolean bool = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getAppManager().finishActivity(this);
		} else {
			bool = super.onKeyDown(keyCode, event);
		}
		return bool;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		AppManager.getAppManager().finishActivity(this);
		return true;
	}

	/**
	 * Builds the weixinPay payload. The text is multiplied by 100 and truncated: 12 gives 1200 and
	 * is accepted. 12.5 gives 1250, and 1250 % 100 = 50, so it is rejected with a whole-yuan
	 * message and an empty string. Empty or non-numeric text makes Double.valueOf throw, which
	 * topUp catches.
	 */
	private String GetView() {
		String ValueString;
		money.getText().toString();
		ValueString = money.getText().toString().trim();
		double amountFen = Double.valueOf(ValueString) * 100;
		int amountInt = (int) amountFen;
		ValueString = String.valueOf(amountInt);
		if (amountInt % 100 > 0) {
			utils.ShowMessage("系统只支持整元充值。", this);
			return "";
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			String username=CommonValue.GetDatasByKey("username");
			map.put("username", username);
			map.put("usermoney", ValueString);
			map.put("BarID", barid);
			return utils.toJson(map);
		}
	}
	private void topUp() {
		try {
			String StrValue = GetView();
			// An empty string means GetView has already shown its message, so no request is sent.
			if (!StrValue.equals("")) {
				ApiClient.RequestCommand("weixinPay", StrValue,
						this, this, "");
			}
		} catch (Exception e) {
			utils.ShowMessage("数据录入错误.", this);
		}
	}
	private void Cash() {
		// CommandToJason shows its own message and returns empty when the amount or password is
		// blank, which skips the request.
		if (!CommandToJason().equals("")) {
			ApiClient.RequestCommand("rwyCashOrder", CommandToJason(),
					this, this, "");
		}
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close:
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.rl_temp:
		case R.id.btn_radio_one:
			// The two buttons are set by hand so that only one stays checked. The password row is
			// shown only for the second route.
			btn_radio_one.setChecked(true);
			btn_radio_two.setChecked(false);
			edit_two.setVisibility(View.GONE);
			break;
		case R.id.rl_temp1:
		case R.id.btn_radio_two:
			btn_radio_one.setChecked(false);
			btn_radio_two.setChecked(true);
			edit_two.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_recharge:
			if (btn_radio_one.isChecked()) {
				topUp();
			} else {
				Cash();
			}
			break;
		default:
			break;
		}
	}
	private String CommandToJason() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("BarID", barid);
		// Spaces are removed for the blank checks and the amount. The password is hashed from its
		// raw text, spaces included, and the amount is sent as typed, without GetView's
		// multiplication by 100.
		String StrValue = money.getText().toString().replace(" ", "");
		if (StrValue.equals("")) {
			utils.ShowMessage("请录入充值金额。", this);
			return "";
		} else {
			map.put("AddMoney", StrValue);
			if (password.getText().toString().replace(" ", "")
					.equals("")) {
				utils.ShowMessage("请录入支付密码。", this);
				return "";
			} else {
				map.put("payPass", utils.getMD5String(password.getText()
						.toString()));
				return utils.toJson(map);
			}
		}
	}
	/**
	 * The three ids go to servertask to build and send the request. A false send result or any
	 * exception shows a message, and the screen closes in every case.
	 */
	private void ServerValidate(CommandResultBo ResultBo) {
		String APP_ID = ResultBo.GetKeyDatasmap("appid");
		String MCH_ID = ResultBo.GetKeyDatasmap("mch_id");
		String prepayId = ResultBo.GetKeyDatasmap("prepay_id");
		try {
			servertask.genPayReq(APP_ID, MCH_ID, prepayId);
			if (!servertask.sendPayReq()) {
				utils.ShowMessage("支付失败，请检测是否安装微信", this);
			}
		} catch (Exception e) {
			utils.ShowMessage(e.getMessage(), this);
		}
		AppManager.getAppManager().finishActivity(this);
	}
	private void CashValidate(CommandResultBo ResultBo) {
		OrderStatus = ResultBo.GetKeyDatasmap("OrderStatus");
		String money = ResultBo.GetKeyDatasmap("AddMoney");
		Result_Dialog.NewInstance(this,OrderStatus,money);
		AppManager.getAppManager().finishActivity(this);
	}
	/**
	 * Replies whose IsSuceess is false are dropped here, as onFailure and onError also do, so the
	 * screen stays open with no message.
	 */
	public void onSuccess(CommandResultBo ResultBo) {
		if (ResultBo.IsSuceess()) {
			if (btn_radio_one.isChecked()) {
				ServerValidate(ResultBo);
			} else {
				CashValidate(ResultBo);
			}
		}
	}
	@Override
	public void onFailure(String message) {

	}
	public void onError(Exception e) {
	}
	@Override
	public String getCommand() {
		// Names the command this callback belongs to, using the same radio flag as onClick.
		return btn_radio_one.isChecked()?"weixinPayBar" : "rwyCashOrder";
	}
}
