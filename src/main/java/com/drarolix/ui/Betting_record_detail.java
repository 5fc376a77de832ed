/*
 * Shows one betting record in detail. NewInstance starts the screen with a record id. onCreate
 * binds the views and at once requests lotterybettedlist with that id, and the callback passes the
 * first element of the reply's datas array to setData. setData fills each view only when its field
 * is present: period title, cost, entry count and multiplier, time, prize state with the drawn
 * numbers, and the list of bet numbers. The failure and error callbacks do nothing, so the views
 * keep their layout contents.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarolix.adapter.Betting_Record_Detail_listAdapter;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.util.ApiClient;
import com.drarolix.util.ApiClient.ClientCallback;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Betting_record_detail extends Activity implements OnClickListener {

    private ListView betting_record_listview;
    private TextView record_detail_title,no_prize, record_detail_stone,
            record_detail_redball, record_detail_mess,
            record_detail_blueball, record_detail_time,
            record_detail_prize_mess;
    private LinearLayout ball_layout;
    /**
     * Record id taken from the launching intent; it is the only request parameter.
     */
    private String cid = "";

    private ImageView img_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_betting_record_detail);
        findView();
        // findView must run first, since it reads the cid that the request body uses.
        ExcuteCommand();
    }

    /**
     * A plain start with no result; cid is the only extra.
     */
    public static void NewInstance(Context context, String cid) {
        Intent intent = new Intent(context, Betting_record_detail.class);
        intent.putExtra("cid", cid);
        context.startActivity(intent);
    }

    private String Strtojson() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("cid", cid);
        return utils.toJson(map);

    }

    private void ExcuteCommand() {
        ApiClient.RequestCommand("lotterybettedlist", Strtojson(),
                CallBack, this, "");
    }

    private void findView() {
        cid = getIntent().getStringExtra("cid");
        img_back = (ImageView) this.findViewById(R.id.record_detail_img_back);
        no_prize = (TextView) this.findViewById(R.id.no_prize);
        ball_layout = (LinearLayout) this.findViewById(R.id.ball_layout);
        record_detail_title = (TextView) this
                .findViewById(R.id.record_detail_title);
        record_detail_redball = (TextView) this
                .findViewById(R.id.record_detail_redball);
        record_detail_blueball = (TextView) this
                .findViewById(R.id.record_detail_blueball);
        record_detail_stone = (TextView) this
                .findViewById(R.id.record_detail_stone);
        record_detail_mess = (TextView) this
                .findViewById(R.id.record_detail_mess);
        record_detail_time = (TextView) this
                .findViewById(R.id.record_detail_time);
        record_detail_prize_mess = (TextView) this
                .findViewById(R.id.record_detail_prize_mess);
        betting_record_listview = (ListView) this
                .findViewById(R.id.betting_record_listview);

        img_back.setOnClickListener(this);
    }

    ClientCallback CallBack = new ClientCallback() {
        @Override
        public void onSuccess(CommandResultBo ResultBo) {
            try {
                // Only the first record in datas is shown. A missing datas key or an empty array
                // throws JSONException, which is printed and leaves the screen unfilled.
                JSONObject json = ResultBo.getJSONObject().getJSONArray(
                        "datas").getJSONObject(0);
                setData(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(String message) {
        }

        @Override
        public void onError(Exception error) {
        }

        @Override
        public String getCommand() {
            return null;
        }
    };

    /**
     * Each block checks isNull first, so an absent or JSON-null key leaves its view untouched
     * instead of aborting. A missing red or blue inside rafflenumber throws, which jumps to the
     * catch and skips every later block, including chipnumber.
     */
    private void setData(JSONObject json) {
        try {
            if (!json.isNull("title")) {
                String title = json.getString("title");
                // subtitle is read with optString, so a record that has a title but no subtitle
                // shows an empty subtitle and the rest is still filled in.
                String subtitle = json.optString("subtitle");
                record_detail_title.setText("第" + title + "期" + "  " + subtitle);
            }
            if (!json.isNull("paymoney")) {
                record_detail_stone
                        .setText(json.getString("paymoney") + "龙石");
            }
            // Both count and mulchip must be present; for example 3 and 2 give 共3注,投2倍.
            if (!json.isNull("count") && !json.isNull("mulchip")) {
                String count = json.getString("count");
                String mulchip = json.getString("mulchip");
                record_detail_mess.setText("共" + count + "注,投" + mulchip + "倍");
            }
            if (!json.isNull("insertdt")) {
                record_detail_time.setText(json.getString("insertdt"));
            }
            // iswin selects the prize state: 0 is not won, -1 is not drawn, 1 is won. Any other
            // value leaves the prize text and the ball views as they were.
            if(!json.isNull("iswin")){
                String iswin = json.getString("iswin");
                if(iswin.equals("0")){//未中奖
                    record_detail_prize_mess.setText("未中奖");
                    // optJSONObject returns null unless the value is an object, so a string or
                    // array in rafflenumber is skipped and the ball views stay as the layout set
                    // them.
                    if (!json.isNull("rafflenumber")
                            && json.optJSONObject("rafflenumber") != null) {
                        JSONObject jsonobj = json.getJSONObject("rafflenumber");
                        if (jsonobj != null) {
                            // The drawn numbers replace the waiting text: the ball row is shown
                            // and no_prize is hidden.
                            ball_layout.setVisibility(View.VISIBLE);
                            no_prize.setVisibility(View.GONE);
                            String red = jsonobj.getString("red");
                            red = red.trim();
                            String blue = jsonobj.getString("blue");
                            blue = blue.trim();
                            record_detail_redball.setText(red);
                            record_detail_blueball.setText(blue);
                        }
                    }
                }
                if(iswin.equals("-1")){//未开奖
                    record_detail_prize_mess.setText("未开奖");
                    ball_layout.setVisibility(View.GONE);
                    no_prize.setVisibility(View.VISIBLE);
                    no_prize.setText("待开奖");
                }
                if(iswin.equals("1")){// 中奖
                    // A win without winmes changes nothing, not even the prize text or the drawn
                    // numbers.
                    if(!json.isNull("winmes")){
                        String winmess = json.getString("winmes");
                        winmess=winmess.trim();
                        // winmessSort splits the message into lines of two words each.
                        winmess=winmessSort(winmess);
                        record_detail_prize_mess.setText(winmess);
                        if (!json.isNull("rafflenumber")
                                && json.optJSONObject("rafflenumber") != null) {
                            JSONObject jsonobj = json.getJSONObject("rafflenumber");
                            if (jsonobj != null) {
                                ball_layout.setVisibility(View.VISIBLE);
                                no_prize.setVisibility(View.GONE);
                                String red = jsonobj.getString("red");
                                red = red.trim();
                                String blue = jsonobj.getString("blue");
                                blue = blue.trim();
                                record_detail_redball.setText(red);
                                record_detail_blueball.setText(blue);
                            }
                        }
                    }
                }
            }
            if (!json.isNull("chipnumber")) {
                JSONArray jsonarr = json.getJSONArray("chipnumber");
                Betting_Record_Detail_listAdapter adapter = new Betting_Record_Detail_listAdapter(
                        Betting_record_detail.this, jsonarr);
                // size the list to show all rows, using the first row's measured height
                View view = adapter.getView(0, null, betting_record_listview);
                view.measure(0, 0);
                int itemheigh = view.getMeasuredHeight();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, jsonarr.length() * itemheigh);
                // The margin is in pixels, not dp.
                params.leftMargin = 20;
                betting_record_listview.setLayoutParams(params);
                betting_record_listview.setAdapter(adapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    
    /**
     * Joins the words in pairs, each pair followed by a newline; for example "a b c d" gives "a b"
     * and "c d" on separate lines. With an odd word count the last pair reads past the array. The
     * exception is caught before the joining loop runs, so an empty string is returned.
     */
    private String winmessSort(String winmess){
        //返回带有换行符的胜利信息
            String spit = " ";
            // Splitting on a single space means runs of spaces yield empty words, which are paired
            // like any other word.
            String[] winmessarr = winmess.split(spit);
            String s = "";
            List<String> mlist = new ArrayList<String>();
            try {
                for (int i = 0; i < winmessarr.length; i++) {
                    // In Java (i-1)%2 is -1 for i=0, 1 for other even i and 0 for odd i, so the
                    // test picks exactly the even indices.
                    if ((i-1)% 2 != 0) {
                        mlist.add(winmessarr[i] + " " + winmessarr[i + 1]);
                    }
                }
                for (int i = 0; i < mlist.size(); i++) {
                    s += mlist.get(i) + "\n";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return s;
    }
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.record_detail_img_back:
                // Back closes the screen through the same AppManager that onCreate registered it
                // with.
                AppManager.getAppManager().finishActivity(this);
                break;
            default:
                break;
        }
    }
}
