package com.drarolix.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.drarolix.config.AppContext;

/**
 * 模拟ios采用接口的实现的方式来增强扩展对象
 * <br/>
 * 
 * @package com.drarolix.ui.base
 */
public interface IActivity {

	/**
	 * 判断内存卡是否可用
	 */
	public abstract void checkMemoryCard();

	/**
	 * 获取完整当前Activity的引用
	 * 
	 * @return
	 */
	public abstract Context getContext();

	/**
	 * 获取用户登陆对象的存储
	 * 
	 * @return
	 */
	public abstract SharedPreferences getLoginUserSharedPre();

	/**
	 * 显示信息提示
	 * 
	 * @param text
	 * @param duration
	 * @return void
	 */
	public abstract void showToast(String text, int duration);
	
	/**
	 * 标签App的交互中心
	 * @return
	 */
	public abstract AppContext getWcApplication();

	/**
	 * 判断GPS是否开启，GPS或者AGPS开启一个就认为是开启的
	 * 
	 * @return true 表示开启
	 */
	public abstract boolean hasLocationGPS();

	/**
	 * 判断网络定位是否开启，GPS或者AGPS开启一个就认为是开启的
	 * 
	 * @return true 表示开启
	 */
	public abstract boolean hasLocationNetWork();

	/**
	 * 判断当前网络状态是否连通
	 * 
	 * @return
	 */
	public abstract boolean validateInternet();

	/**
	 * 判断网络是否可用
	 * 
	 * @return
	 */
	public abstract boolean hasInternetConnected();

	/**
	 * 显示下载对话框
	 * 
	 * @return
	 */
	public abstract ProgressDialog getProgressDialog();

	/**
	 * 启动心跳包
	 */
	public abstract void StartHeartThread();

	/**
	 * 停止心跳包
	 */
	public abstract void StopHeartThread();

	/**
	 * 系统消息通知
	 */
	public abstract void setNotiType(int iconId, String contentTitle,
			String contentText, Class<?> mClass, String from);

	/**
	 * Ends the app or the current screen; only the interface declares it, so what counts as exit
	 * is up to each implementation.
	 */
	public abstract void isExit();

	/**
	 * Switches to the tab whose id is given; the id must match one the host registers.
	 */
	public abstract void tabChange(String tabId);

}
