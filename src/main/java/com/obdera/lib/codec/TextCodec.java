// Stand-in for the maker's library class (not in the first commit), written from its callers
// (player/PlayerHandler, player/DemoJavaScriptInterface "unescape"): decodes the lecture text's
// JavaScript escape() form, %XX and %uXXXX; anything else is kept as it is.
package com.obdera.lib.codec;

public final class TextCodec {

	public static String decode(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			if (c == '%') {
				// %uXXXX is tried first, so %u4E2D gives one char. Otherwise two hex digits give
				// one char from 0 to 255: %41 is A, and %C3%A9 gives two chars, not é. A % without
				// valid digits after it, as in %zz or a trailing %4, is copied as it is.
				if (i + 6 <= text.length() && text.charAt(i + 1) == 'u' && isHex(text, i + 2, 4)) {
					sb.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
					i += 6;
					continue;
				}
				if (i + 3 <= text.length() && isHex(text, i + 1, 2)) {
					sb.append((char) Integer.parseInt(text.substring(i + 1, i + 3), 16));
					i += 3;
					continue;
				}
			}
			sb.append(c);
			i++;
		}
		return sb.toString();
	}

	private static boolean isHex(String text, int start, int count) {
		for (int i = start; i < start + count; i++) {
			if (Character.digit(text.charAt(i), 16) < 0) {
				return false;
			}
		}
		return true;
	}
}
