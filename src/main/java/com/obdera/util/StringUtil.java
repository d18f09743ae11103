/*
 * String helpers: a null-or-empty test and four-character zero padding.
 */
package com.obdera.util;

/**
 * 字符串工具类
 * 
 */
public final class StringUtil {

	/**
	 * 检查字符串是否非空
	 */
	public static boolean isNotEmpty(String str) {
		if ((str == null) || "".equals(str)) {
			return false;
		} else {
			return true;
		}
	}

    // 补0为4位字符串
    public static String padToFourDigits(String num) {
            StringBuilder buf = new StringBuilder("0000");
            buf.append(num);
            // Keeps the last four characters: "7" gives "0007", while "12345" gives "2345".
            num = buf.substring((buf.length() - 4));
            return num;
    }
    
}
