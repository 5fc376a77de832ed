/*
 * Shows nearby teams in a grid and sends the user either to their own team or to team creation.
 * findview wires the clicks and sends "nearbyteam" with the activity itself as the callback, so
 * the activity's onSuccess fills the grid. The fight button sends a separate "myteam" request, and
 * team_lineCallBack picks the next screen from a status field in its reply. Back actions close the
 * screen through AppManager.
 */
package com.drarolix.ui.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.ui.R;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近的战队
 *
 */
public class Near_fighter_Activity extends Activity implements View.OnClickListener,
        ApiClient.ClientCallback {
    private ImageView mimg_back_page;
    private TextView mtxt_back_page;
    private ImageView btn_fight;
    private GridView team;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.near_fighter_ac);
        findview();
    }

    private void findview() {
        mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
        mtxt_back_page = (TextView) findViewById(R.id.txt_back_page);
        mimg_back_page.setOnClickListener(this);
        mtxt_back_page.setOnClickListener(this);

        btn_fight = (ImageView) findViewById(R.id.btn_fight);
        btn_fight.setOnClickListener(this);
        team = (GridView) findViewById(R.id.team);
        // Unlike the player and bar screens, this request carries no location box; its value is
        // empty.
        ApiClient.RequestCommand("nearbyteam", "", this, this, "");
    }

    /**
     * The grid is made visible only after its adapter is set, so it stays as laid out until a
     * successful reply arrives.
     */
    private void Bindnearbyteam(JSONArray json) {
        nearbyteam_team_list_Adapter adpter = new nearbyteam_team_list_Adapter(
                this, json);
        team.setAdapter(adpter);
        team.setVisibility(View.VISIBLE);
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

    public static void NewInstance(Context context) {
        Intent intent = new Intent(context, Near_fighter_Activity.class);
        context.startActivity(intent);
    }

    /**
     * Handles the "nearbyteam" reply. A false IsSuceess leaves the grid unbound, and so does a
     * missing "datas" array, which also prints a JSONException.
     */
    @Override
    public void onSuccess(CommandResultBo ResultBo) {
        if (ResultBo.IsSuceess()) {
            try {
                Bindnearbyteam(ResultBo.getJSONArray("datas"));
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
        return "";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes the screen through AppManager and returns false without calling super.
            // Other keys go to super.
            AppManager.getAppManager().finishActivity(this);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back_page:
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.txt_back_page:
                AppManager.getAppManager().finishActivity(this);
                break;
            // Each tap sends a fresh "myteam" request. The screen to open is decided in
            // team_lineCallBack when the reply arrives.
            case R.id.btn_fight:
                ApiClient.RequestCommand("myteam", "", team_lineCallBack, this,
                        "");
                break;
            case R.id.btn_search:
                Friend_Serach_Activity.NewInstance(this);
                break;
            default:
                break;
        }
    }

    /**
     * Reads "status" from the reply's data object. A status of 0 opens Teaminfo_My_Activity, and
     * any other value, such as 1 or -1, opens None_fighter_register_Activity. A missing "status"
     * throws JSONException, which is printed, and then nothing opens. A false IsSuceess, a failure
     * or an error is ignored.
     */
    ApiClient.ClientCallback team_lineCallBack = new ApiClient.ClientCallback() {
        @Override
        public void onSuccess(CommandResultBo ResultBo) {
            if (ResultBo.IsSuceess()) {
                try {
                    int status = ResultBo.getDataJSONObject().getInt("status");
                    if (status == 0)// 己有战队
                    {
                        Teaminfo_My_Activity.NewInstance(Near_fighter_Activity.this);
                    } else// 没有建立战队
                    {
                        None_fighter_register_Activity
                                .NewInstance(Near_fighter_Activity.this);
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
}
