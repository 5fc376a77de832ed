/*
 * Keeps a local SQLite table of ranking rows, with fourteen columns keyed by the primary key id,
 * and maps those rows to and from Getpkranking objects. The constructor creates the table before
 * any other call can run. Each method takes a fresh database handle from mhelper, runs one
 * statement and closes the handle, so no connection is kept between calls. Statement errors are
 * caught and not rethrown; only the query methods report failure, by returning null. AddList
 * performs an upsert by calling delete and then add for each item.
 */
package com.drarolix.param.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.drarolix.db.DBHelper;
import com.drarolix.param.model.Getpkranking;

import java.util.ArrayList;
import java.util.List;

public class GetpkrankingDAO {
	
	/**
	 * Only factory for database handles; each method opens its own handle from it and closes it
	 * before returning.
	 */
	private DBHelper mhelper;

	public GetpkrankingDAO(Context context) {
		mhelper = new DBHelper(context);
		createDB();
	}

	/**
	 * Uses "if not exists", so running it on every construction is harmless once the table exists.
	 */
	private void createDB() {
		SQLiteDatabase database = mhelper.getWritableDatabase();
		try {
			// id is the primary key, so inserting a row whose id is already stored fails; add
			// swallows that failure, which is why AddList deletes first.
			String createTableSql = "create table if not exists "
					+ "getpkranking (id bigint(20) NOT NULL ,PKnum varchar(21) default NULL,uid varchar(11) default NULL,username varchar(30) default NULL,istone varchar(11) default NULL,iCity varchar(11) default NULL,iPosx varchar(11) default NULL,iPosy varchar(11) default NULL,iState varchar(8) default NULL,ilogo varchar(11) default NULL,phone varchar(15) default NULL,QQ varchar(15) default NULL,nick varchar(20) default NULL,sex varchar(8) default NULL,PRIMARY KEY  (id));";
			database.execSQL(createTableSql);
		} catch (Exception e) {
			Log.e("util", "DBHelper.onCreate=" + e.getMessage());
		}
		database.close();
	}

	/**
	 * Plain insert with no conflict handling: a duplicate id makes execSQL throw, and the
	 * exception is only printed.
	 */
	public void add(Getpkranking info) {
		SQLiteDatabase database = mhelper.getWritableDatabase();
		String sql = "Insert into "
				+"getpkranking(PKnum,uid,username,istone,iCity,iPosx,iPosy,iState,ilogo,phone,QQ,nick,sex,id)"
				+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		try {
			// Values bind by position, with id last in both the column list and this array; keep
			// the two in the same order when adding a column.
			database.execSQL(sql, new Object[] { info.getPKnum(),
					info.getUid(), info.getUsername(), info.getIstone(),
					info.getICity(), info.getIPosx(), info.getIPosy(),
					info.getIState(), info.getIlogo(), info.getPhone(),
					info.getQQ(), info.getNick(), info.getSex(),
					info.getId() });
		} catch (Exception e) {
			e.printStackTrace();
		}
		database.close();
	}

	/**
	 * Matches on id alone; the other fields of info are ignored.
	 */
	public void delete(Getpkranking info) {
		SQLiteDatabase database = mhelper.getWritableDatabase();
		String sql = "delete from getpkranking  where " + " (id=?)";
		try {
			database.execSQL(sql, new Object[] {info.getId()});
		} catch (Exception e) {
		}
		database.close();
	}

	/**
	 * Removes every row but keeps the table.
	 */
	public void delelteall() {
		SQLiteDatabase database = mhelper.getWritableDatabase();
		String sql = "delete from getpkranking";
		try {
			database.execSQL(sql);
		} catch (Exception e) {
		}
		database.close();

	}

