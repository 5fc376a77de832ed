/*
 * Fetches main-page display data in the background with the Mainpagedisp command. When the reply
 * marks the data as new, it stores the raw data under the shared preference "Mainpagedisp". A
 * static flag then stops further requests for the life of the process, until SetInitData clears
 * it.
 */
package com.drarolix.bo;

import android.content.Context;

import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.util.ApiClient;
import com.drarolix.util.ApiClientInBackgroud;
import com.drarolix.util.utils;

/**
 * 
 * 
 * 获取主页的更新信息
 * 
 * 
 */

public class Excute_Mainpagedisp implements ApiClient.ClientCallback {

	/**
	 * Shared by all instances; only onSuccess sets it and only SetInitData clears it.
	 */
	private static boolean isInit=false;
	
	public static void SetInitData(){
		isInit=false;
	}
	
	private Context mcontext;

	public Excute_Mainpagedisp(Context context) {
		this.mcontext = context;
	}

	public static void Excute(Context context) {
		if (!isInit) {
			Excute_Mainpagedisp cmd = new Excute_Mainpagedisp(context);
			cmd.Excute_Command();
		}
	}

	public void Excute_Command() {
		ApiClientInBackgroud.RequestCommand(getCommand(), "", this, mcontext,
				"");
	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		
		String itype = ResultBo.GetKeyDatasmap("itype");
		// The empty check guards substring(0, 1), which would throw on a zero-length string. Only
		// the first character counts: "1" or "10" means new data and sets the flag, while "0"
		// leaves the flag clear so the next Excute asks again.
		if (!itype.equals("")) {
			// 没有缓存过
			if (itype.substring(0, 1).equals("1")) {
				isInit = true;
				// 有新数据
				// 需要写入本地
				utils.WriteShareData("Mainpagedisp", ResultBo.getDatas(),
						mcontext);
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
		return "Mainpagedisp";
	}

}
