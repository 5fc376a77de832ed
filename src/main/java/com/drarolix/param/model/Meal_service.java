/*
 * Holds a record with two int ids and a name, and builds it from JSON with Gson, singly or as a
 * list.
 */
package com.drarolix.param.model;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Meal_service implements Serializable {
	/**
	 * Gson reads these keys as written, with underscores, e.g. port_service_id; a JSON string that
	 * is not a number in an int field makes Gson throw.
	 */
	private int port_service_id;
    private String service_name;
    private int portal_id;
   


	 
	 
	  public int getPort_service_id() {
		      return this.port_service_id;
		  }

		  public void setPort_service_id(int port_service_id_params) {
		      this.port_service_id = port_service_id_params;
		  }
		  
		  public String getService_name() {
		      return this.service_name;
		  }

		  public void setService_name(String service_name_params) {
		      this.service_name = service_name_params;
		  }
		  
		  
		  
		  public int getPortal_id() {
		      return this.portal_id;
		  }

		  public void setPortal_id(int portal_id_params) {
		      this.portal_id = portal_id_params;
		  }
		  

		

	 
	  /**
	   * A Gson exception is logged and leaves the blank instance with both ids 0; null input
	   * returns null.
	   */
	  public  static Meal_service parse(String res) {
			Meal_service meal_service= new Meal_service();
			try {
				Gson gson = new Gson();
				meal_service= gson.fromJson(res, Meal_service.class);
			} catch (Exception e) {
				Log.e("Meal_service",e.getMessage());
			}
			return meal_service;
		}
		
		/**
		 * Keeps the empty list unless Gson returns a non-null one, so callers never receive null.
		 */
		@SuppressWarnings("unchecked")
		public  static List<Meal_service> parselist(String res) {
			List<Meal_service> meal_service_result = new ArrayList<Meal_service>();
			try {
				Gson gson = new Gson();
				Type type = new TypeToken<ArrayList<Meal_service>>(){}.getType();
				List<Meal_service> parsed = gson.fromJson(res, type);
				if (parsed != null) meal_service_result = parsed;
				
			} catch (Exception e) {
				Log.e("Meal_service",e.getMessage());
			}
			return meal_service_result;
		}
}
