/*
 * IDCardValidate runs its checks in a fixed order (length, digits, birth date, area, then the
 * check character) and returns the message of the first failure, so a number with several faults
 * reports only the earliest. getSexByIdCard and getBirthday read fixed positions and check nothing
 * beyond length, so their results mean something only for a number that already passed
 * IDCardValidate. isMobileNO stands alone.
 */
package com.selmeria.tyhealth.yuhang.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

/** Resident ID card numbers (15 or 18 characters) and mobile numbers. */
public class IDCardUtil {

	/** province codes, the first two digits */
	private static final String[] AREAS = { "11", "12", "13", "14", "15", "21", "22", "23",
			"31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46",
			"50", "51", "52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91" };
	/**
	 * WEIGHTS[i] multiplies digit i of the first 17 digits, and CHECK_CODES is indexed by the
	 * weighted sum modulo 11.
	 */
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * Checks an ID card number: length, digits, birth date, area and (18 characters) the
	 * check character. Answers "" when valid, else the reason.
	 */
	public static String IDCardValidate(String idCard) throws ParseException {
		if (idCard == null || (idCard.length() != 15 && idCard.length() != 18)) {
			return "身份证号码长度应该为15位或18位。";
		}
		// 15 digits become 17 by adding the century
		String ai;
		if (idCard.length() == 18) {
			ai = idCard.substring(0, 17);
		} else {
			// Example: a 15-character number keeps its first six characters, gains "19", then adds
			// its last nine, giving 17 characters with the year at positions 6 to 9.
			ai = idCard.substring(0, 6) + "19" + idCard.substring(6, 15);
		}
		// The 18th character is not part of ai, so it may be a letter; only the check below tests
		// it.
		if (!Pattern.matches("\\d{17}", ai)) {
			return "身份证15位号码都应为数字 ; 18位号码除最后一位外，都应为数字。";
		}

		// birth date
		String year = ai.substring(6, 10);
		String month = ai.substring(10, 12);
		String day = ai.substring(12, 14);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// Strict parsing rejects month 13, or day 30 of month 02, instead of rolling them over
		// into the next month.
		format.setLenient(false);
		Date birthday;
		try {
			birthday = format.parse(year + "-" + month + "-" + day);
		} catch (ParseException e) {
			return "身份证生日无效。";
		}
		Calendar now = Calendar.getInstance();
		Calendar birth = Calendar.getInstance();
		birth.setTime(birthday);
		// The 150-year limit compares years only and ignores month and day.
		if (birth.after(now) || now.get(Calendar.YEAR) - birth.get(Calendar.YEAR) > 150) {
			return "身份证生日不在有效范围。";
		}

		// area
		String area = ai.substring(0, 2);
		boolean known = false;
		for (String a : AREAS) {
			if (a.equals(area)) {
				known = true;
				break;
			}
		}
		if (!known) {
			return "身份证地区编码错误。";
		}

		// check character of 18-character numbers
		if (idCard.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (ai.charAt(i) - '0') * WEIGHTS[i];
			}
			// Example: a sum leaving remainder 2 expects 'X', and remainder 0 expects '1'.
			char code = CHECK_CODES.charAt(sum % 11);
			// Upper-casing also accepts a lower-case 'x'.
			if (Character.toUpperCase(idCard.charAt(17)) != code) {
				return "身份证无效，不是合法的身份证号码";
			}
		}
		return "";
	}

	/** an 11-digit mainland mobile number */
	public static boolean isMobileNO(String mobile) {
		// Example: 11 digits starting with 13 to 19 pass, while a second digit of 2, or a length
		// of 10 or 12 digits, fails.
		return mobile != null && Pattern.matches("1[3-9]\\d{9}", mobile);
	}

	/** "男" (odd) or "女" (even) from the sequence digit, "" otherwise */
	public static String getSexByIdCard(String idCard) {
		char c;
		if (idCard.length() == 18) {
			// Positions 16 and 14 hold the last digit of the sequence part; for example '3' is odd
			// and gives "男".
			c = idCard.charAt(16);
		} else if (idCard.length() == 15) {
			c = idCard.charAt(14);
		} else {
			return "";
		}
		if (c < '0' || c > '9') {
			return "";
		}
		return (c - '0') % 2 == 1 ? "男" : "女";
	}

	/** the birth date in the number as "yyyy-MM-dd", "" when the number is too short */
	public static String getBirthday(String idCard) {
		// For 15 characters, the two-digit year at positions 6 and 7 gets "19" in front, with the
		// month at 8 and 9 and the day at 10 and 11.
		if (idCard.length() == 15) {
			return "19" + idCard.substring(6, 8) + "-" + idCard.substring(8, 10) + "-"
					+ idCard.substring(10, 12);
		}
		if (idCard.length() < 14) {
			return "";
		}
		return idCard.substring(6, 10) + "-" + idCard.substring(10, 12) + "-"
				+ idCard.substring(12, 14);
	}
}
