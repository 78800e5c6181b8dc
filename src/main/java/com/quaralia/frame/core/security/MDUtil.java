/*
 * Hashes UTF-8 text with MD5 and returns lowercase hex; md5 is package-private so EncryptUtil can
 * use it too.
 */
package com.quaralia.frame.core.security;

import java.security.MessageDigest;

/**
 * 摘要工具
 */
public class MDUtil {

	/**
	 * 密码摘要：UTF-8文本的MD5，32位小写十六进制
	 */
	public static String authPassword(String password) {
		return md5(password);
	}

	static String md5(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff and padding to two digits keeps every byte at two characters:
				// -1 becomes "ff" and 10 becomes "0a", so the 16 digest bytes always give 32
				// characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// MD5与UTF-8在所有平台上都存在
			throw new RuntimeException(e);
		}
	}
}
