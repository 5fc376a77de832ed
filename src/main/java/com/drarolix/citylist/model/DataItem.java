/*
 * List item built from a JSONObject. The display text and id are read once from the given keys,
 * and the index is the uppercased pinyin of the display text.
 */
package com.drarolix.citylist.model;

import com.drarolix.citylist.widget.ContactItemInterface;
import com.fzh.CharacterParser;

import org.json.JSONObject;

/**
 * 好友列表的一项:显示字段与主键字段取自 JSON,按显示文字的拼音索引
 */
public class DataItem implements ContactItemInterface {
	private JSONObject json;
	private String displayInfo;
	private String code;

	public DataItem(JSONObject json, String displayKey, String idKey) {
		this.json = json;
		// optString gives empty text for a missing key instead of throwing.
		this.displayInfo = json.optString(displayKey);
		this.code = json.optString(idKey);
	}

	@Override
	public String getItemForIndex() {
		// Worked out again on each call from the stored display text.
		return CharacterParser.getInstance().getSelling(displayInfo).toUpperCase();
	}

	@Override
	public String getDisplayInfo() {
		return displayInfo;
	}

	@Override
	public String getCityCode() {
		return code;
	}

	@Override
	public JSONObject getJson() {
		return json;
	}
}
