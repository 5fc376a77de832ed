/*
 * Holds a city name and city code for the picker. The index text is the uppercased pinyin of the
 * name from CharacterParser.
 */
package com.drarolix.citylist.model;

import com.drarolix.citylist.widget.ContactItemInterface;
import com.fzh.CharacterParser;

import org.json.JSONObject;

/**
 * 城市列表的一项:城市名和城市编码,按城市名的拼音索引
 */
public class CityItem implements ContactItemInterface {
	private String name;
	private String code;

	public CityItem(String name, String code) {
		this.name = name;
		this.code = code;
	}

	@Override
	public String getItemForIndex() {
		// Worked out again on every call rather than cached.
		return CharacterParser.getInstance().getSelling(name).toUpperCase();
	}

	@Override
	public String getDisplayInfo() {
		return name;
	}

	@Override
	public String getCityCode() {
		return code;
	}

	@Override
	public JSONObject getJson() {
		// There is no JSON source, so this is always null.
		return null;
	}
}
