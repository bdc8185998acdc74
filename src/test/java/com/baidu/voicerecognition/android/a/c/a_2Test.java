/*
 * Checks, under Robolectric, the string a_2.a builds from the device's ANDROID_ID and the
 * voice_recognition_uuid preference.
 */
package com.baidu.voicerecognition.android.a.c;

import android.content.Context;
import android.preference.PreferenceManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class a_2Test {

    @Test
    public void baseIdBarAndReversedSecondId() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d");
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("voice_recognition_uuid", "ab12").commit();
        // The expected value is the ANDROID_ID, a bar, then the stored value reversed, so "ab12"
        // gives "21ba".
        assertEquals("9774d56d|21ba", a_2.a(context));
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("voice_recognition_uuid", "").commit();
        // After the preference is overwritten, the test expects 0 after the bar.
        assertEquals("9774d56d|0", a_2.a(context));
    }
}
