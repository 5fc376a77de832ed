/*
 * Requests the user's balance with the getMoney command, sending an empty payload. When the result
 * succeeds, it opens the top-up dialog for the stored bar ID with a message built from the
 * returned userMoney value. The bar ID is used only for the dialog, not for the request. Failures
 * and errors are ignored.
 */
package com.drarolix.bo;

import android.app.Activity;
import android.content.Context;

import com.google.gson.internal.LinkedTreeMap;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.util.ApiClient;
import com.drarolix.util.utils;
import com.drarolix.view.Topup_Dialog_View;

import java.util.HashMap;

public class Excute_AgetUser_Money implements ApiClient.ClientCallback {
    private Context mcontext;
    private String mBarID;

    public Excute_AgetUser_Money(Context context) {
        mcontext = context;
    }

    public static void Excute(Context context,String BarID) {
        Excute_AgetUser_Money cmd = new Excute_AgetUser_Money(context);
        cmd.mBarID=BarID;
        cmd.Excute_Command();
    }
    private String CommandToJason(){
        HashMap<String,String> map=new HashMap<String,String>();
        map.put("BarID",mBarID);
        return  utils.toJson(map);
    }

    public void Excute_Command() {
        ApiClient.RequestCommand(this.getCommand(), "", this, mcontext, "");
    }

    @Override
    public void onSuccess(CommandResultBo ResultBo) {
        if (ResultBo.IsSuceess()) {
            LinkedTreeMap<String,Object> data=ResultBo.getDatamap();
            if(ResultBo.IsSuceess()){
                // The context is cast to Activity, and the result data must contain userMoney,
                // otherwise toString throws here.
                Topup_Dialog_View.NewInstance((Activity)mcontext,mBarID,"你的余额为"+data.get("userMoney").toString());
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
        return "getMoney";
    }
}
