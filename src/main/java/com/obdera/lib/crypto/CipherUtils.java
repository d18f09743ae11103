// Stand-in for the maker's library class (not in the first commit), written from its callers:
// string cipher (LoginActivity, CourseDao, DownloadTask, DownloadService, CoursePageDownloadTask,
// VideoSaveRunnable, Player) and the 1024-byte media header kept in videofile.dat (DownloadTask, Player).
package com.obdera.lib.crypto;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class CipherUtils {

	/** Bytes at the start of a media file that are kept apart, enciphered. */
	private static final int HEADER_SIZE = 1024;

	// AES key = SHA-256 of the string key. ECB keeps the output the same for the same input:
	// DownloadTask uses encrypt(androidId, url) as the lasting key of its progress rows.
	private static Cipher cipher(int mode, String key) throws Exception {
		// Any string key hashes to 32 bytes, so it always gives a 256-bit AES key.
		byte[] raw = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(raw, "AES"));
		// A new Cipher is made on each call, so calls share no cipher state.
		return cipher;
	}

	/** Enciphers text with key; one line of Base64 out. */
	public static String encrypt(String key, String text) throws Exception {
		// PKCS5 padding rounds up to 16-byte blocks. 5 bytes of UTF-8 become 16 bytes, which is 24
		// Base64 characters, and 16 bytes become 32.
		byte[] data = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8"));
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/** Inverse of encrypt. */
	public static String decrypt(String key, String text) throws Exception {
		byte[] data = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.DEFAULT));
		return new String(data, "UTF-8");
	}

	/**
	 * Reads the first 1024 bytes of a media stream and keeps them, enciphered with key, in out
	 * (videofile.dat). The download threads fetch the rest from byte 1024 on.
	 */
	public static void decryptToFile(InputStream in, File out, String key) throws Exception {
		byte[] header = new byte[HEADER_SIZE];
		int length = 0;
		int read;
		// read may return fewer bytes than asked, so this loops until it has 1024 bytes or the
		// stream ends. A shorter stream keeps only what it has.
		while (length < HEADER_SIZE && (read = in.read(header, length, HEADER_SIZE - length)) != -1) {
			length += read;
		}
		// A full 1024-byte header is written as 1040 bytes, since padding adds a whole block.
		byte[] data = cipher(Cipher.ENCRYPT_MODE, key).doFinal(header, 0, length);
		FileOutputStream fos = new FileOutputStream(out);
		fos.write(data);
		fos.close();
	}

	/**
	 * Writes the header kept in meta (see decryptToFile) back at the start of video, then closes
	 * video. The header was enciphered with the Android ID alone, so imei takes no part.
	 */
	public static void decryptFile(File meta, RandomAccessFile video, String imei, String androidId)
			throws Exception {
		// meta is read whole. The 1040 bytes from decryptToFile decipher back to 1024.
		byte[] data = new byte[(int) meta.length()];
		FileInputStream fis = new FileInputStream(meta);
		int length = 0;
		int read;
		while (length < data.length && (read = fis.read(data, length, data.length - length)) != -1) {
			length += read;
		}
		fis.close();
		byte[] header = cipher(Cipher.DECRYPT_MODE, androidId).doFinal(data, 0, length);
		// The header is written over the first bytes of video, where DownloadThread's thread 1
		// starts only at byte 1024.
		video.seek(0);
		video.write(header);
		// The caller must not use video after this returns.
		video.close();
	}
}
