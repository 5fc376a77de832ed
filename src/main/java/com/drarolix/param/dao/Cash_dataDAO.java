/*
 * Stores page records in the SQLite table cash_data, one row per page name holding an id, an md5
 * string, text content and a binary picture. The constructor opens the database through DBHelper
 * and creates the table if it is absent. Every method then opens its own connection and closes it
 * before returning, so no connection is held between calls. Write errors are caught and ignored,
 * and the caller is not told. Reads either fill a passed object by page name or run SQL supplied
 * by the caller and map each row to a new Cash_data.
 */
package com.drarolix.param.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drarolix.db.DBHelper;
import com.drarolix.param.model.Cash_data;

import java.util.ArrayList;
import java.util.List;

public class Cash_dataDAO {
    private DBHelper mhelper;

    public Cash_dataDAO(Context context) {
        mhelper = new DBHelper(context);
        CreateDB();
    }
    
    /**
     * Because of "if not exists", building the DAO again leaves an existing table and its rows
     * untouched.
     */
    private void CreateDB() {
    	SQLiteDatabase db = mhelper.getWritableDatabase();
		// pagename carries no unique constraint; one row per page holds only because AddList
		// deletes before it inserts.
		String sqlCreateDBStr = "create table if not exists cash_data"
			+ "(id INTEGER primary key autoincrement,"
						+ "pagename varchar(300) default NULL,"
						+ "md5 varchar(300) default NULL,"
						+ "content text," 
						+ "pic blob)"+";";
		try{
		db.execSQL(sqlCreateDBStr);
		}
		catch(Exception e)
        {
			// The error is printed and construction continues, so later calls may fail silently if
			// the table was not created.
			e.printStackTrace();
        }
		db.close();
	}
    /**
     * The id is written explicitly. As the primary key, an id already in the table makes the
     * insert fail, and the caught error leaves the table unchanged.
     */
    public void add(Cash_data cash_data) {
        SQLiteDatabase db = mhelper.getWritableDatabase();
        // The column order here matches the order of the bound values: id, md5, content, pic,
        // pagename.
        String sql = "Insert into cash_data"
                + "(id,md5,content,pic,pagename)"
                + " values(?,?,?,?,?)";
        try{
        db.execSQL(
                sql,
                new Object[] { cash_data.getId(), cash_data.getMd5(), cash_data.getContent(), cash_data.getPic(), cash_data.getPagename() });
        }
        catch(Exception ex)
        {
        	
        }
        db.close();
    }

    /**
     * Removes every row with the object's page name, which may be more than one.
     */
    public void delete(Cash_data cash_data){
        SQLiteDatabase database = mhelper.getWritableDatabase();
        String sql = "delete from cash_data  where "
                + " (pagename=?)";
        try{
        database.execSQL(sql, new Object[] { cash_data.getPagename() });
        }
        catch(Exception ex)
        {
        	
        }
        database.close();
    }
    
    public void delelteall(){
        SQLiteDatabase database = mhelper.getWritableDatabase();
        String sql = "delete from cash_data"
                ;
        try{
        database.execSQL(sql);
        }
        catch(Exception ex)
        {
        	
        }
        database.close();
    }

    /**
     * Overwrites id, md5, content and pic on every row with the object's page name; with no match
     * nothing changes and no row is inserted.
     */
    public void update(Cash_data cash_data) {
        SQLiteDatabase db = mhelper.getWritableDatabase();
        String sql = "update cash_data set "
                + "id=?,md5=?,content=?,pic=? where "
                + " (pagename=?) ";
        try{
        db.execSQL(
                sql,
                new Object[] { cash_data.getId(), cash_data.getMd5(), cash_data.getContent(), cash_data.getPic(), cash_data.getPagename() });
        }
        catch(Exception ex)
        {
        	
        }
        db.close();

    }

