/*
 * Fetches the question-and-answer list from the server and saves it locally. Excute sends the
 * "getQA" command with no parameters. onSuccess stores the parsed "datas" list through the DAO
 * when status is 0, and otherwise shows the reply's "error" text. Failures and errors are ignored.
 */
package com.drarolix.bo;

import android.app.Activity;

import com.google.gson.internal.LinkedTreeMap;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.param.dao.Question_resultDAO;
import com.drarolix.param.model.Question_result;
import com.drarolix.util.ApiClient;
import com.drarolix.util.ApiClientInBackgroud;
import com.drarolix.util.utils;

import java.util.List;

public class Excute_getQA implements ApiClient.ClientCallback {
	private Activity mcontext;

	public Excute_getQA(Activity context) {
		mcontext = context;
	}

	public static void Excute(Activity context) {
		Excute_getQA cmd = new Excute_getQA(context);
		cmd.Excute_Command();
	}

	public void Excute_Command() {
		ApiClientInBackgroud.RequestCommand(this.getCommand(), "", this,
				mcontext, "");
	}

	@Override
	public void onSuccess(CommandResultBo ResultBo) {
		LinkedTreeMap<String, Object> hash = ResultBo.getDatamap();
		// Gson keeps JSON numbers as Double, so the text is parsed as a double and truncated:
		// "0.0" becomes 0.
		int status = (int) Double.parseDouble(hash.get("status").toString());
		if (status == 0) {
			String value = hash.get("datas").toString();
			List<Question_result> result = Question_result.parselist(value);
			Question_resultDAO dao = new Question_resultDAO(mcontext);
			dao.AddList(result);
		} else {
			String Value = hash.get("error").toString();
			utils.ShowMessage(Value, mcontext);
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
		return "getQA";
	}

}
