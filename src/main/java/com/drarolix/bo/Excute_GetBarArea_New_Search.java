/*
 * Opens the city search screen for a given city name and code. When CityData.GetCityDatalist()
 * returns true, the screen opens at once. Otherwise the getBarArea command is sent first. When
 * that result succeeds, the returned data goes to CityData.getSampleContactList before the screen
 * opens with the stored name and code.
 */
package com.drarolix.bo;

import android.app.Activity;

import com.drarolix.citylist.data.CityData;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.ui.Bar_City_Search_Activity;
import com.drarolix.util.ApiClient;

public class Excute_GetBarArea_New_Search implements ApiClient.ClientCallback {
    private Activity mcontext;
    private String mcityname;
    private String mcitycode;

    public Excute_GetBarArea_New_Search(Activity context) {
        mcontext = context;
    }

    public static void Excute(Activity context, String cityname, String citycode) {
        if (!CityData.GetCityDatalist()) {
            Excute_GetBarArea_New_Search cmd = new Excute_GetBarArea_New_Search(context);
            cmd.mcontext = context;
            cmd.mcityname = cityname;
            cmd.mcitycode = citycode;
            cmd.Exceute_command();
        } else {
            Bar_City_Search_Activity.NewInstance(context, cityname, citycode);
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
                // The fetched list goes to CityData before the screen opens, because the screen
                // itself receives only the name and the code.
                CityData.getSampleContactList(mcontext, citydata);
                Bar_City_Search_Activity.NewInstance(mcontext, mcityname, mcitycode);
            } catch (Exception e) {
                // Any exception while storing the data or opening the screen is discarded, so the
                // screen does not open and nothing retries.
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
