/*
 * Reads and writes rows of the user_bill SQLite table, copying its eight columns id, username,
 * order_no, status, start_time, state, cash and description to and from User_bill objects. Each
 * method gets its own database handle from a DBHelper rather than sharing one between calls.
 * Writes bind their values as parameters and catch any exception from SQLite without rethrowing
 * it. Reads either fetch one id or run caller-written SQL, and two of them turn the rows into
 * lists of string maps by passing them through utils.toJson and utils.parseList.
 */
package com.drarolix.param.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drarolix.db.DBHelper;
import com.drarolix.param.model.User_bill;
import com.drarolix.util.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class User_billDAO {
	
		/**
		 * Source of every SQLiteDatabase handle this class uses; each method asks it for a fresh
		 * one.
		 */
		private DBHelper mhelper;
		
		public User_billDAO(Context context){
			mhelper = new DBHelper(context);
		}
		public void add(User_bill user_bill){
			SQLiteDatabase db = mhelper.getWritableDatabase();
			// All eight columns are inserted, including id, so the caller picks the key; the
			// values array must keep the column order, e.g. the fifth ? takes getStart_time().
			String sql = "Insert into " + "user_bill" + "(" + "id"+","+"username"+","+"order_no"+","+"status"+","+"start_time"+","+"state"+","+"cash"+","+"description" + ") values(?,?,?,?,?,?,?,?)";
		    // An exception from execSQL, such as a constraint failure, is caught here and not
		    // rethrown; the database is closed either way.
		    try{
			db.execSQL(sql, new Object[] { user_bill.getId(),user_bill.getUsername(),user_bill.getOrder_no(),user_bill.getStatus(),user_bill.getStart_time(),user_bill.getState(),user_bill.getCash(),user_bill.getDescription()});
		    }catch(Exception e){}
			db.close();
		}
		/**
		 * Deletes every row whose id equals any argument, using one placeholder per value; e.g.
		 * delete(3, 7) runs "delete from user_bill where id in (?,?)" bound to 3 and 7. With no
		 * arguments nothing is opened or run.
		 */
		public void delete(Object... id){
			if (id.length > 0) {//判断是否存在要删除的id
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < id.length; i++) {
					sb.append('?').append(',');//构建n个'?'，?,?
				}
				sb.deleteCharAt(sb.length() - 1);//去掉最后一个','
				SQLiteDatabase database = mhelper.getWritableDatabase();
				String sql = "delete from " + "user_bill" + " where " + "id" + " in ("+ sb+ ")";
				try{
				database.execSQL(sql, id);
				}catch(Exception e){}
				database.close();
			}
		}
		public void delelteall(){
			SQLiteDatabase database = mhelper.getWritableDatabase();
			String sql = "delete from " + "user_bill";
			try{
			database.execSQL(sql);
			}catch(Exception e){}
			database.close();
		}
		public void update(User_bill user_bill){
			SQLiteDatabase db = mhelper.getWritableDatabase();
			// id is bound last because it fills the where clause after the seven set columns; if
			// no row has that id, nothing changes.
			String sql = "update user_bill set username=?,order_no=?,status=?,start_time=?,state=?,cash=?,description=? where id=?";
			try{
			db.execSQL(sql, new Object[] { user_bill.getUsername(),user_bill.getOrder_no(),user_bill.getStatus(),user_bill.getStart_time(),user_bill.getState(),user_bill.getCash(),user_bill.getDescription(),user_bill.getId()});
			}catch(Exception e){}
			db.close();
		}
		
		/**
		 * Copies the first row with the given id into a new User_bill, or returns null when the
		 * query throws or no row matches.
		 */
		public User_bill User_billfind(int id){
			User_bill user_bill = null;
			SQLiteDatabase db = mhelper.getWritableDatabase();
			String sql = "select id,username,order_no,status,start_time,state,cash,description from " + "user_bill" + " where " + "id" + "=?";
			Cursor cursor;
			try{
			cursor = db.rawQuery(sql, new String[] { String.valueOf(id) });
			}catch(Exception e){
				db.close();
				return user_bill;
			}
			if (cursor.moveToNext()) {
				user_bill = new User_bill();
				user_bill.setId(cursor.getInt(cursor.getColumnIndex("id")));
				user_bill.setUsername(cursor.getString(cursor.getColumnIndex("username")));
				user_bill.setOrder_no(cursor.getString(cursor.getColumnIndex("order_no")));
				user_bill.setStatus(cursor.getString(cursor.getColumnIndex("status")));
				user_bill.setStart_time(cursor.getString(cursor.getColumnIndex("start_time")));
				user_bill.setState(cursor.getString(cursor.getColumnIndex("state")));
				user_bill.setCash(cursor.getString(cursor.getColumnIndex("cash")));
				user_bill.setDescription(cursor.getString(cursor.getColumnIndex("description")));
			}else {
				db.close();		
			}
			return user_bill;
		}
		
		/**
		 * Called once for each row User_billQueryOnAddData reads, before that row joins the result
		 * list.
		 */
		public interface IUser_bill { 
			void OnAddModelToList(User_bill user_bill);
		}
		
		/**
		 * Runs the caller's whole SQL with no bound arguments, so the query must return columns
		 * named id, username, order_no, status, start_time, state, cash and description; a missing
		 * name makes getColumnIndex return -1 and the read fail. Returns null if the query throws.
		 */
		public List<HashMap<String, String>>  User_billQueryOnAddData(String sql , IUser_bill user_bill_param){
			List<HashMap<String, String>> list = null;
			List<User_bill> user_billlist =new ArrayList<User_bill>();
			SQLiteDatabase db = mhelper.getReadableDatabase();
			Cursor cursor;
			try{
				cursor = db.rawQuery(sql, null);
			}catch(Exception e){
				db.close();
				return list;
			}
			while (cursor.moveToNext()) {
				User_bill user_bill = new User_bill();
				user_bill.setId(cursor.getInt(cursor.getColumnIndex("id")));
				user_bill.setUsername(cursor.getString(cursor.getColumnIndex("username")));
				user_bill.setOrder_no(cursor.getString(cursor.getColumnIndex("order_no")));
				user_bill.setStatus(cursor.getString(cursor.getColumnIndex("status")));
				user_bill.setStart_time(cursor.getString(cursor.getColumnIndex("start_time")));
				user_bill.setState(cursor.getString(cursor.getColumnIndex("state")));
				user_bill.setCash(cursor.getString(cursor.getColumnIndex("cash")));
				user_bill.setDescription(cursor.getString(cursor.getColumnIndex("description")));
				// The callback gets the same object that is then added, so changes it makes show
				// up in the returned maps; user_bill_param must be non-null whenever a row comes
				// back.
				user_bill_param.OnAddModelToList(user_bill);
				
				user_billlist.add(user_bill);
			}			
			db.close();			
			 String StrValue = utils.toJson(user_billlist);
			 list=utils.parseList(StrValue);
			 return list;
		}
		/**
		 * Same row mapping and column rule as User_billQueryOnAddData, without a callback: null if
		 * the query throws, an empty list if no rows match.
		 */
		public List<User_bill> User_billQuery(String sql){
			List<User_bill> user_billlist =new ArrayList<User_bill>();
			SQLiteDatabase db = mhelper.getReadableDatabase();
			Cursor cursor;
			try{
				cursor = db.rawQuery(sql, null);
			}catch(Exception e){
				db.close();
				return null;
			}
			while (cursor.moveToNext()) {
				User_bill user_bill = new User_bill();
				user_bill.setId(cursor.getInt(cursor.getColumnIndex("id")));
				user_bill.setUsername(cursor.getString(cursor.getColumnIndex("username")));
				user_bill.setOrder_no(cursor.getString(cursor.getColumnIndex("order_no")));
				user_bill.setStatus(cursor.getString(cursor.getColumnIndex("status")));
				user_bill.setStart_time(cursor.getString(cursor.getColumnIndex("start_time")));
				user_bill.setState(cursor.getString(cursor.getColumnIndex("state")));
				user_bill.setCash(cursor.getString(cursor.getColumnIndex("cash")));
				user_bill.setDescription(cursor.getString(cursor.getColumnIndex("description")));
				
			
				user_billlist.add(user_bill);
			}			
			cursor.close();
			db.close();
			
			return user_billlist;
		}
		
		/**
		 * Runs User_billQuery and converts its objects to maps through the same toJson and
		 * parseList round trip.
		 */
		public List<HashMap<String, String>> User_billQueryToList(String sql){				
			List<User_bill> user_bill_list = User_billQuery(sql);			 
			 String StrValue = utils.toJson(user_bill_list);
			 return utils.parseList(StrValue);
		}
		/**
		 * Each item is written by deleting any row with its id and then inserting it, so an
		 * existing row is replaced and a new id is added. Each delete and add opens and closes its
		 * own database.
		 */
		public void AddList(List<User_bill> list){
			for(User_bill user_bill : list){
				delete(user_bill.getId());
			    add(user_bill);
			}
		}
}
