/*
 * Holds an id and a question string and builds them from JSON with Gson, as one object or a list.
 */
package com.drarolix.param.model;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Question_result implements Serializable {
	private int id;
	private String question;
	
	public int getId() {
	      return this.id;
	  }

	  public void setId(int id_params) {
	      this.id = id_params;
	  }
	  public String getQuestion() {
	      return this.question;
	  }

	  public void setQuestion(String question_params) {
	      this.question = question_params;
	  }
	  /**
	   * A Gson exception is logged and the blank instance with id 0 is returned; null input makes
	   * Gson return null.
	   */
	  public  static Question_result parse(String res) {
			Question_result question_result= new Question_result();
			try {
				Gson gson = new Gson();
				question_result = gson.fromJson(res, Question_result.class);
			} catch (Exception e) {
				Log.e("Question_result",e.getMessage());
			}
			return question_result;
		}
		
		/**
		 * The local list shares the class name in lower case; it is returned empty only if Gson
		 * throws, and a null from Gson is passed through.
		 */
		@SuppressWarnings("unchecked")
		public  static List<Question_result> parselist(String res) {
			List<Question_result> question_result = new ArrayList<Question_result>();
			try {
				Gson gson = new Gson();
				Type type = new TypeToken<ArrayList<Question_result>>(){}.getType();
				question_result = gson.fromJson(res, type);
				
			} catch (Exception e) {
				Log.e("Question_result",e.getMessage());
			}
			return question_result;
		}
}
