/*
 * Gathers static helpers used across the app. They cover JSON and Gson conversion between text,
 * maps and org.json objects; lenient number parsing and sorting; input format checks; a private
 * preferences file; custom toasts and small view builders; date and distance text; bitmap encoding
 * and loading; and system, file and network calls. Many helpers catch failures and return a
 * fallback such as null, "", 0 or an empty result instead of throwing. The shared mutable state is
 * lastClickTime, used by isFastDoubleClick, and the preferences file, which the read/write pairs
 * and logout reach through getShare.
 */
package com.drarolix.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.drarolix.config.CommonValue;
import com.drarolix.ui.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tools.MD5Util;

/**
 * 公共静态方法:json 转换、数值、校验、本地存储、提示、日期、距离、图片、系统
 */
public class utils {

	// 本地存储文件名
	private static final String SHARE_NAME = "ShareData";
	/**
	 * Same pattern as DateTimePickDialogUtil's format, so times written here and times picked
	 * there read alike.
	 */
	private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";
	/**
	 * Index 0 is a placeholder; getRole accepts only ids 1 to 6.
	 */
	private static final String[] ROLES = { "", "队员", "上单", "打野", "辅助", "ADC", "替补" };
	/**
	 * -1 marks that no click has been seen yet. The value is shared by every caller of
	 * isFastDoubleClick.
	 */
	private static long lastClickTime = -1;

	/*
	 * ================ json ================
	 */
	public static String toJson(Object o) {
		return new Gson().toJson(o);
	}

	public static String toJson(Object o, Type type) {
		return new Gson().toJson(o, type);
	}

