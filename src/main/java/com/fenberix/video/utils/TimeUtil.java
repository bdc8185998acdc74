/*
 * Formats a voice length given in seconds; for example, 125 gives 2'5" because 125/60 = 2 and
 * 125%60 = 5.
 */
package com.fenberix.video.utils;

/**
 * 时间工具
 */
public class TimeUtil {

	/**
	 * 语音时长的显示文字：5 秒为 5"，65 秒为 1'5"
	 */
	public static String getViceDurationString(int seconds) {
		if (seconds < 60) {
			return seconds + "\"";
		}
		return seconds / 60 + "'" + seconds % 60 + "\"";
	}
}
