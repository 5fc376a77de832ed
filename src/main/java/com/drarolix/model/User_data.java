/*
 * User record (id, user_data text, picture bytes, user_name) that is Serializable and built from
 * JSON by Gson: one object through parse or an array through parselist.
 */
package com.drarolix.model;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class User_data implements Serializable{
private int id ;
private String user_data;
private byte[] picture;
private String user_name;

public int getId() {
	return id;
}
public void setId(int id_params) {
	this.id = id_params;
}
public String getUser_name() {
	return user_name;
}
public void setUser_name(String user_name_params) {
	this.user_name = user_name_params;
}

/**
 * Returns the stored array itself, so changes to it alter this object.
 */
public byte[] getPicture() {
	return picture;
}
public void setPicture(byte[] picture_params) {
	this.picture = picture_params;
}
public String getUser_data() {
	return user_data;
}
public void setUser_data(String user_data_params) {
	this.user_data = user_data_params;
}
	 

public static User_data parse(String res) {
	User_data user_data = new User_data();
	try {
		Gson gson = new Gson();
		user_data = gson.fromJson(res, User_data.class);
	} catch (Exception e) {
		Log.e("User_data", e.getMessage());
	}
	return user_data;
}

/**
 * The TypeToken keeps the element type User_data at run time, so Gson builds User_data objects
 * instead of generic maps. If parsing throws, the error is logged and an empty list is returned.
 */
public static List<User_data> parselist(String res) {
    
   List<User_data> user_data_result = new ArrayList<User_data>();
    try {
    	Gson gson = new Gson();
    	Type type = new TypeToken<ArrayList<User_data>>() {}.getType();
    	user_data_result = gson.fromJson(res, type);
    	
    } catch (Exception e) {
	Log.e("User_data", e.getMessage());
    }
    return user_data_result;
 }
}
