/*
 * Lists bars near the stored center point. findview wires the click handlers and passes the center
 * point to Excute_command, which sends "FindBars" with a bounding box from GetjosonString.
 * FindBarsCallback then fills the list through a NearBarAdapter. Back actions close the screen
 * through AppManager, and the search button opens Friend_Serach_Activity.
 */
package com.drarolix.ui.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.drarolix.adapter.NearBarAdapter;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.ui.R;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.drarolix.util.DistanceUtil;
import com.drarolix.util.utils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Near_bar_Activity extends Activity implements View.OnClickListener,
        ApiClient.ClientCallback {
    private ImageView mimg_back_page;
    private TextView mtxt_back_page;
    private ImageView btn_search;
    private ListView mlistview;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.near_bar_ac);
        findview();
    }
    private void findview() {
        mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
        mtxt_back_page = (TextView) findViewById(R.id.txt_back_page);
        btn_search = (ImageView) findViewById(R.id.btn_search);
        mimg_back_page.setOnClickListener(this);
        mtxt_back_page.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        mlistview = (ListView) findViewById(R.id.listview);

        Excute_command(CommonValue.getCenterPoint());
    }
    /**
     * Can search around any point. With a null location nothing is sent and the list is left as it
     * was.
     */
    public void Excute_command(LatLng location) {

        if (location != null) {
            // The radius argument 5000 and order type 1 are fixed for every call.
            String strValue = GetjosonString(location, 5000,
                    1);
            ApiClient.RequestCommand("FindBars", strValue, FindBarsCallback, this, "");
        }
    }
    /**
     * The distance step on the "barx"/"bary" keys runs before the emptiness check. The adapter is
     * built and the list made visible only when at least one bar comes back, so an empty result
     * leaves the list as laid out. A false IsSuceess, a failure or an error is ignored, and a
     * JSONException is printed.
     */
    private ApiClient.ClientCallback FindBarsCallback = new ApiClient.ClientCallback() {
        @Override
        public void onSuccess(CommandResultBo ResultBo) {
            if (ResultBo.IsSuceess()) {
                try {
                    JSONArray jsonArray = ResultBo.getJSONArray("datas");
                    utils.getPutDistance(jsonArray, "barx", "bary", CommonValue.getCenterPoint());

                    if(jsonArray != null && jsonArray.length() > 0 ){
                        NearBarAdapter ad = new NearBarAdapter(Near_bar_Activity.this, jsonArray);
                        mlistview.setAdapter(ad);
                        mlistview.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
            return null;
        }
    };
    /**
     * Each edge of the box is scaled by 100000 and stored as an integer string through
     * utils.dobuletoIntString. The longitude half-width comes from DistanceUtil.getGitude at this
     * latitude, and the latitude half-height comes from DistanceUtil.getLatitude. For example,
     * latitude 39.9 with a half-height of 0.045 gives a Top of 39.945 and a Buttom of 39.855, sent
     * as about 3994500 and 3985500.
     */
    private String GetjosonString(LatLng location, int mi, int Ordertype) {
        // Excute_command already skips null locations, so calls from it do not reach this branch.
        if (location == null) {
            return "";
        }

        double barY = location.latitude;
        double barX = location.longitude;

        double dis = DistanceUtil.getGitude(mi, barY);

        double Left = barX - dis;
        double Right = barX + dis;
        double Top = barY + DistanceUtil.getLatitude(mi);
        double Buttom = barY - DistanceUtil.getLatitude(mi);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Left", utils.dobuletoIntString(Left * 100000.0));
        map.put("Right", utils.dobuletoIntString(Right * 100000.0));
        map.put("Top", utils.dobuletoIntString(Top * 100000.0));
        map.put("Buttom", utils.dobuletoIntString(Buttom * 100000.0));
        map.put("Ordertype", utils.dobuletoIntString(Ordertype));

        return utils.toJson(map);
    }
    private JSONObject GetViewValue() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("dd", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
    private void SetViewValue(JSONObject json) {
    }
    private String getCommandParam() {
        JSONArray jsonArray = new JSONArray();

        return jsonArray.toString();
    }
    /**
     * Opens this screen with an explicit intent and no extras.
     */
    public static void NewInstance(Context context) {
        Intent intent = new Intent(context, Near_bar_Activity.class);
        context.startActivity(intent);
    }
    private void BindData(CommandResultBo ResultBo) {
    }
    @Override
    public void onSuccess(CommandResultBo ResultBo) {
        if (ResultBo.IsSuceess()) {
            BindData(ResultBo);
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
        return "";
    }

    /**
     * Back finishes the screen through AppManager and returns false without calling super. Other
     * keys use the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getAppManager().finishActivity(this);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        // The back image and the back text both close the screen. The search button opens the
        // friend search screen, the same target used on the player screen.
        switch (v.getId()) {
            case R.id.img_back_page:
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.txt_back_page:
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.btn_search:
                Friend_Serach_Activity.NewInstance(this);
                break;
            default:
                break;
        }
    }
}