    /**
     * Fills and returns the same object passed in, using the first matching row. With no match the
     * object comes back unchanged, so a miss looks like a hit; null is returned only when the
     * query throws.
     */
    public Cash_data Cash_datafind(Cash_data cash_data) {
        SQLiteDatabase db = mhelper.getWritableDatabase();
        String sql = "select id,md5,content,pic,pagename from cash_data"
                + "  where  (pagename=?)";
        Cursor cursor ;
        try{
        cursor = db.rawQuery(sql, new String[]{cash_data.getPagename()});
        }
        catch(Exception ex)
        {
        	db.close();
        	return null;
        }
        if (cursor.moveToNext()) {
        	cash_data.setId(cursor.getInt(cursor.getColumnIndex("id")));
            cash_data.setPagename(cursor.getString(cursor.getColumnIndex("pagename")));
            cash_data.setMd5(cursor.getString(cursor.getColumnIndex("md5")));
            cash_data.setContent(cursor.getString(cursor.getColumnIndex("content")));
            cash_data.setPic(cursor.getBlob(cursor.getColumnIndex("pic")));
        }
        cursor.close();
        db.close();
        return cash_data;
    }

    public interface ICash_data
    {
    	abstract void OnAddModelToList(Cash_data cash_data);
    }
    
    /**
     * sqlResult is complete SQL run with no bind values. Its result must contain columns named id,
     * pagename, md5, content and pic for the mapping below. It returns null if the query fails and
     * an empty list if no row matches.
     */
    public List<Cash_data> Cash_dataQueryOnAddData(String sqlResult,ICash_data cash_data_param) {

    	List<Cash_data> cash_datalist = new ArrayList<Cash_data>();
        SQLiteDatabase db = mhelper.getReadableDatabase();
        Cursor cursor;
        try{
        cursor = db.rawQuery(sqlResult,null);
        }
        catch(Exception ex)
        {
        	db.close();
        	return null;
        }
        while (cursor.moveToNext()) {
        	Cash_data cash_data = new Cash_data();
        	cash_data.setId(cursor.getInt(cursor.getColumnIndex("id")));
            cash_data.setPagename(cursor.getString(cursor.getColumnIndex("pagename")));
            cash_data.setMd5(cursor.getString(cursor.getColumnIndex("md5")));
            cash_data.setContent(cursor.getString(cursor.getColumnIndex("content")));
            cash_data.setPic(cursor.getBlob(cursor.getColumnIndex("pic")));
            // The callback runs for each row after its fields are set and before it is added to
            // the list, while the cursor and database are still open.
            cash_data_param.OnAddModelToList(cash_data);
            cash_datalist.add(cash_data);
        }
        cursor.close();
        db.close();
        return cash_datalist;
    }
    
    /**
     * The same mapping as the callback variant, without a callback; null on a failed query, an
     * empty list on no rows.
     */
    public List<Cash_data> Cash_dataQuery(String sqlResult) {

    	List<Cash_data> cash_datalist = new ArrayList<Cash_data>();
        SQLiteDatabase db = mhelper.getReadableDatabase();
        Cursor cursor;
        try{
        cursor = db.rawQuery(sqlResult,null);
        }
        catch(Exception ex)
        {
        	db.close();
        	return null;
        }
        while (cursor.moveToNext()) {
        	Cash_data cash_data = new Cash_data();
        	cash_data.setId(cursor.getInt(cursor.getColumnIndex("id")));
            cash_data.setPagename(cursor.getString(cursor.getColumnIndex("pagename")));
            cash_data.setMd5(cursor.getString(cursor.getColumnIndex("md5")));
            cash_data.setContent(cursor.getString(cursor.getColumnIndex("content")));
            cash_data.setPic(cursor.getBlob(cursor.getColumnIndex("pic")));
            cash_datalist.add(cash_data);
        }
        cursor.close();
        db.close();
        return cash_datalist;
    }

    /**
     * Each item is deleted by page name and then inserted, which replaces that page's row. If the
     * insert fails, for example on an id clash, the old row is already gone. Two items both named
     * "home" leave only the second, because its delete removes the first item's insert. There is
     * no transaction around the loop.
     */
    public void AddList(List<Cash_data> list) {
        for (Cash_data cash_data : list) {
        	delete(cash_data);
            add(cash_data);
        }
    }

}
