/*
 * Holds a grid's parallel int arrays, two background ids and a selected position that callers set
 * and read.
 */
package com.drarolix.ui.grid;

public class GridItem {

	public int[] texts;
	public int[] images_normal;
	public int[] images_select;
	public int background_normal;
	public int background_select;
	
	private int selection;

	public void setSelection(int position) {
		selection = position;
	}
	
	public int getSelection() {
		return selection;
	}
	
}
