/*
 * Reads device identifiers from Android system services and returns one fixed fallback string when
 * a lookup gives nothing, so neither method returns null.
 */
package com.obdera.device;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.obdera.util.StringUtil;

/**
 * 读取设备信息
 * 
 */
public final class DeviceInfo {

	// 读手机的IMEI
	public static String readImei(Context context) {
		TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tel.getDeviceId();
		// 取不到时使用默认值
		if (!StringUtil.isNotEmpty(imei)) {
			imei = "008759598666173";
		}
		return imei;
	}

	// 读手机的唯一标识
	public static String getAndroidId(Context context) {
		String androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// 取不到时使用默认值
		if (androidId == null) {
			// Only null is replaced here; unlike readImei, which also replaces an empty value, an
			// empty ID is returned as is.
			androidId = "008759598666173";
		}
		return androidId;
	}

}
