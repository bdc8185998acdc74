/*
 * Exercises MusicControl on its own, without the service, over a three-song list. The tests cover
 * toggling play on one index, wrapping next and prev, percentage seeks clamped to the song's
 * length, lookup by id, and resetting on an empty list. They also cover each play mode's handling
 * of a song's end and the extras of the state broadcast. state() packs the play state and the
 * current index into "state@index", so one assertion checks both.
 */
package com.elterio.zhiai.Service;

import android.content.Intent;

import com.elterio.zhiai.model.list_zhibo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.videolan.libvlc.LibVLC;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicControlTest {

    /**
     * Ids 11 to 13, titles song1 to song3; the images field holds each song's address, which
     * play() hands to LibVLC as the MRL, as the check against getMrl shows.
     */
    private static List<list_zhibo> songs() {
        List<list_zhibo> list = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            list_zhibo song = new list_zhibo();
            song.setid(10 + i);
            song.settitle("song" + i);
            song.setimages("http://h.test/s" + i + ".mp3");
            list.add(song);
        }
        return list;
    }

    private static String state(MusicControl c) {
        return c.getPlayState() + "@" + c.getmCurPlayIndex();
    }

    @Test
    public void playTogglesPrevNextWrapSeekClampsEmptyListResets() throws Exception {
        List<list_zhibo> list = songs();
        MusicControl c = new MusicControl(RuntimeEnvironment.getApplication(), list);
        // With no current song, next() does nothing and returns false; state and index both stay
        // at -1.
        assertFalse(c.next());
        assertEquals("-1@-1", state(c));
        // Calling play on the same index toggles: loaded and playing (2), then paused (3), then
        // playing again (2).
        c.play(1);
        assertEquals("2@1", state(c));
        c.play(1);
        assertEquals("3@1", state(c));
        assertFalse(LibVLC.getInstance().isPlaying());
        c.play(1);
        assertEquals("2@1", state(c));
        // From index 1, the first next goes to 2 and the second wraps round to 0.
        c.next();
        c.next();
        assertEquals("2@0", state(c));
        // prev from index 0 wraps to the last index, 2.
        c.prev();
        assertEquals("2@2", state(c));
        assertEquals("http://h.test/s3.mp3", LibVLC.getInstance().getMrl());

        // seekTo takes a percentage of the 240000 ms duration: 50 gives 120000, 150 is clamped to
        // 100% (240000), and -5 is clamped to 0.
        c.seekTo(50);
        assertEquals(120000, c.position());
        c.seekTo(150);
        assertEquals(240000, c.position());
        c.seekTo(-5);
        assertEquals(0, c.position());

        // Id 12 sits at index 1; an unknown id, -1 and a null list all give -1.
        assertEquals(1, MusicControl.seekPosInListById(list, 12));
        assertEquals(-1, MusicControl.seekPosInListById(list, 99));
        assertEquals(-1, MusicControl.seekPosInListById(list, -1));
        assertEquals(-1, MusicControl.seekPosInListById(null, 12));

        // An empty list clears the current song: the state returns to -1@-1 and duration to 0.
        c.refreshMusicList(new ArrayList<list_zhibo>());
        assertEquals("-1@-1", state(c));
        assertEquals(0, c.duration());
    }

    @Test
    public void eachPlayModeAtTheEndOfASong() throws Exception {
        MusicControl c = new MusicControl(RuntimeEnvironment.getApplication(), songs());
        // Mode 0 is the default: the end of index 2 wraps round to index 0 and starts it.
        c.play(2);
        c.onCompletion(null); // 0: in order, wrapping
        assertEquals("2@0", state(c));

        c.setPlayMode(1);
        c.onCompletion(null); // 1: on to the next until the last
        assertEquals("2@1", state(c));
        c.play(2);
        // In mode 1 the end of the last song reloads that same song in state 1 and leaves it
        // stopped.
        c.onCompletion(null); // at the last: loaded again, not started
        assertEquals("1@2", state(c));

        c.setPlayMode(2);
        c.onCompletion(null); // 2: a random song, started
        assertEquals(2, c.getPlayState());
        assertTrue(c.getmCurPlayIndex() >= 0 && c.getmCurPlayIndex() < 3);

        c.setPlayMode(3);
        // 7 lies outside the modes 0 to 3, so the mode stays 3.
        c.setPlayMode(7); // ignored
        assertEquals(3, c.getPlayMode());
        int index = c.getmCurPlayIndex();
        // Pausing the player first mimics a finished song, so the isPlaying check below can only
        // pass if mode 3 restarted it.
        LibVLC.getInstance().pause(); // the song has ended
        c.onCompletion(null); // 3: the same song again
        assertEquals("2@" + index, state(c));
        assertTrue(LibVLC.getInstance().isPlaying());
    }

    @Test
    public void broadcastCarriesStateIndexCountAndSong() {
        MusicControl c = new MusicControl(RuntimeEnvironment.getApplication(), songs());
        // Sent before any song is chosen, so the first intent carries state -1 and no "id" bundle.
        // play(1) then adds a load (1) and a play (2) broadcast, three in all.
        c.sendBroadCast();
        c.play(1);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(3, sent.size());
        Intent none = sent.get(0);
        assertEquals("com.elterio.zhiai.broadcast", none.getAction());
        assertEquals(-1, none.getIntExtra("PLAY_STATE_NAME", 9));
        assertNull(none.getBundleExtra("id"));
        Intent playing = sent.get(2);
        assertEquals(2, playing.getIntExtra("PLAY_STATE_NAME", 9));
        assertEquals(1, playing.getIntExtra("PLAY_MUSIC_INDEX", 9));
        assertEquals(3, playing.getIntExtra("music_num", 9));
        // The song travels as a parcelable under key "id" inside a bundle that is itself stored
        // under "id".
        list_zhibo song = playing.getBundleExtra("id").getParcelable("id");
        assertEquals("song2", song.gettitle());
        assertEquals(12, c.getCurMusicId());
    }
}
