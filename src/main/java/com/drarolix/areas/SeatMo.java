package com.drarolix.areas;

/**
 * One seat cell as drawn by SeatTableView: position, display status and labels.
 */
public class SeatMo extends BaseMo {
	/** 座位的col**/
	public int column;
	/** 座位的row**/
	public int row;
	/** 座位的状态 **/
	public int status;
	/**标示属于第几排**/
	public String rowName;
	/** 座位的名称 **/
	public String seatName;

	/**
	 * Kept apart from status so a previous status can be held alongside the current one.
	 */
	public int oldstatus;
}
