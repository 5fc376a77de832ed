/*
 * Holds one bill record with string fields for bar, amount, reservation time, state and month
 * total. parselist builds a list of bills from a JSON array through Gson, and the copy constructor
 * lets BillAdapter's row type wrap an existing bill.
 */
package com.view.bean;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Bill implements Serializable {
	private int id;
	private String barid;
	private String barname;
	private String money;
	private String reservatedt;
	private String istate;
	public String getIstate() {
		return istate;
	}
	public void setIstate(String istate) {
		this.istate = istate;
	}
	private String monthjine;
	public String getMonthjine() {
		return monthjine;
	}
	public void setMonthjine(String monthjine) {
		this.monthjine = monthjine;
	}
	public String getReservatedt() {
		return reservatedt;
	}
	public void setReservatedt(String reservatedt) {
		this.reservatedt = reservatedt;
	}
	

	/**
	 * Copies every field except monthjine; a null source leaves id at zero and strings null.
	 */
	public Bill(Bill b) {
		if (b!=null) {
			this.id=b.id;
			this.barid=b.barid;
			this.barname=b.barname;
			this.money=b.money;
			this.reservatedt=b.reservatedt;
			this.istate=b.istate;
		}
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getBarid() {
		return barid;
	}
	public void setBarid(String barid) {
		this.barid = barid;
	}
	public String getBarname() {
		return barname;
	}
	public void setBarname(String barname) {
		this.barname = barname;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public Bill(int id, String barid, String barname, String money,
			String reservatedt) {
		super();
		this.id = id;
		this.barid = barid;
		this.barname = barname;
		this.money = money;
		this.reservatedt = reservatedt;
	}

	/**
	 * Gson matches JSON keys to field names; if parsing yields null or throws, the empty list is
	 * kept, so this never returns null.
	 */
	public static List<Bill> parselist(String res) {
		List<Bill> user_bill_result = new ArrayList<Bill>();
		try {
			Gson _gson = new Gson();
			// The anonymous TypeToken subclass captures ArrayList<Bill> so Gson knows the element
			// class.
			Type type = new TypeToken<ArrayList<Bill>>() {
			}.getType();
			List<Bill> parsed = _gson.fromJson(res, type);
			if (parsed != null) user_bill_result = parsed;

		} catch (Exception e) {
			Log.e("User_bill", e.getMessage());
		}
		return user_bill_result;
	}
}
