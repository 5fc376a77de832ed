/*
 * One-method listener contract that receives the JSONObject tied to a clicked item.
 */
package com.drarolix.type;

import org.json.JSONObject;

public interface IOnItemClick {
	public void onItemClick(JSONObject object);
}
