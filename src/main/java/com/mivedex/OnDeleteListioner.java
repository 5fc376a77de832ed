/*
 * Callbacks for checking whether a position can be deleted, for deleting it, and for going back.
 */
package com.mivedex;

public interface OnDeleteListioner {
	public boolean isCandelete(int pos);

	public void onDelete(int ind);

	public void onBack();

}
