package com.util;

import java.io.UnsupportedEncodingException;

/**
 * Checks and conversions for the typed values that MaEditParaActivity edits.
 */
public class StringUtil {

	/**
	 * Hex text to a string in the given charset, e.g. ("D6D0CEC4", "GB2312") gives "中文". Bad hex
	 * or an unknown charset gives "".
	 */
	public static String HexStringToFormatCode(String strHex, String strCharset) {
		if (strHex == null || strHex.length() % 2 != 0) {
			return "";
		}
		byte[] arrayByte = new byte[strHex.length() / 2];
		try {
			for (int i = 0; i < arrayByte.length; i++) {
				arrayByte[i] = (byte) Integer.parseInt(strHex.substring(2 * i, 2 * i + 2), 16);
			}
			return new String(arrayByte, strCharset);
		} catch (NumberFormatException e) {
			return "";
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	/**
	 * A string to upper-case hex of its bytes in the given charset, two digits a byte.
	 */
	public static String toCodeFormatHexStr(String strText, String strCharset) {
		StringBuilder strBuilder = new StringBuilder();
		try {
			for (byte b : strText.getBytes(strCharset)) {
				strBuilder.append(String.format("%02X", b & 0xff));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return strBuilder.toString();
	}

	/**
	 * Four dot-separated decimal numbers of 0-255, e.g. "192.168.1.10".
	 */
	public static boolean isIpV4Addr(String strIp) {
		return strIp != null && strIp.matches("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");
	}

	/**
	 * Six groups of two hex digits separated by '-', e.g. "AA-BB-CC-DD-EE-FF".
	 */
	public static boolean isMac(String strMac) {
		return strMac != null && strMac.matches("([0-9A-Fa-f]{2}-){5}[0-9A-Fa-f]{2}");
	}

	/**
	 * Whether a length lies within min~max, both included.
	 */
	public static boolean isRegNumLen(int s32Len, int s32Min, int s32Max) {
		return s32Len >= s32Min && s32Len <= s32Max;
	}

	/**
	 * Whether decimal text is a number within min~max, both included. Other text gives false.
	 */
	public static boolean isRegNumVal(String strValue, int s32Min, int s32Max) {
		try {
			long s64Value = Long.parseLong(strValue);
			return s64Value >= s32Min && s64Value <= s32Max;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
