// Stand-in for AndBase's AbStrUtil: string checks used by the login and register forms.
package com.ab.util;

public class AbStrUtil {

	private static boolean isChinese(char c) {
		return c >= '\u4e00' && c <= '\u9fa5';
	}

	/** Length where a Chinese character counts 2 and any other character 1. */
	public static int strLength(String str) {
		if (str == null) {
			return 0;
		}
		int len = 0;
		for (int i = 0; i < str.length(); i++) {
			len += isChinese(str.charAt(i)) ? 2 : 1;
		}
		return len;
	}

	/** null or only blanks. */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** Only letters and digits (and not empty). */
	public static boolean isNumberLetter(String str) {
		return str != null && str.matches("[a-zA-Z0-9]+");
	}

	public static boolean isContainChinese(String str) {
		if (str == null) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			if (isChinese(str.charAt(i))) {
				return true;
			}
		}
		return false;
	}
}
