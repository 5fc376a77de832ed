/*
 * Callback with one method that receives a result string when an operation completes.
 */
package com.drarolix.bo;

public interface IExcuteComplete {
	void OnComlete(String result);
}
