/*
 * Shows a bet dialog for one guess. The caller launches it through NewInstance with the user's
 * stone balance and the guess details, and onCreate reads them back from the intent into fields
 * and shows the balance. Four amount buttons set morenistone to 20, 50, 100 or 200 and restyle the
 * buttons so only the chosen one looks checked. Submit turns the amount and guess fields into JSON
 * and sends them as the betistone command. The callback clears the submitting flag on every
 * outcome except success; on success it shows a message and finishes with RESULT_OK.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.util.ApiClient;
import com.drarolix.util.ApiClient.ClientCallback;
import com.drarolix.util.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：竞猜押注窗口
 */
public class Bet_istone_Window extends Activity implements OnClickListener {

    private ImageView exit_btn;
    private TextView submit_btn, btn_1, btn_2, btn_3, btn_4, mybet_istone;
    /**
     * morenistone is the amount actually sent. It starts at 50, the same value btn_2 selects, so
     * submitting without tapping an amount button bets 50. istone holds only the balance passed
     * in; it is shown but never sent.
     */
    private String morenistone = "50", istone = "", countrytype = "",
            guessid = "", endtime = "", type = "";
    private Intent mintent;
    /** True while a bet request is outstanding, so further submit taps are ignored. */
    private boolean submitting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bet_istone__window);
        findView();
    }

    /**
     * Starts the window for a result. The extra keys written here must match the ones setData
     * reads, and the types argument comes back as the type field.
     */
    public static void NewInstance(Activity context, int requestcode,
            String istone, String countrytype, String guessid,
            String endtime,String types) {
        Intent intent = new Intent(context, Bet_istone_Window.class);
        intent.putExtra("istone", istone);
        intent.putExtra("countrytype", countrytype);
        intent.putExtra("guessid", guessid);
        intent.putExtra("endtime", endtime);
        intent.putExtra("types", types);
        context.startActivityForResult(intent, requestcode);
    }

    /**
     * Runs from findView after mybet_istone is bound, because it writes the balance into that
     * view. A missing extra comes back as null and replaces the empty-string default.
     */
    private void setData() {
        istone = mintent.getStringExtra("istone");
        countrytype = mintent.getStringExtra("countrytype");
        guessid = mintent.getStringExtra("guessid");
        endtime = mintent.getStringExtra("endtime");
        type = mintent.getStringExtra("types");
        mybet_istone.setText(istone);
    }

    private void findView() {
        mintent = getIntent();
        exit_btn = (ImageView) findViewById(R.id.bet_exitbtn);
        mybet_istone = (TextView) findViewById(R.id.mybet_istone);
        submit_btn = (TextView) findViewById(R.id.bet_submit_btn);
        btn_1 = (TextView) findViewById(R.id.bet_btn1);
        btn_2 = (TextView) findViewById(R.id.bet_btn2);
        btn_3 = (TextView) findViewById(R.id.bet_btn3);
        btn_4 = (TextView) findViewById(R.id.bet_btn4);
        submit_btn.setOnClickListener(this);
        exit_btn.setOnClickListener(this);
        btn_1.setOnClickListener(this);
        btn_2.setOnClickListener(this);
        btn_3.setOnClickListener(this);
        btn_4.setOnClickListener(this);
        setData();
    }
    /**
     * The istone key carries the selected amount, not the balance field, and the country value
     * goes under the key contry. Example: after tapping btn_3 the body has istone=100.
     */
    private String tojson(){
        Map<String, String> map = new HashMap<String, String>();
        map.put("istone", morenistone + "");
        map.put("guessid", guessid);
        map.put("contry", countrytype);
        map.put("endtime", endtime);
        map.put("type", type);
        return utils.toJson(map);
    }
    private void ExcuteCommand() {
        ApiClient.RequestCommand("betistone", tojson(), CallBack,
                this, "");
    }
    /**
     * Every outcome except a successful result clears submitting, so the user can tap submit
     * again.
     */
    ClientCallback CallBack = new ClientCallback() {

        @Override
        public void onSuccess(CommandResultBo ResultBo) {
            if(ResultBo.IsSuceess() == true){
                utils.ShowMessage("恭喜您，下注成功！", Bet_istone_Window.this);
                // setResult must come before finish so the caller receives RESULT_OK. Without a
                // successful result the window stays open.
                Bet_istone_Window.this.setResult(Activity.RESULT_OK);
                finish();
            } else {
                submitting = false;
            }
        }

        @Override
        public void onFailure(String message) {
            submitting = false;
        }

        @Override
        public void onError(Exception error) {
            submitting = false;
        }

        @Override
        public String getCommand() {
            return null;
        }

    };

    @Override
    public void onClick(View arg0) {
        // Each amount case sets the amount and restyles all four buttons. The chosen button gets
        // the checked background with white text and the others the unchecked background with
        // black text, so exactly one appears selected after any tap.
        switch (arg0.getId()) {
            case R.id.bet_btn4:
                morenistone = "200";
                btn_1.setBackgroundResource(R.drawable.pay_btn_false);
                btn_1.setTextColor(Color.BLACK);
                btn_2.setBackgroundResource(R.drawable.pay_btn_false);
                btn_2.setTextColor(Color.BLACK);
                btn_3.setBackgroundResource(R.drawable.pay_btn_false);
                btn_3.setTextColor(Color.BLACK);
                btn_4.setBackgroundResource(R.drawable.bet_btn_check);
                btn_4.setTextColor(Color.WHITE);
                break;
            case R.id.bet_btn3:
                morenistone = "100";
                btn_1.setBackgroundResource(R.drawable.pay_btn_false);
                btn_1.setTextColor(Color.BLACK);
                btn_2.setBackgroundResource(R.drawable.pay_btn_false);
                btn_2.setTextColor(Color.BLACK);
                btn_3.setBackgroundResource(R.drawable.bet_btn_check);
                btn_3.setTextColor(Color.WHITE);
                btn_4.setBackgroundResource(R.drawable.pay_btn_false);
                btn_4.setTextColor(Color.BLACK);
                break;
            case R.id.bet_btn2:
                morenistone = "50";
                btn_1.setBackgroundResource(R.drawable.pay_btn_false);
                btn_1.setTextColor(Color.BLACK);
                btn_2.setBackgroundResource(R.drawable.bet_btn_check);
                btn_2.setTextColor(Color.WHITE);
                btn_3.setBackgroundResource(R.drawable.pay_btn_false);
                btn_3.setTextColor(Color.BLACK);
                btn_4.setBackgroundResource(R.drawable.pay_btn_false);
                btn_4.setTextColor(Color.BLACK);
                break;
            case R.id.bet_btn1:
                morenistone = "20";
                btn_1.setBackgroundResource(R.drawable.bet_btn_check);
                btn_1.setTextColor(Color.WHITE);
                btn_2.setBackgroundResource(R.drawable.pay_btn_false);
                btn_2.setTextColor(Color.BLACK);
                btn_3.setBackgroundResource(R.drawable.pay_btn_false);
                btn_3.setTextColor(Color.BLACK);
                btn_4.setBackgroundResource(R.drawable.pay_btn_false);
                btn_4.setTextColor(Color.BLACK);
                break;
            // Submits whatever amount is selected at the moment of the tap. Taps made while a
            // request is outstanding are ignored.
            case R.id.bet_submit_btn:
                if (submitting) {
                    break;
                }
                // The flag is set before the request goes out, so a second tap that arrives before
                // the callback finds it set and is dropped.
                submitting = true;
               ExcuteCommand();
                break;
            case R.id.bet_exitbtn:
                // Exit finishes without calling setResult, so the caller receives RESULT_CANCELED.
                finish();
                break;
            default:
                break;
        }
    }
}
