/*
 * Menu item data (id, image resource id, caption, background resource id) that is Serializable and
 * can be filled from JSON by parse.
 */
package com.drarolix.model;

import android.util.Log;

import com.google.gson.Gson;

import java.io.Serializable;

public class Menu_node implements Serializable{
	// id
	private int id ;
	// 图片的资源id
	private int resourceid;
	// 标题
	private String menu_caption;

	// 图片的背景资源
	private int resourcebg_groud;

    public int getId() {
        return id;
    }
	
	public void setId(int id_params) {
	    this.id = id_params;
	}

	public int getResourceId() {
	      return resourceid;
	  }
	
	/**
	 * This field has no setter, so it stays 0 unless parse reads it from JSON.
	 */
	public int getResourcebg_groud() {
	    return resourcebg_groud;
	}
	public void setResourceId(int resourceid_params) {
	    this.resourceid = resourceid_params;
	}
	public String getMenu_Caption() {
        return menu_caption;
    }
	  
	public void setMenu_Caption(String menu_caption_params) {
	    this.menu_caption = menu_caption_params;
	}
	
	/**
	 * Gson maps JSON keys to field names, so the keys must be "id", "resourceid", "menu_caption"
	 * and "resourcebg_groud". On a parse error the error is logged and an empty node is returned.
	 */
	public static Menu_node parse(String res) {
		Menu_node menu_node = new Menu_node();
		try {
			Gson gson = new Gson();
			menu_node = gson.fromJson(res, Menu_node.class);
		} catch (Exception e) {
			Log.e("Menu_node", e.getMessage());
		}
		return menu_node;
	}
}
