/*
 * Builds the check token as user + ":" + the 32-character lowercase MD5 hex of user + ":" +
 * secret, then Base64-encodes it; NO_WRAP keeps the output free of line breaks.
 */
package com.quaralia.frame.core.security;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 加密相关工具
 */
public class EncryptUtil {

	/**
	 * 接口校验用的token：Base64("用户:" + MD5("用户:密钥"))，不含密钥原文
	 */
	public static String getToken(String user, String secret) {
		String token = user + ":" + MDUtil.md5(user + ":" + secret);
		return Base64.encodeToString(token.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
	}
}
