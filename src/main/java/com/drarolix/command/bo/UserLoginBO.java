/*
 * Implements ICommand by returning an empty string for any contents passed in.
 */
package com.drarolix.command.bo;

import com.drarolix.command.ICommand;

import java.util.HashMap;

public class UserLoginBO implements ICommand {

    @Override
    public String ProcessCommand(HashMap<String, String> Contents) {
        return "";
    }
}
