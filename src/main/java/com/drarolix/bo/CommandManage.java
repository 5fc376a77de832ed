/*
 * Tracks commands in progress under a lock. CheckIsNeedExcute stores the callback and returns true
 * only when the command string is not already present. OnComlete removes that string. A command
 * that is claimed but never completed makes every later check for the same string return false.
 */
package com.drarolix.bo;

import com.drarolix.util.ApiClient;

import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CommandManage implements IExcuteComplete {
    private Lock lock = new ReentrantLock();
    private HashMap<String, ApiClient.ClientCallback> mExcuteCommandList = new HashMap<String, ApiClient.ClientCallback>();


    public void OnComlete(String command) {
        lock.lock();
        try {
            if (mExcuteCommandList.containsKey(command)) {
                mExcuteCommandList.remove(command);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        lock.unlock();
    }

    public boolean CheckIsNeedExcute(String command, ApiClient.ClientCallback call) {
        boolean result = false;
        lock.lock();
        try {
            if (!mExcuteCommandList.containsKey(command)) {
                result = true;
                mExcuteCommandList.put(command, call);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        lock.unlock();
        return result;
    }
}
