/*
 * Creates and removes the two floating views, keeping at most one of each in static fields. Each
 * create does nothing while its view exists, and each remove clears the field. So create, remove
 * and create again works, and isWindowShowing reports whether either view is up.
 */
package com.elterio.zhiai.activity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

/**
 * 管理大小悬浮窗的创建与移除
 */
public class MyWindowManager {

	private static FloatWindowSmallView smallWindow;

	private static FloatWindowBigView bigWindow;

	public static void createSmallWindow(Context context) {
		if (smallWindow == null) {
			smallWindow = new FloatWindowSmallView(context);
			LayoutParams params = newParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The small window sits at the left edge, centred vertically.
			params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			getWindowManager(context).addView(smallWindow, params);
		}
	}

	public static void removeSmallWindow(Context context) {
		if (smallWindow != null) {
			getWindowManager(context).removeView(smallWindow);
			smallWindow = null;
		}
	}

	public static void createBigWindow(Context context) {
		if (bigWindow == null) {
			bigWindow = new FloatWindowBigView(context);
			// The big window's size comes from FloatWindowBigView's static width and height.
			LayoutParams params = newParams(FloatWindowBigView.viewWidth, FloatWindowBigView.viewHeight);
			params.gravity = Gravity.CENTER;
			getWindowManager(context).addView(bigWindow, params);
		}
	}

	public static void removeBigWindow(Context context) {
		if (bigWindow != null) {
			getWindowManager(context).removeView(bigWindow);
			bigWindow = null;
		}
	}

	/** 是否有悬浮窗（大或小）显示在屏幕上 */
	public static boolean isWindowShowing() {
		return smallWindow != null || bigWindow != null;
	}

	private static LayoutParams newParams(int width, int height) {
		// Overlay windows draw above other apps. Not focusable leaves key input with the app
		// beneath, and not touch modal passes touches outside the window on to it.
		return new LayoutParams(width, height, LayoutParams.TYPE_APPLICATION_OVERLAY,
				LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL,
				PixelFormat.RGBA_8888);
	}

	private static WindowManager getWindowManager(Context context) {
		// Always uses the application context's manager, so views added and removed with different
		// contexts go through the same manager.
		return (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	}
}
