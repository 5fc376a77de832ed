/*
 * Shows a top-up screen in one of two modes chosen by the launching intent: a money top-up for a
 * bar account, or a purchase of dragon stones. Clicks on the six preset buttons or the input box
 * update recharge_money (in yuan) or recharge_istone_money (a stone count). The getData family
 * turns that value into a JSON order, which is sent as a "weixinPay" command. The activity's own
 * callback answers a WeChat order by building a pay request on serverTask, while QQCallbak passes
 * the QQ Wallet reply to QQPay.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarolix.bo.Excute_WeixinServerTask;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.ui.qqapi.QQPay;
import com.drarolix.util.ApiClient;
import com.drarolix.util.ApiClientInBackgroud;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Topup_recharge_Activity extends Activity implements ApiClient.ClientCallback, View.OnClickListener {
	private TextView my_bar_account, stone_to_money, recharge_barname, castby_weixin, castby_QQqianbao, recharge_type, dragon_stone_num, normal_layout_notic;
	private TextView btn_10, btn_30, btn_50, btn_100, btn_200, btn_500;
	LinearLayout normal_layout, dragon_stone_layout;
	LinearLayout stone_equal_money_layout;
	private EditText input_recharge;
	private ImageView return_back_page;
	/**
	 * Filled from the intent extras in initView; _Type is compared against Stone_Type and
	 * Normal_Type throughout onClick to pick the branch.
	 */
	private String barname, baraccount, _Type, _barid;
	// 默认50元
	private String recharge_money = "50";
	// 默认10000龙石
	private String recharge_istone_money = "10000";

	/**
	 * These values must match the Recharge_Type extra passed to NewInstance; any other value
	 * leaves both mode layouts unconfigured.
	 */
	private String Stone_Type = "Stone_Type";
	private String Normal_Type = "Normal_Type";

	/**
	 * Built in onCreate with this activity; serviceTaskData uses it to turn a server prepay reply
	 * into a WeChat payment call.
	 */
	private Excute_WeixinServerTask serverTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.topup_layout_new);
		// serverTask is created before initView so that it exists before any pay button can be
		// clicked.
		serverTask = new Excute_WeixinServerTask(this);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Packs the four strings under the keys that initView reads back; Recharge_Type should be
	 * "Stone_Type" or "Normal_Type".
	 */
	public static void NewInstance(Activity context, String Recharge_Type, String mbarname, String mbaraccount, String barid) {
		Intent intent = new Intent(context, Topup_recharge_Activity.class);
		Bundle bund = new Bundle();
		bund.putString("barname", mbarname);
		bund.putString("baraccount", mbaraccount);
		bund.putString("Recharge_Type", Recharge_Type);
		bund.putString("barid", barid);
		intent.putExtras(bund);
		context.startActivity(intent);
	}

	/**
	 * 获取服务器上的龙石数
	 */
	private void getStonenum() {
		// Runs the "getMyStoneNum" command in the background and puts the reply's "istone" field
		// into dragon_stone_num; failures and errors are ignored, so the label keeps its layout
		// text.
		ApiClientInBackgroud.RequestCommand("getMyStoneNum", "", new ApiClient.ClientCallback() {
			@Override
			public void onSuccess(CommandResultBo ResultBo) {
				try {
					JSONObject json = ResultBo.getDataJSONObject();
					dragon_stone_num.setText(json.getString("istone"));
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
		}, this, "");
	}

	/**
	 * Views are looked up and listeners attached before the extras are read, because the mode
	 * methods called at the end write into these views.
	 */
	private void initView() {
		stone_to_money = (TextView) findViewById(R.id.stone_to_money);
		my_bar_account = (TextView) findViewById(R.id.my_bar_account);
		recharge_barname = (TextView) findViewById(R.id.recharge_barname);
		castby_weixin = (TextView) findViewById(R.id.castby_weixin);
		castby_QQqianbao = (TextView) findViewById(R.id.castby_QQ);
		recharge_type = (TextView) findViewById(R.id.recharge_type);
		dragon_stone_num = (TextView) findViewById(R.id.dragon_stone_num);
		normal_layout_notic = (TextView) findViewById(R.id.normal_layout_notic);
		input_recharge = (EditText) findViewById(R.id.input_recharge);
		stone_equal_money_layout = (LinearLayout) findViewById(R.id.stone_equal_money_layout);
		normal_layout = (LinearLayout) findViewById(R.id.normal_layout);
		dragon_stone_layout = (LinearLayout) findViewById(R.id.dragon_stone_layout);
		return_back_page = (ImageView) findViewById(R.id.return_back_page);
		btn_10 = (TextView) findViewById(R.id.money_btn_1);
		btn_30 = (TextView) findViewById(R.id.money_btn_2);
		btn_50 = (TextView) findViewById(R.id.money_btn_3);
		btn_100 = (TextView) findViewById(R.id.money_btn_4);
		btn_200 = (TextView) findViewById(R.id.money_btn_5);
		btn_500 = (TextView) findViewById(R.id.money_btn_6);
		castby_weixin.setOnClickListener(this);
		castby_QQqianbao.setOnClickListener(this);
		return_back_page.setOnClickListener(this);
		input_recharge.setOnClickListener(this);
		btn_10.setOnClickListener(this);
		btn_30.setOnClickListener(this);
		btn_50.setOnClickListener(this);
		btn_100.setOnClickListener(this);
		btn_200.setOnClickListener(this);
		btn_500.setOnClickListener(this);
		Intent intent = getIntent();
		barname = intent.getExtras().getString("barname");
		baraccount = intent.getExtras().getString("baraccount");
		_Type = intent.getExtras().getString("Recharge_Type");
		_barid = intent.getExtras().getString("barid");

		// Only one branch runs; the two checks are independent, so a type matching neither leaves
		// the layout as inflated.
		if (_Type.equals(Stone_Type)) {
			// 充值龙石的选择
			Type_Recharge_Stone();
		}
		if (_Type.equals(Normal_Type)) {
			// 普通的充值选择
			Type_Recharge_Normal();
		}
	}

	/**
	 * 充值龙石
	 */
	private void Type_Recharge_Stone() {
		// Hides the bar-account section and shows the stone balance and price rows, then relabels
		// the presets as stone counts from 1000 to 100000.
		normal_layout.setVisibility(View.GONE);
		normal_layout_notic.setVisibility(View.GONE);
		dragon_stone_layout.setVisibility(View.VISIBLE);
		stone_equal_money_layout.setVisibility(View.VISIBLE);
		recharge_type.setText("充值龙石");
		// Fetches the current stone balance each time the stone mode is set up.
		getStonenum();
		btn_10.setText("1000");
		btn_30.setText("5000");
		btn_50.setText("10000");
		btn_100.setText("20000");
		btn_200.setText("50000");
		btn_500.setText("100000");
		input_recharge.setHint("请输入要充值的数量");
	}

	/**
	 * 普通充值
	 */
	private void Type_Recharge_Normal() {
		// Shows the bar-account section and hides the stone rows; the presets become yuan amounts
		// matching the values onClick stores in recharge_money.
		normal_layout.setVisibility(View.VISIBLE);
		normal_layout_notic.setVisibility(View.VISIBLE);
		dragon_stone_layout.setVisibility(View.GONE);
		stone_equal_money_layout.setVisibility(View.GONE);
		btn_10.setText("￥10");
		btn_30.setText("￥30");
		btn_50.setText("￥50");
		btn_100.setText("￥100");
		btn_200.setText("￥200");
		btn_500.setText("￥500");
		// Keeps the first four characters and everything from index 14 on, replacing the ten
		// characters between with nine asterisks; it relies on baraccount having at least 14
		// characters.
		String serct = new StringBuilder(baraccount.substring(0, 4)).append("*********").append(baraccount.substring(14, baraccount.length())).toString();
		my_bar_account.setText(serct);
		recharge_barname.setText(barname);
		input_recharge.setHint("请输入要充值的金额");
	}

	/**
	 * getData is run again here even though onClick has already validated it; this activity
	 * receives the reply in onSuccess.
	 */
	private void Command_Excute() {
		//微信支付命令
		ApiClient.RequestCommand("weixinPay", getData(), this, this, "");

	}
	/**
	 * QQ钱包支付命令
	 */
	private void Command_QQExcute() {
		// Uses the same "weixinPay" command as WeChat; the "paymethod" entry added by getDataQQ is
		// the only thing that sets it apart, and QQCallbak receives the reply.
		ApiClient.RequestCommand("weixinPay", getDataQQ(), QQCallbak, this, "");
	}
	/**
	 * 设置下单的参数，调起微信APP支付
	 * @param ResultBo
	 */
	private void serviceTaskData(CommandResultBo ResultBo) {
		// Reads the appid, mch_id and prepay_id values from the command result and passes them to
		// serverTask in that order.
		String APP_ID = ResultBo.GetKeyDatasmap("appid");
		String MCH_ID = ResultBo.GetKeyDatasmap("mch_id");
		String PREPAYID = ResultBo.GetKeyDatasmap("prepay_id");
		try {
			serverTask.genPayReq(APP_ID, MCH_ID, PREPAYID);
			// A false return from sendPayReq is reported as a failed payment that may mean WeChat
			// is not installed.
			if (!serverTask.sendPayReq()) {
				utils.ShowMessage("支付失败，请检测是否安装微信", this);
			}
		} catch (UnsupportedEncodingException e) {
			utils.ShowMessage(e.getMessage(), this);
		}
	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		// Handles replies to the WeChat money and stone orders; a result that does not report
		// success is dropped without a message.
		if (ResultBo.IsSuceess()) {
			//微信支付命令
			serviceTaskData(ResultBo);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.return_back_page:
				AppManager.getAppManager().finishActivity(this);
				break;
			// Each preset case stores its amount for the current mode and clears the input box so
			// the preset wins at pay time. It then gives the chosen button the "true" background
			// with white text and resets the other five buttons.
			case R.id.money_btn_1:
				if (_Type.equals(Stone_Type)) {
					// The price shown is one hundredth of the stone count: 1000 stones show as 10.
					stone_to_money.setText("10");
					input_recharge.setText("");
					recharge_istone_money = "1000";
				}
				if (_Type.equals(Normal_Type)) {
					input_recharge.setText("");
					recharge_money = "10";
				}
				btn_10.setBackgroundResource(R.drawable.pay_btn_true);
				btn_10.setTextColor(Color.WHITE);
				btn_30.setBackgroundResource(R.drawable.pay_btn_false);
				btn_30.setTextColor(Color.BLACK);
				btn_50.setBackgroundResource(R.drawable.pay_btn_false);
				btn_50.setTextColor(Color.BLACK);
				btn_100.setBackgroundResource(R.drawable.pay_btn_false);
				btn_100.setTextColor(Color.BLACK);
				btn_200.setBackgroundResource(R.drawable.pay_btn_false);
				btn_200.setTextColor(Color.BLACK);
				btn_500.setBackgroundResource(R.drawable.pay_btn_false);
				btn_500.setTextColor(Color.BLACK);
				break;
			case R.id.money_btn_2:
				if (_Type.equals(Stone_Type)) {
					// 5000 stones show as 50, which keeps the 100-stones-per-yuan ratio used by
					// the input watcher.
					stone_to_money.setText("50");
					input_recharge.setText("");
					recharge_istone_money = "5000";
				}
				if (_Type.equals(Normal_Type)) {
					input_recharge.setText("");
					recharge_money = "30";
				}
				btn_10.setBackgroundResource(R.drawable.pay_btn_false);
				btn_10.setTextColor(Color.BLACK);
				btn_30.setBackgroundResource(R.drawable.pay_btn_true);
				btn_30.setTextColor(Color.WHITE);
				btn_50.setBackgroundResource(R.drawable.pay_btn_false);
				btn_50.setTextColor(Color.BLACK);
				btn_100.setBackgroundResource(R.drawable.pay_btn_false);
				btn_100.setTextColor(Color.BLACK);
				btn_200.setBackgroundResource(R.drawable.pay_btn_false);
				btn_200.setTextColor(Color.BLACK);
				btn_500.setBackgroundResource(R.drawable.pay_btn_false);
				btn_500.setTextColor(Color.BLACK);
				break;
			case R.id.money_btn_3:
				if (_Type.equals(Stone_Type)) {
					stone_to_money.setText("100");
					input_recharge.setText("");
					recharge_istone_money = "10000";
				}
				if (_Type.equals(Normal_Type)) {
					input_recharge.setText("");
					recharge_money = "50";
				}
				btn_10.setBackgroundResource(R.drawable.pay_btn_false);
				btn_10.setTextColor(Color.BLACK);
				btn_30.setBackgroundResource(R.drawable.pay_btn_false);
				btn_30.setTextColor(Color.BLACK);
				btn_50.setBackgroundResource(R.drawable.pay_btn_true);
				btn_50.setTextColor(Color.WHITE);
				btn_100.setBackgroundResource(R.drawable.pay_btn_false);
				btn_100.setTextColor(Color.BLACK);
				btn_200.setBackgroundResource(R.drawable.pay_btn_false);
				btn_200.setTextColor(Color.BLACK);
				btn_500.setBackgroundResource(R.drawable.pay_btn_false);
				btn_500.setTextColor(Color.BLACK);
				break;
			case R.id.money_btn_4:
				if (_Type.equals(Stone_Type)) {
					stone_to_money.setText("200");
					input_recharge.setText("");
					recharge_istone_money = "20000";
				}
				if (_Type.equals(Normal_Type)) {
					input_recharge.setText("");
					recharge_money = "100";
				}
				btn_10.setBackgroundResource(R.drawable.pay_btn_false);
				btn_10.setTextColor(Color.BLACK);
				btn_30.setBackgroundResource(R.drawable.pay_btn_false);
				btn_30.setTextColor(Color.BLACK);
				btn_50.setBackgroundResource(R.drawable.pay_btn_false);
				btn_50.setTextColor(Color.BLACK);
				btn_100.setBackgroundResource(R.drawable.pay_btn_true);
				btn_100.setTextColor(Color.WHITE);
				btn_200.setBackgroundResource(R.drawable.pay_btn_false);
				btn_200.setTextColor(Color.BLACK);
				btn_500.setBackgroundResource(R.drawable.pay_btn_false);
				btn_500.setTextColor(Color.BLACK);
				break;
			case R.id.money_btn_5:
				if (_Type.equals(Stone_Type)) {
					stone_to_money.setText("500");
					input_recharge.setText("");
					recharge_istone_money = "50000";
				}
				if (_Type.equals(Normal_Type)) {
					input_recharge.setText("");
					recharge_money = "200";
				}
				btn_10.setBackgroundResource(R.drawable.pay_btn_false);
				btn_10.setTextColor(Color.BLACK);
				btn_30.setBackgroundResource(R.drawable.pay_btn_false);
				btn_30.setTextColor(Color.BLACK);
				btn_50.setBackgroundResource(R.drawable.pay_btn_false);
				btn_50.setTextColor(Color.BLACK);
				btn_100.setBackgroundResource(R.drawable.pay_btn_false);
				btn_100.setTextColor(Color.BLACK);
				btn_200.setBackgroundResource(R.drawable.pay_btn_true);
				btn_200.setTextColor(Color.WHITE);
				btn_500.setBackgroundResource(R.drawable.pay_btn_false);
				btn_500.setTextColor(Color.BLACK);
				break;
			case R.id.money_btn_6:
				if (_Type.equals(Stone_Type)) {
					stone_to_money.setText("1000");
					input_recharge.setText("");
					recharge_istone_money = "100000";
				}
				if (_Type.equals(Normal_Type)) {
					input_recharge.setText("");
					recharge_money = "500";
				}
				btn_10.setBackgroundResource(R.drawable.pay_btn_false);
				btn_10.setTextColor(Color.BLACK);
				btn_30.setBackgroundResource(R.drawable.pay_btn_false);
				btn_30.setTextColor(Color.BLACK);
				btn_50.setBackgroundResource(R.drawable.pay_btn_false);
				btn_50.setTextColor(Color.BLACK);
				btn_100.setBackgroundResource(R.drawable.pay_btn_false);
				btn_100.setTextColor(Color.BLACK);
				btn_200.setBackgroundResource(R.drawable.pay_btn_false);
				btn_200.setTextColor(Color.BLACK);
				btn_500.setBackgroundResource(R.drawable.pay_btn_true);
				btn_500.setTextColor(Color.WHITE);
				break;
			// Tapping the box clears the preset highlight and stored amount so that typed text is
			// used instead.
			case R.id.input_recharge:
				if (_Type.equals(Stone_Type)) {
					recharge_istone_money = "";
					// A new watcher is attached on each tap. It copies the typed text into
					// recharge_istone_money and shows count / 100 as the price, so typing 2500
					// displays "25.0".
					input_recharge.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start,
												  int before, int count) {
							String i = input_recharge.getText().toString();
							recharge_istone_money = i;
							// An empty box skips parsing, so deleting all the text leaves the
							// previous price on screen.
							if (!i.equals("")) {
								Double j = Double.valueOf(i);
								stone_to_money.setText(String.valueOf((j) / 100));
							}

						}

						@Override
						public void beforeTextChanged(CharSequence s, int start,
													  int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
						}
					});
				}
				if (_Type.equals(Normal_Type)) {
					// Replaces the preset value; on pay, any text in the box overwrites this "0".
					recharge_money = "0";
				}

				btn_10.setBackgroundResource(R.drawable.pay_btn_false);
				btn_10.setTextColor(Color.BLACK);
				btn_30.setBackgroundResource(R.drawable.pay_btn_false);
				btn_30.setTextColor(Color.BLACK);
				btn_50.setBackgroundResource(R.drawable.pay_btn_false);
				btn_50.setTextColor(Color.BLACK);
				btn_100.setBackgroundResource(R.drawable.pay_btn_false);
				btn_100.setTextColor(Color.BLACK);
				btn_200.setBackgroundResource(R.drawable.pay_btn_false);
				btn_200.setTextColor(Color.BLACK);
				btn_500.setBackgroundResource(R.drawable.pay_btn_false);
				btn_500.setTextColor(Color.BLACK);
				break;
			case R.id.castby_weixin:
				// 发起支付
				if (_Type.equals(Stone_Type) && !input_recharge.getText().toString().equals("")) {
					recharge_istone_money = input_recharge.getText().toString();
				}
				// The stone order is sent only when a count is known. After the box was tapped and
				// then left empty, recharge_istone_money is "", so nothing is sent.
				if (_Type.equals(Stone_Type) && !recharge_istone_money.equals("")) {
					ApiClient.RequestCommand("weixinPay", getStoneData(), this, this, "");
				}
				if (_Type.equals(Normal_Type)) {
					// 输入框有内容时以输入的金额为准
					if (!input_recharge.getText().toString().equals("")) {
						recharge_money = input_recharge.getText().toString();
					}
					// Double.valueOf throws on non-numeric text such as "abc"; the catch turns
					// that into a data-entry message. An empty result means getData already showed
					// its whole-yuan message.
					try {
						if (!getData().equals("")) {
							Command_Excute();
						}
					} catch (Exception e) {
						utils.ShowMessage("数据录入错误.", this);
					}
				}
				break;
			case R.id.castby_QQ:
				//QQ钱包支付
				if(!QQPay.GetInstance(this).checkIsError())
					return;
				// 发起支付
				if (_Type.equals(Stone_Type) && !input_recharge.getText().toString().equals("")) {
					recharge_istone_money = input_recharge.getText().toString();
				}
				if (_Type.equals(Stone_Type) && !recharge_istone_money.equals("")) {
					// Same flow as the WeChat stone order, but getQQStoneData adds the TENPAY
					// marker and QQCallbak handles the reply.
					ApiClient.RequestCommand("weixinPay", getQQStoneData(), QQCallbak, this, "");
				}
				if (_Type.equals(Normal_Type)) {
					// 输入框有内容时以输入的金额为准
					if (!input_recharge.getText().toString().equals("")) {
						recharge_money = input_recharge.getText().toString();
					}
					try {
						// Validation uses getData, not getDataQQ; both apply the same whole-yuan
						// check, and Command_QQExcute then builds the QQ version.
						if (!getData().equals("")) {
							Command_QQExcute();
						}
					} catch (Exception e) {
						utils.ShowMessage("数据录入错误.", this);
					}
				}
				break;
		}


	}

	/**
	 *
	 * @return 返回充值参数
	 */
	private String getData() {
		// Converts yuan to fen by multiplying by 100 and truncating to int. For "50" the result is
		// 5000 and the order is sent. For "12.5" it is 1250, and 1250 % 100 = 50, so the
		// whole-yuan message is shown and "" is returned.
		String money = recharge_money.trim();
		String username = CommonValue.GetDatasByKey("username");
		double d = Double.valueOf(money) * 100;
		int i = (int) d;
		money = String.valueOf(i);
		if (i % 100 > 0) {
			utils.ShowMessage("系统只支持整元充值。", this);
			return "";
		} else {
			// The order carries the stored username, the amount in fen and the bar id from the
			// intent.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("username", username);
			map.put("usermoney", money);
			map.put("BarID", _barid);
			return utils.toJson(map);
		}

	}
	/**
	 * QQ钱包支付参数
	 * @return
	 */
	private String getDataQQ() {
		// Same conversion and whole-yuan check as getData: "30" becomes usermoney "3000".
		String money = recharge_money.trim();
		String username = CommonValue.GetDatasByKey("username");
		double d = Double.valueOf(money) * 100;
		int i = (int) d;
		money = String.valueOf(i);
		if (i % 100 > 0) {
			utils.ShowMessage("系统只支持整元充值。", this);
			return "";
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("username", username);
			map.put("usermoney", money);
			map.put("BarID", _barid);
			//QQ钱包支付标记
			map.put("paymethod", "TENPAY");
			return utils.toJson(map);
		}

	}
	/**
	 * QQ钱包充值龙石参数
	 * @return
	 */
	private String getQQStoneData() {
		// The stone count is not multiplied; the int cast drops any fraction, so "1500.7" becomes
		// 1500.
		String money = recharge_istone_money.trim();
		String username = CommonValue.GetDatasByKey("username");
		double d = Double.valueOf(money);
		int i = (int) d;
		money = String.valueOf(i);
		if (i % 1 > 0) {
			utils.ShowMessage("系统只支持整元充值。", this);
			return "";
		} else {
			// Stone orders carry no BarID, unlike the money orders.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("username", username);
			map.put("usermoney", money);
			//QQ钱包支付标记
			map.put("paymethod", "TENPAY");
			return utils.toJson(map);
		}
	}
	/**
	 * 微信充值龙石参数
	 * @return
	 */
	private String getStoneData() {
		// Same count handling as getQQStoneData, without the "paymethod" entry, so the server gets
		// the WeChat form of the order.
		String money = recharge_istone_money.trim();
		String username = CommonValue.GetDatasByKey("username");
		double d = Double.valueOf(money);
		int i = (int) d;
		money = String.valueOf(i);
		if (i % 1 > 0) {
			utils.ShowMessage("系统只支持整元充值。", this);
			return "";
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("username", username);
			map.put("usermoney", money);
			return utils.toJson(map);
		}
	}
	/**
	 * QQ钱包支付回调处理
	 */
	ApiClient.ClientCallback QQCallbak = new ApiClient.ClientCallback() {
		@Override
		public void onSuccess(CommandResultBo ResultBo) {
			// On success, reads tokenid, callbackscheme and bargainor_id from the data JSON and
			// passes them in that order to ExcuteQQPay. The local named appid holds the tokenid
			// value.
			if(ResultBo.IsSuceess()){
				try {
					JSONObject json = ResultBo.getDataJSONObject();
					String appid=json.getString("tokenid");
					String calbackscheme=json.getString("callbackscheme");
					String _bargainor_id=json.getString("bargainor_id");
					QQPay.GetInstance(Topup_recharge_Activity.this).ExcuteQQPay(appid,calbackscheme,_bargainor_id);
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
	};

}
