/*
 * Maps Place_site objects to rows of the place_site table. portal_id is the key for delete, update
 * and lookup, and inserts write only corp_id, portal_id and portal_name. The constructor creates
 * no table, so the table must already exist. Each call opens its own handle from DBHelper, binds
 * write values through execSQL and swallows SQL errors. Reads fill Place_site objects from cursor
 * rows, and those can be converted to string maps by a JSON round trip through utils. AddList
 * deletes by portal_id before each insert, so reloading a list replaces rows instead of adding
 * copies.
 */
package com.drarolix.param.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drarolix.db.DBHelper;
import com.drarolix.param.model.Place_site;
import com.drarolix.util.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Place_siteDAO {
    /**
     * Gives each method a new database handle.
     */
    private DBHelper mhelper;

    public Place_siteDAO(Context context) {
        mhelper = new DBHelper(context);
    }

    /**
     * 添加
     * @param place_site
     */
    public void add(Place_site place_site){
        SQLiteDatabase db = mhelper.getWritableDatabase();

        // No id column is written; every other method tells rows apart by portal_id.
        String sql = "Insert into place_site(corp_id,portal_id,portal_name) values(?,?,?)";
        try {db.execSQL(sql, new Object[]{place_site.getCorp_id(),place_site.getPortal_id(),place_site.getPortal_name()});
        } catch (Exception e) {

        }
        db.close();
    }

    /**
     * 删除
     * @param portal_id
     */
    public void delete(Object...portal_id){
        // Skips empty calls, where deleteCharAt would otherwise be given index -1.
        if(portal_id.length>0){
            StringBuffer sb = new StringBuffer();
            for(int i=0; i<portal_id.length; i++){
                sb.append("?").append(",");
            }
            sb.deleteCharAt(sb.length()-1);
            SQLiteDatabase database = mhelper.getWritableDatabase();
            // Removes every row whose portal_id is in the list, e.g. the values 7 and 9 build "in
            // (?,?)" with both values bound.
            String sql = "delete from place_site where portal_id in ("+sb+")";
            try {database.execSQL(sql, portal_id);
            } catch (Exception e) {

            }
            database.close();
        }
    }

    /**
     * 删除数据表全部数据
     */
    public void delelteall(){
        // Clears all rows but leaves the table in place.
        SQLiteDatabase database = mhelper.getWritableDatabase();
        String sql = "delete from place_site";
        try {database.execSQL(sql);
        } catch (Exception e) {

        }
        database.close();
    }

    /**
     * 更新
     * @param place_site
     */
    public void update(Place_site place_site){
        SQLiteDatabase db = mhelper.getWritableDatabase();

        // portal_id is only the match key; corp_id and portal_name are rewritten on every row with
        // that portal_id.
        String sql = "update place_site set corp_id=?,portal_name=? where portal_id=?";
        try {db.execSQL(sql, new Object[]{place_site.getCorp_id(),place_site.getPortal_name(),place_site.getPortal_id()});
        } catch (Exception e) {

        }
        db.close();
    }

    /**
     * 根据portal_id查找返回Place_site类
     * @param portal_id
     * @return
     */
    public Place_site Place_sitefind(int portal_id){
        // Null when no row has this portal_id or the query throws.
        Place_site place_site=null;
        SQLiteDatabase db = mhelper.getWritableDatabase();
        String sql = "select corp_id,portal_id,portal_name from place_site where portal_id=?";
        Cursor cursor;
        try {cursor = db.rawQuery(sql, new String[]{String.valueOf(portal_id)});
        } catch (Exception e) {
            db.close();
            return place_site;
        }
        // Only the first matching row is read if several share the portal_id.
        if(cursor.moveToNext()){
            place_site=new Place_site();
            place_site.setCorp_id(cursor.getInt(cursor.getColumnIndex("corp_id")));
            place_site.setPortal_id(cursor.getInt(cursor.getColumnIndex("portal_id")));
            place_site.setPortal_name(cursor.getString(cursor.getColumnIndex("portal_name")));
        }else{
            db.close();
        }

        return place_site;
    }

    /**
     * 查询
     * @param sql
     * @param place_site_param
     * @return 返回List<HashMap<String, String>>类型遍历时采用
     */
    public List<HashMap<String, String>> Place_siteQueryOnAddData(String sql,IPlace_site place_site_param){
        // Remains null if the SQL throws.
        List<HashMap<String, String>> list=null;
        List<Place_site> place_sitelist=new ArrayList<Place_site>();
        SQLiteDatabase db = mhelper.getReadableDatabase();
        Cursor cursor;
        // The caller's SQL must return corp_id, portal_id and portal_name, since a missing column
        // gives index -1 and the getter throws.
        try {cursor = db.rawQuery(sql, null);
        } catch (Exception e) {
            db.close();
            return list;
        }
        while(cursor.moveToNext()){
            Place_site place_site = new Place_site();
            place_site.setCorp_id(cursor.getInt(cursor.getColumnIndex("corp_id")));
            place_site.setPortal_id(cursor.getInt(cursor.getColumnIndex("portal_id")));
            place_site.setPortal_name(cursor.getString(cursor.getColumnIndex("portal_name")));
            // The callback runs on each object before it is added, so its changes appear in the
            // maps.
            place_site_param.OnAddModelToList(place_site);
            place_sitelist.add(place_site);
        }

        db.close();
        String StrValue = utils.toJson(place_sitelist);
        // Each object becomes a string map through the JSON round trip in utils.
        list = utils.parseList(StrValue);
        return list;
    }

    /**
     * 查询
     * @param sql
     * @return 返回List<Place_site>类型 可遍历list生成列表
     */
    public List<Place_site> Place_siteQuery(String sql){
        List<Place_site> place_sitelist=new ArrayList<Place_site>();
        SQLiteDatabase db = mhelper.getReadableDatabase();
        Cursor cursor;
        try {cursor = db.rawQuery(sql, null);
        } catch (Exception e) {
            db.close();
            // Null marks a failed query; a query with no matches yields an empty list.
            return null;
        }

        while(cursor.moveToNext()){
            Place_site place_site = new Place_site();
            place_site.setCorp_id(cursor.getInt(cursor.getColumnIndex("corp_id")));
            place_site.setPortal_id(cursor.getInt(cursor.getColumnIndex("portal_id")));
            place_site.setPortal_name(cursor.getString(cursor.getColumnIndex("portal_name")));
            place_sitelist.add(place_site);
        }

        cursor.close();
        db.close();
        return place_sitelist;
    }

    /**
     * 查询
     * @param sql
     * @return 返回List<HashMap<String, String>> 类型 可遍历list生成列表
     */
    public List<HashMap<String, String>> Place_siteQueryToList(String sql){
        // Builds on Place_siteQuery, then converts the objects just as Place_siteQueryOnAddData
        // does.
        List<Place_site> place_site_list=Place_siteQuery(sql);
        String StrValue = utils.toJson(place_site_list);
        return utils.parseList(StrValue);
    }

    public void AddList(List<Place_site> list){
        for(Place_site place_site : list){
            // Clearing rows with the same portal_id first means a repeated load leaves one row per
            // item; if the list has duplicates, the last one stays.
            this.delete(place_site.getPortal_id());
            this.add(place_site);
        }
    }

    /**
     * Hook for Place_siteQueryOnAddData, called once per row in cursor order.
     */
    public interface IPlace_site{
        public void OnAddModelToList(Place_site place_site);
    }

}
