/*
 * Takes a recharge amount, asks the server to prepare a payment, then hands the returned
 * identifiers to the payment sender. Pressing next runs GetView, which turns the typed amount into
 * JSON with the stored username. That JSON goes out with the "weixinPay" command through
 * ApiClient. The reply arrives in onSuccess, which passes appid, mch_id and prepay_id through
 * ServerValidate to servertask. servertask is created in onCreate, before any click can reach it.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolix.bo.Excute_PrepayIdTask;
import com.drarolix.bo.Excute_WeixinServerTask;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.util.ApiClient;
import com.drarolix.util.App_Temp_Manager;
import com.drarolix.util.utils;
import com.drarolix.view.EditTextClear;

import java.security.MessageDigest;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Random;

public class Weixin_Recharge_Activity extends Activity implements
		View.OnClickListener, ApiClient.ClientCallback {
	private TextView mtxt_back_page;
	private ImageView mimg_back_page;
	private Excute_PrepayIdTask task;
	private EditTextClear medt_card_id;
	private Excute_WeixinServerTask servertask;
	private Button mbtn_next_page;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weixin_recharge_ac);
		servertask = new Excute_WeixinServerTask(this);
		App_Temp_Manager.getAppManager().addActivity(this);
		findview();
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
	 * Formats the current time as year/month/day hours:minutes:seconds in the device's default
	 * time zone.
	 */
	private String GetTimeStamp() {
		Timestamp ts = new Timestamp(System.currentTimeMillis());
		String tsStr = "";
		DateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		try {
			tsStr = sdf.format(ts);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tsStr;
	}

	private String genTimeStamp() {
		// Integer division drops the milliseconds, so 5,500 ms becomes "5".
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/**
	 * Hashes a random number from 0 to 9999 into a hex string through getMessageDigest.
	 */
	private String genNonceStr() {
		Random random = new Random();
		return getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
	}

	/**
	 * Returns the lowercase hex MD5 of buffer, two characters per digest byte, which gives 32
	 * characters. If the digest cannot be computed, the exception is swallowed and null is
	 * returned.
	 */
	public final static String getMessageDigest(byte[] buffer) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		String s = null;
		try {
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(buffer);
			byte[] md = mdTemp.digest();
			int j = md.length;
			char[] str = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// The byte is sign-extended to int before the shift, so the 0xf mask is what keeps
				// only the high nibble; for 0xA7 this writes 'a' and then '7'.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			s = new String(str);

		} catch (Exception e) {
		}
		return s;
	}

	private String GetView() {
		medt_card_id.getText().toString();
		String ValueString = medt_card_id.getText().toString().trim();
		// Converts the amount to hundredths and truncates it. "12" becomes 1200 and is accepted.
		// "12.5" becomes 1250 and is rejected because 1250 % 100 is 50. A non-numeric entry throws
		// here and is reported by onClick.
		double d = Double.valueOf(ValueString) * 100;
		int i = (int) d;
		ValueString = String.valueOf(i);
		if (i % 100 > 0) {
			utils.ShowMessage("系统只支持整元充值。", this);
			// The empty string tells onClick not to send a request.
			return "";
		}
		HashMap<String, String> map = new HashMap<String, String>();
		String username = CommonValue.GetDatasByKey("username");
		map.put("username", username);
		map.put("usermoney", ValueString);
		// usermoney carries the amount in hundredths, for example "1200" for an entry of 12.
		return utils.toJson(map);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back_page:
			App_Temp_Manager.getAppManager().finishActivity(this);
			break;
		case R.id.txt_back_page:
			App_Temp_Manager.getAppManager().finishActivity(this);
			break;
		case R.id.btn_next_page:
			try {
				String StrValue = GetView();
				if (!StrValue.equals("")) {
					ApiClient.RequestCommand(this.getCommand(), StrValue, this,
							this, "");
				}
			} catch (Exception ex) {
				// Catches parse failures from GetView as well as failures from the request call
				// and shows an input-error message.
				utils.ShowMessage("数据录入错误.", this);
			}
			break;
		}
	}

	private void myTest() {
		task = new Excute_PrepayIdTask(this);
		task.setTotal_fee("1");
		task.ExcuteTask();
	}

	private void ServerValidate(CommandResultBo ResultBo) {
		String APP_ID = ResultBo.GetKeyDatasmap("appid");
		String MCH_ID = ResultBo.GetKeyDatasmap("mch_id");
		String prepayId = ResultBo.GetKeyDatasmap("prepay_id");
		try {
			servertask.genPayReq(APP_ID, MCH_ID, prepayId);
			// If sendPayReq returns false, a failure message is shown instead of proceeding.
			if (!servertask.sendPayReq()) {
				utils.ShowMessage("支付失败，请检测是否安装微信", this);
			}
		} catch (Exception e) {
			utils.ShowMessage(e.getMessage(), this);
		}
	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		// Only replies that the server marks as successful go on to payment.
		if (ResultBo.IsSuceess()) {
			ServerValidate(ResultBo);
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
		return "weixinPay";
	}
}
