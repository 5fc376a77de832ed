/*
 * Stores JSON objects as text in message_content, one row per id, and rebuilds them on read. The
 * constructor creates the table. The JSON helpers take the integer "id" field as the key and store
 * the object's full string as content. Message_cotentQueryJson parses the stored strings back into
 * a JSONArray. Each method opens and closes its own handle and swallows statement errors.
 */
package com.drarolix.param.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drarolix.db.DBHelper;
import com.drarolix.param.model.Message_cotent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Message_cotentDAO {
	private DBHelper mhelper;

	public Message_cotentDAO(Context context) {
		mhelper = new DBHelper(context);
		CreateDB();
	}

	private void CreateDB() {
		SQLiteDatabase database = mhelper.getWritableDatabase();
		try {
			// No primary key or unique constraint is declared, so several rows can share an id;
			// AddList and AddJson delete before inserting to keep one row per id.
			String createTab = "create table if not exists message_content(id int(11),content text);";
			database.execSQL(createTab);
		} catch (Exception e) {
			e.printStackTrace();
		}
		database.close();

	}

	/**
	 * Plain insert, so calling it twice with the same id leaves two rows.
	 */
	public void add(Message_cotent info) {
		SQLiteDatabase database = mhelper.getWritableDatabase();
		String sql = "Insert into message_content(content,id)"
				+ " values(?,?)";
		try {
			database.execSQL(sql, new Object[] { info.getContent(),
					info.getId() });
		} catch (Exception e) {
			e.printStackTrace();
		}
		database.close();
	}

	public void delete(Message_cotent info) {
		SQLiteDatabase database = mhelper.getWritableDatabase();
		String sql = "delete from message_content  where " + " (id=?)";
		try {
			database.execSQL(sql, new Object[] { info.getId() });
		} catch (Exception e) {
		}
		database.close();
	}

	public void delelteall() {
		SQLiteDatabase database = mhelper.getWritableDatabase();
		String sql = "delete from message_content";
		try {
			database.execSQL(sql);
		} catch (Exception e) {
		}
		database.close();

	}

	public void update(Message_cotent info) {
		SQLiteDatabase database = mhelper.getWritableDatabase();
		// Replaces content on every row with the given id; nothing is inserted when none match.
		String sql = "update message_content set " + "content=? where "
				+ " (id=?) ";
		try {
			database.execSQL(sql, new Object[] { info.getContent(),
					info.getId() });
		} catch (Exception e) {
		}
		database.close();
	}

	/**
	 * Fills and returns the caller's instance, unchanged when no row matches; null only when the
	 * query throws.
	 */
	public Message_cotent Message_cotentfind(Message_cotent info) {
		Message_cotent Message_cotents = info;
		SQLiteDatabase database = mhelper.getWritableDatabase();
		String sql = "select content,id from message_content  where " + " (id=?)";
		Cursor cursor;
		try {
			cursor = database.rawQuery(sql, new String[] { String.valueOf(info.getId()) });
		} catch (Exception e) {
			database.close();
			return null;
		}

		if (cursor.moveToNext()) {
			Message_cotents.setId(cursor.getInt(cursor.getColumnIndex("id")));
			Message_cotents
					.setContent(cursor.getString(cursor.getColumnIndex("content")));
		} else {
			database.close();
		}
		return Message_cotents;
	}

	/**
	 * Returns null on query failure. The callback is called for each row before that row is added
	 * to the returned list.
	 */
	public List<Message_cotent> Message_cotentQueryOnAddData(String sql,
			IMessage_cotent message_cotent_param) {
		List<Message_cotent> message_cotentlist = new ArrayList<Message_cotent>();
		SQLiteDatabase database = mhelper.getReadableDatabase();
		Cursor cursor;
		try {
			cursor = database.rawQuery(sql, null);
		} catch (Exception e) {
			database.close();
			return null;
		}
		while (cursor.moveToNext()) {
			Message_cotent message_cotents = new Message_cotent();
			message_cotents.setId(cursor.getInt(cursor.getColumnIndex("id")));
			message_cotents.setContent(cursor
					.getString(cursor.getColumnIndex("content")));
			message_cotent_param.OnAddModelToList(message_cotents);
			message_cotentlist.add(message_cotents);
		}
		database.close();
		return message_cotentlist;
	}

	public List<Message_cotent> Message_cotentQuery(String sql) {
		List<Message_cotent> message_cotentlist = new ArrayList<Message_cotent>();
		SQLiteDatabase database = mhelper.getReadableDatabase();
		Cursor cursor;
		try {
			cursor = database.rawQuery(sql, null);
		} catch (Exception e) {
			database.close();
			return null;
		}
		while (cursor.moveToNext()) {
			Message_cotent message_cotents = new Message_cotent();
			message_cotents.setId(cursor.getInt(cursor.getColumnIndex("id")));
			message_cotents.setContent(cursor
					.getString(cursor.getColumnIndex("content")));
			message_cotentlist.add(message_cotents);
		}
		cursor.close();
		database.close();
		return message_cotentlist;
	}

	public interface IMessage_cotent {
		void OnAddModelToList(Message_cotent m);
	}

	public void AddList(List<Message_cotent> list) {
		for (Message_cotent message_cotent : list) {
			delete(message_cotent);
			add(message_cotent);
		}
	}
	
	/**
	 * Parses the whole array first, skipping any element that is not an object or has no
	 * integer-convertible "id". It then replaces each stored id. For [{"id":3,"t":"a"},{"t":"b"}],
	 * only id 3 is stored, with the full text of the first object as its content.
	 */
	public void AddJson(JSONArray jsonArray) {
		
		List<Message_cotent> list =new ArrayList<Message_cotent>();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
			JSONObject json = jsonArray.getJSONObject(i);
			Message_cotent message_cotent=new Message_cotent();
			message_cotent.setId(json.getInt("id"));
			// Content is the entire object, including its id, so the object can be rebuilt
			// unchanged from the table alone.
			message_cotent.setContent(json.toString());
			list.add(message_cotent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		for(Message_cotent w:list)
		{
			delete(w);
			add(w);
		}
	}
	
	
	/**
	 * Inserts without deleting first, so an id that is already stored gains a second row.
	 */
	public void AddJsonObject(JSONObject json) {
			Message_cotent message_cotent=new Message_cotent();
			try {
				message_cotent.setId(json.getInt("id"));
				message_cotent.setContent(json.toString());
				add(message_cotent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * Rewrites the content of the stored rows with this object's id; an id that is not yet stored
	 * is not added.
	 */
	public void UpdateJsonObject(JSONObject json) {
		
		Message_cotent message_cotent=new Message_cotent();
		try {
			message_cotent.setId(json.getInt("id"));
			message_cotent.setContent(json.toString());
			update(message_cotent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
}

	
	/**
	 * Parses each stored content back into a JSON object; rows whose content is not valid JSON are
	 * left out. When the query fails the array is empty.
	 */
	public JSONArray Message_cotentQueryJson(String sql) {
		List<Message_cotent> list=this.Message_cotentQuery(sql);
		JSONArray arr=new JSONArray();
		if (list == null) {
			return arr;
		}
		for(Message_cotent mo:list)
		{
			try {
				arr.put(new JSONObject(mo.getContent()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return arr;
		
	}
	
	//获取对应的Message_cotent容器
	public static Message_cotentDAO getMessage_cotentDAO(Context context){
		// Returns a new instance on each call, and each construction re-runs the create-table
		// statement.
		return new Message_cotentDAO(context);
	}
}
