/*
 * Sends an AddFavBar request whose JSON payload holds the bar ID, with this object as the
 * callback. When the result succeeds, it sets RESULT_OK on the given details activity and sets
 * that activity's favourite flag to "1". It also sets My_Bar_Activity.changestatus to 1. Failures
 * and errors are ignored.
 */
package com.drarolix.bo;

import android.app.Activity;
import android.content.Context;

import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.ui.Bar_Details_Activity;
import com.drarolix.ui.game.My_Bar_Activity;
import com.drarolix.util.ApiClient;
import com.drarolix.util.utils;

import java.util.HashMap;

public class Excute_AddFavBar implements ApiClient.ClientCallback {
    private Context mcontext;
    private String mBarID;
    private Bar_Details_Activity mImage;

    public Excute_AddFavBar(Context context) {
        mcontext = context;
    }

    public static void Excute(Context context, String BarID, Bar_Details_Activity image) {
        Excute_AddFavBar cmd = new Excute_AddFavBar(context);
        cmd.mBarID = BarID;
        cmd.mImage = image;
        cmd.Excute_Command();
    }

    private String CommandToJason() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("BarID", mBarID);
        return utils.toJson(map);
    }

    public void Excute_Command() {
        String StrValue = CommandToJason();
        ApiClient.RequestCommand(this.getCommand(), StrValue, this, mcontext, "");
    }

    @Override
    public void onSuccess(CommandResultBo ResultBo) {
        // mImage is used without a null check, so Excute must receive the details activity that
        // shows this bar.
        if (ResultBo.IsSuceess()) {
            mImage.setResult(Activity.RESULT_OK);
            mImage.SetFav("1");
            My_Bar_Activity.changestatus=1;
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
        return "AddFavBar";
    }
}
