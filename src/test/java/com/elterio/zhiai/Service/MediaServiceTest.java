/*
 * Drives the real MediaService through its AIDL binder under Robolectric, using the server that
 * setUp starts through ServerSupport. connect() registers the service's binder with the shadow
 * application so that ServiceManager's connectService binds to it. The test then fetches the live
 * list over the network, hands it to ServiceManager and checks play, pause, next, position and the
 * play-state broadcasts. broadcasts() reads the shadow's recorded broadcasts and then clears them,
 * so each call sees only what was sent after the previous one. Playback time is simulated by
 * idling the main looper for fixed spans.
 */
package com.elterio.zhiai.Service;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.ab.http.AbHttpListener;
import com.ab.http.AbRequestParams;
import com.elterio.zhiai.ServerSupport;
import com.elterio.zhiai.aidl.IMediaService;
import com.elterio.zhiai.application.MyApplication;
import com.elterio.zhiai.model.list_zhibo;
import com.elterio.zhiai.web.NetworkWeb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.videolan.libvlc.LibVLC;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaServiceTest {
    /**
     * The service built by the previous connect() call; it is static so the next call can destroy
     * it before building a new one.
     */
    private static MediaService last;

    /**
     * Builds the real MediaService and hands its binder to ServiceManager's binding (and to the
     * given intents' bindings), then connects ServiceManager as the application does at start.
     * The app has one play service: an earlier test's is destroyed first.
     */
    public static IMediaService connect(Intent... others) {
        // Only one play service may be live, so the service left over from an earlier connect() is
        // torn down first.
        if (last != null) {
            last.onDestroy();
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MediaService.class);
        MediaService svc = Robolectric.setupService(MediaService.class);
        last = svc;
        ComponentName name = new ComponentName(app, MediaService.class);
        // After this, a bindService call whose intent matches this one is answered with this
        // service's binder, without a real process.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, svc.onBind(intent));
        for (Intent other : others) {
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(other, name, svc.onBind(other));
        }
        // The connection callback is queued on the main looper, so ServiceManager does not hold
        // the binder until the idle on the next line has run.
        MyApplication.mServiceManager.connectService();
        ShadowLooper.idleMainLooper();
        // The binder is local, so asInterface returns the stub itself and every call runs directly
        // in this thread.
        return IMediaService.Stub.asInterface(svc.onBind(intent));
    }

    /** PLAY_STATE_NAME of each broadcast sent since the last call, with the index: "2@0". */
    static List<String> broadcasts() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> states = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.elterio.zhiai.broadcast".equals(i.getAction())) {
                // A missing extra reads as 9, which keeps it visible in an assertion; state 2 at
                // index 0 becomes "2@0".
                states.add(i.getIntExtra("PLAY_STATE_NAME", 9) + "@" + i.getIntExtra("PLAY_MUSIC_INDEX", 9));
            }
        }
        // Clearing here is what limits the next call to broadcasts sent after this one.
        shadowOf(app).clearBroadcastIntents();
        return states;
    }

    @Before
    public void setUp() {
        ServerSupport.server();
    }

    @Test
    public void serviceManagerConnectsAndTheServicePlaysTheLiveList() throws Exception {
        IMediaService service = connect();
        List<list_zhibo> live = new ArrayList<>();
        AbRequestParams params = new AbRequestParams();
        params.put("cityCode", "11");
        params.put("toPageNo", "1");
        NetworkWeb.newInstance(RuntimeEnvironment.getApplication()).get_zhibolist(params, new AbHttpListener() {
            @Override
            public void onSuccess(List<?> newList) {
                live.addAll((List<list_zhibo>) newList);
            }
        });
        // Waits for the three entries the server returns for city 11, page 1.
        ServerSupport.await(() -> live.size() == 3);
        MyApplication.mServiceManager.refreshMusicList(live);
        // Throws away the broadcasts caused by setup, so the later expected list starts at the
        // first play.
        broadcasts();

        assertTrue(service.play(0));
        assertTrue(LibVLC.getInstance().getMrl().endsWith("/stream/live1"));
        MyApplication.mServiceManager.pause();
        // State 3 is paused; the states seen here are 1 loaded, 2 playing and 3 paused.
        assertEquals(3, service.getPlayState());
        assertTrue(service.play(0));
        assertTrue(service.next());
        assertTrue(LibVLC.getInstance().getMrl().endsWith("/audio/live2.mp3"));
        // play(0) loads and starts (1@0, 2@0), pause gives 3@0, play(0) on the paused index
        // resumes without reloading (2@0), and next loads and starts index 1 (1@1, 2@1).
        assertEquals("[1@0, 2@0, 3@0, 2@0, 1@1, 2@1]", broadcasts().toString());
        LibVLC.getInstance().setTime(5000);
        assertEquals(5000, service.position());
        assertEquals(240000, service.duration());

        // After 3 seconds of looper time the position reads 8000 rather than 5000, so the player's
        // position advances with the idled time.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(8000, service.position());
        service.pause();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // While paused, the same 3 seconds leave the position at 8000.
        assertEquals(8000, service.position());
        service.play(1);
        // Drops the broadcast from resuming index 1, so the final check sees only what the song's
        // end triggers.
        broadcasts();
        // Resuming at 8000 ms of a 240000 ms song leaves 232000 ms, which is why exactly 232
        // seconds are idled.
        ShadowLooper.idleMainLooper(232, TimeUnit.SECONDS);   // the end of the song: mode 0 plays the next
        assertTrue(LibVLC.getInstance().getMrl().endsWith("/audio/live3.mp3"));
        // The completion loads index 2 and starts it, which sends one broadcast for each step.
        assertEquals("[1@2, 2@2]", broadcasts().toString());
    }
}
