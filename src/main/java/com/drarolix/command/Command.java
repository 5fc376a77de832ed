/*
 * Serializable holder for one request command: the command name, its data payload as a string, and
 * the user key, which CommandArray fills in before converting the command to JSON.
 */
package com.drarolix.command;

import java.io.Serializable;

/**
 * 
 * 类说明：命令对象存储
 * 
 */
public class Command implements Serializable{
    private String userkey;

    private String cmd;
    private String datas;
    public String getUserkey() {
        return userkey;
    }
    public void setUserkey(String userkey) {
        this.userkey = userkey;
    }
    public String getCmd() {
        return cmd;
    }
    public void setCmd(String cmd) {
        this.cmd = cmd;
    }
    public String getDatas() {
        return datas;
    }
    public void setDatas(String datas) {
        this.datas = datas;
    }
    
}
