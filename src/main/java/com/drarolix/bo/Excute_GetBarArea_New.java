/*
 * Opens the bar city list screen. When CityData.GetCityDatalist() returns true, the screen opens
 * at once with an empty data string. Otherwise the getBarArea command is sent, and
 * Bar_City_List_Activity opens with the returned data when the result succeeds. Failures and
 * errors leave the screen closed.
 */
package com.drarolix.bo;

import android.app.Activity;

import com.drarolix.citylist.Bar_City_List_Activity;
import com.drarolix.citylist.data.CityData;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.util.ApiClient;

public class Excute_GetBarArea_New implements ApiClient.ClientCallback {
    private Activity mcontext;

    public Excute_GetBarArea_New(Activity context) {
        mcontext = context;
    }

    public static void Excute(Activity context) {
        if (!CityData.GetCityDatalist()) {
            Excute_GetBarArea_New cmd = new Excute_GetBarArea_New(context);
            cmd.mcontext = context;
            cmd.Exceute_command();
        } else {
            Bar_City_List_Activity.NewInstance(context, "");
        }
    }

    private void Exceute_command() {
        ApiClient.RequestCommand(this.getCommand(), "", this, mcontext, "");
    }

    @Override
    public void onSuccess(CommandResultBo ResultBo) {
        if (ResultBo.IsSuceess()) {
            try {
                String citydata = ResultBo.getDatas();
                Bar_City_List_Activity.NewInstance(mcontext, citydata);
            } catch (Exception e) {
                // Any exception while reading the data or opening the screen is discarded, so the
                // screen simply does not open.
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
        return "getBarArea";
    }
}
