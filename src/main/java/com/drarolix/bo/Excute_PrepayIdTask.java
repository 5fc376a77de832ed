/*
 * Starts a WeChat payment in two steps. ExcuteTask sends "weixinPay" with the current username and
 * the amount. On a successful reply, onSuccess hands appid, mch_id and prepay_id to
 * Excute_WeixinServerTask to sign and send. setTotal_fee must be called before ExcuteTask.
 */
package com.drarolix.bo;

import android.app.Activity;

import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.util.ApiClient;
import com.drarolix.util.utils;

import java.util.HashMap;

/**
 * 向服务器下单 (weixinPay) 取得 prepay_id, 再调起微信支付
 */
public class Excute_PrepayIdTask implements ApiClient.ClientCallback {
	private Activity mcontext;
	// 金额, 单位分
	private String total_fee;

	public Excute_PrepayIdTask(Activity context) {
		mcontext = context;
	}

	public void setTotal_fee(String fee) {
		total_fee = fee;
	}

	public void ExcuteTask() {
		HashMap<String, String> map = new HashMap<String, String>();
		// GetDatasByKey reads only the in-memory user info, so it gives "" unless that info was
		// loaded earlier.
		map.put("username", CommonValue.GetDatasByKey("username"));
		map.put("usermoney", total_fee);
		ApiClient.RequestCommand(this.getCommand(), utils.toJson(map), this, mcontext, "");
	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		// Replies not marked successful are dropped with no message.
		if (ResultBo.IsSuceess()) {
			Excute_WeixinServerTask servertask = new Excute_WeixinServerTask(mcontext);
			try {
				servertask.genPayReq(ResultBo.GetKeyDatasmap("appid"), ResultBo.GetKeyDatasmap("mch_id"), ResultBo.GetKeyDatasmap("prepay_id"));
				// A false result, including when genPayReq left no request, shows the
				// not-installed message.
				if (!servertask.sendPayReq()) {
					utils.ShowMessage("支付失败，请检测是否安装微信", mcontext);
				}
			} catch (Exception e) {
				utils.ShowMessage(e.getMessage(), mcontext);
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
		return "weixinPay";
	}
}
