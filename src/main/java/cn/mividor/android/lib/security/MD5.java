/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns 32 lowercase hex characters; any
 * exception, including one from a null input, is rethrown unchecked.
 */
package cn.mividor.android.lib.security;

import java.security.MessageDigest;

public class MD5 {
	public static String compute(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
