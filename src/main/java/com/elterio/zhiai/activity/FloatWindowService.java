/*
 * A started, unbindable service that keeps the floating window on screen. Each start adds the
 * small window unless a window is already up, and stopping the service removes both windows.
 */
package com.elterio.zhiai.activity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 悬浮窗服务：启动时显示小悬浮窗，停止时移除大小悬浮窗
 */
public class FloatWindowService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Repeated starts therefore never add a second window.
		if (!MyWindowManager.isWindowShowing()) {
			MyWindowManager.createSmallWindow(getApplicationContext());
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MyWindowManager.removeSmallWindow(getApplicationContext());
		MyWindowManager.removeBigWindow(getApplicationContext());
	}
}
