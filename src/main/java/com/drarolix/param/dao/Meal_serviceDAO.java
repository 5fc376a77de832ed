/*
 * Reads and writes the three-column meal_service table keyed by port_service_id. No table is
 * created here, so these statements only succeed once meal_service exists. Each method opens and
 * closes its own handle from mhelper and swallows statement errors. Two query methods convert the
 * resulting models into string maps through utils.toJson and utils.parseList.
 */
package com.drarolix.param.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drarolix.db.DBHelper;
import com.drarolix.param.model.Meal_service;
import com.drarolix.util.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Meal_serviceDAO {
	private DBHelper mhelper;

	public Meal_serviceDAO(Context context) {
		mhelper = new DBHelper(context);
	}

	public void add(Meal_service info){
		SQLiteDatabase database = mhelper.getWritableDatabase();
		String sql="Insert into meal_service(port_service_id,service_name,portal_id)"
				+" values(?,?,?)";
		try{
			database.execSQL(sql, new Object[] 
					{
					info.getPort_service_id(),
					info.getService_name(),
					info.getPortal_id()
					});
		}catch(Exception e){}
		database.close();
	}


	/**
	 * Deletes every row whose port_service_id is among the arguments. With no arguments it does
	 * nothing, which avoids producing an empty "in ()".
	 */
	public void delete(Object...objects) {
		if(objects.length>0)
		{
			StringBuffer _in_sql=new  StringBuffer();
			for(int i=0;i<objects.length;i++)
			{
				// Builds one placeholder per argument; for three ids the buffer reads "?,?,?,"
				// before its trailing comma is dropped.
				_in_sql.append("?").append(",");
			}
			_in_sql.deleteCharAt(_in_sql.length()-1);
			SQLiteDatabase database = mhelper.getWritableDatabase();
			String sql="delete from meal_service where port_service_id in ("+_in_sql+")";
			try{
				database.execSQL(sql, objects);
			}catch(Exception e){}
			database.close();
		}
	}

	public void delelteall(){
		SQLiteDatabase database = mhelper.getWritableDatabase();
		String sql="delete from meal_service";
		try{
			database.execSQL(sql);
		}catch(Exception e){
			e.printStackTrace();
		}
		database.close();
	}

	public void update(Meal_service info){
		SQLiteDatabase database = mhelper.getWritableDatabase();
		String sql="update meal_service set service_name=?,portal_id=? where port_service_id=?";
		try{
			database.execSQL(sql, new Object[] 
					{
					info.getService_name(),
					info.getPortal_id(),
					info.getPort_service_id()
					});
		}catch(Exception e){}
		database.close();
	}

	/**
	 * Returns a new object for the first matching row. It returns null both when no row matches
	 * and when the query throws.
	 */
	public Meal_service Meal_servicefind(int id){
		Meal_service info=null;
		SQLiteDatabase database = mhelper.getWritableDatabase();
		String sql="select port_service_id,service_name,portal_id from meal_service where port_service_id=?";
		Cursor cursor;
		try{
			cursor=database.rawQuery(sql, new String[] {String.valueOf(id)});
		}catch(Exception e){
			database.close();
			return info;
		}

		if(cursor.moveToNext()){
			info=new Meal_service();
			info.setPort_service_id(cursor.getInt(cursor.getColumnIndex("port_service_id")));	
			info.setService_name(cursor.getString(cursor.getColumnIndex("service_name")));	
			info.setPortal_id(cursor.getInt(cursor.getColumnIndex("portal_id")));	
		}
		else
		{
			database.close();
		}
		return info;
	}

	/**
	 * Returns null when the query throws. The callback sees each model before the JSON conversion
	 * runs after the loop, so any edits it makes are carried into the returned maps.
	 */
	public List<HashMap<String, String>> Meal_serviceQueryOnAddData(String sql,IMeal_service _info_p) {
		List<HashMap<String,String>> list=null;
		List<Meal_service> meal_servicelist = new ArrayList<Meal_service>();
		SQLiteDatabase database = mhelper.getReadableDatabase();
		Cursor cursor;
		try{
			cursor=database.rawQuery(sql, null);		
		}catch(Exception e)
		{
			database.close();
			return list;
		}
		while (cursor.moveToNext()) {
			Meal_service info = new Meal_service();
			info.setPort_service_id(cursor.getInt(cursor.getColumnIndex("port_service_id")));	
			info.setService_name(cursor.getString(cursor.getColumnIndex("service_name")));	
			info.setPortal_id(cursor.getInt(cursor.getColumnIndex("portal_id")));	
			_info_p.OnAddModelToList(info);
			meal_servicelist.add(info);
		}
		database.close();
		//将meal_servicelist转成json字符串在解析为hashmap 
		String StrValue= utils.toJson(meal_servicelist);
		list=utils.parseList(StrValue);
		return list;
	}


	/**
	 * Returns null on query failure and an empty list when no rows match.
	 */
	public List<Meal_service> Meal_serviceQuery(String sql) {
		List<Meal_service> meal_servicelist = new ArrayList<Meal_service>();
		SQLiteDatabase database = mhelper.getReadableDatabase();
		Cursor cursor;
		try{
			cursor=database.rawQuery(sql, null);		
		}catch(Exception e)
		{
			database.close();
			return null;
		}
		while (cursor.moveToNext()) {
			Meal_service info = new Meal_service();
			info.setPort_service_id(cursor.getInt(cursor.getColumnIndex("port_service_id")));	
			info.setService_name(cursor.getString(cursor.getColumnIndex("service_name")));	
			info.setPortal_id(cursor.getInt(cursor.getColumnIndex("portal_id")));	
			meal_servicelist.add(info);
		}
		cursor.close();
		database.close();
		return meal_servicelist;
	}

	public List<HashMap<String, String>> Meal_serviceQueryToList(String sql)
	{

		List<Meal_service> meal_service_list =Meal_serviceQuery(sql);
		String StrValue= utils.toJson(meal_service_list);
		return utils.parseList(StrValue);
	}

	public interface IMeal_service
	{
		void OnAddModelToList(Meal_service m);
	}


	/**
	 * Upserts by port_service_id: each item's id is passed as a single-element vararg to delete
	 * before the item is inserted.
	 */
	public void AddList(List<Meal_service> list) {
		for(Meal_service w:list)
		{
			delete(w.getPort_service_id());
			add(w);
		}
	}
}
