/*
 * Builds the voice folder path. It uses external storage when that storage is mounted, and the
 * app's private files directory otherwise; both end in live_sdk_demo/voice.
 */
package com.fenberix.video.constants;

import android.content.Context;
import android.os.Environment;

public class DemoConstants {



	public static String getVoicePath(Context context) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString() + "/live_sdk_demo/voice";
		} else {
			return context.getFilesDir().getAbsolutePath() + "/live_sdk_demo/voice";
		}
	}
}
