/*
 * Same picker as Bar_City_List_Activity, except that before returning it also writes the picked
 * city name into Bar_Query_Activity's static fields.
 */
package com.drarolix.citylist;

import android.app.Activity;
import android.content.Intent;

import com.drarolix.citylist.widget.ContactItemInterface;
import com.drarolix.ui.Bar_Query_Activity;

/**
 * 城市选择(地图选点):与 Bar_City_List_Activity 相同, 另把城市名写入 Bar_Query_Activity.city 与 addString,
 * 调用方据此重新定位
 */
public class CityListActivity extends Bar_City_List_Activity {

	/**
	 * Static methods are not inherited by dispatch, so this copy is needed for the intent to open
	 * this subclass rather than the parent.
	 */
	public static void NewInstance(Activity context, String cityData) {
		Intent intent = new Intent(context, CityListActivity.class);
		intent.putExtra("citydata", cityData);
		context.startActivityForResult(intent, 113);
	}

	@Override
	protected void SelectCity(ContactItemInterface item) {
		// Both statics are written before super.SelectCity finishes the activity, so the caller
		// sees them once the result arrives.
		Bar_Query_Activity.city = item.getDisplayInfo();
		Bar_Query_Activity.addString = item.getDisplayInfo();
		super.SelectCity(item);
	}
}
