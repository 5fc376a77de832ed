/*
 * Opens the city list screen. When CityData.GetCityDatalist() returns true, the screen opens at
 * once with an empty data string. Otherwise the getBarArea command is sent, and the screen opens
 * with the returned data when the result succeeds. Failures and errors leave the screen closed.
 */
package com.drarolix.bo;

import android.app.Activity;

import com.drarolix.citylist.CityListActivity;
import com.drarolix.citylist.data.CityData;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.util.ApiClient;

/**
 * 获取城市列表信息
 */
public class Excute_GetBarArea implements ApiClient.ClientCallback {
    private Activity mcontext;

    public Excute_GetBarArea(Activity context) {
        mcontext = context;
    }

    public static void Excute(Activity context) {
        if (!CityData.GetCityDatalist()) {
            Excute_GetBarArea cmd = new Excute_GetBarArea(context);
            cmd.mcontext = context;
            cmd.Exceute_command();
        } else {
            CityListActivity.NewInstance(context, "");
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
                CityListActivity.NewInstance(mcontext, citydata);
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
