/*
 * Contract for a player that loads a DataList record, starts and stops, and reports its status.
 */
package com.drarolix.view;

public interface IPlay {
	public String GetPlayID() ;
	public void loadFile(final DataList record) ;
	public void start() ;
	public void stop();
	public status getStatus();
	public enum status
	{
		NONE,ERROR,LOAYING,LOAYED,START,PLAYING,STOP
	}
}
