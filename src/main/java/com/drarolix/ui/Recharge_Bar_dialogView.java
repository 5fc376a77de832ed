/*
 * Shows a dialog-style screen for choosing the bar to recharge at, then looks up the user's card
 * there and opens the top-up screen. On create, setData fills the header and list from the bar
 * list handed in through NewInstance. When there is none, it sends a FindBars request for a box
 * 5000 around CommonValue.getCenterPoint(), and the callback fills the same views. The confirm
 * button and a tap on a list row both store the chosen bar's name and id in mybarname and
 * currentbaid, then call Excute_GetLocalCerID.Excute with this activity as callback. Its reply
 * reaches bindsuccess through TcpOnSuccess, which opens Topup_recharge_Activity with those stored
 * values, so they must be set before the lookup starts.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.drarolix.adapter.Recharge_Bar_DV_Adapter;
import com.drarolix.bo.Excute_GetLocalCerID;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.config.CommonValue;
import com.drarolix.tcp.Communication;
import com.drarolix.util.ApiClient;
import com.drarolix.util.DistanceUtil;
import com.drarolix.util.utils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class Recharge_Bar_dialogView extends Activity implements View.OnClickListener, Communication.TcpCallback,Excute_GetLocalCerID.IGetCard {
    /**
     * Bar list set by NewInstance; utils.getPutDistance is run on it with the barx/bary keys
     * before any entry's "distance" value is read.
     */
    private static JSONArray mjsonArray;
    private RelativeLayout btn_return;
    private String currentbaid;//当前酒吧的id
    private TextView dialog_bar_name;
    private TextView dialog_distance;
    private TextView entrue_recharge;
    private ListView dialog_morebar;
    /**
     * Id of the bar at index 0, shown in the header; the confirm button looks up the card for this
     * bar.
     */
    private String barid;
    private String firstname;//酒吧名称
    /**
     * Name handed to the top-up screen; a list tap overwrites it with the tapped bar, and the
     * confirm button resets it from firstname.
     */
    private String mybarname;
    private LinearLayout ll_havebars;
    private RelativeLayout tv_nobars;
    private TextView nobars_return;
    private HashMap<String, String> bar_info = null;
    /**
     * Card number taken from the CardNo entry of a successful lookup reply.
     */
    private String cardnum;
    /**
     * Result code of the last lookup reply: "0" can open the top-up screen and "1" shows the
     * server's message.
     */
    String Code;
    private LinearLayout all_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findView must run before setData, which writes to the views it looks up.
        setContentView(R.layout.activity_recharge__bar_dialog_view);
        findView();
        setData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * The bar list is handed over through a static field, not the Intent, so it must be set before
     * startActivity and is shared by every instance; setData reads it in onCreate and queries
     * nearby bars instead if NewInstance was never called.
     */
    public static void NewInstance(Context context, JSONArray jsonArray) {
        Intent intent = new Intent(context, Recharge_Bar_dialogView.class);
        mjsonArray = jsonArray;
        context.startActivity(intent);
    }

    /**
     * 找到控件ID
     */
    private void findView() {
        nobars_return = (TextView) findViewById(R.id.nobars_return);
        tv_nobars = (RelativeLayout) findViewById(R.id.tv_nobars);
        ll_havebars = (LinearLayout) findViewById(R.id.ll_havebars);
        all_layout = (LinearLayout) findViewById(R.id.all_layout);
        btn_return = (RelativeLayout) findViewById(R.id.dialog_return);
        dialog_bar_name = (TextView) findViewById(R.id.dialog_bar_name);
        dialog_distance = (TextView) findViewById(R.id.dialog_distance);
        entrue_recharge = (TextView) findViewById(R.id.entrue_recharge);
        dialog_morebar = (ListView) findViewById(R.id.dialog_morebar);
        btn_return.setOnClickListener(this);
        entrue_recharge.setOnClickListener(this);
        nobars_return.setOnClickListener(this);
    }

    /**
     * 执行查询酒吧命令
     */
    private void Excute_command(LatLng location) {
        // With no center point nothing is requested, so the views keep the visibility the layout
        // gives them.
        if (location != null) {
            // The reply goes to the callback field below, which fills the same views that setData
            // fills for a passed-in list.
            String strValue = GetjosonString(location, 5000, 1);//获得5000米内的酒吧
            ApiClient.RequestCommand("FindBars", strValue, callback, this, "");
        }
    }

    /**
     * 设置数据
     */
    private void setData() {
        try {
            // An empty array is treated like a missing one and falls through to the nearby-bar
            // query.
            if (mjsonArray != null && mjsonArray.length() != 0) {
                ll_havebars.setVisibility(View.VISIBLE);
                tv_nobars.setVisibility(View.GONE);
                // Runs before index 0's "distance" is read, measuring from the current center
                // point.
                utils.getPutDistance(mjsonArray, "barx", "bary", CommonValue.getCenterPoint());
                mybarname = mjsonArray.getJSONObject(0).getString("barname");
                firstname = mybarname;
                dialog_bar_name.setText(mybarname);
                dialog_distance.setText(mjsonArray.getJSONObject(0).getString("distance"));
                // Index 0 becomes the header bar; its id is kept for the confirm button and is not
                // queried at once.
                barid = mjsonArray.getJSONObject(0).getString("barid");
                final Recharge_Bar_DV_Adapter adapter = new Recharge_Bar_DV_Adapter(Recharge_Bar_dialogView.this, mjsonArray);
                dialog_morebar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            // Row p is read from index p+1 because index 0 is already shown in the
                            // header; tapping the third row (position 2), for example, queries the
                            // bar at index 3.
                            String listbarid = mjsonArray.getJSONObject(position + 1).getString("barid");
                            mybarname = mjsonArray.getJSONObject(position + 1).getString("barname");
                            //把当前酒吧id赋值给currentbaid,然后查询卡号
                            currentbaid = listbarid;
                            // The reply comes back through TcpOnSuccess on this activity, and
                            // bindsuccess then uses the currentbaid and mybarname set just above.
                            Excute_GetLocalCerID.Excute(Recharge_Bar_dialogView.this,
                                    listbarid, Recharge_Bar_dialogView.this,
                                    Recharge_Bar_dialogView.this);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                dialog_morebar.setAdapter(adapter);

            } else {
                // 没有带网吧列表时查附近的网吧
                Excute_command(CommonValue.getCenterPoint());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 获得以坐标点为中心点，上下左右加減一个基数的经度和纬度
     *
     * @param Ordertype 排序方式
     */
    private String GetjosonString(LatLng location, int mi, int Ordertype) {
        // A null location yields an empty string; Excute_command already filters that case out.
        String strvalue = "";
        if (location == null) {
            return strvalue;
        } else {
            double Latitude = location.latitude;//纬度
            double Gitude = location.longitude;//经度
            // The longitude offset takes the latitude because the east-west span of a fixed
            // distance depends on it; the latitude offset needs only the distance.
            double getGitude = DistanceUtil.getGitude(mi, Latitude);//获得相对经度
            double gitudeleft = Gitude - getGitude;//获得相对经度位置的左边经度
            double gitudeRight = Gitude + getGitude;//获得相对经度位置的右边经度
            double latitudeTop = Latitude + DistanceUtil.getLatitude(mi);//获得上边的纬度
            double latitudeBottom = Latitude - DistanceUtil.getLatitude(mi);//获得下边的纬度
            HashMap<String, String> cusmap = new HashMap<String, String>();
            // Edges are sent as scaled integers: each degree value is multiplied by 100000, so a
            // longitude of 116.40000 becomes 11640000 before conversion.
            cusmap.put("Left", utils.dobuletoIntString(gitudeleft * 100000));
            cusmap.put("Right", utils.dobuletoIntString(gitudeRight * 100000));
            cusmap.put("Top", utils.dobuletoIntString(latitudeTop * 100000));
            cusmap.put("Buttom", utils.dobuletoIntString(latitudeBottom * 100000));
            cusmap.put("Ordertype", utils.dobuletoIntString(Ordertype));
            // The map is serialized to the JSON string that becomes the FindBars request body.
            strvalue = utils.toJson(cusmap);
        }
        return strvalue;
    }

    /**
     * Handles the FindBars reply by filling the header and list as setData does, but from the
     * returned datas array, which the row click handler then reads.
     */
    ApiClient.ClientCallback callback = new ApiClient.ClientCallback() {

        @Override
        public void onSuccess(CommandResultBo ResultBo) {
            // An unsuccessful result or an empty datas array leaves the views unchanged.
            if (ResultBo.IsSuceess()) {
                try {
                    JSONArray jsonArray = ResultBo.getJSONArray("datas");
                    if (jsonArray.length() != 0) {
                        ll_havebars.setVisibility(View.VISIBLE);
                        tv_nobars.setVisibility(View.GONE);
                        utils.getPutDistance(jsonArray, "barx", "bary", CommonValue.getCenterPoint());
                        mybarname = jsonArray.getJSONObject(0).getString("barname");
                        firstname = mybarname;
                        dialog_bar_name.setText(mybarname);
                        dialog_distance.setText(jsonArray.getJSONObject(0).getString("distance"));
                        barid = jsonArray.getJSONObject(0).getString("barid");
                        final Recharge_Bar_DV_Adapter adapter = new Recharge_Bar_DV_Adapter(Recharge_Bar_dialogView.this, jsonArray);
                        dialog_morebar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                try {
                                    // Same one-row offset as the static list: list position 0 is
                                    // array index 1.
                                    String listbarid = jsonArray.getJSONObject(position+1).getString("barid");
                                    mybarname = jsonArray.getJSONObject(position+1).getString("barname");
                                    currentbaid = listbarid;
                                    Excute_GetLocalCerID.Excute(Recharge_Bar_dialogView.this,
                                            listbarid, Recharge_Bar_dialogView.this,
                                            Recharge_Bar_dialogView.this);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        dialog_morebar.setAdapter(adapter);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

        }

        @Override
        public void onFailure(String errorMessage) {
            // A failed request closes the screen, and the no-bars views are switched on as well.
            finish();
            ll_havebars.setVisibility(View.GONE);
            tv_nobars.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError(Exception arg0) {

        }

        @Override
        public String getCommand() {
            return null;
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_return:
                finish();
                break;
            case R.id.nobars_return:
                finish();
                break;
            case R.id.entrue_recharge:
                // A list tap may have replaced mybarname, so the header bar's name is restored
                // before its card is looked up.
                mybarname = firstname;
                FreshExcute_command();
                break;
            default:
                break;
        }
    }


    /**
     * 改变当前酒吧的id,当点击充值时知道充值的是哪个吧id
     */
    public void FreshExcute_command() {
        // currentbaid must be set before the lookup, since bindsuccess hands it to the top-up
        // screen.
        currentbaid = barid;
        Excute_GetLocalCerID.Excute(Recharge_Bar_dialogView.this,
                barid, Recharge_Bar_dialogView.this,
                Recharge_Bar_dialogView.this);
    }

    /**
     * 处理查询结果
     */
    private void bindsuccess(String message) {
        // A reply that is exactly the literal {""} is ignored, as is one that utils.parsemap turns
        // into null.
        if (!message.equals("{\"\"}")){
            bar_info = utils.parsemap(message);
            if (bar_info != null) {
                if (bar_info.containsKey("Code")){
                    Code = bar_info.get("Code");
                    // Code "0" opens the top-up screen only when the reply also carries iPoint;
                    // codes other than "0" and "1" are ignored.
                    if (Code.equals("0")) {
                        if (bar_info.containsKey("iPoint")) {
                            utils.getHashMap(bar_info,"sLastUsedTime");
                            // The card number, together with the name and id stored before the
                            // lookup, goes to Topup_recharge_Activity in Normal_Type mode.
                            cardnum = utils.getHashMap(bar_info, "CardNo");
                            Topup_recharge_Activity.NewInstance(Recharge_Bar_dialogView.this,
                                    "Normal_Type",mybarname,cardnum,currentbaid);

                        }
                    } else if (Code.equals("1")) {
                        // sMessage is preferred over Message, with a fixed fallback text when
                        // neither key is present.
                        if (bar_info.containsKey("sMessage"))
                            utils.ShowMessage(bar_info.get("sMessage"), this);
                        else if (bar_info.containsKey("Message"))
                            utils.ShowMessage(bar_info.get("Message"), this);
                        else
                            utils.ShowMessage("未知错误", this);
                    }
                }
            }
        }

    }

    @Override
    public void TcpOnSuccess(String message) {
        // Reply to Excute_GetLocalCerID.Excute, which received this activity as its callback.
        bindsuccess(message);
    }

    @Override
    public void TcpOnFailure(String message) {

    }

    @Override
    public void GetOnSuccess(boolean isSuccess, String message) {
    }
}
