/*
 * Helpers for network checks and for unpacking the server's JSON envelope, an object with
 * "status", "error" and "msg" fields. isEmpty and isArrayEmpty gate bodies with isGoodJson, which
 * relies on isBlank. handleJson and handleResponse parse the body with fastjson and, when status
 * equals "Success" in any case, turn msg back into a string through the app's Gson, while
 * handleResponseBean does the same from an already parsed ResponseBean. On any other status the
 * error text goes to a debug toast and an empty string is returned.
 */
package com.dorlarel.fmjiaju.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.bean.ResponseBean;

/**
 * 网络工具类
 */
public class NetUtils {

	// 判断网络连接是否打开
	public static boolean isNetworkConnected(Context context) {
		// Returns false when the context is null or no network is active; otherwise the result is
		// isAvailable of the active network.
		if (context != null) {
			// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			// 获取NetworkInfo对象
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				// 判断当前网络是否已经连接
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	public static boolean isWifiConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWiFiNetworkInfo != null) {
				return mWiFiNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	public static Boolean isEmpty(String body) {
		Boolean temp;
		// True means unusable as an object: null is blank for isGoodJson and short-circuits before
		// startsWith, "[1]" fails for not starting with "{", and " {}" fails because of the
		// leading space; only well-formed text starting with "{" gives false.
		if ("".equals(body) || "[]".equals(body) || "null".equals(body) || !isGoodJson(body) || !body.startsWith("{"))
			temp = true;
		else {
			temp = false;
		}
		return temp;
	}

	public static Boolean isArrayEmpty(String body) {
		Boolean temp;
		// Same checks as isEmpty but requiring a leading "["; "[]" counts as not empty here.
		if ("".equals(body) || "null".equals(body) || !isGoodJson(body) || !body.startsWith("["))
			temp = true;
		else {
			temp = false;
		}
		return temp;
	}

	public static String handleJson(Activity mContext, String body) {
		CommonUtils.LogPrint("接口数据：" + body);
		String msgContent = "";
		try {
			if (!isEmpty(body)) {
				JSONObject ret = JSONObject.parseObject(body);
				String status = (String) ret.get("status");
				String error = (String) ret.get("error");
				if ("Success".equalsIgnoreCase(status)) {
					Object msg = ret.get("msg");

					// A msg of any other type, such as a number or a missing key, leaves
					// msgContent empty, the same result as a failed status.
					if (msg instanceof JSONObject) {
						CommonUtils.LogPrint("是object");
						JSONObject jsonObject = (JSONObject) msg;
						msgContent = MyApp.getGson().toJson(jsonObject);
					} else if (msg instanceof JSONArray) {
						CommonUtils.LogPrint("是array");
						JSONArray jsonArray = (JSONArray) msg;
						msgContent = MyApp.getGson().toJson(jsonArray);
					} else if (msg instanceof String) {
						CommonUtils.LogPrint("是String");
						msgContent = (String) msg;
					}
				} else {
					CommonUtils.showDebugUiToast(mContext, error);
					CommonUtils.LogPrint("接口json统一处理error:" + error);
				}
			} else {
				CommonUtils.LogPrint("接口json外壳错误");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		CommonUtils.LogPrint("返回数据为：" + msgContent);
		return msgContent;
	}

	// 是否是合法的json
	public static boolean isGoodJson(String json) {
		// Blank input is rejected first so empty or whitespace-only text never reaches Gson's
		// parser.
		if (isBlank(json))
			return false;
		try {
			new JsonParser().parse(json);
			return true;
		} catch (JsonParseException e) {
			CommonUtils.LogErrorPrint("bad json: " + json);
			return false;
		}
	}

	public static boolean isBlank(CharSequence cs) {
		int strLen;
		if (cs == null || (strLen = cs.length()) == 0) {
			return true;
		}
		for (int i = 0; i < strLen; i++) {
			if (!Character.isWhitespace(cs.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	public static String handleResponse(Activity mContext, String body) {

		String msgContent = "";
		// There is no catch here, so a ClassCastException from a non-string status or error
		// reaches the caller.
		if (!isEmpty(body)) {
			JSONObject ret = JSONObject.parseObject(body);
			String status = (String) ret.get("status");
			String error = (String) ret.get("error");
			if ("Success".equalsIgnoreCase(status)) {
				Object msg = ret.get("msg");

				if (msg instanceof JSONObject) {
					JSONObject jsonObject = (JSONObject) msg;
					msgContent = MyApp.getGson().toJson(jsonObject);
				} else if (msg instanceof JSONArray) {
					JSONArray jsonArray = (JSONArray) msg;
					msgContent = MyApp.getGson().toJson(jsonArray);
				} else if (msg instanceof String) {
					msgContent = (String) msg;
				}

			} else {
				CommonUtils.showDebugUiToast(mContext, error);
				CommonUtils.LogPrint("接口json统一处理error:" + error);
			}
		}
		CommonUtils.LogPrint("返回数据为：" + msgContent);
		return msgContent;
	}

	public static String handleResponseBean(Activity mContext, ResponseBean responsebean) {
		String msgContent = "";
		try {
			if ("Success".equalsIgnoreCase(responsebean.status)) {
				// msg always goes through Gson, so the result is msg's JSON form rather than its
				// raw text.
				msgContent = MyApp.getGson().toJson(responsebean.msg);
			} else {
				CommonUtils.showDebugUiToast(mContext, responsebean.error);
				CommonUtils.LogPrint("接口json统一处理error:" + responsebean.error);
			}
		} catch (Exception e) {
			Log.e("解析ResponseBean异常", e.toString());
		}
		CommonUtils.LogPrint("返回数据msgContent==" + msgContent);
		return msgContent;
	}

}
