/*
 * Reads and writes the password_protection table, whose rows hold an id plus the oldOrder,
 * oldAnswer, qOrder and anaswer text fields. Its constructor creates no table, so that table must
 * already exist before any call. Every method takes a fresh handle from DBHelper. Writes bind
 * their values through execSQL and drop any SQL error. Reads map cursor rows onto
 * Password_protection objects, either singly by id or for any SELECT the caller passes. The
 * map-returning queries convert those objects through utils.toJson and utils.parseList, and
 * AddList replaces rows by deleting each id before inserting it.
 */
package com.drarolix.param.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drarolix.db.DBHelper;
import com.drarolix.param.model.Password_protection;
import com.drarolix.util.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Password_protectionDAO {
	/**
	 * Handle factory shared by all methods; no handle is kept between calls.
	 */
	private DBHelper mhelper;

	public Password_protectionDAO(Context context) {
		mhelper = new DBHelper(context);
	}

	/**
	 * 添加
	 * 
	 * @param password_protection
	 */
	public void add(Password_protection password_protection) {
		SQLiteDatabase db = mhelper.getWritableDatabase();

		// All five columns, id included, are written as given, so inserting an existing id fails
		// on the primary key and the error is swallowed below.
		String sql = "Insert into password_protection(id,oldOrder,oldAnswer,qOrder,anaswer) values(?,?,?,?,?)";
		try {
			db.execSQL(
					sql,
					new Object[] { password_protection.getId(),
							password_protection.getOldOrder(),
							password_protection.getOldAnswer(),
							password_protection.getQOrder(),
							password_protection.getAnaswer() });
		} catch (Exception e) {
		}
		db.close();
	}

	/**
	 * 删除
	 * 
	 * @param id
	 */
	public void delete(Object... id) {
		// An empty call does nothing, which also keeps deleteCharAt from running on an empty
		// builder.
		if (id.length > 0) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < id.length; i++) {
				sb.append("?").append(",");
			}
			// Drops the trailing comma, e.g. two ids turn "?,?," into "?,?".
			sb.deleteCharAt(sb.length() - 1);
			SQLiteDatabase database = mhelper.getWritableDatabase();
			String sql = "delete from password_protection where id in (" + sb
					+ ")";
			try {
				database.execSQL(sql, id);
			} catch (Exception e) {
			}
			database.close();
		}
	}

	/**
	 * 删除数据表全部数据
	 */
	public void delelteall() {
		// Removes every row while keeping the table.
		SQLiteDatabase database = mhelper.getWritableDatabase();
		String sql = "delete from password_protection";
		try {
			database.execSQL(sql);
		} catch (Exception e) {
		}
		database.close();
	}

	/**
	 * 更新
	 * 
	 * @param password_protection
	 */
	public void update(Password_protection password_protection) {
		SQLiteDatabase db = mhelper.getWritableDatabase();

		// Overwrites all four answer fields of the row with this id; when no row has that id,
		// nothing changes.
		String sql = "update password_protection set oldOrder=?,oldAnswer=?,qOrder=?,anaswer=? where id=?";
		try {
			db.execSQL(
					sql,
					new Object[] { password_protection.getOldOrder(),
							password_protection.getOldAnswer(),
							password_protection.getQOrder(),
							password_protection.getAnaswer(),
							password_protection.getId() });
		} catch (Exception e) {
		}
		db.close();
	}

	/**
	 * 根据id查找返回Password_protection类
	 * 
	 * @param id
	 * @return
	 */
	public Password_protection Password_protectionfind(int id) {
		// Null is returned when the id is absent or the query throws.
		Password_protection password_protection = null;
		SQLiteDatabase db = mhelper.getWritableDatabase();
		String sql = "select id,oldOrder,oldAnswer,qOrder,anaswer from password_protection where id=?";
		Cursor cursor;
		try {
			cursor = db.rawQuery(sql,
					new String[] { String.valueOf(id) });
		} catch (Exception e) {
			db.close();
			return password_protection;
		}
		// At most one row can carry a given primary-key id, so only the first row is read.
		if (cursor.moveToNext()) {
			password_protection = new Password_protection();
			password_protection.setId(cursor.getInt(cursor
					.getColumnIndex("id")));
			password_protection.setOldOrder(cursor.getString(cursor
					.getColumnIndex("oldOrder")));
			password_protection.setOldAnswer(cursor.getString(cursor
					.getColumnIndex("oldAnswer")));
			password_protection.setQOrder(cursor.getString(cursor
					.getColumnIndex("qOrder")));
			password_protection.setAnaswer(cursor.getString(cursor
					.getColumnIndex("anaswer")));
		} else {
			db.close();
		}

		return password_protection;
	}

	/**
	 * 查询
	 * 
	 * @param sql
	 * @param password_protection_param
	 * @return 返回List<HashMap<String, String>>类型遍历时采用
	 */
	public List<HashMap<String, String>> Password_protectionQueryOnAddData(
			String sql, IPassword_protection password_protection_param) {
		// Left null when the query fails, which callers can tell apart from an empty list for no
		// matches.
		List<HashMap<String, String>> list = null;
		List<Password_protection> password_protectionlist = new ArrayList<Password_protection>();
		SQLiteDatabase db = mhelper.getReadableDatabase();
		Cursor cursor;
		try {
			// The caller's SQL must name all five columns, because a missing one gives index -1
			// and the getter throws.
			cursor = db.rawQuery(sql, null);
		} catch (Exception e) {
			db.close();
			return list;
		}
		while (cursor.moveToNext()) {
			Password_protection password_protection = new Password_protection();
			password_protection.setId(cursor.getInt(cursor
					.getColumnIndex("id")));
			password_protection.setOldOrder(cursor.getString(cursor
					.getColumnIndex("oldOrder")));
			password_protection.setOldAnswer(cursor.getString(cursor
					.getColumnIndex("oldAnswer")));
			password_protection.setQOrder(cursor.getString(cursor
					.getColumnIndex("qOrder")));
			password_protection.setAnaswer(cursor.getString(cursor
					.getColumnIndex("anaswer")));
			// Called before the object joins the list, so the callback can adjust it and its
			// changes reach the returned maps.
			password_protection_param
					.OnAddModelToList(password_protection);
			password_protectionlist.add(password_protection);
		}

		db.close();
		String StrValue = utils.toJson(password_protectionlist);
		// A JSON round trip through utils turns each object into a string map.
		list = utils.parseList(StrValue);
		return list;
	}

	/**
	 * 查询
	 * 
	 * @param sql
	 * @return 返回List<Password_protection>类型 可遍历list生成列表
	 */
	public List<Password_protection> Password_protectionQuery(String sql) {
		List<Password_protection> password_protectionlist = new ArrayList<Password_protection>();
		SQLiteDatabase db = mhelper.getReadableDatabase();
		Cursor cursor;
		try {
			cursor = db.rawQuery(sql, null);
		} catch (Exception e) {
			db.close();
			// Null here means the SQL failed; an empty list means it ran but matched nothing.
			return null;
		}

		while (cursor.moveToNext()) {
			Password_protection password_protection = new Password_protection();
			password_protection.setId(cursor.getInt(cursor
					.getColumnIndex("id")));
			password_protection.setOldOrder(cursor.getString(cursor
					.getColumnIndex("oldOrder")));
			password_protection.setOldAnswer(cursor.getString(cursor
					.getColumnIndex("oldAnswer")));
			password_protection.setQOrder(cursor.getString(cursor
					.getColumnIndex("qOrder")));
			password_protection.setAnaswer(cursor.getString(cursor
					.getColumnIndex("anaswer")));
			password_protectionlist.add(password_protection);
		}

		db.close();
		return password_protectionlist;
	}

	/**
	 * 查询
	 * 
	 * @param sql
	 * @return 返回List<HashMap<String, String>>类型 可遍历list生成列表
	 */
	public List<HashMap<String, String>> Password_protectionQueryToList(
			String sql) {
		// Reuses Password_protectionQuery and converts its result the same way the callback
		// variant does.
		List<Password_protection> password_protection_list = Password_protectionQuery(sql);
		String StrValue = utils.toJson(password_protection_list);
		List<HashMap<String, String>> password_protection_result = utils
				.parseList(StrValue);
		return password_protection_result;
	}

	/**
	 * Delete-then-insert per item makes this an upsert by id; when the list holds duplicate ids,
	 * the last item is the one kept.
	 */
	public void AddList(List<Password_protection> list) {
		for (Password_protection password_protection : list) {
			this.delete(password_protection.getId());
			this.add(password_protection);
		}
	}

	/**
	 * Per-row hook for Password_protectionQueryOnAddData, invoked in cursor order.
	 */
	public interface IPassword_protection {
		public void OnAddModelToList(Password_protection password_protection);
	}

}
