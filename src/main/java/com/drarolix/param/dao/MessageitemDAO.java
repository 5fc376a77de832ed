/*
 * Keeps message records in the messageitem SQLite table, and creates that table when the DAO is
 * built so every later call can rely on its nine columns. Each method opens its own database
 * handle from the shared DBHelper rather than holding one. Writes pass their values to execSQL as
 * bound arguments. Reads either fetch one row by id or run a SELECT supplied by the caller,
 * copying each cursor row into a Messageitem. Query results can be turned into lists of string
 * maps with utils.toJson followed by utils.parseList, and AddList replaces rows by deleting each
 * id before inserting it.
 */
package com.drarolix.param.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.drarolix.db.DBHelper;
import com.drarolix.param.model.Messageitem;
import com.drarolix.util.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageitemDAO {
	/**
	 * Only source of database handles; methods ask it for a fresh handle on each call instead of
	 * keeping one open.
	 */
	private DBHelper mhelper;

	public MessageitemDAO(Context context) {
		mhelper = new DBHelper(context);
		// Runs before the constructor returns, so the table exists before any other method on this
		// object is called.
		createDB();
	}

	/**
	 * 首次打开系统时首先创建messageitem表
	 */
	private void createDB() {
		SQLiteDatabase db = mhelper.getWritableDatabase();
		try {
			// "if not exists" makes this a no-op on later constructions, so an existing table and
			// its rows are kept.
			db.execSQL("create table if not exists messageitem("
					+ "id INTEGER primary key autoincrement,"
					+ "uid bigint(11) default NULL,"
					+ "username varchar(60) default NULL,"
					+ "mestype varchar(10) default NULL,"
					+ "title varchar(50) default NULL,"
					+ "mescontent varchar(255) default NULL,"
					+ "target varchar(100) default NULL,"
					+ "insertDt varchar(100) default NULL,"
					+ "istate tinyint(4) default NULL);");
		} catch (Exception e) {
			// A failure is only logged, and the constructor still completes.
			Log.e("util", "DBHelper.onCreate=" + e.getMessage());
		}
		db.close();
	}

	/**
	 * 添加
	 * 
	 * @param messageitem
	 */
	public void add(Messageitem messageitem) {
		SQLiteDatabase db = mhelper.getWritableDatabase();

		// The id is written as given, so an id already in the table breaks the primary key and the
		// insert fails; that error is caught and dropped below, and the method returns normally
		// either way.
		String sql = "Insert into messageitem(id,uid,username,mestype,title,mescontent,target,insertDt,istate) values(?,?,?,?,?,?,?,?,?)";
		try {
			db.execSQL(
					sql,
					new Object[] { messageitem.getId(), messageitem.getUid(),
							messageitem.getUsername(),
							messageitem.getMestype(), messageitem.getTitle(),
							messageitem.getMescontent(),
							messageitem.getTarget(),
							messageitem.getInsertDt(),
							messageitem.getIstate(), });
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
		// With no ids nothing happens; an empty builder would otherwise make deleteCharAt(-1)
		// throw.
		if (id.length > 0) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < id.length; i++) {
				// One placeholder per id, e.g. three ids build "?,?,?," before the trailing comma
				// is removed.
				sb.append("?").append(",");
			}
			sb.deleteCharAt(sb.length() - 1);
			SQLiteDatabase database = mhelper.getWritableDatabase();
			// Only the placeholders are joined into the SQL text; the id values themselves are
			// bound by execSQL.
			String sql = "delete from messageitem where id in (" + sb + ")";
			try {
				database.execSQL(sql, id);
			} catch (Exception e) {
			}
			database.close();
		}
	}

	/**
	 * Empties the table but keeps it; a plain delete does not reset SQLite's autoincrement
	 * counter, so newly generated ids keep counting upward.
	 */
	public void delelteall() {
		SQLiteDatabase database = mhelper.getWritableDatabase();
		String sql = "delete from messageitem";
		try {
			database.execSQL(sql);
		} catch (Exception e) {
		}
		database.close();
	}

	/**
	 * 更新
	 * 
	 * @param messageitem
	 */
	public void update(Messageitem messageitem) {
		SQLiteDatabase db = mhelper.getWritableDatabase();

		// All eight non-key columns are overwritten from the object, matched on id; an id with no
		// row changes nothing and raises no error.
		String sql = "update messageitem set uid=?,username=?,mestype=?,"
				+ "title=?,mescontent=?,target=?,insertDt=?,istate=? where id=?";
		try {
			db.execSQL(
					sql,
					new Object[] { messageitem.getUid(),
							messageitem.getUsername(),
							messageitem.getMestype(), messageitem.getTitle(),
							messageitem.getMescontent(),
							messageitem.getTarget(),
							messageitem.getInsertDt(),
							messageitem.getIstate(), messageitem.getId() });
		} catch (Exception e) {
			// Here an error is printed, whereas add and delete drop it silently.
			e.printStackTrace();
		}
		db.close();
	}

	/**
	 * Returns the row with this id, or null when there is none or the query throws.
	 */
	public Messageitem Messageitemfind(int id) {
		Messageitem messageitem = null;
		SQLiteDatabase db = mhelper.getWritableDatabase();
		String sql = "select id,uid,username,mestype,title,mescontent,"
				+ "target,insertDt,istate from messageitem where id=?";
		Cursor cursor;
		try {
			cursor = db.rawQuery(sql,
					new String[] { String.valueOf(id) });
		} catch (Exception e) {
			db.close();
			return messageitem;
		}
		// id is the primary key, so at most one row matches and a single step is enough.
		if (cursor.moveToNext()) {
			messageitem = new Messageitem();
			messageitem.setId(cursor.getInt(cursor.getColumnIndex("id")));
			messageitem.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
			messageitem.setUsername(cursor.getString(cursor.getColumnIndex("username")));
			messageitem.setMestype(cursor.getString(cursor.getColumnIndex("mestype")));
			messageitem.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			messageitem.setMescontent(cursor.getString(cursor.getColumnIndex("mescontent")));
			messageitem.setTarget(cursor.getString(cursor.getColumnIndex("target")));
			messageitem.setInsertDt(cursor.getString(cursor.getColumnIndex("insertDt")));
			// Read with getString, SQLite hands the stored tinyint back as text, e.g. 1 as "1".
			messageitem.setIstate(cursor.getString(cursor.getColumnIndex("istate")));
		} else {
			db.close();
		}

		return messageitem;
	}

	/**
	 * 查询
	 * 
	 * @param sql
	 * @param messageitem_param
	 * @return 返回List<HashMap<String, String>>类型遍历时采用
	 */
	public List<HashMap<String, String>> MessageitemQueryOnAddData(String sql,
			IMessageitem messageitem_param) {
		// Stays null if the query throws, so callers get null in that case and an empty list when
		// no rows match.
		List<HashMap<String, String>> list = null;
		List<Messageitem> messageitemlist = new ArrayList<Messageitem>();
		SQLiteDatabase db = mhelper.getReadableDatabase();
		Cursor cursor;
		try {
			// The caller's SQL runs as given with no arguments; it must return every column read
			// below, since getColumnIndex gives -1 for a missing name and the getter then throws.
			cursor = db.rawQuery(sql, null);
		} catch (Exception e) {
			db.close();
			return list;
		}
		while (cursor.moveToNext()) {
			Messageitem messageitem = new Messageitem();
			messageitem.setId(cursor.getInt(cursor.getColumnIndex("id")));
			messageitem.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
			messageitem.setUsername(cursor.getString(cursor.getColumnIndex("username")));
			messageitem.setMestype(cursor.getString(cursor.getColumnIndex("mestype")));
			messageitem.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			messageitem.setMescontent(cursor.getString(cursor.getColumnIndex("mescontent")));
			messageitem.setTarget(cursor.getString(cursor.getColumnIndex("target")));
			messageitem.setInsertDt(cursor.getString(cursor.getColumnIndex("insertDt")));
			messageitem.setIstate(cursor.getString(cursor.getColumnIndex("istate")));
			// The callback sees each object before it is stored, so any change it makes shows up
			// in the returned maps.
			messageitem_param.OnAddModelToList(messageitem);
			messageitemlist.add(messageitem);
		}

		db.close();
		String StrValue = utils.toJson(messageitemlist);
		// Turns the objects into a list of string maps by a JSON round trip through utils.
		list = utils.parseList(StrValue);
		return list;
	}

	/**
	 * 查询
	 * 
	 * @param sql
	 * @return 返回List<Messageitem>类型 可遍历list生成列表
	 */
	public List<Messageitem> MessageitemQuery(String sql) {
		List<Messageitem> messageitemlist = new ArrayList<Messageitem>();
		SQLiteDatabase db = mhelper.getReadableDatabase();
		Cursor cursor;
		try {
			cursor = db.rawQuery(sql, null);
		} catch (Exception e) {
			db.close();
			// Null, not an empty list, signals that the SQL failed.
			return null;
		}

		while (cursor.moveToNext()) {
			Messageitem messageitem = new Messageitem();
			messageitem.setId(cursor.getInt(cursor.getColumnIndex("id")));
			messageitem.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
			messageitem.setUsername(cursor.getString(cursor.getColumnIndex("username")));
			messageitem.setMestype(cursor.getString(cursor.getColumnIndex("mestype")));
			messageitem.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			messageitem.setMescontent(cursor.getString(cursor.getColumnIndex("mescontent")));
			messageitem.setTarget(cursor.getString(cursor.getColumnIndex("target")));
			messageitem.setInsertDt(cursor.getString(cursor.getColumnIndex("insertDt")));
			messageitem.setIstate(cursor.getString(cursor.getColumnIndex("istate")));
			messageitemlist.add(messageitem);
		}

		cursor.close();
		db.close();
		return messageitemlist;
	}

	/**
	 * 查询
	 * 
	 * @param sql
	 * @return 返回List<HashMap<String, String>> 类型 可遍历list生成列表
	 */
	public List<HashMap<String, String>> MessageitemQueryToList(String sql) {
		// Same row mapping as MessageitemQuery, followed by the JSON round trip used by
		// MessageitemQueryOnAddData.
		List<Messageitem> messageitem_list = MessageitemQuery(sql);
		String StrValue = utils.toJson(messageitem_list);
		List<HashMap<String, String>> messageitem_result = utils
				.parseList(StrValue);
		return messageitem_result;
	}

	/**
	 * Acts as an upsert by id: the delete clears the way for add's insert, which would otherwise
	 * fail on an existing id. If the list holds two items with id 4, the second delete removes the
	 * first insert, so the later item wins.
	 */
	public void AddList(List<Messageitem> list) {
		for (Messageitem messageitem : list) {
			this.delete(messageitem.getId());
			this.add(messageitem);
		}
	}

	/**
	 * Hook called by MessageitemQueryOnAddData once per row, in cursor order.
	 */
	public interface IMessageitem {
		public void OnAddModelToList(Messageitem messageitem);
	}

}
