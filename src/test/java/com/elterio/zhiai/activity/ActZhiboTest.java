/*
 * Robolectric tests for the ActZhibo list screen. Once the list has loaded its three entries,
 * tapping the second one starts ActzhiboDeatil with the recorded intent. The detail screen then
 * fills its title, time and content fields and hands the item's audio to LibVLC. The second test
 * reuses ActBaikeTest's shared check that a failed first load closes the dialog.
 */
package com.elterio.zhiai.activity;

import android.content.Intent;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActZhiboTest {

    @Before
    public void setUp() {
        // Called before each test, since every load awaited below depends on it.
        ServerSupport.server();
    }

    @Test
    public void theTappedItemOpensInTheDetailAndPlays() throws Exception {
        ActZhibo screen = Robolectric.buildActivity(ActZhibo.class).setup().get();
        ListView list = screen.findViewById(R.id.mListView);
        // The adapter fills in after the screen is built, so the count is awaited before any row
        // is read. Reading at once would see an empty list.
        ServerSupport.await(() -> list.getAdapter().getCount() == 3);
        assertEquals("亲子时光", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.txt_playname)).getText().toString());
        // Rows 0 and 1 show different states in txt_play; joining them with "|" lets one assertion
        // check both.
        assertEquals("直播中|回放", Act_playlistTest.text(list.getAdapter().getView(0, null, list), R.id.txt_play)
                + "|" + Act_playlistTest.text(list.getAdapter().getView(1, null, list), R.id.txt_play));
        shadowOf(list).performItemClick(1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The intent recorded from the click is replayed into a new ActzhiboDeatil, which is how
        // the detail receives the chosen item.
        ActzhiboDeatil detail = Robolectric.buildActivity(ActzhiboDeatil.class, next).setup().get();
        TextView title = detail.findViewById(R.id.zhibo_title);
        // The title arrives only after the detail's own load, so its length is awaited before the
        // three fields are compared.
        ServerSupport.await(() -> title.length() > 0);
        assertEquals("亲子时光|05-17 19:00|回放", title.getText() + "|"
                + ((TextView) detail.findViewById(R.id.zhibo_time)).getText() + "|"
                + ((TextView) detail.findViewById(R.id.zhibo_content)).getText());
        assertTrue(LibVLC.getInstance().getMrl().endsWith("/audio/live2.mp3"));
    }

    @Test
    public void aFailedLoadClosesTheDialog() throws Exception {
        ActBaikeTest.firstLoadFails(ActZhibo.class, null);
    }
}