	/**
	 * Overwrites all thirteen non-key columns of the row whose id matches; when no row matches,
	 * nothing changes and nothing is inserted.
	 */
	public void update(Getpkranking info) {
		SQLiteDatabase database = mhelper.getWritableDatabase();
		String sql = "update getpkranking set "
				+ "PKnum=?,uid=?,username=?,istone=?,iCity=?,iPosx=?,iPosy=?,iState=?,ilogo=?,phone=?,QQ=?,nick=?,sex=? where "
				+ " (id=?) ";
		try {
			database.execSQL(sql, new Object[] { info.getPKnum(),
					info.getUid(), info.getUsername(), info.getIstone(),
					info.getICity(), info.getIPosx(), info.getIPosy(),
					info.getIState(), info.getIlogo(), info.getPhone(),
					info.getQQ(), info.getNick(), info.getSex(), info.getId() });
		} catch (Exception e) {
		}
		database.close();
	}

	/**
	 * Fills the caller's object in place and returns that same instance. When no row has the id,
	 * info comes back unchanged rather than null, for example info with id 5 and no stored row 5
	 * returns with the caller's own fields. Null is returned only when the query itself throws.
	 */
	public Getpkranking Getpkrankingfind(Getpkranking info) {
		Getpkranking Getpkrankings = info;
		SQLiteDatabase database = mhelper.getWritableDatabase();
		String sql = "select PKnum,uid,username,istone,iCity,iPosx,iPosy,iState,ilogo,phone,QQ,nick,sex,id from getpkranking  where "
				+ " (id=?)";
		Cursor cursor;
		try {
			// The id is bound as its string form through String.valueOf, because rawQuery takes
			// only String arguments.
			cursor = database
					.rawQuery(sql, new String[] { String.valueOf(info.getId()) });
		} catch (Exception e) {
			database.close();
			return null;
		}
		if (cursor.moveToNext()) {
			Getpkrankings.setId(cursor.getInt(cursor.getColumnIndex("id")));
			Getpkrankings.setPKnum(cursor.getString(cursor.getColumnIndex("PKnum")));
			Getpkrankings.setUid(cursor.getString(cursor.getColumnIndex("uid")));
			Getpkrankings.setUsername(cursor.getString(cursor.getColumnIndex("username")));
			Getpkrankings.setIstone(cursor.getString(cursor.getColumnIndex("istone")));
			Getpkrankings.setICity(cursor.getString(cursor.getColumnIndex("iCity")));
			Getpkrankings.setIPosx(cursor.getString(cursor.getColumnIndex("iPosx")));
			Getpkrankings.setIPosy(cursor.getString(cursor.getColumnIndex("iPosy")));
			Getpkrankings.setIState(cursor.getString(cursor.getColumnIndex("iState")));
			Getpkrankings.setIlogo(cursor.getString(cursor.getColumnIndex("ilogo")));
			Getpkrankings.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
			Getpkrankings.setQQ(cursor.getString(cursor.getColumnIndex("QQ")));
			Getpkrankings.setNick(cursor.getString(cursor.getColumnIndex("nick")));
			Getpkrankings.setSex(cursor.getString(cursor.getColumnIndex("sex")));
		}
		cursor.close();
		database.close();
		return Getpkrankings;
	}

