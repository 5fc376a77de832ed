/*
 * Holds one record of an id, page name, md5 string, text content and raw picture bytes, and builds
 * such records from JSON with Gson, either one object or a whole array.
 */
package com.drarolix.param.model;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Cash_data implements Serializable {
	private int id;
	private String pagename;
	private String md5;
	private String content;
	/**
	 * Gson reads a byte[] from a JSON array of numbers, one element per byte.
	 */
	private byte[] pic;
	
	public int getId() {
	      return this.id;
	  }

	  public void setId(int id_params) {
	      this.id = id_params;
	  }
	  public String getPagename() {
	      return this.pagename;
	  }

	  public void setPagename(String pagename_params) {
	      this.pagename = pagename_params;
	  }
	  public String getMd5() {
	      return this.md5;
	  }

	  public void setMd5(String md5_params) {
	      this.md5 = md5_params;
	  }
	  public String getContent() {
	      return this.content;
	  }

	  public void setContent(String content_params) {
	      this.content = content_params;
	  }
	  
	  public byte[] getPic() {
	      return this.pic;
	  }

	  public void setPic(byte[] pic_params) {
	      this.pic = pic_params;
	  }
	  /**
	   * Returns whatever Gson builds, matching JSON keys to field names; if Gson throws, the
	   * message is logged and the blank instance made first comes back, with id 0 and the other
	   * fields null.
	   */
	  public  static Cash_data parse(String res) {
			Cash_data cash_data= new Cash_data();
			try {
				Gson gson = new Gson();
				cash_data = gson.fromJson(res, Cash_data.class);
			} catch (Exception e) {
				Log.e("Cash_data",e.getMessage());
			}
			return cash_data;
		}
		
		/**
		 * Parses a JSON array into a list; on an exception the empty list is returned, but a null
		 * from Gson, as for null input, is returned as is.
		 */
		@SuppressWarnings("unchecked")
		public  static List<Cash_data> parselist(String res) {
			List<Cash_data> cash_data_result = new ArrayList<Cash_data>();
			try {
				Gson gson = new Gson();
				Type type = new TypeToken<ArrayList<Cash_data>>(){}.getType();
				cash_data_result = gson.fromJson(res, type);
				
			} catch (Exception e) {
				Log.e("Cash_data",e.getMessage());
			}
			return cash_data_result;
		}
}
