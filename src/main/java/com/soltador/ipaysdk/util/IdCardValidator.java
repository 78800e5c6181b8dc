/*
 * Validates an 18-character resident ID in four steps: length, character set, embedded birth date,
 * weighted checksum. It returns the message of the first step that fails, or an empty string when
 * all pass.
 */
package com.soltador.ipaysdk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 居民身份证号码校验（18位）
 */
public class IdCardValidator {

	// 前17位的加权因子
	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	// 加权和除以11的余数对应的校验码
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * 校验身份证号码
	 * 
	 * @return 有效时返回""，否则返回提示信息；末位的 x 不区分大小写
	 */
	public static String validate(String idCard) {
		// Trimming and upper-casing first lets a padded ID with a lower-case x pass; a null
		// argument is not handled.
		String id = idCard.trim().toUpperCase();
		if (id.length() != 18) {
			return "身份证号码长度应为18位";
		}
		if (!ValidationUtil.isAllDigits(id.substring(0, 17))
				|| !(Character.isDigit(id.charAt(17)) || id.charAt(17) == 'X')) {
			return "身份证号码前17位应为数字，最后一位为数字或X";
		}

		// 出生日期：第7到14位，须为1900年以后的真实日期且不晚于今天
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		try {
			Date birthday = format.parse(id.substring(6, 14));
			// Non-lenient parsing rejects impossible dates such as month 13 or day 32. The string
			// comparison rejects any year before 1900, because "18" sorts below "19".
			if (birthday.after(new Date()) || id.substring(6, 8).compareTo("19") < 0) {
				return "身份证号码中的出生日期无效";
			}
		} catch (ParseException e) {
			return "身份证号码中的出生日期无效";
		}

		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		}
		// Example: a weighted sum of 189 leaves 189 % 11 = 2, and CHECK_CODES.charAt(2) is 'X', so
		// the ID must end in X.
		if (CHECK_CODES.charAt(sum % 11) != id.charAt(17)) {
			return "身份证号码校验位不正确，请核对";
		}
		return "";
	}
}
