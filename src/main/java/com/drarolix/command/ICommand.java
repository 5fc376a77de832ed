package com.drarolix.command;

import java.util.HashMap;

/**
 * 
 * 类说明：命令，业务处理接口
 * 
 */
public interface ICommand {
    /**
     * 执行命令业务数据
     * 
     * @param Contents
     * @return
     */
    public String ProcessCommand(HashMap<String, String> Contents);
}
