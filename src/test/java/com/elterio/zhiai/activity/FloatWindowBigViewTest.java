/*
 * Checks that the big floating window's time label and progress bar follow the playing song once
 * per simulated second, and stop following after a pause. The window is bound to the media service
 * first. Then the player's time is moved and the main looper is advanced by one second before each
 * reading.
 */
package com.elterio.zhiai.activity;

import android.app.Application;
import android.content.Intent;
import android.widget.ProgressBar;

import com.elterio.zhiai.R;
import com.elterio.zhiai.ServerSupport;
import com.elterio.zhiai.Service.MediaServiceTest;
import com.elterio.zhiai.aidl.IMediaService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.videolan.libvlc.LibVLC;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowBigViewTest {

    @Test
    public void timeAndPercentageFollowThePlayingSongEachSecond() throws Exception {
        ServerSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        IMediaService service = MediaServiceTest.connect(
                new Intent("com.elterio.zhiai.service.MediaService").setPackage(app.getPackageName()));
        FloatWindowBigView big = new FloatWindowBigView(app);
        big.findViewById(R.id.btn_play2).performClick();   // not bound yet: nothing happens
        big.findViewById(R.id.btn_playNext2).performClick();
        FloatWindowServiceTest.awaitConnected(app);
        ProgressBar bar = big.findViewById(R.id.playback_seekbar2);
        // Playback starts only after awaitConnected, so the clicks made before the binding have no
        // effect the readings depend on.
        service.play(0);
        ShadowLooper.idleMainLooper();
        String[] seen = new String[3];
        long[] times = {60000, 238999, 0};   // a second before what shows
        for (int i = 0; i < 3; i++) {
            if (i == 2) {
                service.pause(); // the loop stops
                ShadowLooper.idleMainLooper();
            }
            LibVLC.getInstance().setTime(times[i]);
            // One simulated second runs the window's update, so 60000 ms reads as 61000 ms, which
            // is 01:01, and 238999 ms reads as 239999 ms, which is 03:59.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            seen[i] = FloatWindowServiceTest.text(big, R.id.position_tv2) + " " + bar.getProgress();
        }
        // The third reading repeats the second one even though the time was set to 0, because the
        // window no longer updates after the pause.
        assertEquals("[01:01|2 25, 03:59|2 99, 03:59|2 99]", java.util.Arrays.toString(seen));
    }
}
