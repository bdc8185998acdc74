/*
 * Drives the floating windows through Robolectric's window manager shadow. The small window opens
 * the big one. The big one plays, skips, goes home and exits, and the test checks that removing it
 * releases everything it held. setUp connects the media service before any window exists, and
 * awaitConnected and text are shared with FloatWindowBigViewTest.
 */
package com.elterio.zhiai.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elterio.zhiai.R;
import com.elterio.zhiai.ServerSupport;
import com.elterio.zhiai.Service.MediaServiceTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.videolan.libvlc.LibVLC;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ServerSupport.server();
        // the play service behind both ServiceManager and the big window's own binding
        MediaServiceTest.connect(new Intent("com.elterio.zhiai.service.MediaService").setPackage(app.getPackageName()));
    }

    private List<View> windows() {
        // Lists the views that were added to the window manager, newest first as the tests read
        // index 0 after each swap.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /** Waits until the big window has the live list and has bound the service (its binding after ServiceManager's). */
    static void awaitConnected(Application app) {
        // Only a binding made after this count is taken makes the wait end, so callers call this
        // right after creating the big window.
        int before = shadowOf(app).getBoundServiceConnections().size();
        ServerSupport.await(() -> shadowOf(app).getBoundServiceConnections().size() > before);
        // Runs the work the binding posted to the main thread, so the window has its list before
        // the caller clicks anything.
        ShadowLooper.idleMainLooper();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void smallWindowOpensTheBigOneWhichPlaysGoesHomeAndExits() throws Exception {
        Robolectric.buildService(FloatWindowService.class).create().startCommand(0, 1);
        assertEquals(FloatWindowSmallView.class, windows().get(0).getClass());
        int bound = shadowOf(app).getBoundServiceConnections().size();
        windows().get(0).performClick();
        View big = windows().get(0);
        assertEquals(FloatWindowBigView.class, big.getClass());
        awaitConnected(app);

        big.findViewById(R.id.btn_play2).performClick();
        // After one simulated second this becomes 125300 ms, which reads as 02:05.
        LibVLC.getInstance().setTime(124300);   // a second before what shows
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("早安育儿", text(big, R.id.musicname_tv2));
        assertEquals("02:05|2", text(big, R.id.position_tv2));
        assertEquals(52, ((ProgressBar) big.findViewById(R.id.playback_seekbar2)).getProgress());
        big.findViewById(R.id.btn_playNext2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("亲子时光", text(big, R.id.musicname_tv2));

        // Taken before the window is removed, so the equal text a second later shows the progress
        // loop has stopped.
        String shown = text(big, R.id.position_tv2);
        big.findViewById(R.id.headicon_iv).performClick();
        // the removed window lets go of its receiver, binding and progress loop
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(shown, text(big, R.id.position_tv2));
        assertEquals(bound, shadowOf(app).getBoundServiceConnections().size());
        // An empty result shows the removed window unregistered its receiver for this action.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent("com.elterio.zhiai.broadcast")).isEmpty());
        assertEquals(IndexActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(FloatWindowSmallView.class, windows().get(0).getClass());
        // Clicking the small window brings the big one back, and its exit button removes every
        // window and stops FloatWindowService.
        windows().get(0).performClick();
        windows().get(0).findViewById(R.id.btn_exit).performClick();
        assertTrue(windows().isEmpty());
        assertEquals(FloatWindowService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
