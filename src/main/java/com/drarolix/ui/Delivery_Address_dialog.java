/*
 * Collects a recipient's name, phone, address and remark for exchanging a goods item, and submits
 * them as an exchange request. The goods JSON comes from a static field set by NewInstance, or
 * else from the "goods" intent extra. On creation the screen asks for any stored receipt info and
 * prefills the four fields from the first record returned. Each text change re-checks whether the
 * confirm button is enabled. A confirm tap checks the phone number before sending the request, and
 * a successful exchange finishes with RESULT_OK.
 */
package com.drarolix.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.util.ApiClient;
import com.drarolix.util.utils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Delivery_Address_dialog extends Activity implements View.OnClickListener, TextWatcher {
    private ImageView dialog_return;
    private TextView entrue_btn;
    private EditText name_input;// 姓名
    private EditText phonenum_input;// 手机号码
    private EditText address_input;// 地址
    private EditText notic_input;// 备注
    /**
     * Static, so it outlives this activity instance; CommandToJason reads its "id" when building
     * the request.
     */
    private static JSONObject json;
    /** True while an exchange request is outstanding, so further confirm taps are ignored. */
    private boolean submitting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery__address_dialog);
        // The extra is parsed only when the static field is still null, so a value left by
        // NewInstance takes precedence; if parsing fails the field stays null.
        if (json == null) {
            try {
                json = new JSONObject(getIntent().getStringExtra("goods"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Views must be bound before ishaveAddress, because the prefill callback writes into the
        // input fields.
        findView();
        ishaveAddress();
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Stores the goods both in the static field and as a string extra, then starts this screen for
     * a result under request code 118; the caller sees RESULT_OK only after a successful exchange.
     */
    public static void NewInstance(Activity context, JSONObject json) {
        Intent intent = new Intent(context, Delivery_Address_dialog.class);
        Delivery_Address_dialog.json = json;
        intent.putExtra("goods", json.toString());
        context.startActivityForResult(intent, 118);

    }

    ApiClient.ClientCallback mCallBack = new ApiClient.ClientCallback() {
        @Override
        public void onSuccess(CommandResultBo ResultBo) {
            try {
                // Only the first element of "datas" is used, and an empty array leaves the fields
                // untouched; all four getString calls run before any setText, so a missing key
                // changes no field.
                JSONArray jsonArray = ResultBo.getJSONArray("datas");
                if (jsonArray.length() != 0) {
                    JSONObject json = jsonArray.getJSONObject(0);
                    String realname = json.getString("realname");
                    String phone = json.getString("phone");
                    String addr = json.getString("addr");
                    String remark = json.getString("remark");

                    // Setting text fires onTextChanged, so a prefilled name, phone and remark
                    // enable the confirm button without user input.
                    name_input.setText(realname);
                    phonenum_input.setText(phone);
                    address_input.setText(addr);
                    notic_input.setText(remark);
                }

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
    /**
     * Both a successful result and a reported failure show a message and close the screen; only
     * onFailure and onError clear submitting so confirm can be tapped again.
     */
    ApiClient.ClientCallback callBack = new ApiClient.ClientCallback() {
        public void onSuccess(CommandResultBo ResultBo) {
            if (ResultBo.IsSuceess()) {
                utils.ShowMessage("恭喜您，兑换成功！", Delivery_Address_dialog.this);
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                utils.ShowMessage("对不起，兑换失败！", Delivery_Address_dialog.this);
                finish();
            }
        }

        @Override
        public void onFailure(String message) {
            submitting = false;
        }

        @Override
        public void onError(Exception e) {
            submitting = false;
        }

        @Override
        public String getCommand() {
            return null;
        }
    };

    /**
     * Builds the request body from the goods id and the four field values, with qq, barid, barname
     * and area sent as empty strings. If the goods JSON has no "id", the exception is caught
     * before any entry is added and an empty map is serialized.
     */
    private String CommandToJason() {
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            map.put("goodsid", json.getString("id"));
            map.put("realname", name_input.getText().toString());
            map.put("phone", phonenum_input.getText().toString());
            map.put("qq", "");
            map.put("addr", address_input.getText().toString());
            map.put("remark", notic_input.getText().toString());
            map.put("barid", "");
            map.put("barname", "");
            map.put("area", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return utils.toJson(map);
    }

    private void ishaveAddress() {
        ApiClient.RequestCommand("getreceiptsinfo", "", mCallBack, this, "");
    }

    private void ExcuteCommde() {
        ApiClient.RequestCommand("exchangegoods", CommandToJason(), callBack, this, "");
    }

    private void findView() {
        dialog_return = (ImageView) findViewById(R.id.dialog_return);
        dialog_return.setOnClickListener(this);
        entrue_btn = (TextView) findViewById(R.id.entrue_btn);
        entrue_btn.setOnClickListener(this);
        // Starts disabled; onTextChanged enables it once name, phone and remark are all non-empty,
        // while the address is not required.
        entrue_btn.setClickable(false);

        name_input = (EditText) findViewById(R.id.name_input);
        name_input.addTextChangedListener(this);

        phonenum_input = (EditText) findViewById(R.id.phonenum_input);
        phonenum_input.addTextChangedListener(this);

        address_input = (EditText) findViewById(R.id.address_input);
        address_input.addTextChangedListener(this);

        notic_input = (EditText) findViewById(R.id.notic_input);
        notic_input.addTextChangedListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_return:
                finish();
                break;
            case R.id.entrue_btn:
                // Only the phone number is checked here. Name and remark being non-empty is
                // enforced by whether the button is clickable. Taps made while a request is
                // outstanding are ignored.
                if (submitting) {
                    break;
                }
                if (isMobileNO(phonenum_input.getText().toString())) {
                    // The flag is set before the request goes out, so a tap made before a callback
                    // arrives is dropped.
                    submitting = true;
                    ExcuteCommde();
                } else {
                    utils.ShowMessage("手机号不合法", this);
                }

                break;
            default:
                break;
        }
    }

    /**
     * 验证手机格式
     */
    public static boolean isMobileNO(String mobiles) {
        // Eleven digits with an allowed prefix. For example, 13812345678 passes but 14012345678
        // does not. Inside [^4\D], 15x accepts any digit except 4.
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4\\D])|(18[0-9])|(17[0-9])|(19[0-9]))\\d{8}$");

        // 身份证号格式，结果未使用
        Pattern.compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Runs for every one of the four fields and rechecks all three required ones, not just the
     * field that changed; editing the address alone therefore never changes the button state.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 姓名、手机号、备注都不为空时确认按钮才可点击
        String nameStr = name_input.getText().toString();
        String phoneStr = phonenum_input.getText().toString();
        String noticStr = notic_input.getText().toString();
        if (!nameStr.equals("") && !phoneStr.equals("") && !noticStr.equals("")) {
            entrue_btn.setBackgroundColor(Color.parseColor("#28c3f7"));
            entrue_btn.setClickable(true);
        } else {
            entrue_btn.setBackgroundColor(Color.parseColor("#e6e6e6"));
            entrue_btn.setClickable(false);
        }
    }

}
