/*
 * Holds one record of two int ids and seven strings, and builds records from JSON with Gson as one
 * object or a list.
 */
package com.drarolix.param.model;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Messageitem implements Serializable {
	private int id;
	/**
	 * uid is an int, so a JSON value here that is not a number, such as "abc", makes Gson throw
	 * and parse falls back to the blank instance.
	 */
	private int uid;
	private String username;
	private String mestype;
	private String title;
	private String mescontent;
	private String target;
	/**
	 * Gson reads the key insertdt in lower case, as the field is named; the accessor spelling
	 * InsertDt plays no part in parsing.
	 */
	private String insertdt;
	private String istate;
	
	public int getId() {
	      return this.id;
	  }

	  public void setId(int id_params) {
	      this.id = id_params;
	  }
	  public int getUid() {
	      return this.uid;
	  }

	  public void setUid(int uid_params) {
	      this.uid = uid_params;
	  }
	  public String getUsername() {
	      return this.username;
	  }

	  public void setUsername(String username_params) {
	      this.username = username_params;
	  }
	  public String getMestype() {
	      return this.mestype;
	  }

	  public void setMestype(String mestype_params) {
	      this.mestype = mestype_params;
	  }
	  public String getTitle() {
	      return this.title;
	  }

	  public void setTitle(String title_params) {
	      this.title = title_params;
	  }
	  public String getMescontent() {
	      return this.mescontent;
	  }

	  public void setMescontent(String mescontent_params) {
	      this.mescontent = mescontent_params;
	  }
	  public String getTarget() {
	      return this.target;
	  }

	  public void setTarget(String target_params) {
	      this.target = target_params;
	  }
	  public String getInsertDt() {
	      return this.insertdt;
	  }

	  public void setInsertDt(String insertdt_params) {
	      this.insertdt = insertdt_params;
	  }
	  public String getIstate() {
	      return this.istate;
	  }

	  public void setIstate(String istate_params) {
	      this.istate = istate_params;
	  }
	  /**
	   * Returns what Gson builds; after an exception it logs the message and returns a blank item
	   * with id and uid 0, and null input returns null.
	   */
	  public  static Messageitem parse(String res) {
			Messageitem messageitem= new Messageitem();
			try {
				Gson gson = new Gson();
				messageitem = gson.fromJson(res, Messageitem.class);
			} catch (Exception e) {
				Log.e("Messageitem",e.getMessage());
			}
			return messageitem;
		}
		
		/**
		 * Returns the empty list if Gson throws; otherwise Gson's result, which is null for null
		 * input.
		 */
		@SuppressWarnings("unchecked")
		public  static List<Messageitem> parselist(String res) {
			List<Messageitem> messageitem_result = new ArrayList<Messageitem>();
			try {
				Gson gson = new Gson();
				Type type = new TypeToken<ArrayList<Messageitem>>(){}.getType();
				messageitem_result = gson.fromJson(res, type);
				
			} catch (Exception e) {
				Log.e("Messageitem",e.getMessage());
			}
			return messageitem_result;
		}
}
