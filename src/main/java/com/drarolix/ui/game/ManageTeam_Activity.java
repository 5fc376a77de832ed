/*
 * Loads the user's team with the getteaminfo command when created, fills the editable form from
 * the reply in setViewValue, and keeps a copy of that reply in getjson. Taps on the rows open
 * pickers: game, bar, logo camera, the authen dropdown and a disband confirmation. Their results
 * come back through onActivityResult, keyed by request code, or through onItemClick. Confirm
 * writes the form back into getjson with getViewValue and sends administrationteam; disbanding
 * sends clearteam and member removal sends knockoutplayers, each through its own callback. The
 * teamid read from the loaded data keys both the logo upload and the disband request.
 */
package com.drarolix.ui.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.images.ManageImage;
import com.mivedex.ListVewAdapterScroll;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.type.IOnItemClick;
import com.drarolix.ui.Confirm_Dialog_Result;
import com.drarolix.ui.R;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;
import com.drarolix.view.Camera_Dialog_View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManageTeam_Activity extends Activity implements View.OnClickListener,
        ApiClient.ClientCallback, IOnItemClick {

    private ImageView mimg_back_page, teamlogo;

    private TextView mtxt_back_page;

    /**
     * Set to this activity in findview, so convertView.findViewById is the same lookup as
     * findViewById.
     */
    private Activity convertView;

    private EditText mteamname;

    private RelativeLayout mteamname_rl, mimagename_rl, maddress_rl,
            mbarname_rl, mauthen_rl;

    private EditText maddress;

    private TextView mbarname, mauthen, mintroduction, mfriend, mimagename;

    private Button mconfirm,btn_eixt;

    /**
     * Selections returned by the bar search (request 2) and the game picker (request 1); each
     * stays null until picked, and getViewValue merges it into the save payload only when set.
     */
    private JSONObject mbar, mgame;

    private ListVewAdapterScroll migameimage;

    private ManageImage mimage;

    private TextView mauthendown;

    private Authen_authendown_list_Activity mauthendownpop;

    /**
     * Stays empty until setViewValue reads "teamid"; a logo upload or disband request built before
     * then sends an empty id.
     */
    private String teamid = "";

    private Context mContext;

    /**
     * Created in setViewValue only when the "member" array parses; while it is null, the save
     * payload has no "member" key and knockoutplayers replies are ignored.
     */
    private Teaminfo_manageteam_list_Adapter igameimageadpter = null;

    /**
     * Handles knockoutplayers replies: on success the reply's "pos" is handed to the adapter's
     * NotifyData so that row is updated; failures and errors are not handled here.
     */
    ApiClient.ClientCallback knockoutplayerscallback = new ApiClient.ClientCallback() {
        @Override
        public void onSuccess(CommandResultBo ResultBo) {
            if (ResultBo.IsSuceess()) {
                try {
                    if (igameimageadpter != null) {
                        JSONObject mjson = ResultBo.getDataJSONObject();
                        int pos = mjson.getInt("pos");
                        igameimageadpter.NotifyData(pos);
                    }
                } catch (Exception e) {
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
     * Copy of the loaded team JSON; a non-null value means the load finished, and it is also the
     * object that getViewValue writes the form into.
     */
    private JSONObject getjson;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            // Registering with AppManager lets the later finishActivity calls close this screen.
            AppManager.getAppManager().addActivity(this);
            // The layout must be inflated before findview looks up the views.
            setContentView(R.layout.manageteam_ac);
            // Created before the request because setViewValue uses mimage to load the team logo.
            mimage = new ManageImage(this);
            findview();
            Excutecommand();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the team with an empty parameter; this activity is the callback, so the reply lands
     * in onSuccess near the end of the class.
     */
    private void Excutecommand() {
        ApiClient.RequestCommand("getteaminfo", "", this, this, "");
    }

    /**
     * Started for a result so the caller receives RESULT_OK after a successful save, which
     * createteamcallback sets.
     */
    public static void NewInstance(Activity context, int requestcode) {
        Intent intent = new Intent(context, ManageTeam_Activity.class);
        context.startActivityForResult(intent, requestcode);
    }

    public static void NewInstance(Context context, String json) {
        Intent intent = new Intent(context, ManageTeam_Activity.class);
        intent.putExtra("json", json);
        context.startActivity(intent);
    }

    private void findview() {
        try {
            convertView = this;
            mContext = this;
            mimg_back_page = (ImageView) findViewById(R.id.img_back_page);
            mimg_back_page.setOnClickListener(this);
            mtxt_back_page = (TextView) findViewById(R.id.txt_back_page);
            mtxt_back_page.setOnClickListener(this);

            teamlogo = (ImageView) convertView.findViewById(R.id.teamlogo);
            teamlogo.setOnClickListener(this);

            mteamname = (EditText) convertView.findViewById(R.id.teamname);
            mteamname_rl = (RelativeLayout) convertView
                    .findViewById(R.id.teamname_rl);
            mteamname_rl.setOnClickListener(this);

            mimagename = (TextView) convertView.findViewById(R.id.imagename);
            mimagename_rl = (RelativeLayout) convertView
                    .findViewById(R.id.imagename_rl);
            mimagename_rl.setOnClickListener(this);

            maddress = (EditText) convertView.findViewById(R.id.address);
            maddress_rl = (RelativeLayout) convertView
                    .findViewById(R.id.address_rl);
            maddress_rl.setOnClickListener(this);

            mbarname = (TextView) convertView.findViewById(R.id.barname);
            mbarname_rl = (RelativeLayout) convertView
                    .findViewById(R.id.barname_rl);
            mbarname_rl.setOnClickListener(this);

            mauthen = (TextView) convertView.findViewById(R.id.authendown);
            mauthen_rl = (RelativeLayout) convertView
                    .findViewById(R.id.authen_rl);
            mauthen_rl.setOnClickListener(this);

            mintroduction = (TextView) convertView
                    .findViewById(R.id.introduction);
            mfriend = (TextView) convertView.findViewById(R.id.friend);
            mconfirm = (Button) convertView.findViewById(R.id.confirm);
            btn_eixt =(Button) convertView.findViewById(R.id.btn_eixt);
            btn_eixt.setOnClickListener(this);
            mconfirm.setOnClickListener(this);

            migameimage = (ListVewAdapterScroll) convertView
                    .findViewById(R.id.igameimage);
            // mauthen and mauthendown resolve to the same R.id.authendown view, so text set
            // through either one shows in the same place.
            mauthendown = (TextView) findViewById(R.id.authendown);
            mauthendown.setOnClickListener(this);
            // Fixed options for the authen dropdown; each "id" is one of the codes getauthen maps
            // and onItemClick stores into authen.
            JSONArray authenArray = new JSONArray(
                    "[{\"id\":\"1\",\"authen\":\"允许任何人加入\"},"
                            + "{\"id\":\"2\",\"authen\":\"需要验证\"},"
                            + "{\"id\":\"3\",\"authen\":\"不允许任何人加入\"}]");
            mauthendownpop = new Authen_authendown_list_Activity(this,
                    authenArray);
            mauthendownpop.setOnItemClick(this);
            mauthendown = (TextView) findViewById(R.id.authendown);
            mauthendown.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private JSONObject getViewValue() {
        // getjson is set only in setViewValue. If the load failed, it is null, so onClick does
        // not call this until the team has loaded.
        JSONObject data = getjson;
        // data is getjson itself, not a copy, so each save overwrites the stored fields and keeps
        // any server keys that have no widget on the form.
        try {
            String teamname_str = mteamname.getText().toString();
            data.put("teamname", teamname_str);
            String imagename_str = mimagename.getText().toString();
            data.put("imagename", imagename_str);
            String address_str = maddress.getText().toString();
            data.put("address", address_str);
            String barname_str = mbarname.getText().toString();
            data.put("barname", barname_str);
            // Sends the code held in authen, not the label shown in the view.
            data.put("authen", authen);
            String introduction_str = mintroduction.getText().toString();
            data.put("introduction", introduction_str);
            String friend_str = mfriend.getText().toString();
            data.put("friend", friend_str);
            // Game and bar picks are merged in only when chosen during this session.
            if (mgame != null) {
                utils.MergerJson(data, mgame);
            }
            if (mbar != null) {
                utils.MergerJson(data, mbar);
            }
            if (igameimageadpter != null) {
                data.put("member", igameimageadpter.getMember());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Current authen code; starts as "1" and is replaced by the loaded data and by dropdown picks.
     */
    private String authen = "1";

    /**
     * Maps "1", "2" and "3" to the three dropdown labels; any other code, e.g. "7", falls back to
     * the label for "1".
     */
    private String getauthen() {
        return authen.equals("1") ? "允许任何人加入" : authen.equals("2") ? "需要验证"
                : authen.equals("3") ? "不允许任何人加入" : "允许任何人加入";
    }

    private void setViewValue(JSONObject json) {

        try {
            // Copied through a string round trip so that the later puts in getViewValue don't
            // change the reply object.
            getjson = new JSONObject(json.toString());
            // Every field is optional: a missing or null key leaves that widget as the layout set
            // it.
            if (!json.isNull("teamlogo")) {
                mimage.download(json.getString("teamlogo"), teamlogo);
            }
            if (!json.isNull("teamid")) {
                teamid = json.getString("teamid");
            }
            if (!json.isNull("teamname")) {
                mteamname.setText(json.getString("teamname"));
            }
            if (!json.isNull("address")) {
                maddress.setText(json.getString("address"));
            }
            if (!json.isNull("barname")) {
                mbarname.setText(json.getString("barname"));
            }
            if (!json.isNull("authen")) {
                // Kept as the code for saving and shown as its label.
                authen = json.getString("authen");
                mauthen.setText(getauthen());
            }
            if (!json.isNull("introduction")) {
                mintroduction.setText(json.getString("introduction"));
            }
            if (!json.isNull("friend")) {
                mfriend.setText(json.getString("friend"));
            }
            if (!json.isNull("confirm")) {
                mconfirm.setText(json.getString("confirm"));
            }
            if (!json.isNull("imagename")) {
                mimagename.setText(json.getString("imagename"));
            }
            // getJSONArray throws when "member" is missing, which jumps to the catch. The adapter
            // then stays null, but getjson and the fields above are already set, so saving still
            // works without a member list.
            igameimageadpter = new Teaminfo_manageteam_list_Adapter(this,
                    json.getJSONArray("member"), teamid);
            migameimage.setAdapter(igameimageadpter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getCommandParam() {
        JSONArray jsonArray = new JSONArray();
        return jsonArray.toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through AppManager so the activity is closed there, and false is returned
        // after finishing; other keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getAppManager().finishActivity(this);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;

    }

    /**
     * Body for clearteam holding only the team id, e.g. {"teamid":"42"}.
     */
    private String getclearteamne() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("teamid", teamid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Holds the image id returned by the uploadimages reply.
     */
    private String timg = "";

    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes match the launches in onClick: 1 is the game picker, 2 the bar search, 3 the logo
        // camera and 115 the disband confirmation; 118 carries a member-removal parameter in its
        // "data" extra.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // The chosen game's JSON comes in the "data" extra, and its "igamename"
                        // labels the row.
                        mgame = new JSONObject(data.getStringExtra("data"));
                        mimagename.setText(mgame.getString("igamename"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // The bar comes back under "json", not "data" as the game does.
                        mbar = new JSONObject(data.getStringExtra("json"));
                        mbarname.setText(mbar.getString("barname"));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 3:
                // Unlike the other cases, this one does not check resultCode; the upload runs only
                // when GetIntentImage yields a bitmap.
                try {
                    Bitmap bmp = utils.GetIntentImage(this, data);
                    if (bmp != null) {
                        // The new logo is shown at once, before the upload answers.
                        teamlogo.setBackground(new BitmapDrawable(bmp));
                        JSONObject jsonObject = utils.BmptoJsonObject(bmp,
                                "createteam");
                        // fid ties the upload to the team; it is empty if the team hasn't loaded
                        // yet.
                        jsonObject.put("fid", teamid);
                        ApiClient.RequestCommand("uploadimages",
                                jsonObject.toString(), imgcallback, this, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 115:

                // Only a confirmed dialog disbands the team.
                if (resultCode == RESULT_OK) {
                    ApiClient.RequestCommand("clearteam", getclearteamne(),
                            clearteamcallback, ManageTeam_Activity.this, "");
                }
                break;
            case 118:

                if (resultCode == RESULT_OK) {
                    // The returned string is sent unchanged as the knockoutplayers parameter.
                    String param = data.getStringExtra("data");
                    ApiClient.RequestCommand("knockoutplayers", param,
                            knockoutplayerscallback, mContext, "");
                }
                break;
        }
    }

    /**
     * Stores the uploaded image id in timg; the reply is not checked with IsSuceess, so a reply
     * without "imgid" only logs the JSONException.
     */
    private ApiClient.ClientCallback imgcallback = new ApiClient.ClientCallback() {

        @Override
        public void onSuccess(CommandResultBo ResultBo) {
            try {
                JSONObject jsonObject = ResultBo.getDataJSONObject();
                timg = jsonObject.getString("imgid");
            } catch (JSONException e) {
                e.printStackTrace();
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

    private String getclearteam() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("teamid", teamid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back_page:
            case R.id.txt_back_page:
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.teamlogo:
                startActivityForResult(new Intent(mContext,
                        Camera_Dialog_View.class), 3);
                break;
            case R.id.barname_rl:
                Searchbar_Activity.NewInstance(this, 2);
                break;
            case R.id.confirm:
                if (getjson == null) {
                    break;
                }
                ApiClient.RequestCommand("administrationteam", getViewValue()
                        .toString(), createteamcallback, this, "数据保存成功");
                break;
            case R.id.imagename_rl:
                Game_Pk_Select_Server_Activity.NewInstance(this, "isSelect", 1);
                break;

            case R.id.authendown:
                // The dropdown is sized to the anchor's current width each time before it is
                // shown.
                mauthendownpop.setWidth(mauthendown.getWidth());
                mauthendownpop.showAsDropDown(mauthendown);
                break;
            case R.id.btn_eixt:
                // The answer arrives in onActivityResult under request code 115.
                Confirm_Dialog_Result.NewInstance(this, "确认要解散战队?",115);
                break;
        }
    }

    /**
     * Closes the screen once clearteam succeeds; failures and errors are not handled here.
     */
    ApiClient.ClientCallback clearteamcallback = new ApiClient.ClientCallback() {

        @Override
        public void onSuccess(CommandResultBo ResultBo) {
            if (ResultBo.IsSuceess()) {
                AppManager.getAppManager().finishActivity(
                        ManageTeam_Activity.this);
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
            return "clearteam";
        }
    };

    /**
     * setResult is called before finishing so that a caller that used NewInstance(Activity, int)
     * sees RESULT_OK.
     */
    ApiClient.ClientCallback createteamcallback = new ApiClient.ClientCallback() {

        @Override
        public void onSuccess(CommandResultBo ResultBo) {
            if (ResultBo.IsSuceess()) {
                try {
                    setResult(RESULT_OK);
                    AppManager.getAppManager()
                            .finishActivity(ManageTeam_Activity.this);
                } catch (Exception e) {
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
            return "createteamcallback";
        }
    };

    /**
     * Reply to the getteaminfo request from Excutecommand. Only a successful result fills the
     * form; otherwise getjson stays null and Confirm does nothing.
     */
    @Override
    public void onSuccess(CommandResultBo ResultBo) {
        if (ResultBo.IsSuceess()) {
            try {
                setViewValue(ResultBo.getDataJSONObject());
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
        return "quer";
    }

    /**
     * Called by the authen dropdown with one of the authenArray items. It stores the item's "id"
     * as the code and shows its label, so picking id "2" sets authen to "2".
     */
    @Override
    public void onItemClick(JSONObject json) {
        if (!json.isNull("authen")) {
            try {
                authen = json.getString("id");
                mauthendown.setText(json.getString("authen"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
