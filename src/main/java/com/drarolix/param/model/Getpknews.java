/*
 * Holds one record with an int fid and seven string fields, and builds records from JSON with
 * Gson, either one object or an array of them. Gson fills the fields directly, so the getters and
 * setters only matter to Java callers.
 */
package com.drarolix.param.model;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Getpknews implements Serializable {
	/**
	 * JSON keys must match these field names exactly, all in lower case, such as initiateuser and
	 * fightdt; keys spelled like the accessors, such as initiateUser, are ignored by Gson.
	 */
	private int fid;
	private String initiateuser;
	private String challengeuser;
	private String fightdt;
	/**
	 * praisnum and messagenum are strings, so Gson stores a JSON number given for them as its
	 * text, e.g. 12 becomes "12".
	 */
	private String praisnum;
	private String game;
	private String declaration;
	private String messagenum;
	
	public int getFid() {
	      return this.fid;
	  }

	  public void setFid(int fid_params) {
	      this.fid = fid_params;
	  }
	  public String getInitiateUser() {
	      return this.initiateuser;
	  }

	  public void setInitiateUser(String initiateuser_params) {
	      this.initiateuser = initiateuser_params;
	  }
	  public String getChallengeUser() {
	      return this.challengeuser;
	  }

	  public void setChallengeUser(String challengeuser_params) {
	      this.challengeuser = challengeuser_params;
	  }
	  public String getFightDt() {
	      return this.fightdt;
	  }

	  public void setFightDt(String fightdt_params) {
	      this.fightdt = fightdt_params;
	  }
	  public String getPraisNum() {
	      return this.praisnum;
	  }

	  public void setPraisNum(String praisnum_params) {
	      this.praisnum = praisnum_params;
	  }
	  public String getGame() {
	      return this.game;
	  }

	  public void setGame(String game_params) {
	      this.game = game_params;
	  }
	  public String getDeclaration() {
	      return this.declaration;
	  }

	  public void setDeclaration(String declaration_params) {
	      this.declaration = declaration_params;
	  }
	  public String getMessageNum() {
	      return this.messagenum;
	  }

	  public void setMessageNum(String messagenum_params) {
	      this.messagenum = messagenum_params;
	  }
	  /**
	   * If Gson throws, for example on malformed text, the error is logged and a blank Getpknews
	   * with fid 0 is returned; null input makes Gson return null instead.
	   */
	  public  static Getpknews parse(String res) {
			Getpknews getpknews= new Getpknews();
			try {
				Gson gson = new Gson();
				getpknews = gson.fromJson(res, Getpknews.class);
			} catch (Exception e) {
				Log.e("Getpknews",e.getMessage());
			}
			return getpknews;
		}
		
		/**
		 * Returns the parsed list, or the empty list when Gson throws; a null from Gson is passed
		 * through.
		 */
		@SuppressWarnings("unchecked")
		public  static List<Getpknews> parselist(String res) {
			List<Getpknews> getpknews_result = new ArrayList<Getpknews>();
			try {
				Gson gson = new Gson();
				Type type = new TypeToken<ArrayList<Getpknews>>(){}.getType();
				getpknews_result = gson.fromJson(res, type);
				
			} catch (Exception e) {
				Log.e("Getpknews",e.getMessage());
			}
			return getpknews_result;
		}
}
