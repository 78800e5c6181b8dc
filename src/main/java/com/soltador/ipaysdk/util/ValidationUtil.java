/*
 * Static checks and masking helpers for user input. They check phone numbers, six-digit codes,
 * digit-only and blank strings, and hide the middle of phone and card numbers with '*'.
 */
package com.soltador.ipaysdk.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证指定入参规则的工具类
 */
public class ValidationUtil {

    /**
     * 校验是否有效的手机号
     * 11位，以11、12、13、14、15、16、17、18开头
     */
    public static boolean isPhoneNumber(String phone) {
        boolean isPhoneNumber = false;

        if(!TextUtils.isEmpty(phone)) {
            try {
                // matches() must match the whole string, so the result is true only for a
                // two-digit prefix from 11 to 18 followed by nine digits. That makes 11 digits in
                // all, for example "13812345678".
                Pattern PHONE_PATTERN = Pattern.compile("(11|12|13|14|15|16|17|18)\\d{9}$");
                Matcher m = PHONE_PATTERN.matcher(phone);

                isPhoneNumber = m.matches();
            } catch (Exception e) {
            }
        }

        return isPhoneNumber;
    }

    /**
     * 校验验证码的有效性，须为6位数字
     */
    public static boolean isSixDigitCode(String code) {
        // The length check is needed because isAllDigits returns true for an empty string, since
        // the pattern is "[0-9]*".
        return (!TextUtils.isEmpty(code))
                && code.length() == 6
                && ValidationUtil.isAllDigits(code);
    }

    /**
     * 判断字符串中是否由数字构成
     *
     * @param value 待校验的字符串
     */
    public static boolean isAllDigits(String value) {
        Pattern PATTERN_DIGGIT = Pattern.compile("[0-9]*");
        // A null value throws here; this method does no empty check of its own.
        Matcher m = PATTERN_DIGGIT.matcher(value);
        return m.matches();
    }

    /**
     * 判断字符串是否为空或只含空白
     *
     * @param text 待校验的字符串
     * @return true : 为空或空白，false : 非空白
     */
    public static boolean isBlank(String text){
        // trim removes characters up to and including the space, so a string of only spaces or
        // tabs counts as blank.
        return (text == null || text.trim().length() <= 0);
    }

    /**
     * 将手机号中间四位替换成*
     *
     * @param phoneNumber 原始的手机号
     */
    public static String maskPhoneNumber(String phoneNumber) {
        // Keeps characters 0–2 and everything from index 7 on. "13812345678" becomes
        // "138****5678". Non-empty input needs at least 7 characters, or substring throws.
        return (TextUtils.isEmpty(phoneNumber)) ? "" :
                phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7);
    }

    /**
     * 将银行卡号第5到12位替换成*
     *
     * @param cardNumber 原始的银行卡号
     */
    public static String maskBankCardNumber(String cardNumber){
        // Keeps the first four characters and everything from index 12 on. "1234567890123456"
        // becomes "1234********3456". Non-empty input needs at least 12 characters.
        return (TextUtils.isEmpty(cardNumber)) ? "" :
                cardNumber.substring(0, 4) + "********" + cardNumber.substring(12);
    }
}