	/**
	 * json 数组转为字符串键值列表,失败返回 null
	 */
	public static List<HashMap<String, String>> parseList(String json) {
		try {
			List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
			// If the text is not an array, or any element is not an object, the whole call returns
			// null rather than a partial list.
			for (JsonElement item : JsonParser.parseString(json).getAsJsonArray()) {
				list.add(toStringMap(item.getAsJsonObject()));
			}
			return list;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * json 对象转为字符串键值表,失败返回 null
	 */
	public static HashMap<String, String> parsemap(String json) {
		try {
			return toStringMap(JsonParser.parseString(json).getAsJsonObject());
		} catch (Exception e) {
			return null;
		}
	}

	// 数值保持原文本,对象和数组保持 json 文本
	private static HashMap<String, String> toStringMap(JsonObject obj) {
		// For example, {"a":1.50,"b":true,"c":{"d":2},"e":null} gives "1.50", "true", "{\"d\":2}"
		// and a null value, so callers must null-check values.
		HashMap<String, String> map = new HashMap<String, String>();
		for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
			JsonElement v = e.getValue();
			if (v.isJsonNull()) {
				map.put(e.getKey(), null);
			} else if (v.isJsonPrimitive()) {
				map.put(e.getKey(), v.getAsString());
			} else {
				map.put(e.getKey(), v.toString());
			}
		}
		return map;
	}

	/**
	 * Gson reads every JSON number into a Double here, so 3 comes back as 3.0.
	 */
	public static HashMap<String, Object> parse(String json) {
		return new Gson().fromJson(json, new TypeToken<HashMap<String, Object>>() {
		}.getType());
	}

	public static ArrayList<String> parseArrayList(String json) {
		return new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
		}.getType());
	}

	/**
	 * Returns null both for malformed text and for null or empty input.
	 */
	public static LinkedTreeMap<String, Object> parseTreeMap(String json) {
		try {
			return new Gson().fromJson(json, new TypeToken<LinkedTreeMap<String, Object>>() {
			}.getType());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 解析服务端返回的数据包
	 */
	public static LinkedTreeMap<String, Object> TreeMapParse(String json) {
		// HttpRequestInBackgroud.parseData relies on the null result to report an empty reply.
		return parseTreeMap(json);
	}

	/**
	 * 解析为字符串键值表,失败返回空表
	 */
	public static LinkedTreeMap<String, String> parseTreeMapString(String json) {
		LinkedTreeMap<String, String> map = null;
		try {
			map = new Gson().fromJson(json, new TypeToken<LinkedTreeMap<String, String>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Never returns null, so callers can read keys directly; a failure and an empty object
		// look the same.
		return map == null ? new LinkedTreeMap<String, String>() : map;
	}

	/**
	 * 所有键名(含嵌套)转为小写,值不变
	 */
	public static JSONObject transObject(JSONObject o) throws JSONException {
		JSONObject result = new JSONObject();
		Iterator<String> keys = o.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// For example, {"Name":{"ID":1},"List":[{"X":2}]} becomes
			// {"name":{"id":1},"list":[{"x":2}]}. Locale.ENGLISH keeps lowercasing the same on
			// every device locale. Keys that differ only in case collide, and the one iterated
			// later wins.
			result.put(key.toLowerCase(Locale.ENGLISH), transValue(o.get(key)));
		}
		return result;
	}

	public static JSONArray transArray(JSONArray a) throws JSONException {
		JSONArray result = new JSONArray();
		for (int i = 0; i < a.length(); i++) {
			result.put(transValue(a.get(i)));
		}
		return result;
	}

	private static Object transValue(Object v) throws JSONException {
		if (v instanceof JSONObject) {
			return transObject((JSONObject) v);
		}
		if (v instanceof JSONArray) {
			return transArray((JSONArray) v);
		}
		return v;
	}

	/**
	 * 返回去掉 index 项的新数组
	 */
	public static JSONArray JSONArrayRemove(JSONArray a, int index) {
		JSONArray result = new JSONArray();
		for (int i = 0; i < a.length(); i++) {
			if (i != index) {
				result.put(a.opt(i));
			}
		}
		return result;
	}

	/**
	 * 把 source 的各项写入 target(同名覆盖)
	 */
	public static void MergerJson(JSONObject target, JSONObject source) throws JSONException {
		Iterator<String> keys = source.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// Keys present in both objects take the source value; keys found only in target stay.
			target.put(key, source.get(key));
		}
	}

	/**
	 * 按键升序排列
	 */
	public static List<Map.Entry<String, String>> MapAsc(HashMap<String, String> m) {
		List<Map.Entry<String, String>> list = new ArrayList<Map.Entry<String, String>>(m.entrySet());
		Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
			@Override
			public int compare(Map.Entry<String, String> a, Map.Entry<String, String> b) {
				// Sorts by plain String order of char codes, so upper-case keys come before
				// lower-case ones: "B" sorts before "a".
				return a.getKey().compareTo(b.getKey());
			}
		});
		return list;
	}

	/**
	 * 按 key 的数值升序,非数值排在最后
	 */
	public static List<HashMap<String, String>> listIntAsc(List<HashMap<String, String>> l, final String key) {
		// Sorts a copy, so the caller's list order is unchanged; the maps themselves are shared.
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>(l);
		Collections.sort(list, new Comparator<HashMap<String, String>>() {
			@Override
			public int compare(HashMap<String, String> a, HashMap<String, String> b) {
				// Compares numbers, not text: the values "10", "2" and "x" sort as "2", "10", "x",
				// because a non-number maps to the largest double.
				return Double.compare(sortValue(a.get(key), Double.MAX_VALUE), sortValue(b.get(key), Double.MAX_VALUE));
			}
		});
		return list;
	}

	/**
	 * 按 key 的数值降序,非数值排在最后
	 */
	public static List<HashMap<String, String>> listIntDesc(List<HashMap<String, String>> l, final String key) {
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>(l);
		Collections.sort(list, new Comparator<HashMap<String, String>>() {
			@Override
			public int compare(HashMap<String, String> a, HashMap<String, String> b) {
				// The arguments are swapped for descending order, and non-numbers map to the
				// lowest double, so "10", "2" and "x" sort as "10", "2", "x".
				return Double.compare(sortValue(b.get(key), -Double.MAX_VALUE), sortValue(a.get(key), -Double.MAX_VALUE));
			}
		});
		return list;
	}

	private static double sortValue(String s, double other) {
		try {
			// A missing key gives null, whose trim throws, so it lands in the fallback like any
			// other non-number.
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return other;
		}
	}

	public static String getHashMap(HashMap<String, String> m, String key) {
		if (m == null || m.get(key) == null) {
			return "";
		}
		return m.get(key);
	}

	/*
	 * ================ 数值与字符串 ================
	 */
	public static int getInt(String s) {
		// Truncates toward zero: "3.9" gives 3 and "-3.9" gives -3. Values beyond int range clamp
		// to Integer.MAX_VALUE or MIN_VALUE.
		return (int) getDobule(s);
	}

	/**
	 * 转为 double,空或非数值为 0
	 */
	public static double getDobule(String s) {
		try {
			// Accepts padded and exponent forms, so " 1e3 " gives 1000.0; null, empty or other
			// text falls to 0.
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static float getFloat(String s) {
		return (float) getDobule(s);
	}

	/**
	 * 去掉小数部分的整数文本
	 */
	public static String dobuletoIntString(double d) {
		// Drops the fraction toward zero: 2.99 gives "2" and -2.5 gives "-2".
		return String.valueOf((long) d);
	}

	public static boolean vlidateisnubmber(String s) {
		// Requires digits before and after any dot: "12" and "-3.5" pass, while "+1", ".5" and
		// "1." fail.
		return s != null && s.matches("-?\\d+(\\.\\d+)?");
	}

	/*
	 * ================ 校验与摘要 ================
	 */
	/**
	 * 账户:长度6-30的字母、数字、点与@
	 */
	public static boolean ValidateUserName(String s) {
		// matches needs the whole text to fit, so a 31st character or a space fails.
		return s != null && s.matches("[A-Za-z0-9.@]{6,30}");
	}

	/**
	 * 密码:长度6-20
	 */
	public static boolean ValidatePassword(String s) {
		return s != null && s.length() >= 6 && s.length() <= 20;
	}

	/**
	 * 身份证号:15位数字,或17位数字加数字或X
	 */
	public static boolean validateid(String s) {
		// Checks shape only: either 15 digits, or 17 digits followed by a digit or X in either
		// case.
		return s != null && s.matches("\\d{15}|\\d{17}[0-9Xx]");
	}

	public static String getMD5String(String s) {
		return MD5Util.getMD5String(s);
	}

	/*
	 * ================ 本地存储 ================
	 */
	private static SharedPreferences getShare(Context ctx) {
		return ctx.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 读取本地字符串,没有时返回 ""
	 */
	public static String ReadShareData(Context ctx, String key) {
		if (ctx == null) {
			return "";
		}
		String value = getShare(ctx).getString(key, "");
		return (value == null || value.length() == 0) ? "" : value;
	}

	public static void WriteShareData(String key, String value, Context ctx) {
		if (ctx != null) {
			// commit writes synchronously and blocks until the file is saved.
			getShare(ctx).edit().putString(key, value).commit();
		}
	}

	public static boolean ReadShareBoolean(Context ctx, String key) {
		if (ctx == null) {
			return false;
		}
		// An unset key reads as true, so a flag stays on until it is written as false.
		return getShare(ctx).getBoolean(key, true);
	}

	public static void WriteShareBoolean(String key, boolean value, Context ctx) {
		if (ctx != null) {
			getShare(ctx).edit().putBoolean(key, value).commit();
		}
	}

	/*
	 * ================ 提示与界面 ================
	 */
	/**
	 * 显示提示信息
	 */
	public static void ShowMessage(String msg, Context ctx) {
		if (ctx == null) {
			return;
		}
		String text = msg == null ? "" : msg;
		Toast toast = Toast.makeText(ctx, text, Toast.LENGTH_SHORT);
		// The text also goes into the custom layout, because setView replaces the toast's default
		// view and its message.
		View view = LayoutInflater.from(ctx).inflate(R.layout.custom, null);
		((TextView) view.findViewById(R.id.tvtexttoast)).setText(text);
		toast.setView(view);
		toast.show();
	}

	public static int dip2px(Context ctx, float dp) {
		float scale = ctx.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds the result: 3dp at density 1.5 gives 4.5 + 0.5 = 5
		// px.
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * 生成标签页的指示视图(图标与标题)
	 */
	public static View createContent(Context ctx, String title, int iconResId) {
		View view = LayoutInflater.from(ctx).inflate(R.layout.tabwidget, null);
		((ImageView) view.findViewById(R.id.img_name)).setImageResource(iconResId);
		((TextView) view.findViewById(R.id.tv_name)).setText(title);
		return view;
	}

	/**
	 * 两次点击间隔过短时返回 true
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long span = time - lastClickTime;
		// The first call is never fast, and a clock that moved backwards is ignored. For example,
		// taps at 0, 500 and 1400 ms give false, true, false.
		boolean fast = lastClickTime >= 0 && span >= 0 && span < 800;
		// Updated on every call, including rejected ones, so each tap is measured against the one
		// just before it.
		lastClickTime = time;
		return fast;
	}

	/**
	 * 性别图标:male 为男,其余为女
	 */
	public static int getSexId(String sex) {
		return "male".equals(sex) ? R.drawable.boy : R.drawable.girl;
	}

	/**
	 * 战队角色名称
	 */
	public static String getRole(int roleId) {
		if (roleId < 1 || roleId >= ROLES.length) {
			return "";
		}
		return ROLES[roleId];
	}

	/*
	 * ================ 日期 ================
	 */
	/**
	 * 取日期部分:"2015-03-08 10:00" 为 "2015-03-08",解析失败为 ""
	 */
	public static String GetDateString(String dateTime) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			// Parsing reads only the leading date and ignores the rest. The lenient parser rolls
			// over impossible days, so day 30 of February comes back as a day in March.
			return sdf.format(sdf.parse(dateTime));
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 时间戳(秒或毫秒)转为日期时间文本,非时间戳原样返回
	 */
	public static String timepToDataTime(String time) {
		if (time == null || !time.trim().matches("\\d+")) {
			// Null becomes "", while formatted dates and other non-digit text pass through
			// untouched.
			return time == null ? "" : time;
		}
		long t = Long.parseLong(time.trim());
		// Up to 10 digits are taken as seconds and scaled to ms; longer values are already ms.
		// Formatting uses the device's default time zone.
		if (time.trim().length() <= 10) {
			t = t * 1000;
		}
		return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.CHINA).format(new Date(t));
	}

	/**
	 * 当前日期时间,格式同 DateTimePickDialogUtil
	 */
	public static String getCurrentTime() {
		return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.CHINA).format(new Date());
	}

	/*
	 * ================ 距离 ================
	 */
	/**
	 * 按 xKey(经度)/yKey(纬度)(度×100000)计算到 centre 的距离,写入各项的 "distance"
	 */
	public static void getPutDistance(JSONArray items, String xKey, String yKey, LatLng centre) {
		if (items == null) {
			return;
		}
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			if (item == null) {
				continue;
			}
			// Stored values are degrees times 100000, so 11639748 becomes 116.39748. A missing key
			// gives 0, which counts as no position.
			double x = item.optDouble(xKey, 0) / 100000d;
			double y = item.optDouble(yKey, 0) / 100000d;
			String distance = "无法获取距离";
			if (centre != null && x != 0 && y != 0 && !Double.isNaN(x) && !Double.isNaN(y)) {
				// 与 Bar_Query_Activity 相同:超过10000米以公里显示
				int m = getInt(DistanceUtil.GetShortDistance(x, y, centre.longitude, centre.latitude));
				// Above 10000 m the value switches to whole km by integer division: 15800 gives
				// "15km", while 10000 gives "10000m".
				distance = m > 10000 ? (m / 1000) + "km" : m + "m";
			}
			try {
				item.put("distance", distance);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/*
	 * ================ 图片 ================
	 */
	public static String bitmaptoString(Bitmap bmp) {
		// Base64.DEFAULT breaks lines every 76 characters. A null bitmap yields "", since
		// ImgToByte then returns no bytes.
		return Base64.encodeToString(ImgToByte(bmp), Base64.DEFAULT);
	}

	public static Bitmap Stringtobitmap(String s) {
		try {
			byte[] bytes = Base64.decode(s, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * uploadimages 命令的数据:图片与用途
	 */
	public static JSONObject BmptoJsonObject(Bitmap bmp, String kind) {
		JSONObject json = new JSONObject();
		try {
			json.put("image", bitmaptoString(bmp));
			json.put("type", kind);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public static byte[] ImgToByte(Bitmap bmp) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (bmp != null) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return out.toByteArray();
	}

	/**
	 * 取拍照或相册返回的图片,没有时返回 null
	 */
	public static Bitmap GetIntentImage(Activity a, Intent data) {
		if (data == null) {
			return null;
		}
		try {
			// A content Uri, as from the gallery, is tried first; otherwise the bitmap under the
			// "data" extra, as a camera returns, is used.
			Uri uri = data.getData();
			if (uri != null) {
				InputStream is = a.getContentResolver().openInputStream(uri);
				try {
					return BitmapFactory.decodeStream(is);
				} finally {
					is.close();
				}
			}
			Bundle extras = data.getExtras();
			if (extras != null) {
				return extras.getParcelable("data");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getRealPathFromURI(Context ctx, Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = ctx.getContentResolver().query(contentUri, proj, null, null, null);
		if (cursor == null) {
			// With no cursor, the method falls back to the Uri's own path; an empty result gives
			// null.
			return contentUri.getPath();
		}
		try {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			if (!cursor.moveToFirst()) {
				return null;
			}
			return cursor.getString(column_index);
		} finally {
			cursor.close();
		}
	}

	/**
	 * 按 2 的倍数缩小采样读取图片,直到不超过 150dp×zoom 的两倍
	 */
	public static Bitmap getDrawable(Context ctx, String path, int zoom) {
		int item = dip2px(ctx, 150);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth and outHeight are filled; no pixels are
		// decoded.
		BitmapFactory.decodeFile(path, options);
		int s = 1;
		// For example, 150dp at density 2 is 300 px, so with zoom 1 the limit is 600. A 2400x1800
		// image doubles s up to 4 and decodes at 600x450.
		while (options.outWidth / s > item * 2 * zoom || options.outHeight / s > item * 2 * zoom) {
			s *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = s;
		return BitmapFactory.decodeFile(path, options);
	}

	/*
	 * ================ 系统、文件、网络与登录 ================
	 */
	public static void callphone(Context ctx, String number) {
		// ACTION_CALL dials at once and needs the CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
		if (!(ctx instanceof Activity)) {
			// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		ctx.startActivity(intent);
	}

	/**
	 * 退出登录:清除本地和内存中的用户,关闭所有界面,打开登录界面
	 */
	public static void logout(Context ctx) {
		// In-memory user state is cleared even when ctx is null. The stored "user_data" entry and
		// the open screens are cleared only when ctx is given.
		CommonValue.UserInfoClear();
		CommonValue.USER_KEY = null;
		if (ctx == null) {
			return;
		}
		getShare(ctx).edit().remove("user_data").commit();
		AppManager.getAppManager().finishAllActivity();
		Intent intent = new Intent();
		// 按类名打开,util 包不依赖界面类
		intent.setClassName(ctx, "com.drarolix.ui.User_Login");
		// CLEAR_TASK together with NEW_TASK makes the login screen the only activity in its task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		ctx.startActivity(intent);
	}

	public static String getCurVersion(Context ctx) {
		try {
			PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			return pInfo.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static String readFromAssets(Context ctx, String fileName) {
		try {
			InputStream is = ctx.getAssets().open(fileName);
			try {
				return new String(readAll(is), "UTF-8");
			} finally {
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	private static byte[] readAll(InputStream is) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = is.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	public static void DeleteFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}

	public static void chmod(String mode, String path) {
		try {
			// waitFor blocks the calling thread until the chmod process exits; errors are only
			// logged.
			Runtime.getRuntime().exec("chmod " + mode + " " + path).waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * GET 请求返回的文本,失败为 ""
	 */
	public static String httpGetString(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(10000);
			// A status of 400 or more makes getInputStream throw, so the caller gets "".
			InputStream is = conn.getInputStream();
			try {
				return new String(readAll(is), "UTF-8");
			} finally {
				is.close();
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 请求被重定向时的目标地址(Location),失败为 null
	 */
	public static String getRedirectInfo(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Turning off redirect following keeps the 3xx reply, so its Location header can be
			// read.
			conn.setInstanceFollowRedirects(false);
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(10000);
			// getResponseCode sends the request; a reply without a Location header gives null.
			conn.getResponseCode();
			String location = conn.getHeaderField("Location");
			conn.disconnect();
			return location;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
