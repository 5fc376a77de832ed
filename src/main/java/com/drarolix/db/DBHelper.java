/*
 * Creates the local SQLite database on first open, with five tables: user bills, question results,
 * place sites, meal services, and user data with a picture blob. Each CREATE TABLE statement runs
 * in its own try block, so a failing statement is logged and the remaining tables are still
 * created.
 */
package com.drarolix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {

	private static final String DBNAME = "data";
	/**
	 * onCreate runs only when the database file does not exist yet; raising this number calls
	 * onUpgrade instead, which leaves existing tables as they are.
	 */
	private static final int VERSION = 2;

	public DBHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// SQLite uses sizes such as bigint(20) and varchar(100) only to choose type affinity,
			// not as length limits, and id has no autoincrement, so each insert must supply it.
			String sql = "create table if not exists user_bill (id bigint(20) NOT NULL ,username varchar(100) default NULL,"
					+ "order_no varchar(100) default NULL,"
					+ "status varchar(100) default NULL,"
					+ "start_time varchar(100) default NULL,"
					+ "state varchar(100) default NULL,"
					+ "cash varchar(100) default NULL,"
					+ "description varchar(100) default NULL,"
					+ "PRIMARY KEY  (id)" + ") ;";

			db.execSQL(sql);
		} catch (Exception e) {
			Log.e("util", "DBHelper.onCreate=" + e.getMessage());
		}
		try {
			String sql_question_result = "create table if not exists question_result(id int(11) NOT NULL default '0',question varchar(50) default NULL,PRIMARY KEY  (id));";
			db.execSQL(sql_question_result);
		} catch (Exception e) {
			Log.e("util", "DBHelper.onCreate=" + e.getMessage());
		}

		try {
			String sql_PlaceSite = "create table if not exists place_site (corp_id bigint(20) default NULL,portal_id bigint(20) NOT NULL default 0," +
					"portal_name varchar(300) default NULL,PRIMARY KEY  (portal_id));";
			db.execSQL(sql_PlaceSite);
		} catch (Exception e) {
			Log.e("util", "DBHelper.onCreate=" + e.getMessage());
		}
		
		
		try {
			String sql_meal_service = "create table if not exists meal_service (port_service_id bigint(20) NOT NULL default '0',service_name varchar(300) default NULL," +
					"portal_id bigint(11) default NULL,PRIMARY KEY  (port_service_id));";
			db.execSQL(sql_meal_service);
		} catch (Exception e) {
			Log.e("util", "DBHelper.onCreate=" + e.getMessage());
		}
		
		
		try {
			// Unlike the other tables, user_data assigns its own ids through the autoincrement
			// key.
			String sql_user_data = "create table if not exists user_data(id INTEGER primary key autoincrement,user_name varchar(100) default NULL,"
					+ "Picture blob,user_data text);";
			db.execSQL(sql_user_data);
		} catch (Exception e) {
			Log.e("util", "DBHelper.onCreate=" + e.getMessage());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
