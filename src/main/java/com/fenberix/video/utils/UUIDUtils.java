/*
 * Makes a 32-character hex string by removing the four hyphens from a random UUID.
 */
package com.fenberix.video.utils;

import java.util.UUID;

/**
 * UUID 工具
 */
public class UUIDUtils {

	/**
	 * 一次性的标记，如语音识别请求与其结果的对应
	 */
	public static String getTempUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
