/*
 * Shows players near the stored center point and lets the user start a match or send a friend
 * request from each row. onCreate registers the screen with AppManager, inflates the layout and
 * calls findview. findview wires the click handlers and sends the "nearbyFriend" command with a
 * bounding box built by GetjosonString. The reply goes to the CallBack field rather than to the
 * activity's own ClientCallback methods, and a successful reply is handed to bindlistview.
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
import com.drarolix.adapter.Game_pk_near_ItemAdapter;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.ui.R;
import com.drarolix.ui.game_pk_begin_Activity;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.drarolix.util.DistanceUtil;
import com.drarolix.util.utils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近的人
 *
 */
public class Near_Player_Activity extends Activity implements View.OnClickListener,
        ApiClient.ClientCallback {
    private ImageView mimg_back_page;
    private TextView mtxt_back_page;
    private ImageView btn_search;
    private ListView mlistview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here is what lets the later finishActivity calls in onKeyDown and onClick
        // close this screen through AppManager.
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.near_player_ac);
        findview();
    }

    /**
     * Runs on a successful "nearbyFriend" reply. The distance step reads the "iposx"/"iposy" keys
     * of each entry against the same center point the request box was built from, and it runs
     * before the adapter is built.
     */
    private void bindlistview(JSONArray json) {
        mlistview.setVisibility(View.VISIBLE);
        utils.getPutDistance(json, "iposx", "iposy", CommonValue.getCenterPoint());
        Game_pk_near_ItemAdapter adpter = new Game_pk_near_ItemAdapter(
                Near_Player_Activity.this, json);
        adpter.setPKListener(mPkBegin);
        adpter.setOnAddFriendListener(mAddFriend);
        mlistview.setAdapter(adpter);
    }

    /**
     * Opens the PK start screen with the tapped row serialized as a JSON string. Any exception
     * here is printed and otherwise ignored, so the user stays on this list.
     */
    private Game_pk_near_ItemAdapter.OnItemActionListener mPkBegin = new Game_pk_near_ItemAdapter.OnItemActionListener() {
        @Override
        public void OnItemAction(JSONObject jsonobject) {
            try {
                game_pk_begin_Activity.NewInstance(Near_Player_Activity.this, jsonobject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Unlike mPkBegin, this listener does not catch exceptions from opening the add-friend screen.
     */
    private Game_pk_near_ItemAdapter.OnItemActionListener mAddFriend = new Game_pk_near_ItemAdapter.OnItemActionListener() {
        @Override
        public void OnItemAction(JSONObject jsonobject) {
            Game_Pk_Add_friend_Activity.NewInstance(Near_Player_Activity.this, jsonobject.toString());
        }
    };

    private void findview() {
        mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
        mtxt_back_page = (TextView) findViewById(R.id.txt_back_page);
        btn_search = (ImageView) findViewById(R.id.btn_search);

        mimg_back_page.setOnClickListener(this);
        mtxt_back_page.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        mlistview = (ListView) findViewById(R.id.listview);
        // The radius argument 5000 and order type 1 are fixed. If no center point is stored,
        // GetjosonString returns an empty string and the request is still sent with that empty
        // value.
        String value = GetjosonString(CommonValue.getCenterPoint(), 5000,
                1);
        ApiClient.RequestCommand("nearbyFriend", value, CallBack, this, "");
    }

    /**
     * Only a reply for which IsSuceess is true reaches bindlistview. Failures and errors are
     * dropped without feedback. A reply without a usable "datas" array throws JSONException, which
     * is printed.
     */
    private ApiClient.ClientCallback CallBack = new ApiClient.ClientCallback() {
        @Override
        public void onSuccess(CommandResultBo ResultBo) {
            if (ResultBo.IsSuceess()) {
                try {
                    bindlistview(ResultBo.getJSONArray("datas"));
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
    };

    /**
     * Builds the search box as JSON. The longitude half-width comes from DistanceUtil.getGitude,
     * which also takes the latitude, and the latitude half-height comes from
     * DistanceUtil.getLatitude. For example, at longitude 116.4 with a half-width of 0.05, Left is
     * 116.35 and Right is 116.45. After scaling by 100000 these become about 11635000 and
     * 11645000, with the final integer form left to utils.dobuletoIntString.
     */
    private String GetjosonString(LatLng location, int mi, int Ordertype) {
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
        // The key names, including "Buttom", go into the payload exactly as written, so renaming
        // them changes the request.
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
     * Starts this screen with an explicit intent and no extras, so everything it shows comes from
     * the request sent in findview.
     */
    public static void NewInstance(Context context) {
        Intent intent = new Intent(context, Near_Player_Activity.class);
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
     * Back finishes the screen through AppManager and returns false without calling super, so the
     * default back handling is skipped. Every other key goes to super.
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
        // The back image and the back text both close the screen, and the search button opens
        // Friend_Serach_Activity on top of it.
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
