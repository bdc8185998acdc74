/*
 * Robolectric tests for Act_playlist, opened from ActAlbum by a helper that other test classes
 * reuse. Clicking an item either plays it in place through LibVLC or starts Act_play_radio,
 * depending on how the item's address ends. The collect button needs a login, then reports added
 * or already added, and the album's items reach the play service connected by MediaServiceTest.
 * The last test checks paging by pull on both screens and the failed-load dialog.
 */
package com.elterio.zhiai.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.elterio.zhiai.R;
import com.elterio.zhiai.ServerSupport;
import com.elterio.zhiai.Service.MediaServiceTest;
import com.elterio.zhiai.aidl.IMediaService;
import com.elterio.zhiai.model.list_zhibo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.videolan.libvlc.LibVLC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Act_playlistTest {

    @Before
    public void setUp() {
        ServerSupport.server();
    }

    /**
     * Reads one TextView of a row as a string; tests in other classes use it too.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Act_playlist for an album, opened as ActAlbum opens it, with its items loaded. */
    static Act_playlist open(int album) {
        // ActAlbum's two groups are awaited, then group album-1 is tapped, so the album number is
        // 1-based.
        ActAlbum albums = Robolectric.buildActivity(ActAlbum.class).setup().get();
        ListView groups = albums.findViewById(R.id.mListView);
        ServerSupport.await(() -> groups.getAdapter().getCount() == 2);
        shadowOf(groups).performItemClick(album - 1);
        Intent next = shadowOf(albums).getNextStartedActivity();
        Act_playlist screen = Robolectric.buildActivity(Act_playlist.class, next).setup().get();
        ListView list = screen.findViewById(R.id.mListView);
        // More than one row is awaited, because row 0 is the header and is present before any
        // items arrive.
        ServerSupport.await(() -> list.getAdapter().getCount() > 1);
        return screen;
    }

    @Test
    public void albumItemsPlayInPlaceOrOpenTheRadioAndTheAlbumIsCollected() throws Exception {
        // The service is connected before the screen opens, so it can be checked afterwards for
        // the album's items.
        IMediaService service = MediaServiceTest.connect();
        Act_playlist screen = open(1);
        ListView list = screen.findViewById(R.id.mListView);
        // Four rows: the header at 0 and three items.
        assertEquals(4, list.getAdapter().getCount());
        View head = list.getAdapter().getView(0, null, list);
        assertEquals("睡前故事|每晚一个好听的故事|2015-05-17|小智", text(head, R.id.txt_title) + "|"
                + text(head, R.id.txt_mark) + "|" + text(head, R.id.txt_lastupdate) + "|" + text(head, R.id.txt_player));

        // Row 2 has an mp3 address, so it plays on this screen, its row shows the playing state,
        // and no activity is started.
        shadowOf(list).performItemClick(2);
        assertTrue(LibVLC.getInstance().getMrl().endsWith("/audio/a102.mp3"));
        assertTrue(LibVLC.getInstance().isPlaying());
        assertEquals("播放中", text(list.getAdapter().getView(2, null, list), R.id.txt_play));
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Row 3's address is a stream, so the radio screen opens with that title and url as
        // extras.
        shadowOf(list).performItemClick(3);
        Intent radio = shadowOf(screen).getNextStartedActivity();
        assertEquals(Act_play_radio.class.getName(), radio.getComponent().getClassName());
        assertEquals("故事直播", radio.getStringExtra("title"));
        assertTrue(radio.getStringExtra("url").endsWith("/stream/s103"));

        View collect = screen.findViewById(R.id.TitleBar_Right_Button);
        collect.performClick();
        // Without a signed-in user, collect only opens ActLogin.
        assertEquals(ActLogin.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        ServerSupport.signIn();
        collect.performClick();
        // After sign-in the first collect succeeds and the next finds the album already collected.
        // Both toasts follow a server reply, hence the awaits.
        ServerSupport.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        collect.performClick();
        ServerSupport.await(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));

        // the play service got the album's items
        assertTrue(service.play(2));
        // Service index 2 plays row 3's stream, so the service's list starts at the first item,
        // without the header.
        assertTrue(LibVLC.getInstance().getMrl().endsWith("/stream/s103"));
    }

    @Test
    public void mp3OrWavPlaysInPlaceAnythingElseOpensTheRadioWithHttpAdded() throws Exception {
        Act_playlist screen = open(2);
        ListView list = screen.findViewById(R.id.mListView);
        ((list_zhibo) list.getAdapter().getItem(1)).setimages("h.test/talk.wav");
        ((list_zhibo) list.getAdapter().getItem(2)).setimages("h.test/fm");
        shadowOf(list).performItemClick(0); // the header: nothing
        shadowOf(list).performItemClick(1);
        assertEquals("http://h.test/talk.wav", LibVLC.getInstance().getMrl());
        assertNull(shadowOf(screen).getNextStartedActivity());
        shadowOf(list).performItemClick(2);
        Intent radio = shadowOf(screen).getNextStartedActivity();
        assertEquals("http://h.test/fm", radio.getStringExtra("url"));
        assertEquals("第二讲", radio.getStringExtra("title"));
    }

    @Test
    public void refreshStartsAtPageOneLoadMoreAppendsAndFailedLoadsCloseTheDialog() throws Exception {
        ActAlbum albums = Robolectric.buildActivity(ActAlbum.class).setup().get();
        ListView groups = albums.findViewById(R.id.mListView);
        ServerSupport.await(() -> groups.getAdapter().getCount() == 2);
        AbPullToRefreshView albumsPull = albums.findViewById(R.id.mPullRefreshView);
        // The two -200 pulls ask for pages 2 and 3 and the 200 pull refreshes from page 1. A count
        // of 2 afterwards shows that empty pages add nothing and that a refresh does not duplicate
        // rows.
        ActBaikeTest.pull(albumsPull, -200);
        ActBaikeTest.pull(albumsPull, -200); // pages 2 and 3 are empty
        ActBaikeTest.pull(albumsPull, 200);
        assertEquals(2, groups.getAdapter().getCount());

        Act_playlist screen = open(1);
        ListView list = screen.findViewById(R.id.mListView);
        Object first = list.getAdapter().getItem(1);
        ActBaikeTest.pull(screen.findViewById(R.id.mPullRefreshView), -200); // page 2 is empty: the items stay
        assertEquals(4, list.getAdapter().getCount());
        // assertSame shows the existing item objects were kept, not reloaded.
        assertSame(first, list.getAdapter().getItem(1));
        // ActBaikeTest's shared check runs for both screens here.
        ActBaikeTest.firstLoadFails(ActAlbum.class, null);
        ActBaikeTest.firstLoadFails(Act_playlist.class, null);
    }
}
