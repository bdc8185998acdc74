/*
 * Holds a single static flag, which is false until some screen sets it.
 */
package com.elterio.zhiai.pub.util;

/**
 * Shared state of the picture-posting screens.
 */
public class Bimp {
	public static boolean act_bool = false;
}
