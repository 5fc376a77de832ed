/*
 * Checked exception for contact item errors, with an empty constructor and one that carries a
 * message.
 */
package com.drarolix.citylist.widget;

public class ContactItemException extends Exception{
	public ContactItemException(){
		super();
	}
	public ContactItemException(String msg){
		super(msg);
	}
}
