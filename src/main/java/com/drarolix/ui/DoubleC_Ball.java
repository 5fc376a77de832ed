/*
 * Lets the user pick six of 33 red balls and one of 16 blue balls, collects confirmed picks as
 * bets, and passes them to Betting_Center. Red picks are kept as zero-based positions in
 * lastredposition and the blue pick as two-digit text in bluenum, while the static
 * doubleblue_ischeck marks the highlighted blue ball. The random_choice button makes a random pick
 * or confirms the current one, switched by israndom once six red and one blue are chosen.
 * Confirming appends a bet to resultlist. Server data (remaining stones, price, id, rule URL, last
 * five results) loads on creation and again when the betting screen returns an empty list.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fzh.MyGridView;
import com.drarolix.adapter.DoubleC_Blue_Grid_Adapter;
import com.drarolix.adapter.DoubleC_Red_Grid_Adapter;
import com.drarolix.adapter.DoubleC_listview_Adapter;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.util.ApiClient;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoubleC_Ball extends Activity implements View.OnClickListener {
    private ImageView img_back;// 返回ImageView
    private ScrollView scrollLayout;// 滚动
    private RelativeLayout pulldown_layout;// 下拉开奖时间的布局
    private RelativeLayout betting_record_layout;// 投注记录栏
    private ImageView img_helper;// 玩法介绍帮助
    private TextView choice_ball;// 下一步
    private TextView random_choice;// 机选
    private TextView doubleC_stone_num;// 当前期累积话石数
    private ImageView last_game_time_pulldown;// 上期开奖时间旁边的指示箭头
    private TextView last_game_time;// 上期开奖时间
    private MyGridView doubleC_grid_red;// 红的 球
    private GridView doubleC_grid_blue;// 蓝的 球
    private ListView double_listview;// 近5期开奖结果
    /**
     * Blue pick as two-digit text, e.g. position 4 gives "05"; an empty string means no blue ball
     * is chosen.
     */
    private String bluenum = "";
    /**
     * Last tapped blue position; together with isblueshow it decides whether a tap deselects.
     */
    int lastblueposition = -1;
    /**
     * Chosen red balls as zero-based positions held as strings, e.g. "0" for ball 01; the red grid
     * listener caps the list at six.
     */
    List<String> lastredposition = null;
    /**
     * 1 means the tap removed a pick, -1 means it was rejected at the six-ball limit, 0 means the
     * ball is added.
     */
    private int redballstatus = 0;
    /**
     * Set to 1 only when a removal happens while six balls are already chosen.
     */
    private int issixequal = 0;
    /**
     * True: random_choice makes a random pick. False: it confirms the current pick.
     */
    private boolean israndom = true;
    private boolean isblueshow;
    /**
     * Set true by confirming and false by a random pick; choice_ball opens the betting screen only
     * while it is true.
     */
    private boolean isentrue = false;
    private DoubleC_Red_Grid_Adapter redAdapter = null;
    private DoubleC_Blue_Grid_Adapter blueAdapter = null;
    /**
     * Confirmed bets, one map per bet with "red" and "blue" keys; replaced by the list the betting
     * screen returns.
     */
    private List<Map<String, String>> resultlist = null;
    private boolean listisshow = false;
    private String permoney = "";
    private String mystone = "";// 剩余话石数
    private String rid = "";// ID号
    private String url = "";// 活动规则
    ApiClient.ClientCallback CallBack = new ApiClient.ClientCallback() {
        @Override
        public void onSuccess(CommandResultBo ResultBo) {
            try {
                // The response's data object goes straight to bindData; onFailure and onError do
                // nothing, so the screen keeps its earlier values.
                JSONObject json = ResultBo.getDataJSONObject();
                bindData(json);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 112 matches the request code given to Betting_Center.NewInstance. An empty returned list
        // resets the next-step button and reloads the data when the commit flag is true or absent;
        // otherwise the button shows the remaining bet count.
        if (requestCode == 112) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                boolean isCommitsuccess = data.getBooleanExtra("isCommitsuccess", true);
                // Replaces the local bets with the list as edited on the betting screen.
                resultlist = (ArrayList) bundle.getParcelableArrayList("mlist");
                if (resultlist.size() == 0) {
                    choice_ball.setText("请选6个红球+1个蓝球");
                    choice_ball.setClickable(false);
                    if (isCommitsuccess) {
                        Excute_Command();
                    }

                } else {
                    choice_ball.setText("共" + resultlist.size() + "注,下一步");
                    choice_ball.setClickable(true);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_double_c__ball);
        findView();
        setData();
        // Sent after findView, since bindData writes into the bound views.
        Excute_Command();
    }

    public static void NewInstance(Context context) {
        Intent intent = new Intent(context, DoubleC_Ball.class);
        context.startActivity(intent);
    }

    private void findView() {
        resultlist = new ArrayList<Map<String, String>>();
        img_back = (ImageView) findViewById(R.id.doubleC_img_back);
        scrollLayout = (ScrollView) findViewById(R.id.scrollLayout);
        pulldown_layout = (RelativeLayout) findViewById(R.id.pulldown_layout);
        betting_record_layout = (RelativeLayout) findViewById(R.id.betting_record_layout);
        img_helper = (ImageView) findViewById(R.id.doubleC_helper);
        choice_ball = (TextView) findViewById(R.id.choice_ball);
        random_choice = (TextView) findViewById(R.id.random_choice);
        doubleC_stone_num = (TextView) findViewById(R.id.doubleC_stone_num);
        last_game_time_pulldown = (ImageView) findViewById(R.id.last_game_time_pulldown);
        last_game_time = (TextView) findViewById(R.id.last_game_time);
        doubleC_grid_red = (MyGridView) findViewById(R.id.doubleC_grid_red);
        doubleC_grid_blue = (GridView) findViewById(R.id.doubleC_grid_blue);
        double_listview = (ListView) findViewById(R.id.double_listview); // 近5期开奖结果
        double_listview.setVisibility(View.GONE);

        choice_ball.setOnClickListener(this);
        betting_record_layout.setOnClickListener(this);
        choice_ball.setClickable(false);
        random_choice.setOnClickListener(this);
        img_back.setOnClickListener(this);
        img_helper.setOnClickListener(this);
        pulldown_layout.setOnClickListener(this);
    }

    private String toJSon() {
        Map<String, String> map = new HashMap<String, String>();
        // The request names the game type; the same body is used on every reload.
        map.put("itype", "SSQ");
        return utils.toJson(map);
    }

    private void Excute_Command() {
        ApiClient.RequestCommand("lotteryindexback", toJSon(), CallBack, this, "");
    }

    private void bindData(JSONObject json) {
        try {
            // Each key is read only when present and non-null, so a missing field keeps its
            // previous value, and title and subtitle fall back to empty strings.
            if (!json.isNull("leftstone")) {
                mystone = json.getString("leftstone");
            }
            if (!json.isNull("permoney")) {
                permoney = json.getString("permoney");
            }
            if (!json.isNull("rid")) {
                rid = json.getString("rid");
            }
            if (!json.isNull("url")) {
                url = json.getString("url");
            }
            String title = "";
            if (!json.isNull("title")) {
                title = json.getString("title");
            }
            String subtitle = "";
            if (!json.isNull("subtitle")) {
                subtitle = json.getString("subtitle");
            }
            last_game_time.setText("第" + title + "期  " + subtitle);
            if (!json.isNull("lastfive")) {
                // optJSONArray returns null when "lastfive" is not an array, so getJSONArray is
                // only reached when it cannot throw for a wrong type.
                if (json.optJSONArray("lastfive") != null) {
                    JSONArray jsonarr = json.getJSONArray("lastfive");
                    if (jsonarr.length() > 0) {
                        DoubleC_listview_Adapter adapter = new DoubleC_listview_Adapter(this, jsonarr);
                        // Measures one row and sets the list's height to row count times row
                        // height, so every row shows inside the scroll view; e.g. five rows of 60
                        // px give 300 px.
                        View view = adapter.getView(0, null, doubleC_grid_blue);
                        view.measure(0, 0);
                        int item_height = view.getMeasuredHeight();
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, adapter.getCount() * item_height);
                        double_listview.setLayoutParams(params);
                        double_listview.setAdapter(adapter);
                    }
                }

            }

            if (!json.isNull("thiscumulate")) {
                doubleC_stone_num.setText(json.getString("thiscumulate"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void setData() {
        List<String> list_blue = new ArrayList<String>();
        // Labels "01" to "16"; values below 10 get a leading zero.
        for (int i = 1; i < 17; i++) {
            if (i < 10) {
                list_blue.add("0" + i);
            } else {
                list_blue.add("" + i);
            }
        }
        // The selection is static and shared by all adapter instances, so it is reset before the
        // new adapter draws, clearing a pick left from an earlier screen.
        DoubleC_Blue_Grid_Adapter.doubleblue_ischeck = -1;
        blueAdapter = new DoubleC_Blue_Grid_Adapter(this, list_blue);
        doubleC_grid_blue.setAdapter(blueAdapter);
        // One measured blue cell sets both heights: three rows for the blue grid and five for the
        // red; e.g. a 50 px cell gives 150 px and 250 px.
        View view0 = blueAdapter.getView(0, null, doubleC_grid_blue);
        view0.measure(0, 0);
        int item_height_blue = view0.getMeasuredHeight();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, item_height_blue * 3);
        doubleC_grid_blue.setLayoutParams(params);
        List<String> list_red = new ArrayList<String>();
        // Labels "01" to "33", listed in the same position order that the pick lists use.
        for (int i = 1; i < 34; i++) {
            if (i < 10) {
                list_red.add("0" + i);
            } else {
                list_red.add("" + i);
            }
        }
        lastredposition = new ArrayList<String>();
        redAdapter = new DoubleC_Red_Grid_Adapter(this, list_red);
        doubleC_grid_red.setAdapter(redAdapter);
        LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, item_height_blue * 5);
        doubleC_grid_red.setLayoutParams(params0);
        doubleC_grid_blue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                DoubleC_Blue_Grid_Adapter adapter = (DoubleC_Blue_Grid_Adapter) parent.getAdapter();
                // Tapping the highlighted blue ball again clears it; any other tap selects that
                // ball, e.g. position 10 gives "11".
                if (lastblueposition == position && isblueshow) {
                    isblueshow = false;
                    DoubleC_Blue_Grid_Adapter.doubleblue_ischeck = -1;
                    bluenum = "";
                } else {
                    isblueshow = true;
                    DoubleC_Blue_Grid_Adapter.doubleblue_ischeck = position;
                    if (position + 1 < 10) {
                        bluenum = "0" + (position + 1);
                    } else {
                        bluenum = (position + 1) + "";
                    }
                }
                adapter.notifyDataSetChanged();
                // Recorded even after a deselect; since isblueshow is then false, the next tap on
                // the same ball selects it again.
                lastblueposition = position;
                // 当选择了红篮时，确定按钮可用
                if (!bluenum.equals("") && lastredposition.size() == 6) {
                    random_choice.setText("确定");
                    israndom = false;
                } else {
                    random_choice.setText("机选");
                    israndom = true;
                }
            }
        });
        doubleC_grid_red.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                DoubleC_Red_Grid_Adapter adapter = (DoubleC_Red_Grid_Adapter) parent.getAdapter();
                // Both flags are reset for each tap, so earlier taps never leak into this
                // decision.
                redballstatus = 0;
                issixequal = 0;
                // At the limit, a tap on a chosen ball removes it; a tap on any other ball is
                // rejected with a message. E.g. with positions 0 to 5 chosen, tapping position 7
                // leaves the list unchanged.
                if (lastredposition.size() >= 6) {
                    for (int i = 0; i < lastredposition.size(); i++) {
                        // Once redballstatus is 1 no further element can match, so at most one
                        // entry is removed even though removal shifts later elements down.
                        if (redballstatus != 1 && lastredposition.size() > 0 && lastredposition.get(i).equals(position + "")) {
                            lastredposition.remove(i);
                            redballstatus = 1;
                            issixequal = 1;
                        }
                    }
                    if (issixequal == 0) {
                        redballstatus = -1;
                        utils.ShowMessage("最多选择6个红球！", DoubleC_Ball.this);
                    }

                } else {
                    // Below the limit, a tap on a chosen ball removes it; otherwise the status
                    // stays 0 and the ball is added below.
                    for (int i = 0; i < lastredposition.size(); i++) {
                        if (redballstatus != 1 && lastredposition.size() > 0 && lastredposition.get(i).equals(position + "")) {
                            lastredposition.remove(i);
                            redballstatus = 1;
                        }
                    }
                }
                if (redballstatus != 1 && redballstatus != -1) {
                    lastredposition.add(position + "");
                }

                adapter.updateData(lastredposition);
                // Confirm mode needs both a blue ball and exactly six red ones; anything else
                // returns the button to random mode.
                if (!bluenum.equals("") && lastredposition.size() == 6) {
                    random_choice.setText("确定");
                    israndom = false;
                } else {
                    random_choice.setText("机选");
                    israndom = true;
                }
            }
        });
        // Lets the enclosing ScrollView intercept the gesture, and returns false so the grid still
        // handles the touch itself.
        doubleC_grid_red.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollLayout.requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });

    }

    private void judgeRedball() {
    }

    private void setRandomData() {
        // Draws positions until six distinct ones are collected; a repeated draw is discarded and
        // the loop draws again.
        lastredposition.clear();
        while (true) {
            int s = 0;
            // Math.random() is below 1, so the cast yields 0 to 32, matching the 33 red positions.
            int random = (int) (Math.random() * 33);
            for (int j = 0; j < lastredposition.size(); j++) {
                if (lastredposition.get(j).equals(random + "") && s == 0) {
                    s = 1;
                }
            }
            if (s == 0) {
                lastredposition.add(random + "");
            }
            if (lastredposition.size() == 6) {
                break;
            }
        }
        redAdapter.updateData(lastredposition);
        DoubleC_Blue_Grid_Adapter.doubleblue_ischeck = -1;
        // Yields 0 to 15; e.g. 15 becomes "16".
        int random_blue = (int) (Math.random() * 16);
        DoubleC_Blue_Grid_Adapter.doubleblue_ischeck = random_blue;
        if (random_blue + 1 < 10) {
            bluenum = "0" + (random_blue + 1);
        } else {
            bluenum = (random_blue + 1) + "";
        }
        blueAdapter.notifyDataSetChanged();
        // Leaves the button in confirm mode, so the next tap on it saves this pick.
        random_choice.setText("确定");
        israndom = false;
    }

    private void sortList() {
        // Compares numerically, not as text, so "10" sorts after "2".
        Collections.sort(lastredposition, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return Integer.parseInt(lhs) > Integer.parseInt(rhs) ? 1 : -1;
            }
        });
    }

    /**
     * Turns positions into two-digit ball numbers, each followed by a space, e.g. positions 0, 4,
     * 12 give "01 05 13 ", and saves them with bluenum as one bet.
     */
    private void addData() {
        Map<String, String> map = new HashMap<String, String>();
        String red = "";
        for (int i = 0; i < lastredposition.size(); i++) {
            int pos = Integer.parseInt(lastredposition.get(i));
            if (pos + 1 < 10) {
                red = red + "0" + (pos + 1) + " ";
            } else {
                red = red + (pos + 1) + " ";
            }
        }
        map.put("red", red);
        map.put("blue", bluenum);
        resultlist.add(map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.doubleC_img_back:
                // Finishes through AppManager, which this activity registered with in onCreate.
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.doubleC_helper:
                Web_Browse.OpenUrl(url, "活动规则", this);
                break;
            case R.id.pulldown_layout:
                if (listisshow) {
                    double_listview.setVisibility(View.GONE);
                    last_game_time_pulldown.setBackgroundResource(R.drawable.shuangseqiu_icon_arrowdown);
                    listisshow = false;
                } else {
                    double_listview.setVisibility(View.VISIBLE);
                    last_game_time_pulldown.setBackgroundResource(R.drawable.shuangseqiu_icon_arrowup);
                    listisshow = true;
                }
                break;
            case R.id.betting_record_layout: // 投注记录
                Double_Betting_Record.NewInstance(this);
                break;
            case R.id.random_choice: // 机选
                // Next step becomes tappable in either mode, but choice_ball still checks isentrue
                // before opening the betting screen.
                choice_ball.setClickable(true);
                if (israndom) {
                    isentrue = false;
                    setRandomData();
                } else {
                    // Confirm path: sort, save the bet, then reset the red picks, the blue
                    // highlight and the mode so a new bet can be picked.
                    isentrue = true;
                    sortList(); // 对红球号码进行排序
                    addData(); // 用来保存 选中的号码
                    choice_ball.setText("共" + resultlist.size() + "注,下一步");
                    random_choice.setText("机选");
                    israndom = true;
                    lastredposition.clear();
                    redAdapter.updateData(lastredposition);
                    DoubleC_Blue_Grid_Adapter.doubleblue_ischeck = -1;
                    bluenum = "";
                    isblueshow = false;
                    blueAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.choice_ball: // 下一步
                if (isentrue) {
                    // Passes the bets, price, remaining stones and id; request code 112 brings the
                    // edited list back to onActivityResult.
                    Betting_Center.NewInstance(this, resultlist, permoney, mystone, rid, 112);
                } else {
                    utils.ShowMessage("请先确定您的投注组合！", this);
                }
                break;
            default:
                break;
        }

    }

}
