/*
 * Robolectric tests for Act_channel; setUp builds the screen and waits for its three channel rows.
 * One test drives the bottom bar through play, pause, next and previous, checking the shown name,
 * the toast and LibVLC's state each time. The other test taps each row and checks which activity
 * opens and the typeid it receives.
 */
package com.elterio.zhiai.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elterio.zhiai.R;
import com.elterio.zhiai.ServerSupport;
import com.elterio.zhiai.model.list_qa;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.videolan.libvlc.LibVLC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Act_channelTest {

    private Act_channel screen;
    private ListView list;

    @Before
    public void setUp() {
        ServerSupport.server();
        screen = Robolectric.buildActivity(Act_channel.class).setup().get();
        list = screen.findViewById(R.id.mListView);
        // Both tests read the adapter, so its three rows are awaited once here.
        ServerSupport.await(() -> list.getAdapter().getCount() == 3);
    }

    @Test
    public void channelListAndTheBottomBarPlaysPausesAndSkips() throws Exception {
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("育儿电台", ((TextView) row.findViewById(R.id.txt_title)).getText().toString());
        TextView name = screen.findViewById(R.id.play_name);
        View play = screen.findViewById(R.id.play_btn);
        // the bar answers once the live list has arrived
        ServerSupport.await(() -> {
            play.performClick();
            return name.length() > 0;
        });
        assertEquals("早安育儿", name.getText().toString());
        assertTrue(LibVLC.getInstance().isPlaying());
        // A second click on the same button pauses rather than restarting, as both LibVLC and the
        // toast confirm.
        play.performClick();
        assertFalse(LibVLC.getInstance().isPlaying());
        assertEquals("暂停", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.next_btn).performClick();
        assertEquals("亲子时光", name.getText().toString());
        assertEquals("下一个", ShadowToast.getTextOfLatestToast());
        // Next moves from the first live item to the second, and LibVLC now holds the second
        // item's address.
        assertTrue(LibVLC.getInstance().getMrl().endsWith("/audio/live2.mp3"));
        screen.findViewById(R.id.pre_btn).performClick();
        assertEquals("早安育儿", name.getText().toString());
        assertEquals("上一个", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void idsOneTwoThreeRouteAndTheSecondItemIsDropped() {
        Class<?>[] screens = {ActAlbum.class, NetBroastOnlineActivity.class, BroastOnlineActivity.class};
        for (int i = 0; i < 3; i++) {
            // Position i must hold id i+1, so positions and ids line up only once that item is
            // gone.
            assertEquals(i + 1, ((list_qa) list.getAdapter().getItem(i)).getId()); // id 4, second, dropped
            shadowOf(list).performItemClick(i);
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Each id routes to its own screen and is passed on unchanged as "typeid".
            assertEquals(i + 1, next.getIntExtra("typeid", 0));
        }
    }
}
