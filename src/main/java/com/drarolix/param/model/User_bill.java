/*
 * Serializable record with one private field per bill column and a getter and setter for each. It
 * holds no logic.
 */
package com.drarolix.param.model;

import java.io.Serializable;

/**
 * Row of the user_bill table; field names are the column names (Gson maps them by name).
 */
public class User_bill implements Serializable {
	/**
	 * Defaults to 0 when not set.
	 */
	private int id;
	private String username;
	private String order_no;
	private String status;
	/**
	 * Text, as received. Nothing here parses it as a time.
	 */
	private String start_time;
	private String state;
	/**
	 * The amount is kept as text, with no numeric parsing here.
	 */
	private String cash;
	private String description;

	public int getId() {
		return this.id;
	}

	public void setId(int id_params) {
		this.id = id_params;
	}

	public String getUsername() {
		return this.username;
	}

	public void setUsername(String username_params) {
		this.username = username_params;
	}

	public String getOrder_no() {
		return this.order_no;
	}

	public void setOrder_no(String order_no_params) {
		this.order_no = order_no_params;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status_params) {
		this.status = status_params;
	}

	public String getStart_time() {
		return this.start_time;
	}

	public void setStart_time(String start_time_params) {
		this.start_time = start_time_params;
	}

	public String getState() {
		return this.state;
	}

	public void setState(String state_params) {
		this.state = state_params;
	}

	public String getCash() {
		return this.cash;
	}

	public void setCash(String cash_params) {
		this.cash = cash_params;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description_params) {
		this.description = description_params;
	}
}
