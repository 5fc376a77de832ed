/*
 * Holds one decoded server reply plus a few login values kept in shared preferences. CheckSign
 * compares an MD5 of a raw reply's "data" field with the end of its "sign" field, AES-decrypts the
 * data with the key from CommonValue, keeps the plain text and a copy converted by
 * utils.transObject, and returns the parsed map. InitCommandResult then spreads such a map into
 * status, error, userkey and the "datas" payload as a map, a list or text. The JSON getters parse
 * the kept texts, so CheckSign or setOldString must run first. Whole objects can also be saved to
 * and restored from preferences as Gson JSON.
 */
package com.drarolix.command.bo;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.drarolix.config.CommonValue;
import com.drarolix.util.CryptAES;
import com.drarolix.util.utils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类说明 命令执行返回结果
 * 
 */
public class CommandResultBo implements Serializable {

    /**
     * The decrypted reply text; the "Old" JSON getters parse it again on each call.
     */
    private String oldString;
    /**
     * The text of utils.transObject applied to oldString; it stays null until setOldString parses
     * a JSON object.
     */
    private String keyLower;
    private int status;
    private String datas;
    private String error;
    private String userkey;

    public String GetLocalUserName(Context context) {
        String key = "username";
        return utils.ReadShareData(context, key);
    }

    public void WriteLocalUserName(String value, Context context) {
        String key = "username";
        utils.WriteShareData(key, value, context);
    }

    /**
     * Copies the "username" entry of datasmap (or "" when it is absent) into the same preference
     * that the two-argument overload writes.
     */
    public void WriteLocalUserName(Context context) {
        String key = "username";
        String value = GetKeyDatasmap("username");
        utils.WriteShareData(key, value, context);
    }

    public String GetLocalPassword(Context context) {
        String key = "password";
        return utils.ReadShareData(context, key);
    }

    public void WriteLocalPassword(String value, Context context) {
        String key = "password";
        utils.WriteShareData(key, value, context);
    }

    public boolean getRember_passwrod(Context context) {
        // The preference key keeps this exact spelling; changing it would lose values already
        // saved under it.
        String key = "getRember_passwrod";
        return utils.ReadShareBoolean(context, key);
    }

    public void setRember_passwrod(boolean rember_passwrod, Context context) {
        String key = "getRember_passwrod";
        utils.WriteShareBoolean(key, rember_passwrod, context);
    }

    /**
     * 原始返回数据映射对象
     */
    private LinkedTreeMap<String, Object> resultdata;

    public LinkedTreeMap<String, Object> getResultdata() {
        return resultdata;
    }

    public void setResultdata(LinkedTreeMap<String, Object> resultdata) {
        this.resultdata = resultdata;
    }

    /**
     * Set when "datas" is an object or through setDatasmap; GetKeyDatasmap returns "" while it is
     * null.
     */
    private LinkedTreeMap<String, Object> datasmap;

    public LinkedTreeMap<String, Object> getDatasmap() {
        return datasmap;
    }

    /**
     * Set only when the reply's "datas" is a JSON array.
     */
    private List<HashMap<String, String>> dataslist;

    public List<HashMap<String, String>> getDataslist() {
        return dataslist;
    }

    public void setDataslist(List<HashMap<String, String>> dataslist) {
        this.dataslist = dataslist;
    }

    /**
     * The whole reply map given to InitCommandResult, the same instance as resultdata, so
     * SetKeyDatamap writes into the caller's map.
     */
    private LinkedTreeMap<String, Object> datamap;

    public LinkedTreeMap<String, Object> getDatamap() {
        return datamap;
    }

    public String GetKeyDatasmap(String key) {
        if (datasmap != null) {
            if (datasmap.containsKey(key)) {
                // Values come from Gson, so a JSON number 5 is returned as "5.0".
                return datasmap.get(key).toString();
            }
        }
        return "";
    }

    public void SetKeyDatamap(String key, String value) {
        if (datamap != null) {
            datamap.put(key, value);
        }
    }

    public String GetKeyDatamap(String key) {
        if (datamap != null) {
            if (datamap.containsKey(key)) {
                return datamap.get(key).toString();
            }
        }
        return "";
    }

    public void setDatamap(LinkedTreeMap<String, Object> datamap) {
        this.datamap = datamap;
    }

    public String getUserkey() {
        return (userkey == null) ? "" : userkey;
    }

    public void setUserkey(String userkey) {
        this.userkey = userkey;
    }

