/*
 * Cancels the user's registration for an event. Excute stores the event id, and CommandtoJson
 * wraps it as an "EventId" entry. ApiClient then sends the "signOutEvent" command along with a
 * success message to show. On a successful reply the detail screen's join flag is set to "1";
 * failures and errors are ignored.
 */
package com.drarolix.bo;

import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.ui.Registration_Details_Activity;
import com.drarolix.util.ApiClient;
import com.drarolix.util.utils;

import java.util.HashMap;

public class Excute_signOutEvent implements ApiClient.ClientCallback {
	private Registration_Details_Activity mcontext;

	public Excute_signOutEvent(Registration_Details_Activity context) {
		mcontext = context;
	}

	/**
	 * Must be set before Excute_Command, because CommandtoJson reads it when building the request.
	 */
	private String EventId;

	public static void Excute(Registration_Details_Activity context,
			String EventId) {
		Excute_signOutEvent cmd = new Excute_signOutEvent(context);
		cmd.EventId = EventId;
		cmd.Excute_Command();
	}

	private String CommandtoJson() {
		HashMap<String, String> mp = new HashMap<String, String>();
		mp.put("EventId", EventId);
		return utils.toJson(mp);
	}

	public void Excute_Command() {
		ApiClient.RequestCommand(this.getCommand(), this.CommandtoJson(), this,
				mcontext, "取消报名成功。");
	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		if (ResultBo.IsSuceess()) {
			// "1" here pairs with the "0" that Excute_signUpEvent sets on the same screen.
			mcontext.SetIsJoin("1");
		}
	}

	@Override
	public void onFailure(String Message) {

	}

	@Override
	public void onError(Exception e) {

	}

	@Override
	public String getCommand() {
		return "signOutEvent";
	}

}
