/*
 * Robolectric test for Act_play_radio, reached from an album list. Item 3 of album 1 is tapped in
 * Act_playlist, and the started intent builds the radio screen, which plays its stream at once.
 * Its single button toggles LibVLC between playing and paused and changes its label each time.
 */
package com.elterio.zhiai.activity;

import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elterio.zhiai.R;
import com.elterio.zhiai.ServerSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.videolan.libvlc.LibVLC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Act_play_radioTest {

    @Before
    public void setUp() {
        ServerSupport.server();
    }

    @Test
    public void playsTheGivenAddressWithItsTitlePauseAndPlay() throws Exception {
        // Opening through Act_playlistTest.open means the intent carries the title and url that
        // the list itself sets, not extras made up in the test.
        Act_playlist album = Act_playlistTest.open(1);
        ListView list = album.findViewById(R.id.mListView);
        shadowOf(list).performItemClick(3);
        Act_play_radio radio = Robolectric.buildActivity(Act_play_radio.class,
                shadowOf(album).getNextStartedActivity()).setup().get();
        assertEquals("故事直播", ((TextView) radio.findViewById(R.id.radio_title)).getText().toString());
        assertTrue(LibVLC.getInstance().getMrl().endsWith("/stream/s103"));
        assertTrue(LibVLC.getInstance().isPlaying());
        Button button = radio.findViewById(R.id.radio_play);
        // The label names the next action, so while the stream plays it shows the pause text.
        assertEquals("暂停", button.getText().toString());
        button.performClick();
        assertFalse(LibVLC.getInstance().isPlaying());
        assertEquals("播放", button.getText().toString());
        button.performClick();
        assertTrue(LibVLC.getInstance().isPlaying());
        assertEquals("暂停", button.getText().toString());
    }
}
