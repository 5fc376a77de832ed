/*
 * Sends the GetMyFavBars command through ApiClient with an empty parameter string. Every callback
 * method here has an empty body, so nothing in this class acts on the reply.
 */
package com.drarolix.bo;

import android.content.Context;

import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.util.ApiClient;

public class Excute_GetMyFavBars implements ApiClient.ClientCallback {

	private Context mcontext;

	public Excute_GetMyFavBars(Context context) {
		this.mcontext = context;
	}

	/**
	 * Each call creates a new instance, so separate requests share no state.
	 */
	public static void Excute(Context context) {
		Excute_GetMyFavBars cmd = new Excute_GetMyFavBars(context);
		cmd.Excute_Command();
	}

	public void Excute_Command() {
		ApiClient.RequestCommand(getCommand(), "", this, mcontext, "");
	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
	}

	@Override
	public void onFailure(String message) {
		
	}

	@Override
	public void onError(Exception e) {
	}

	@Override
	public String getCommand() {
		return "GetMyFavBars";
	}


}
