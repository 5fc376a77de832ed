/*
 * Opens a screen based on whether the user has a payment password. Status "0" opens the password
 * setting screen and shows a message, and "201" opens the meal purchase screen. Excute first
 * checks the status cached in CommonValue and, if one is present, opens the screen at once.
 * Otherwise it sends IsSetPaypass with the username, caches the returned status and opens the
 * screen from the reply.
 */
package com.drarolix.bo;

import android.content.Context;

import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.ui.User_account_meal_purchase;
import com.drarolix.ui.user_account_payment_password_setting_Activity;
import com.drarolix.util.ApiClient;
import com.drarolix.util.utils;

import java.util.HashMap;

/***
 * 
 * 查询支付密码 是否设置并且跳转到对应界面
 * 
 */
public class Excute_QueryPayPassSetting implements ApiClient.ClientCallback {

	private Context mcontext;
	
	public Excute_QueryPayPassSetting(Context context) {
		this.mcontext = context;
	}

	public static void Excute(Context context) {

		// 查询本地是否有缓存数据 true --有 false--无
		if (!IsWriteLocal(context)) {
			Excute_QueryPayPassSetting cmd = new Excute_QueryPayPassSetting(
					context);
			cmd.Excute_Command();
		}
	}

	/**
	 * 
	 * @param context
	 * @return true 本地缓存了数据；false 没有缓存
	 */
	public static boolean IsWriteLocal(Context context) {
		// Besides reporting whether a status is cached, this opens the matching screen through
		// NewActivity, so callers get navigation as a side effect.
		boolean result_state = false;
		String result = CommonValue.GetUserIsSettingPayPassword(context);
		if (result.equals("")) {
			result_state = false;
		} else {
			NewActivity(context, result);
			result_state = true;
		}
		return result_state;
	}

	/**
	 * A cached value other than "0" or "201" opens nothing, yet it still counts as cached, so
	 * Excute sends no request.
	 */
	public static void NewActivity(Context context, String result) {
		// 未设置支付密码
		if (result.equals("0")) {
			// 直接跳转到密码设置的界面
			user_account_payment_password_setting_Activity.NewInstance(context);
			utils.ShowMessage("未知设置支付密码，请设置支付密码。", context);
		}
		// 已设置支付密码
		if (result.equals("201")) {
			User_account_meal_purchase.NewInstance(context);
		}
	}

	/**
	 * 生成查询是否设置过交易密码的请求参数
	 */
	private String getJasonString() {
		// Request body is {"username": name}, where the name is read from CommonValue.
		HashMap<String, String> hs = new HashMap<String, String>();
		String username = CommonValue.GetDatasByKey("username");
		hs.put("username", username);
		return utils.toJson(hs);

	}

	public void Excute_Command() {
		String valueString = getJasonString();
		ApiClient.RequestCommand(getCommand(), valueString, this, mcontext, "");
	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		// 存储在本地 statu
		// 处理异常
		try {
			// The status is parsed as a double and truncated, so "201.0" and "201" both give 201.
			// A missing or non-numeric value throws, its message is shown, and nothing is cached.
			double statu = Double.parseDouble(ResultBo.GetKeyDatasmap("statu"));
			int result = (int) statu;
			// The cache is written before navigating, so the next Excute takes the local path and
			// sends no request.
			CommonValue.WriteUserSettingPayPassword(mcontext,
					String.valueOf(result));
			if (result == 0) {
				// 直接跳转到密码设置的界面
				user_account_payment_password_setting_Activity.NewInstance(mcontext);
				utils.ShowMessage("未知设置支付密码，请设置支付密码。", mcontext);
			}
			if (result == 201) {
				User_account_meal_purchase.NewInstance(mcontext);
			}
		} catch (Exception e) {
			utils.ShowMessage(e.getLocalizedMessage(), mcontext);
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
		return "IsSetPaypass";
	}

}
