/*
 * Callback interface for reporting a single tap-up on a list view.
 */
package com.mivedex;

public interface ListViewonSingleTapUpListenner {
	public void onSingleTapUp();
}
