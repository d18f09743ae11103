// Stand-in for the maker's library class (not in the first commit), written from its callers:
// the Pkey/key signatures sent with the app's requests.
package com.obdera.lib.crypto;

import java.security.MessageDigest;

public final class DigestUtils {

	/** MD5 of text (UTF-8), as lowercase hex. */
	public static String digest(String text) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(hash.length * 2);
			for (byte b : hash) {
				// The & 0xf keeps a negative byte's sign bits out, so 0xA3 (-93) gives a then 3.
				// Output is always 32 characters.
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			// MD5 and UTF-8 are required on every Java platform.
			throw new RuntimeException(e);
		}
	}
}
