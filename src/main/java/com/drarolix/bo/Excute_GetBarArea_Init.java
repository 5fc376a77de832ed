/*
 * Fetches city data without opening any screen. Only when CityData.GetCityDatalist() returns false
 * does it send getBarArea through the background client. When the result succeeds, it passes the
 * returned data with the stored context to CityData.getSampleContactList.
 */
package com.drarolix.bo;

import android.content.Context;

import com.drarolix.citylist.data.CityData;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.util.ApiClient;
import com.drarolix.util.ApiClientInBackgroud;

/**
 * 获取城市列表信息 带入在线程中加载.
 */
public class Excute_GetBarArea_Init implements ApiClient.ClientCallback {
    private Context mcontext;

    public Excute_GetBarArea_Init(Context context) {
        mcontext = context;
    }

    public static void Excute(Context context) {
        if (!CityData.GetCityDatalist()) {
            Excute_GetBarArea_Init cmd = new Excute_GetBarArea_Init(context);
            cmd.Exceute_command();
        }
    }

    private void Exceute_command() {
        ApiClientInBackgroud.RequestCommand(this.getCommand(), "", this, mcontext, "");
    }

    @Override
    public void onSuccess(CommandResultBo ResultBo) {
        if (ResultBo.IsSuceess()) {
            try {
                String citydata = ResultBo.getDatas();
                CityData.getSampleContactList(mcontext, citydata);
            } catch (Exception e) {
                // Exceptions are discarded and failures or errors are ignored, so on any problem
                // CityData is left unchanged and nothing retries.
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