	/**
	 * Runs caller-supplied SQL with no bound arguments; the result must expose all fourteen column
	 * names read below. It returns null when the query throws and an empty list when no rows
	 * match.
	 */
	public List<Getpkranking> GetpkrankingQueryOnAddData(String sql,
			IGetpkranking getpkranking_param) {
		List<Getpkranking> getpkrankinglist = new ArrayList<Getpkranking>();
		SQLiteDatabase database = mhelper.getReadableDatabase();
		Cursor cursor;
		try {
			cursor = database.rawQuery(sql, null);
		} catch (Exception e) {
			database.close();
			return null;
		}
		while (cursor.moveToNext()) {
			Getpkranking getpkrankings = new Getpkranking();
			getpkrankings.setId(cursor.getInt(cursor.getColumnIndex("id")));
			getpkrankings.setPKnum(cursor.getString(cursor.getColumnIndex("PKnum")));
			getpkrankings.setUid(cursor.getString(cursor.getColumnIndex("uid")));
			getpkrankings.setUsername(cursor.getString(cursor.getColumnIndex("username")));
			getpkrankings.setIstone(cursor.getString(cursor.getColumnIndex("istone")));
			getpkrankings.setICity(cursor.getString(cursor.getColumnIndex("iCity")));
			getpkrankings.setIPosx(cursor.getString(cursor.getColumnIndex("iPosx")));
			getpkrankings.setIPosy(cursor.getString(cursor.getColumnIndex("iPosy")));
			getpkrankings.setIState(cursor.getString(cursor.getColumnIndex("iState")));
			getpkrankings.setIlogo(cursor.getString(cursor.getColumnIndex("ilogo")));
			getpkrankings.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
			getpkrankings.setQQ(cursor.getString(cursor.getColumnIndex("QQ")));
			getpkrankings.setNick(cursor.getString(cursor.getColumnIndex("nick")));
			getpkrankings.setSex(cursor.getString(cursor.getColumnIndex("sex")));
			// The callback receives the same instance that is then added to the list, so any
			// change it makes appears in the returned list.
			getpkranking_param.OnAddModelToList(getpkrankings);
			getpkrankinglist.add(getpkrankings);
		}
		cursor.close();
		database.close();
		return getpkrankinglist;
	}

	/**
	 * Same row mapping as GetpkrankingQueryOnAddData, but without a per-row callback.
	 */
	public List<Getpkranking> GetpkrankingQuery(String sql) {
		List<Getpkranking> getpkrankinglist = new ArrayList<Getpkranking>();
		SQLiteDatabase database = mhelper.getReadableDatabase();
		Cursor cursor;
		try {
			cursor = database.rawQuery(sql, null);
		} catch (Exception e) {
			database.close();
			return null;
		}
		while (cursor.moveToNext()) {
			Getpkranking getpkrankings = new Getpkranking();
			getpkrankings.setId(cursor.getInt(cursor.getColumnIndex("id")));
			getpkrankings.setPKnum(cursor.getString(cursor.getColumnIndex("PKnum")));
			getpkrankings.setUid(cursor.getString(cursor.getColumnIndex("uid")));
			getpkrankings.setUsername(cursor.getString(cursor.getColumnIndex("username")));
			getpkrankings.setIstone(cursor.getString(cursor.getColumnIndex("istone")));
			getpkrankings.setICity(cursor.getString(cursor.getColumnIndex("iCity")));
			getpkrankings.setIPosx(cursor.getString(cursor.getColumnIndex("iPosx")));
			getpkrankings.setIPosy(cursor.getString(cursor.getColumnIndex("iPosy")));
			getpkrankings.setIState(cursor.getString(cursor.getColumnIndex("iState")));
			getpkrankings.setIlogo(cursor.getString(cursor.getColumnIndex("ilogo")));
			getpkrankings.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
			getpkrankings.setQQ(cursor.getString(cursor.getColumnIndex("QQ")));
			getpkrankings.setNick(cursor.getString(cursor.getColumnIndex("nick")));
			getpkrankings.setSex(cursor.getString(cursor.getColumnIndex("sex")));
			getpkrankinglist.add(getpkrankings);
		}
		cursor.close();
		database.close();
		return getpkrankinglist;
	}

	/**
	 * Per-row hook for GetpkrankingQueryOnAddData, called once for each mapped row before the row
	 * is added to the result.
	 */
	public interface IGetpkranking {
		void OnAddModelToList(Getpkranking m);
	}

	/**
	 * Each item replaces any stored row with its id. If two items share id 1, the table ends up
	 * with one row holding the second item's values.
	 */
	public void AddList(List<Getpkranking> list) {
		for (Getpkranking getpkranking : list) {
			delete(getpkranking);
			add(getpkranking);
		}
	}
}
