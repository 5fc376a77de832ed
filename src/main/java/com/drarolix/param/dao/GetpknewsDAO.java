/*
 * Keeps records with an initiating user, a challenging user, a fight time, a praise count, a game
 * name, a declaration and a message count in the SQLite table getpknews, keyed by the integer fid.
 * The constructor opens the database through DBHelper and creates the table if it is absent. Each
 * method opens its own connection and closes it before returning. Insert, delete and update errors
 * are caught and ignored. Reads either fill a passed object by fid or map every row of
 * caller-supplied SQL to a new Getpknews, optionally with a per-row callback.
 */
package com.drarolix.param.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.drarolix.db.DBHelper;
import com.drarolix.param.model.Getpknews;

import java.util.ArrayList;
import java.util.List;

public class GetpknewsDAO {
    /**
     * Shared by every method; each method asks it for a connection and closes that connection
     * itself.
     */
    private DBHelper mhelper;

    public GetpknewsDAO(Context context) {
        mhelper = new DBHelper(context);
        createDB();
    }
    
    private void createDB() {
    	SQLiteDatabase db = mhelper.getWritableDatabase();
    	
		// fid is the primary key and defaults to 0. The counts praisNum and messageNum are stored
		// as text like the other fields, and messageNum may not be NULL. SQLite does not enforce
		// the varchar lengths, so longer strings are kept whole.
		String sqlCreateDBStr = "create table if not exists getpknews"
			+ " (fid int(11) NOT NULL default '0',"
			+ "initiateUser varchar(11) default NULL,"
			+ "challengeUser varchar(11) default NULL,"
			+ "fightDt varchar(23) default NULL,"
			+ "praisNum varchar(11) default NULL,"
			+ "game varchar(50) default NULL,"
			+ "declaration varchar(200) default NULL,"
			+ "messageNum varchar(20) NOT NULL default '0',"
			+ "PRIMARY KEY  (fid))"
			+ ";";
		try{
		db.execSQL(sqlCreateDBStr);
		}
		catch(Exception e)
        {
			// The message is logged under the tag "util" and construction continues, so later
			// calls may fail silently if the table is missing.
			Log.e("util", "DBHelper.onCreate="+e.getMessage());
        }
		db.close();
	}
    /**
     * fid is bound last to match its place in the column list. A fid already present breaks the
     * primary key. A null messageNum is bound explicitly, so the '0' default is not used and the
     * NOT NULL rule rejects the row. Either failure is caught, and nothing is inserted.
     */
    public void add(Getpknews getpknews) {
        SQLiteDatabase db = mhelper.getWritableDatabase();
        String sql = "Insert into getpknews"
                + "(initiateUser,challengeUser,fightDt,praisNum,game,declaration,messageNum,fid)"
                + " values(?,?,?,?,?,?,?,?)";
        try{
        db.execSQL(
                sql,
                new Object[] { getpknews.getInitiateUser(), getpknews.getChallengeUser(), getpknews.getFightDt(), getpknews.getPraisNum(), getpknews.getGame(), getpknews.getDeclaration(), getpknews.getMessageNum(), getpknews.getFid() });
        }
        catch(Exception ex)
        {
        	
        }
        db.close();
    }

    /**
     * Removes the row with the object's fid; with no match nothing changes.
     */
    public void delete(Getpknews getpknews){
        SQLiteDatabase database = mhelper.getWritableDatabase();
        String sql = "delete from getpknews  where "
                + " (fid=?)";
        try{
        database.execSQL(sql, new Object[] { getpknews.getFid() });
        }
        catch(Exception ex)
        {
        	
        }
        database.close();
    }
    
