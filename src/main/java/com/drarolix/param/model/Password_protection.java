/*
 * Holds an id and four strings, and builds them from JSON with Gson, as one object or a list.
 */
package com.drarolix.param.model;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Password_protection implements Serializable {
	private int id;
	/**
	 * Gson matches keys to these field names exactly, so the JSON must use oldorder, oldanswer,
	 * qorder and anaswer as spelled here, whatever the accessor names say.
	 */
	private String oldorder;
	private String oldanswer;
	private String qorder;
	private String anaswer;
	
	public int getId() {
	      return this.id;
	  }

	  public void setId(int id_params) {
	      this.id = id_params;
	  }
	  public String getOldOrder() {
	      return this.oldorder;
	  }

	  public void setOldOrder(String oldorder_params) {
	      this.oldorder = oldorder_params;
	  }
	  public String getOldAnswer() {
	      return this.oldanswer;
	  }

	  public void setOldAnswer(String oldanswer_params) {
	      this.oldanswer = oldanswer_params;
	  }
	  public String getQOrder() {
	      return this.qorder;
	  }

	  public void setQOrder(String qorder_params) {
	      this.qorder = qorder_params;
	  }
	  public String getAnaswer() {
	      return this.anaswer;
	  }

	  public void setAnaswer(String anaswer_params) {
	      this.anaswer = anaswer_params;
	  }
	  /**
	   * A Gson exception is logged and the blank instance with id 0 is returned; null input makes
	   * Gson return null.
	   */
	  public  static Password_protection parse(String res) {
			Password_protection password_protection= new Password_protection();
			try {
				Gson gson = new Gson();
				password_protection = gson.fromJson(res, Password_protection.class);
			} catch (Exception e) {
				Log.e("Password_protection",e.getMessage());
			}
			return password_protection;
		}
		
		/**
		 * Returns Gson's list, or the empty list only when Gson throws; null input returns null.
		 */
		@SuppressWarnings("unchecked")
		public  static List<Password_protection> parselist(String res) {
			List<Password_protection> password_protection_result = new ArrayList<Password_protection>();
			try {
				Gson gson = new Gson();
				Type type = new TypeToken<ArrayList<Password_protection>>(){}.getType();
				password_protection_result = gson.fromJson(res, type);
				
			} catch (Exception e) {
				Log.e("Password_protection",e.getMessage());
			}
			return password_protection_result;
		}
}
