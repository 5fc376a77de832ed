/*
 * Holds an id and a content string and builds them from JSON with Gson, as one object or a list.
 */
package com.drarolix.param.model;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Message_cotent implements Serializable {
	private int id;
	private String content;
	
	public int getId() {
	      return this.id;
	  }

	  public void setId(int id_params) {
	      this.id = id_params;
	  }
	  public String getContent() {
	      return this.content;
	  }

	  public void setContent(String content_params) {
	      this.content = content_params;
	  }
	  /**
	   * On a Gson exception the message is logged and a blank instance with id 0 is returned; null
	   * input gives null.
	   */
	  public  static Message_cotent parse(String res) {
			Message_cotent message_cotent= new Message_cotent();
			try {
				Gson gson = new Gson();
				message_cotent = gson.fromJson(res, Message_cotent.class);
			} catch (Exception e) {
				Log.e("Message_cotent",e.getMessage());
			}
			return message_cotent;
		}
		
		/**
		 * The empty list is returned only when Gson throws; a null from Gson, as for null input,
		 * is returned unchanged.
		 */
		@SuppressWarnings("unchecked")
		public  static List<Message_cotent> parselist(String res) {
			List<Message_cotent> message_cotent_result = new ArrayList<Message_cotent>();
			try {
				Gson gson = new Gson();
				Type type = new TypeToken<ArrayList<Message_cotent>>(){}.getType();
				message_cotent_result = gson.fromJson(res, type);
				
			} catch (Exception e) {
				Log.e("Message_cotent",e.getMessage());
			}
			return message_cotent_result;
		}
}
