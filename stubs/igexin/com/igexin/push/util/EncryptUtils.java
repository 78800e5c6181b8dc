package com.igexin.push.util;

/**
 * Stand-in for the push SDK's EncryptUtils (not served by any registry).
 * No real encryption: the bytes are returned as they are.
 */
public class EncryptUtils {

    public static byte[] getBytesEncrypted(byte[] bytes) {
        return bytes;
    }
}
