// Stand-in for the Baidu voice SDK's device id helper beside a_2: a() is the device's ANDROID_ID
// ("" when null), b() a random id made once and kept in the app's default SharedPreferences.
package com.baidu.voicerecognition.android.a.c;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import java.util.UUID;

public class b {
	private static final String KEY = "voice_recognition_uuid";

	public static String a(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static synchronized String b(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		String id = sp.getString(KEY, null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString(KEY, id).commit();
		}
		return id;
	}
}
