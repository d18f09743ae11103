/*
 * Answers questions about the current connection. The first three methods inspect the active
 * network reported by ConnectivityManager, and the last two classify the cellular radio type from
 * TelephonyManager. Each method queries its system service afresh on every call, keeps no state,
 * and returns false when the needed service or network info is missing.
 */
package com.obdera.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络连接相关功能工具类
 * 
 */
public final class NetworkUtil {

	/**
	 * 网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo info = cm.getActiveNetworkInfo();
			// Tests isAvailable rather than isConnected, so a network that could connect but has
			// not yet done so still counts.
			if (info != null && info.isAvailable()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 是否为wap连接
	 */
	public static boolean isWapConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				// All three must hold: a mobile type name, non-null extra info, and "wap" inside
				// that extra info, compared case-insensitively; e.g. extra info "ABCWAP"
				// lowercases to "abcwap" and matches.
				if (info.getTypeName().toLowerCase().indexOf("mobile") != -1) {
					if (info.getExtraInfo() != null) {
						if (info.getExtraInfo().toLowerCase().indexOf("wap") != -1) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * WIFI是否连接
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo info = cm.getActiveNetworkInfo();
			// Unlike the other checks, availability is not tested here; only the active network's
			// type decides.
			if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 目前是否是2G
	 */
	public static boolean isNetwork2G(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			int networkType = tm.getNetworkType();
			// Only these three radio types count as 2G; any other type, including unknown, gives
			// false.
			if (networkType == TelephonyManager.NETWORK_TYPE_GPRS || networkType == TelephonyManager.NETWORK_TYPE_EDGE || networkType == TelephonyManager.NETWORK_TYPE_CDMA) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 目前是否是3G
	 */
	public static boolean isNetwork3G(Context context) {
		TelephonyManager telMan = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (telMan != null) {
			int networkType = telMan.getNetworkType();
			// Only these four types count as 3G, so a type in neither list makes both this method
			// and isNetwork2G return false.
			if (networkType == TelephonyManager.NETWORK_TYPE_UMTS || networkType == TelephonyManager.NETWORK_TYPE_HSDPA || networkType == TelephonyManager.NETWORK_TYPE_EVDO_0
					|| networkType == TelephonyManager.NETWORK_TYPE_EVDO_A) {
				return true;
			}
		}
		return false;
	}

}
