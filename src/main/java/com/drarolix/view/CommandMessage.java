/*
 * Plain holder that pairs a key string with a command string, read and written through getters and
 * setters.
 */
package com.drarolix.view;

public class CommandMessage {
	private String Key;
	private String command;

	public String getKey() {
		return Key;
	}

	public void setKey(String key) {
		Key = key;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

}
