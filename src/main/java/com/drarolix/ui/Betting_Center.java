/*
 * Shows the chosen lottery number entries and lets the user pick a multiplier before buying them.
 * The caller passes the entry list, a per-entry price, the user's balance and an rid through
 * NewInstance. findview reads these and binds the views and the list adapter, then bindData shows
 * the balance and the starting cost. The cost is recomputed as price × multiplier × entry count.
 * Leaving by the back icon and a successful purchase both finish with RESULT_OK and hand the list
 * back under mlist; isCommitsuccess tells the caller which of the two happened.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarolix.adapter.Betting_Center_listAdapter;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.util.ApiClient;
import com.drarolix.util.ApiClient.ClientCallback;
import com.drarolix.util.AppManager;
import com.drarolix.util.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 购彩中心
 */
public class Betting_Center extends Activity implements OnClickListener {

    /**
     * Raw entry list, handed to the adapter and sent as rafflenumber. Its size is the entry count
     * in every cost calculation.
     */
    private ArrayList list;
    private ListView betting_listview;
    private TextView mystone_tv, betting_reduce, betting_add, betting_times,
            need_stone_num;
    private RelativeLayout betting_bom_btn;
    private ImageView BettingCenter_img_back;
    private String permoney = "", rid = "", mystone = "";
    /**
     * danjia is the price per entry and stays 50 unless permoney is given. times is the
     * multiplier, and the reduce button never takes it below 1.
     */
    private int danjia = 50, times = 1;
    /** True while a bet request is outstanding, so further submit taps are ignored. */
    private boolean submitting = false;
    /**
     * Sent back with the result: false when the user leaves by the back icon, true after a
     * successful bet.
     */
    private boolean isCommitsuccess = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_betting__center);
        findview();
        bindData();
    }

    /**
     * Starts the screen for a result. The list is cast to ArrayList, so the caller must pass an
     * ArrayList.
     */
    public static void NewInstance(Activity context, List<Map<String, String>> list,
            String permoney, String mystone, String rid, int Code) {
        Intent intent = new Intent(context, Betting_Center.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", (ArrayList) list);
        intent.putExtra("permoney", permoney);
        intent.putExtra("mystone", mystone);
        intent.putExtra("rid", rid);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, Code);
    }

    private void findview() {
        Intent intent = getIntent();
        list = intent.getExtras().getParcelableArrayList("list");
        permoney = intent.getStringExtra("permoney");
        rid = intent.getStringExtra("rid");
        // permoney must be non-null here. An empty string keeps the default of 50, and any other
        // value must parse as an integer; for example "20" makes each entry cost 20.
        if (!permoney.equals("")) {
            danjia = Integer.parseInt(permoney);
        }
        mystone = intent.getStringExtra("mystone");
        betting_bom_btn = (RelativeLayout) findViewById(R.id.betting_bom_btn);
        betting_listview = (ListView) findViewById(R.id.betting_listview);
        mystone_tv = (TextView) findViewById(R.id.betting_mystone);
        betting_reduce = (TextView) findViewById(R.id.betting_reduce);
        betting_add = (TextView) findViewById(R.id.betting_add);
        betting_times = (TextView) findViewById(R.id.betting_times);
        need_stone_num = (TextView) findViewById(R.id.need_stone_num);
        BettingCenter_img_back = (ImageView) findViewById(R.id.BettingCenter_img_back);
        BettingCenter_img_back.setOnClickListener(this);
        betting_bom_btn.setOnClickListener(this);
        betting_reduce.setOnClickListener(this);
        betting_add.setOnClickListener(this);
        Betting_Center_listAdapter adapter = new Betting_Center_listAdapter(this, list);
        betting_listview.setAdapter(adapter);
    }

    private void bindData() {
        mystone_tv.setText(mystone);
        // Example: price 50, multiplier 1 and 3 entries show 150.
        String need_stone = (danjia * times * list.size()) + "";
        need_stone_num.setText(need_stone);
    }

    /**
     * Lets outside code replace the entry list and refresh the cost. An exception such as one from
     * a null list is printed and swallowed; the field is still replaced, but the old cost text
     * stays.
     */
    public void setList(ArrayList list) {
        try {
            this.list = list;
            String need_stone = (danjia * times * list.size()) + "";
            need_stone_num.setText(need_stone);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.BettingCenter_img_back:
                // Back counts as no purchase: the current list goes back under mlist with
                // isCommitsuccess false, still as RESULT_OK.
                isCommitsuccess = false;
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("mlist", list);
                intent.putExtras(bundle);
                intent.putExtra("isCommitsuccess", isCommitsuccess);
                setResult(RESULT_OK, intent);
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.betting_reduce:
                // Stops at 1. The cost line is rewritten even when the multiplier did not change.
                if (times != 1) {
                    times--;
                    betting_times.setText(times + "");
                }
                String need_stonereduce = (danjia * times * list.size()) + "";
                need_stone_num.setText(need_stonereduce);
                break;
            case R.id.betting_add:
                // There is no upper bound. Each tap adds one; for example price 50, 3 entries and
                // times 2 give 300.
                times++;
                betting_times.setText(times + "");
                String need_stoneadd = (danjia * times * list.size()) + "";
                need_stone_num.setText(need_stoneadd);
                break;
            // An empty list sends no request and gives no feedback. Taps made while a request
            // is outstanding are ignored.
            case R.id.betting_bom_btn:
                if (list.size() != 0 && !submitting) {
                    submitting = true;
                    ExcuteCommand();
                }
                break;
            default:
                break;
        }
    }

    private void ExcuteCommand() {
        jsontoStr();
        ApiClient.RequestCommand("lotteryindexcall", jsontoStr(), CallBack, this,
                "");

    }

    /**
     * The body holds rid, the multiplier as a string under mulchip, and the list object itself
     * under rafflenumber, which utils.toJson serializes.
     */
    private String jsontoStr() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("rid", rid);
        map.put("mulchip", times + "");
        map.put("rafflenumber", list);
        return utils.toJson(map);
    }

    ClientCallback CallBack = new ClientCallback() {

        @Override
        public void onSuccess(CommandResultBo ResultBo) {
            // On success the list is cleared before it goes into the result, so the caller
            // receives an empty mlist with isCommitsuccess true.
            if (ResultBo.IsSuceess() == true) {
                utils.ShowMessage("恭喜你，下注成功！", Betting_Center.this);
                list.clear();
                isCommitsuccess = true;
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("mlist", list);
                intent.putExtras(bundle);
                intent.putExtra("isCommitsuccess", isCommitsuccess);
                setResult(RESULT_OK, intent);
                AppManager.getAppManager().finishActivity(Betting_Center.this);
            }
        }

        @Override
        public void onFailure(String message) {
            // The failure and error callbacks clear submitting so the user can submit again.
            submitting = false;
        }

        @Override
        public void onError(Exception error) {
            submitting = false;
        }

        @Override
        public String getCommand() {
            return "";
        }

    };

}
