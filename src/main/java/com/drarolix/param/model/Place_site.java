/*
 * Holds two int ids and a name and builds them from JSON with Gson, as one object or a list.
 */
package com.drarolix.param.model;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Place_site implements Serializable {
	/**
	 * JSON keys must be portal_id, corp_id and portal_name; a missing key leaves an int at 0 and
	 * the name null.
	 */
	private int portal_id;
	private int corp_id;
	private String portal_name;
	
	public int getCorp_id() {
	      return this.corp_id;
	  }

	  public void setCorp_id(int corp_id_params) {
	      this.corp_id = corp_id_params;
	  }
	  public int getPortal_id() {
	      return this.portal_id;
	  }

	  public void setPortal_id(int portal_id_params) {
	      this.portal_id = portal_id_params;
	  }
	  public String getPortal_name() {
	      return this.portal_name;
	  }

	  public void setPortal_name(String portal_name_params) {
	      this.portal_name = portal_name_params;
	  }
	  /**
	   * On a Gson exception the message is logged and the blank instance comes back; null input
	   * gives null.
	   */
	  public  static Place_site parse(String res) {
			Place_site place_site= new Place_site();
			try {
				Gson gson = new Gson();
				place_site = gson.fromJson(res, Place_site.class);
			} catch (Exception e) {
				Log.e("Place_site",e.getMessage());
			}
			return place_site;
		}
		
		/**
		 * Always returns a list: the empty one stays when Gson throws or returns null.
		 */
		@SuppressWarnings("unchecked")
		public  static List<Place_site> parselist(String res) {
			List<Place_site> place_site_result = new ArrayList<Place_site>();
			try {
				Gson gson = new Gson();
				Type type = new TypeToken<ArrayList<Place_site>>(){}.getType();
				List<Place_site> parsed = gson.fromJson(res, type);
				if (parsed != null) place_site_result = parsed;
				
			} catch (Exception e) {
				Log.e("Place_site",e.getMessage());
			}
			return place_site_result;
		}
}
