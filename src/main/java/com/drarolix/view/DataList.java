/*
 * String map of player parameters, with a key and a command stored beside the map entries. Its
 * typed getters fall back to a default when a value is absent or cannot be parsed.
 */
package com.drarolix.view;

import java.util.HashMap;

/**
 * 播放器参数:键、命令和若干字符串参数(x、y、w、h、url)
 */
public class DataList extends HashMap<String, String> {
	private static final long serialVersionUID = 1L;
	private String key;
	private String command;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	/**
	 * 取整数参数;没有或不是数字时给默认值
	 */
	public int GetIntDefualt(String name, int def) {
		String value = get(name);
		if (value == null) {
			return def;
		}
		try {
			// Parsed as a double and then truncated, so "12.7" gives 12 and "-3.9" gives -3, and
			// surrounding spaces are ignored.
			return (int) Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public String GetStringDefualt(String name, String def) {
		String value = get(name);
		return value == null ? def : value;
	}
}
