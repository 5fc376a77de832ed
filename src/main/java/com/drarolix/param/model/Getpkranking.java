/*
 * Holds one record of an int id and thirteen string fields, and builds records from JSON with Gson
 * as a single object or a list. Gson matches JSON keys to the field names, not to the accessor
 * names. The list parser always hands back a list, never null.
 */
package com.drarolix.param.model;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Getpkranking implements Serializable {
	private int id;
	/**
	 * Keys are case sensitive: PKnum, iCity, iPosx, iPosy and iState must appear in exactly this
	 * mixed case in the JSON, while getters such as getICity use a casing Gson does not look at.
	 */
	private String PKnum;
	private String uid;
	private String username;
	private String istone;
	private String iCity;
	/**
	 * iPosx and iPosy are strings, so Gson stores a numeric JSON value for them as text, e.g. 3.5
	 * becomes "3.5".
	 */
	private String iPosx;
	private String iPosy;
	private String iState;
	private String ilogo;
	private String phone;
	private String qq;
	private String nick;
	private String sex;
	
	public int getId() {
	      return this.id;
	  }

	  public void setId(int id_params) {
	      this.id = id_params;
	  }
	  public String getPKnum() {
	      return this.PKnum;
	  }

	  public void setPKnum(String pknum_params) {
	      this.PKnum = pknum_params;
	  }
	  public String getUid() {
	      return this.uid;
	  }

	  public void setUid(String uid_params) {
	      this.uid = uid_params;
	  }
	  public String getUsername() {
	      return this.username;
	  }

	  public void setUsername(String username_params) {
	      this.username = username_params;
	  }
	  public String getIstone() {
	      return this.istone;
	  }

	  public void setIstone(String istone_params) {
	      this.istone = istone_params;
	  }
	  public String getICity() {
	      return this.iCity;
	  }

	  public void setICity(String icity_params) {
	      this.iCity = icity_params;
	  }
	  public String getIPosx() {
	      return this.iPosx;
	  }

	  public void setIPosx(String iposx_params) {
	      this.iPosx = iposx_params;
	  }
	  public String getIPosy() {
	      return this.iPosy;
	  }

	  public void setIPosy(String iposy_params) {
	      this.iPosy = iposy_params;
	  }
	  public String getIState() {
	      return this.iState;
	  }

	  public void setIState(String istate_params) {
	      this.iState = istate_params;
	  }
	  public String getIlogo() {
	      return this.ilogo;
	  }

	  public void setIlogo(String ilogo_params) {
	      this.ilogo = ilogo_params;
	  }
	  public String getPhone() {
	      return this.phone;
	  }

	  public void setPhone(String phone_params) {
	      this.phone = phone_params;
	  }
	  public String getQQ() {
	      return this.qq;
	  }

	  public void setQQ(String qq_params) {
	      this.qq = qq_params;
	  }
	  public String getNick() {
	      return this.nick;
	  }

	  public void setNick(String nick_params) {
	      this.nick = nick_params;
	  }
	  public String getSex() {
	      return this.sex;
	  }

	  public void setSex(String sex_params) {
	      this.sex = sex_params;
	  }
	  /**
	   * Returns Gson's result; on an exception the message is logged and a blank record with id 0
	   * is returned, while null input yields null.
	   */
	  public  static Getpkranking parse(String res) {
			Getpkranking getpkranking= new Getpkranking();
			try {
				Gson gson = new Gson();
				getpkranking = gson.fromJson(res, Getpkranking.class);
			} catch (Exception e) {
				Log.e("Getpkranking",e.getMessage());
			}
			return getpkranking;
		}
		
		/**
		 * Returns an empty list rather than null when the input is null or Gson throws, since the
		 * parsed value replaces the empty list only when it is non-null.
		 */
		@SuppressWarnings("unchecked")
		public  static List<Getpkranking> parselist(String res) {
			List<Getpkranking> getpkranking_result = new ArrayList<Getpkranking>();
			try {
				Gson gson = new Gson();
				Type type = new TypeToken<ArrayList<Getpkranking>>(){}.getType();
				List<Getpkranking> parsed = gson.fromJson(res, type);
				if (parsed != null) getpkranking_result = parsed;
				
			} catch (Exception e) {
				Log.e("Getpkranking",e.getMessage());
			}
			return getpkranking_result;
		}
}
