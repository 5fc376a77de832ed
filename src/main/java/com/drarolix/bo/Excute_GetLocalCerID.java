/*
 * Gets the user's ID card number and sends it to a bar over the TCP channel as command 2006. It
 * first reads the downloaded config value "idcard". If that is empty, it sends the getLocalCerID
 * command in the background. Excute puts the bar id, the socket callback and the card callback
 * into one instance before either path runs, because both the cached path and onSuccess read those
 * fields. Network failures and errors are ignored.
 */
package com.drarolix.bo;

import android.content.Context;

import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.tcp.Communication;
import com.drarolix.tcp.Communication_dailog;
import com.drarolix.tcp.DataPacket;
import com.drarolix.util.ApiClient;
import com.drarolix.util.ApiClientInBackgroud;
import com.drarolix.util.utils;

import java.util.HashMap;

/**
 * 读取网络的本地身份证
 *
 */
public class Excute_GetLocalCerID implements ApiClient.ClientCallback {

	/**
	 * barid bar餐厅id Callback 注册的Socket回调 barID 商户的id
	 */
	private String barID;
	/**
	 * Socket callback passed to Communication_dailog; it is kept here so the asynchronous
	 * onSuccess can forward it.
	 */
	private Communication.TcpCallback mCallback;
	private Context mcontext;
	private IGetCard mGetCard;

	public Excute_GetLocalCerID(Context context) {
		this.mcontext = context;
	}

	public static void Excute(Context context, String barid, Communication.TcpCallback r,
			IGetCard getCard) {
		// 先从下载下来的本地配置中读取身份证
		String idcard = CommonValue.GetDatasByKey("idcard");
		Excute_GetLocalCerID cmd = new Excute_GetLocalCerID(context);
		cmd.barID = barid;
		cmd.mCallback = r;
		cmd.mGetCard = getCard;
		// Null and empty both count as "no cached card". Note the call order on the cached path:
		// the card callback runs before the packet is sent.
		if (idcard == null || idcard.equals("")) {
			cmd.Excute_Command();
		} else {
			// 有身份证返回身份证
			cmd.mGetCard.GetOnSuccess(true, idcard);
			/**
			 * 获取提交服务器的数据 提交联网传数据的线程请求服务器
			 */
			cmd.getCommandPacket(idcard, r);
		}
	}

	/**
	 * 获取提交服务器的数据 提交联网传数据的线程请求服务器
	 * 
	 * @param idcard
	 *            身份证ID
	 * @param r
	 *            Socket回调
	 */
	private void getCommandPacket(String idcard, Communication.TcpCallback r) {
		// Sends the card as JSON {"CardNo": idcard}, with command code 2006 and the stored barID,
		// and starts Communication_dailog, which delivers the reply to r.
		DataPacket dataPacket = new DataPacket();
		String tag = CommandTojson(idcard);
		dataPacket.setDatas(tag);
		dataPacket.setiCMD((short) 2006);
		dataPacket.setSBarID(barID);
		Communication_dailog com = new Communication_dailog(dataPacket,
				mcontext, r);
		com.Start();

	}

	private static String CommandTojson(String idcard) {
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("CardNo", idcard);
		return utils.toJson(p);
	}

	public void Excute_Command() {
		ApiClientInBackgroud.RequestCommand(getCommand(), "", this, mcontext, "");
	}

	/**
	 * 网络获取身份证成功 mGetCard获取状态 true 或者false 取决于是否绑定了身份证
	 */
	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		if (ResultBo.IsSuceess()) {
			String idcard = ResultBo.GetKeyDatamap("idcard");
			// An empty idcard reports false with a message text in place of a card number, and no
			// packet is sent.
			if (idcard.equals("")) {
				mGetCard.GetOnSuccess(false, "你没有绑定身份证");
			} else {
				/**
				 * 网络读取到身份证成功将Socket Callback传回去
				 */
				getCommandPacket(idcard, mCallback);
				mGetCard.GetOnSuccess(true, idcard);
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
		return "getLocalCerID";
	}

	public interface IGetCard {
		void GetOnSuccess(boolean IsSuccess, String value);
	}

}
