/*
 * Collects commands for one batched request. Each AddCommand stamps a new Command with the current
 * user key from CommonValue, converts it to JSON text, and appends it; toJson returns the whole
 * array.
 */
package com.drarolix.command;

import android.content.Context;

import com.drarolix.config.CommonValue;
import com.drarolix.util.utils;

import org.json.JSONArray;

/**
 * 
 * 类说明：请求批量命令队列
 * 
 */
public class CommandArray {

    private JSONArray jsonArray = new JSONArray();

    public void AddCommand(String command, String param, Context mContext) {
        Command cmd = new Command();
        cmd.setCmd(command);
        cmd.setDatas(param);
        String userkey = CommonValue.GetUserKey(mContext);
        cmd.setUserkey(userkey);
        String value = utils.toJson(cmd);
        // The command is added as a string, so each array element is quoted JSON text rather than
        // a nested object.
        jsonArray.put(value);
    }

    public String toJson() {
        return jsonArray.toString();

    }
}
