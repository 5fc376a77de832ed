/*
 * Contract for each list row: a string used for alphabetical sectioning, the text to display, a
 * city code, and the underlying JSON record.
 */
package com.drarolix.citylist.widget;

import org.json.JSONObject;

public interface ContactItemInterface {
	public String getItemForIndex();
	public String getDisplayInfo();
	public String getCityCode();
	public JSONObject getJson();
}
