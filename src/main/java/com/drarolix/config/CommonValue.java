/*
 * Static store for app-wide settings, the last location and the logged-in user's CommandResultBo.
 * GetUserInfo loads the user info from storage under "user_data" when it is not yet in memory.
 * SaveUserInfo replaces and stores it, updateViewToData merges new fields into it and stores it
 * again, and UserInfoClear drops the memory copy only. GetDatasByKey never loads from storage. The
 * pay-password flag is stored per username.
 */
package com.drarolix.config;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.TabHost;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.drarolix.command.bo.CommandResultBo;
import com.drarolix.util.utils;
import com.google.gson.internal.LinkedTreeMap;

/**
 * 全局配置与登录用户信息
 */
public class CommonValue {
	// 接口地址,可由系统属性 drarolix.api 指定
	public static String BASE_API = System.getProperty("drarolix.api", "http://app.example/index.php");
	// 接口数据加密密钥
	public static final String Encrypt_KEY = "Drx2015AppKey@16";

	/**
	 * Set only by SaveUserInfo. GetUserKey reads from the user info instead, which also works
	 * after a restart.
	 */
	public static String USER_KEY = null;
	public static DisplayMetrics displaysMetrics = new DisplayMetrics();
	// 最近一次定位结果
	public static BDLocation location = null;
	public static TabHost menu_tab = null;

	// 登录用户信息的存储键,与 User_Login 一致
	private static final String USER_DATA = "user_data";
	private static CommandResultBo userInfo = null;

	/**
	 * 当前定位的中心点,未定位时为 null
	 */
	public static LatLng getCenterPoint() {
		// Null until AppContext.UpdatePosition has stored a location.
		if (location == null) {
			return null;
		}
		return new LatLng(location.getLatitude(), location.getLongitude());
	}

	/**
	 * 获取登录用户信息,内存中没有时从本地存储读取
	 */
	public static CommandResultBo GetUserInfo(Context context) {
		if (userInfo == null) {
			userInfo = CommandResultBo.LoadData(USER_DATA, context);
			if (userInfo == null) {
				// Never returns null. With nothing stored, it returns an empty CommandResultBo
				// that is cached like a loaded one.
				userInfo = new CommandResultBo();
			}
		}
		return userInfo;
	}

	/**
	 * 登录或注册成功后保存用户信息(记住密码时写入本地)
	 */
	public static void SaveUserInfo(CommandResultBo resultBo, Context context) {
		userInfo = resultBo;
		USER_KEY = resultBo.getUserkey();
		resultBo.SaveToData(USER_DATA, context);
	}

	public static String GetDatasByKey(String key) {
		// Unlike GetUserInfo, it does not load from storage.
		if (userInfo == null) {
			return "";
		}
		return userInfo.GetKeyDatasmap(key);
	}

	public static String GetUserKey(Context context) {
		return GetUserInfo(context).getUserkey();
	}

	public static void UserInfoClear() {
		// Only the memory copy goes. The stored copy remains, so the next GetUserInfo loads it
		// again.
		userInfo = null;
	}

	/**
	 * 把新取得的用户数据合并到登录用户信息中
	 */
	public static void updateViewToData(Activity activity, CommandResultBo resultBo) {
		// A null result or a result without data leaves the user info untouched.
		if (resultBo == null || resultBo.getDatasmap() == null) {
			return;
		}
		CommandResultBo user = GetUserInfo(activity);
		LinkedTreeMap<String, Object> map = user.getDatasmap();
		if (map == null) {
			// The user info adopts the new map object itself.
			user.setDatasmap(resultBo.getDatasmap());
		} else {
			// Keys present in both maps take the new values, and other old keys are kept.
			map.putAll(resultBo.getDatasmap());
		}
		user.SaveToData(USER_DATA, activity);
	}

	// 是否设置了支付密码: "" 未查询, "0" 未设置, "201" 已设置(按用户保存)
	public static String GetUserIsSettingPayPassword(Context context) {
		// The key depends on the current username, so it depends on the in-memory user info.
		return utils.ReadShareData(context, "PayPasswordSetting_" + GetDatasByKey("username"));
	}

	public static void WriteUserSettingPayPassword(Context context, String value) {
		utils.WriteShareData("PayPasswordSetting_" + GetDatasByKey("username"), value, context);
	}
}
