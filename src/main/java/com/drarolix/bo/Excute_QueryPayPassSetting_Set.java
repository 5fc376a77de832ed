/*
 * Checks whether the user has a payment password and opens the setting screen for status "0" or
 * the modify screen for "201". Excute first checks the status cached in CommonValue and opens the
 * screen from it directly. Otherwise it sends IsSetPaypass with the username, caches the returned
 * status and then opens the screen. It reads and writes the same CommonValue status as
 * Excute_QueryPayPassSetting, so a status fetched by either class is reused by the other.
 */
package com.drarolix.bo;

import android.content.Context;

import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.ui.Pay_password_manage_modify_Activity;
import com.drarolix.ui.Pay_password_manage_setting_Activity;
import com.drarolix.util.ApiClient;
import com.drarolix.util.utils;

import java.util.HashMap;

/***
 * 
 * 查询支付密码 是否设置
 * 
 * 1 IsSetPassword and UpdatePassword
 * 
 * 2 IsSetPassword and SetPassword
 * 
 */
public class Excute_QueryPayPassSetting_Set implements ApiClient.ClientCallback {

	private Context mcontext;
	
	public Excute_QueryPayPassSetting_Set(Context context) {
		this.mcontext = context;
	}

	public static void Excute(Context context) {

		// 查询本地是否有缓存数据 true --有 false--无
		if (!IsWriteLocal(context)) {
			Excute_QueryPayPassSetting_Set cmd =new Excute_QueryPayPassSetting_Set(context);
			cmd.Excute_Command();
		}
	}

	/**
	 * 
	 * @param context
	 * @return true 本地缓存了数据；false 没有缓存
	 */
	public static boolean IsWriteLocal(Context context) {
		// Returns true only when a status is cached, and in that case the screen is opened here
		// through NewActivity as a side effect.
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
	 * Unlike the purchase variant, no message is shown for "0". Any other value opens nothing, but
	 * it is still treated as cached.
	 */
	public static void NewActivity(Context context, String result) {
		
		// 未设置支付密码
		if (result.equals("0")) {			
			//直接跳转到密码设置的界面
			Pay_password_manage_setting_Activity.NewInstance(context);
		}
		// 修改密码
		if (result.equals("201")) {
			Pay_password_manage_modify_Activity.NewInstance(context);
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
			// The double parse followed by truncation accepts "0", "201" or "201.0". A missing or
			// non-numeric status throws, its message is shown, and the cache is left unchanged.
			double statu = Double.parseDouble(ResultBo.GetKeyDatasmap("statu"));
			int result = (int) statu;
			// Writing the cache before navigating means later Excute calls skip the network.
			CommonValue.WriteUserSettingPayPassword(mcontext, String.valueOf(result));
			if (result == 0) {			
				//直接跳转到密码设置的界面
				Pay_password_manage_setting_Activity.NewInstance(mcontext);
			}
			if (result == 201) {
				Pay_password_manage_modify_Activity.NewInstance(mcontext);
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