    /**
     * Removes every row and keeps the table.
     */
    public void delelteall(){
        SQLiteDatabase database = mhelper.getWritableDatabase();
        String sql = "delete from getpknews"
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
     * Rewrites all fields except fid on the row with the object's fid, and inserts nothing when no
     * row matches. A null messageNum violates NOT NULL, and that failure is caught with the row
     * left as it was.
     */
    public void update(Getpknews getpknews) {
        SQLiteDatabase db = mhelper.getWritableDatabase();
        String sql = "update getpknews set "
                + "initiateUser=?,challengeUser=?,fightDt=?,praisNum=?,game=?,declaration=?,messageNum=? where "
                + " (fid=?) ";
        try{
        db.execSQL(
                sql,
                new Object[] { getpknews.getInitiateUser(), getpknews.getChallengeUser(), getpknews.getFightDt(), getpknews.getPraisNum(), getpknews.getGame(), getpknews.getDeclaration(), getpknews.getMessageNum(), getpknews.getFid() });
        }
        catch(Exception ex)
        {
        	
        }
        db.close();

    }

    /**
     * Fills and returns the same object passed in when a row matches, so a miss returns the object
     * unchanged. Null comes back only when the query throws.
     */
    public Getpknews Getpknewsfind(Getpknews getpknews) {
        SQLiteDatabase db = mhelper.getWritableDatabase();
        String sql = "select initiateUser,challengeUser,fightDt,praisNum,game,declaration,messageNum,fid from getpknews"
                + "  where  (fid=?)";
        Cursor cursor ;
        try{
        // rawQuery takes only String bind values, so the integer fid is turned into text, for
        // example 42 becomes "42".
        cursor = db.rawQuery(sql, new String[]{Integer.toString(getpknews.getFid())});
        }
        catch(Exception ex)
        {
        	db.close();
        	return null;
        }
        if (cursor.moveToNext()) {
        	getpknews.setFid(cursor.getInt(cursor.getColumnIndex("fid")));
            getpknews.setInitiateUser(cursor.getString(cursor.getColumnIndex("initiateUser")));
            getpknews.setChallengeUser(cursor.getString(cursor.getColumnIndex("challengeUser")));
            getpknews.setFightDt(cursor.getString(cursor.getColumnIndex("fightDt")));
            getpknews.setPraisNum(cursor.getString(cursor.getColumnIndex("praisNum")));
            getpknews.setGame(cursor.getString(cursor.getColumnIndex("game")));
            getpknews.setDeclaration(cursor.getString(cursor.getColumnIndex("declaration")));
            getpknews.setMessageNum(cursor.getString(cursor.getColumnIndex("messageNum")));
        }
        cursor.close();
        db.close();
        return getpknews;
    }

    public interface IGetpknews
    {
    	abstract void OnAddModelToList(Getpknews getpknews);
    }
    
    /**
     * sqlResult is complete SQL run with no bind values. Its result must contain all eight column
     * names read below. It returns null if the query fails and an empty list when no row matches.
     */
    public List<Getpknews> GetpknewsQueryOnAddData(String sqlResult,IGetpknews getpknews_param) {

    	List<Getpknews> getpknewslist = new ArrayList<Getpknews>();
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
        	Getpknews getpknews = new Getpknews();
        	getpknews.setFid(cursor.getInt(cursor.getColumnIndex("fid")));
            getpknews.setInitiateUser(cursor.getString(cursor.getColumnIndex("initiateUser")));
            getpknews.setChallengeUser(cursor.getString(cursor.getColumnIndex("challengeUser")));
            getpknews.setFightDt(cursor.getString(cursor.getColumnIndex("fightDt")));
            getpknews.setPraisNum(cursor.getString(cursor.getColumnIndex("praisNum")));
            getpknews.setGame(cursor.getString(cursor.getColumnIndex("game")));
            getpknews.setDeclaration(cursor.getString(cursor.getColumnIndex("declaration")));
            getpknews.setMessageNum(cursor.getString(cursor.getColumnIndex("messageNum")));
            // The callback sees each row after its fields are set and before it is added to the
            // list, while the cursor is still open.
            getpknews_param.OnAddModelToList(getpknews);
            getpknewslist.add(getpknews);
        }
        cursor.close();
        db.close();
        return getpknewslist;
    }
    
    /**
     * The same mapping as the callback variant, without a callback.
     */
    public List<Getpknews> GetpknewsQuery(String sqlResult) {

    	List<Getpknews> getpknewslist = new ArrayList<Getpknews>();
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
        	Getpknews getpknews = new Getpknews();
        	getpknews.setFid(cursor.getInt(cursor.getColumnIndex("fid")));
            getpknews.setInitiateUser(cursor.getString(cursor.getColumnIndex("initiateUser")));
            getpknews.setChallengeUser(cursor.getString(cursor.getColumnIndex("challengeUser")));
            getpknews.setFightDt(cursor.getString(cursor.getColumnIndex("fightDt")));
            getpknews.setPraisNum(cursor.getString(cursor.getColumnIndex("praisNum")));
            getpknews.setGame(cursor.getString(cursor.getColumnIndex("game")));
            getpknews.setDeclaration(cursor.getString(cursor.getColumnIndex("declaration")));
            getpknews.setMessageNum(cursor.getString(cursor.getColumnIndex("messageNum")));
            getpknewslist.add(getpknews);
        }
        cursor.close();
        db.close();
        return getpknewslist;
    }

    /**
     * Each item is deleted by fid and then inserted, which replaces any row with that fid. If the
     * insert then fails, for example because messageNum is null, the old row is already gone. Two
     * items with fid 7 leave only the second. Each item opens and closes the database twice, with
     * no transaction.
     */
    public void AddList(List<Getpknews> list) {
        for (Getpknews getpknews : list) {
        	delete(getpknews);
            add(getpknews);
        }
    }

}
