/*
 * Validates a Chinese ID number in fixed order (length, digits, province code, birth date, then,
 * for 18 characters, the check character) and returns the message of the first failed step, or an
 * empty string when every step passes.
 */
package com.fenrerix.shenjian.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 身份证号码校验
 */
public class IdCard {

	/** 省级行政区代码 */
	private static final List<String> AREA_CODES = Arrays.asList("11", "12", "13", "14", "15",
			"21", "22", "23", "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44",
			"45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64", "65", "71", "81",
			"82", "91");

	/**
	 * Weight for each of the first 17 digits by position; the weighted sum picks the check
	 * character.
	 */
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };

	/**
	 * Indexed by the weighted sum modulo 11: remainder 0 gives '1', remainder 2 gives 'X'.
	 */
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * Checks a 15- or 18-character Chinese ID number: digits, province code, birth date and, for
	 * 18 characters, the check character (X in either case). Gives "" when the number is valid,
	 * otherwise the reason.
	 */
	public static String IDCardValidate(String IDStr) {
		if (IDStr == null || (IDStr.length() != 15 && IDStr.length() != 18)) {
			return "身份证号码长度应该为15位或18位。";
		}
		// The 18th character may be X, so only the first 17 must be digits.
		String body = IDStr.length() == 18 ? IDStr.substring(0, 17) : IDStr;
		if (!body.matches("\\d+")) {
			return "身份证15位号码都应为数字；18位号码除最后一位外，都应为数字。";
		}
		if (!AREA_CODES.contains(body.substring(0, 2))) {
			return "身份证地区编码错误。";
		}
		// An 18-character number holds yyyyMMdd at positions 6 to 13; a 15-digit one holds only
		// yyMMdd, read as 19yy.
		String birthday = IDStr.length() == 18 ? body.substring(6, 14) : "19" + body.substring(6, 12);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Strict parsing rejects dates such as 19990230 instead of rolling them into March; parse
		// then returns null.
		format.setLenient(false);
		Date date = format.parse(birthday, new ParsePosition(0));
		if (date == null || Integer.parseInt(birthday.substring(0, 4)) < 1900
				|| date.after(new Date())) {
			return "身份证生日无效。";
		}
		if (IDStr.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (body.charAt(i) - '0') * WEIGHTS[i];
			}
			char check = CHECK_CODES.charAt(sum % 11);
			// Upper-casing the last character accepts a lower-case x.
			if (Character.toUpperCase(IDStr.charAt(17)) != check) {
				return "身份证无效，不是合法的身份证号码。";
			}
		}
		return "";
	}
}
