/*
 * Computes a file's MD5 digest as uppercase hex. getFileMd5 streams the file in 1 KB chunks into a
 * MessageDigest, and bytesToHex turns the 16-byte digest into 32 characters. Any failure yields
 * null.
 */
package com.lorvelia.steward.update;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Util {

	private static final char HEX_DIGITS[] = { '0', '1', '2', '3', '4',
			'5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E',
			'F' };

	public static String bytesToHex(byte[] bytes) {
		StringBuilder result = new StringBuilder(bytes.length * 2);
		for (int i = 0; i < bytes.length; ++i) {
			// The high nibble comes first, then the low one. Masking stops sign extension, so byte
			// -1 (0xFF) gives "FF".
			result.append(HEX_DIGITS[(bytes[i] & 0xF0) >>> 4]);
			result.append(HEX_DIGITS[bytes[i] & 0xF]);
		}
		return result.toString();
	}

	/**
	 * 计算文件MD5
	 * <p/>
	 * Returns MD5 of a file.
	 *
	 * @param updateFile File to checked
	 * @return hex string of md5
	 */
	public static String getFileMd5(String updateFile) {
		InputStream is = null;
		try {
			is = new FileInputStream(updateFile);
			int numRead = 0;
			byte[] buffer = new byte[1024];
			MessageDigest complete = MessageDigest.getInstance("MD5");
			// The loop stops at end of stream, where read returns -1.
			while ((numRead = is.read(buffer)) > 0) {
				complete.update(buffer, 0, numRead);
			}
			is.close();
			return bytesToHex(complete.digest());
		} catch (Exception e) {
			System.out.println("error");
			// Returns null for a missing file, a read error or a missing algorithm, so callers
			// must check for it.
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
