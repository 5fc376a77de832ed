/*
 * Loads one bar's details and opens its details screen. It sends GetBarInf with the bar ID as
 * JSON. When the result succeeds, it parses the result data into a string map and reads the
 * "banner" array from the data object. It then opens Bar_Details_Activity with the map, the scan
 * flag and the array. A null map skips opening the screen, and failures or errors are ignored.
 */
package com.drarolix.bo;

import android.content.Context;

import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.ui.Bar_Details_Activity;
import com.drarolix.util.ApiClient;
import com.drarolix.util.utils;

import java.util.HashMap;

import org.json.JSONArray;

public class Excute_GetBarInf implements ApiClient.ClientCallback {
    private Context mcontext;
    private String mBarID;
    private boolean misScan = false;

    public Excute_GetBarInf(Context context) {
        mcontext = context;
    }

    public static void Excute(Context context, String BarID, boolean isScan) {
        Excute_GetBarInf cmd = new Excute_GetBarInf(context);
        cmd.mBarID = BarID;
        cmd.misScan = isScan;
        cmd.Exceute_command();
    }

    private void Exceute_command() {
        String StrValue = CommandToJson();
        ApiClient.RequestCommand(this.getCommand(), StrValue, this, mcontext, "");
    }

    private String CommandToJson() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("BarID", mBarID);
        return utils.toJson(map);
    }

    @Override
    public void onSuccess(CommandResultBo ResultBo) {
        if (ResultBo.IsSuceess()) {
            try {
                String StrValue = ResultBo.getDatas();
                // The banner array is read before the map is parsed, so a missing or unreadable
                // "banner" throws into the catch below and no screen opens, even when the map
                // would parse.
                JSONArray ar=ResultBo.getDataJSONObject().getJSONArray("banner");
                HashMap<String, String> bar_info = utils.parsemap(StrValue);
                if (bar_info != null) {
                    Bar_Details_Activity.NewInstanceList(mcontext, bar_info, misScan,ar);
                }
            } catch (Exception e) {
                // Exceptions are discarded without logging, so a failed parse just leaves the user
                // on the current screen.
                e.getMessage();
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
        return "GetBarInf";
    }
}
