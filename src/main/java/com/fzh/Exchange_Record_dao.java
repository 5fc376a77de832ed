/*
 * Holds one order's timestamp string and its JSON record. Both fields are set only in the
 * constructor and are only read afterwards.
 */
package com.fzh;

import org.json.JSONObject;

/**
 * 一条兑换记录:下单时间(yyyy-MM-dd HH:mm:ss,排序用)和原始 JSON
 */
public class Exchange_Record_dao {
	private String insertdt;
	private JSONObject json;

	public Exchange_Record_dao(String insertdt, JSONObject json) {
		this.insertdt = insertdt;
		this.json = json;
	}

	public String getInsertdt() {
		return insertdt;
	}

	public JSONObject getJson() {
		return json;
	}
}