    public void setDatasmap(LinkedTreeMap<String, Object> datasmap) {
        String StrValue = utils.toJson(datasmap);
        // The field holds the map that utils.parseTreeMap builds from the argument's JSON text,
        // not the argument itself.
        this.datasmap = utils.parseTreeMap(StrValue);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDatas() {
        // A null payload is replaced with "" on first read, so callers never get null.
        if (datas == null) {
            datas = "";
        }
        return datas;
    }

    public void setDatas(String datas) {
        this.datas = datas;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public boolean IsSuceess() {
        // Only status 0 counts as success; an object whose status was never set also has 0.
        if (status == 0) {
            return true;
        }
        return false;
    }

    public void SaveToData(String key, Context context) {
        // Nothing is written unless the remember-password flag is set; the whole object is
        // serialized under the given key.
        if (getRember_passwrod(context)) {
            String value = utils.toJson(this);
            utils.WriteShareData(key, value, context);
        }
    }

    public static CommandResultBo LoadData(String key, Context context) {
        String StrValue = utils.ReadShareData(context, key);
        Log.i("ApiClient", "LoadData:" + key);
        CommandResultBo data = new CommandResultBo();
        if (StrValue != "") {
            // Stored text is rebuilt through parse; otherwise the new, empty object above is
            // returned.
            return CommandResultBo.parse(StrValue);
        }
        return data;
    }

    /**
     * 将json文本转化为对象
     * 
     * @param res
     * @return
     */
    public static CommandResultBo parse(String res) {
        CommandResultBo app_store = new CommandResultBo();
        // If Gson throws, the empty object created above is returned and the error is only logged.
        try {
            Gson gson = new Gson();
            app_store = gson.fromJson(res, CommandResultBo.class);
        } catch (Exception e) {
            Log.e("App_store", e.getMessage());
        }
        return app_store;
    }

    public LinkedTreeMap<String, Object> CheckSign(
            LinkedTreeMap<String, Object> Result) {
        // Result must contain "data" and "sign"; the MD5 is taken of the still-encrypted data
        // text.
        String Strdata = Result.get("data").toString();
        String Serversign = Result.get("sign").toString();
        String mysign = utils.getMD5String(Strdata);
        // The check passes when the server sign ends with the local MD5, so the sign may carry a
        // prefix; decryption happens only after it passes.
        if (Serversign.endsWith(mysign)) {
            String StrData = CryptAES.AES_Decrypt(CommonValue.Encrypt_KEY,
                    Strdata);
            setOldString(StrData);
            return utils.TreeMapParse(StrData);
        } else {
            // A null return marks a failed signature check.
            return null;
        }
    }

    /**
     * 获取原始返回后的json字符串
     * 
     * @return
     */
    public String getOldString() {
        return oldString;
    }

    public void setOldString(String oldString) {
        // oldString is always updated, but if the text is not a JSON object, the exception is only
        // printed and keyLower keeps its previous value.
        this.oldString = oldString;
        try {
            JSONObject jsonObject = new JSONObject(getOldString());
            keyLower = utils.transObject(jsonObject).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONArray getJSONArray(String key) throws JSONException {
        // Each call parses keyLower again, so changes to the returned objects are not kept.
        JSONObject jsonObject = new JSONObject(keyLower);
        return jsonObject.getJSONArray(key);
    }

    public JSONObject getJSONObject() throws JSONException {
        return new JSONObject(keyLower);
    }

    public JSONObject getOldJSONObject() throws JSONException {
        return new JSONObject(getOldString());
    }

    public JSONObject getDataJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject(keyLower);
        return jsonObject.getJSONObject("datas");
    }

    /**
     * Reads "datas" from the original decrypted text, whereas getDataJSONObject reads it from the
     * converted copy.
     */
    public JSONObject getDataOldJSONObject() throws JSONException {
        String valueString = getOldString();
        JSONObject jsonObject = new JSONObject(valueString);
        return jsonObject.getJSONObject("datas");
    }

    /**
     * 初始化数据
     * 
     * @param Result
     * @return
     */
    public boolean InitCommandResult(LinkedTreeMap<String, Object> Result) {

        // resultdata and datamap both refer to the caller's map.
        resultdata = Result;
        try {
            datamap = Result;
            // 转化为int类型
            if (datamap.containsKey("status")) {
                // Gson turns JSON numbers in an Object-typed map into Double, so a status such as
                // 0.0 is parsed and cast to int.
                status = (int) Double.parseDouble(datamap.get("status")
                        .toString());
            }
            if (datamap.containsKey("error")) {
                error = datamap.get("error").toString();
            }
            if (datamap.containsKey("userkey")) {
                userkey = datamap.get("userkey").toString();
            } else if (datamap.containsKey("userkey")) {
                userkey = datamap.get("userkey").toString();
            }
            if (datamap.containsKey("datas")) {
                Object Object = datamap.get("datas");
                if (Object == null) {
                    // A present but null "datas" returns early with an empty payload; datasmap and
                    // dataslist keep whatever they held.
                    datas = "";
                    return true;
                }
                // datas starts as the payload's toString, so a plain number stays as text like
                // "3.0"; objects and arrays are replaced with JSON text below.
                datas = datamap.get("datas").toString();
                // 暂时只支持单一级别的数据结果获取，如果双层或其他的，请根据需要重定义
                if (datamap.get("datas") instanceof LinkedTreeMap) {
                    Type mapType = new TypeToken<LinkedTreeMap<String, Object>>() {
                    }.getType();
                    // Assigned directly, unlike setDatasmap, which goes through JSON text.
                    datasmap = (LinkedTreeMap<String, Object>) datamap
                            .get("datas");
                    datas = utils.toJson(datasmap, mapType);
                }
                if (datamap.get("datas") instanceof ArrayList) {
                    // The element types of the list are not checked by this cast.
                    dataslist = (ArrayList<HashMap<String, String>>) datamap
                            .get("datas");
                    datas = utils.toJson(dataslist);
                }
            }
            return true;
        } catch (Exception e) {
            // Any exception, such as a non-numeric status, returns false and leaves the fields set
            // so far in place.
            return false;
        }
    }
}
