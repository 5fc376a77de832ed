/*
 * Holds one cached user record in the User_Info_LoadData table, where row id 1 stores two JSON
 * texts in userdata and roledata. The constructor creates the table if needed. insertTable writes
 * the two values into that row, and getjson reads them back as a map keyed by the column names.
 */
package com.drarolix.param.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drarolix.db.DBHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class User_InfoDAO {
	private DBHelper mhelper;
	// 此次标志要初值为true，用来判断是否是首次创建User_Info_LoadData文件，如果是首次创建向表里插入一条数据，如果已经插入，这只根据Id更新相应的文件。
	private boolean isfirst = true;

	public User_InfoDAO(Context context) {
		mhelper = new DBHelper(context);
		this.createTable();
	}

	/**
	 * 第一次打开客户端时首先创建User_Info_LoadData表
	 */
	private void createTable() {
		SQLiteDatabase db = mhelper.getWritableDatabase();
		// No try/catch here, so a failure to create the table ends the constructor with an
		// exception.
		db.execSQL("create table if not exists User_Info_LoadData("
				+ "id INTEGER primary key autoincrement,"
				+ "userdata text default NULL," + "roledata text default NULL);");
		db.close();
	}

	/**
	 * @param jsonArray
	 * @param gallery_json
	 */
	public void insertTable(JSONArray jsonArray, JSONObject gallery_json) {
		SQLiteDatabase db = mhelper.getWritableDatabase();
		// isfirst is per instance, so each new DAO takes this branch again. It always writes
		// row id 1, replacing that row when it already exists.
		if (isfirst) {
			// 首次创建时向表里插入数据
			String sql_insert = "Insert or replace into User_Info_LoadData(id,userdata,roledata) values(1,?,?)";
			// The text of gallery_json goes to userdata and that of jsonArray to roledata; getjson
			// returns them under those same keys.
			db.execSQL(sql_insert,
					new Object[] { gallery_json.toString(),
							jsonArray.toString() });
			db.close();
			// Later calls on this instance use the plain update, which relies on row 1 written
			// just above.
			isfirst = false;
		} else {
			// 首次创建后表里已存在数据就可以向表里更新数据,
			// 以后每次更新数据的时候，都是更新ID为1的数据。
			String sql = "update User_Info_LoadData set userdata=?,roledata=? where id=1";
			db.execSQL(sql,
					new Object[] { gallery_json.toString(),
							jsonArray.toString() });
			db.close();
		}
	}

	/**
	 * 获取json
	 */
	public Map<String, String> getjson() {
		SQLiteDatabase db = mhelper.getWritableDatabase();
		String sql = "select * from User_Info_LoadData";
		Cursor cursor = db.rawQuery(sql, null);
		Map<String, String> map = new HashMap<String, String>();
		while (cursor.moveToNext()) {
			// Only row 1 is copied, so the map is empty if that row was never written.
			if (cursor.getInt(cursor.getColumnIndex("id")) == 1) {
				map.put("userdata", cursor.getString(cursor
						.getColumnIndex("userdata")));
				map.put("roledata", cursor.getString(cursor
						.getColumnIndex("roledata")));
			}
		}
		cursor.close();
		db.close();

		return map;
	}

}
