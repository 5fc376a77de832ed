package com.drarolix.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drarolix.db.DBHelper;
import com.drarolix.model.User_data;

/**
 * Data access for the user_data table (user picture). The database is opened per call, never in
 * the constructor, since the BO is built in activity field initialisers.
 */
public class User_dataDAO {

		private DBHelper mhelper;

		public User_dataDAO(Context context){
			mhelper = new DBHelper(context);
		}

		public void add(User_data user_data){
			// The database is opened and closed on each call. No connection is held between calls.
			SQLiteDatabase db = mhelper.getWritableDatabase();
			String sql = "Insert into user_data(id,user_name,Picture,user_data) values(?,?,?,?)";
			try{
			// Errors are swallowed, so the caller cannot tell whether the row was written.
			db.execSQL(sql, new Object[] { user_data.getId(),user_data.getUser_name(),user_data.getPicture(),user_data.getUser_data()});
			}catch(Exception e){}
			db.close();
		}

		public void delete(int id){
			SQLiteDatabase db = mhelper.getWritableDatabase();
			try{
			db.execSQL("delete from user_data where id=?", new Object[] { id });
			}catch(Exception e){}
			db.close();
		}

		/**
		 * Returns the row with this id, or null when none matches or the query fails.
		 */
		public User_data User_datafind(int id){
			User_data user_data = null;
			SQLiteDatabase db = mhelper.getReadableDatabase();
			try{
				Cursor cursor = db.rawQuery("select id,user_name,Picture,user_data from user_data where id=?", new String[] { String.valueOf(id) });
				// Only the first matching row is read.
				if (cursor.moveToNext()) {
					user_data = new User_data();
					// Columns are looked up by name, so the select list must keep these names.
					user_data.setId(cursor.getInt(cursor.getColumnIndex("id")));
					user_data.setUser_name(cursor.getString(cursor.getColumnIndex("user_name")));
					user_data.setPicture(cursor.getBlob(cursor.getColumnIndex("Picture")));
					user_data.setUser_data(cursor.getString(cursor.getColumnIndex("user_data")));
				}
				cursor.close();
			}catch(Exception e){}
			db.close();
			return user_data;
		}
}
