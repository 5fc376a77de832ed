/*
 * Sends a DecFavBar request whose JSON payload holds the bar ID, the counterpart of the
 * add-favourite command. When the result succeeds, it sets RESULT_OK on the given details activity
 * and sets that activity's favourite flag to "0". It also sets My_Bar_Activity.changestatus to 1,
 * the same value the add command sets. Failures and errors are ignored.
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

public class Excute_DecFavBar implements ApiClient.ClientCallback {
    private Context mcontext;
    private String mBarID;
    private Bar_Details_Activity mImage;

    public Excute_DecFavBar(Context context) {
        mcontext = context;
    }

    public static void Excute(Context context, String BarID, Bar_Details_Activity image) {
        Excute_DecFavBar cmd = new Excute_DecFavBar(context);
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
            mImage.SetFav("0");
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
        return "DecFavBar";
    }
}
