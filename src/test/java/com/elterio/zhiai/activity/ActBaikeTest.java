/*
 * Tests ActBaike, the article list, and its detail page ActBaikeDeatil. The list's paging works as
 * follows: page 1 holds 10 items, page 2 adds 2 (12 in all, ending with ArtID 1), and page 3 is
 * empty. Pulling down reloads page 1 and restarts the count, so the next pull up fetches page 2
 * again. The detail page loads the article in a WebView, shares it and collects it only after
 * sign-in. pull and firstLoadFails are shared with the other list screens' tests.
 */
package com.elterio.zhiai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.elterio.zhiai.R;
import com.elterio.zhiai.ServerSupport;
import com.elterio.zhiai.model.list_common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;

import cn.sharesdk.onekeyshare.OnekeyShare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActBaikeTest {

    @Before
    public void setUp() {
        ServerSupport.server();
    }

    /** Drags the pull view (down, dy > 0, refreshes; up loads more) and waits for its answer. */
    static void pull(AbPullToRefreshView view, float dy) {
        // With dy -200 the list is moved to its last row and the touch ends 200 px above where it
        // began, which shows the footer and loads more.
        ListView list = view.findViewById(R.id.mListView);
        // The pull view only reacts when the list sits at the matching end, so it is moved there
        // first.
        list.setSelection(dy > 0 ? 0 : list.getCount() - 1);   // first to the list's end
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // All three events share one timestamp and x position; only y changes, from 300 to 300
        // plus dy.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 300 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 300 + dy, 0));
        // The header (refresh) or footer (load more) must show right after the release.
        assertEquals(View.VISIBLE, (dy > 0 ? view.getHeaderView() : view.getFooterView()).getVisibility());
        // The request has finished only once both header and footer are hidden again.
        ServerSupport.await(() -> view.getHeaderView().getVisibility() == View.GONE
                && view.getFooterView().getVisibility() == View.GONE);
    }

    /** Opens the screen with nothing answering at the host: the failure shows, the progress dialog goes. */
    static void firstLoadFails(Class<? extends Activity> screen, Intent intent) throws IOException {
        String host = System.getProperty("zhiai.host");
        // A socket on port 0 gets a free port and is closed at the end of the block, so nothing
        // listens there and connections are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("zhiai.host", "http://127.0.0.1:" + socket.getLocalPort());
        }
        try {
            // Counting toasts beforehand makes the wait below need a new one, not one left by an
            // earlier step.
            int toasts = ShadowToast.shownToastCount();
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            ServerSupport.await(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("网络连接失败，请稍后再试", ShadowToast.getTextOfLatestToast());
            // Idling lets the dismissal of the progress dialog run before its fragment is looked
            // for.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(activity.getFragmentManager().findFragmentByTag("AbDialogUtil.progress"));
        } finally {
            // The previous host is restored even when an assertion above fails.
            System.setProperty("zhiai.host", host);
        }
    }

    static int artId(ListView list, int position) {
        return ((list_common) list.getAdapter().getItem(position)).getArtID();
    }

    @Test
    public void articleListOpensPageThatSharesAndCollects() {
        ActBaike baike = Robolectric.buildActivity(ActBaike.class).setup().get();
        ListView list = baike.findViewById(R.id.mListView);
        // The first page holds 10 articles, the newest with ArtID 12.
        ServerSupport.await(() -> list.getAdapter().getCount() == 10);
        assertEquals(12, artId(list, 0));

        // Clicks position 0 without a row view; the listener uses only the position.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(baike).getNextStartedActivity();
        ActBaikeDeatil page = Robolectric.buildActivity(ActBaikeDeatil.class, next).setup().get();
        String url = ServerSupport.server().url() + "/page/12";
        // The page is loaded from the server's /page/ path plus the article's id, 12.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());

        page.findViewById(R.id.ActBaikeDeatil_Button_Share).performClick();
        assertEquals("饿了、困了、不舒服都会让宝宝哭。", OnekeyShare.lastShared.text);
        assertEquals(url, OnekeyShare.lastShared.titleUrl);

        // Not signed in, so collecting first leads to ActLogin; after signIn the same click
        // succeeds.
        page.findViewById(R.id.ActBaikeDeatil_Button_Collect).performClick();
        assertEquals(ActLogin.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        ServerSupport.signIn();
        page.findViewById(R.id.ActBaikeDeatil_Button_Collect).performClick();
        ServerSupport.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pagingAppendsAndRefreshStartsAtPageOne() throws IOException {
        firstLoadFails(ActBaike.class, null);
        ActBaike baike = Robolectric.buildActivity(ActBaike.class).setup().get();
        ListView list = baike.findViewById(R.id.mListView);
        AbPullToRefreshView pullView = baike.findViewById(R.id.mPullRefreshView);
        ServerSupport.await(() -> list.getAdapter().getCount() == 10);

        pull(pullView, -200);
        // Page 2 appends its 2 items after the 10, keeping ArtID 12 first and ending with ArtID 1
        // at position 11.
        assertEquals(12, list.getAdapter().getCount());
        assertEquals(12, artId(list, 0));
        assertEquals(1, artId(list, 11));

        pull(pullView, -200);  // page 3 is empty
        assertEquals(12, list.getAdapter().getCount());

        // A pull down replaces the list with page 1 again, 10 items.
        pull(pullView, 200);   // back to page 1
        assertEquals(10, list.getAdapter().getCount());
        assertEquals(12, artId(list, 0));
        pull(pullView, -200);  // and page 2 follows it
        assertEquals(12, list.getAdapter().getCount());
    }
}
