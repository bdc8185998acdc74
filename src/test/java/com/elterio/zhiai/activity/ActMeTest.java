/*
 * Checks the personal page ActMe. One test seeds the server with two collections and eleven posts
 * for a signed-in user, waits for the tabs to load, and checks the name, the avatar, the list
 * contents, paging and opening a collected album. The other checks that the new-notice mark hides
 * once the notice tab is opened and stays hidden on the next visit. The static helpers page, tab
 * and loaded find a tab's fragment by the class integer in its arguments and read its list
 * adapter, so tests can poll them while loading goes on.
 */
package com.elterio.zhiai.activity;

import android.app.Fragment;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpListener;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.elterio.zhiai.R;
import com.elterio.zhiai.ServerSupport;
import com.elterio.zhiai.model.LearnNoticeModel;
import com.elterio.zhiai.model.User;
import com.elterio.zhiai.model.list_common;
import com.elterio.zhiai.web.NetworkWeb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActMeTest {

    @Before
    public void setUp() {
        ServerSupport.server();
    }

    /** The view of the tab whose FragmentLoad has this class (1, 2 or 4). */
    static View page(ActMe me, int cls) {
        for (Fragment f : me.getFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("class") == cls && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    static ListAdapter tab(ActMe me, int cls) {
        View page = page(me, cls);
        // Null while the tab's page does not exist yet.
        return page == null ? null : ((ListView) page.findViewById(R.id.mListView)).getAdapter();
    }

    static boolean loaded(ActMe me, int cls) {
        // True only once the tab's list has at least one row.
        return tab(me, cls) != null && tab(me, cls).getCount() > 0;
    }

    @Test
    public void showsTheUserWithItsCollectionsPostsAndNotices() {
        User user = ServerSupport.signIn();
        Context app = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous listeners count finished requests; each wait
        // targets one more than the count before the request, so the requests go out one at a time
        // and in order.
        int[] done = new int[1];
        // Each pair is a collectType and a targetId.
        for (String[] target : new String[][] {{"1", "2"}, {"5", "1"}}) {   // an article, an album
            int expected = done[0] + 1;
            AbRequestParams collect = new AbRequestParams();
            collect.put("collectType", target[0]);
            collect.put("targetId", target[1]);
            collect.put("token", user.getAccessToken());
            NetworkWeb.newInstance(app).collect(collect, new AbHttpListener() {
                @Override
                public void onSuccess(String content) {
                    done[0]++;
                }
            });
            ServerSupport.await(() -> done[0] == expected);
        }
        AbRequestParams post = new AbRequestParams();
        post.put("token", user.getAccessToken());
        post.put("classid", "3");
        post.put("artid", "-1");
        // Eleven posts go out, i from 0 to 10; the tab first shows 10 rows, so the oldest post,
        // the one sent first, appears only after the next page loads.
        for (int i = 0; i <= 10; i++) {   // the first one goes to the second page
            post.put("content", i == 0 ? "宝宝几点睡觉好" : "问题" + i);
            int expected = done[0] + 1;
            AbHttpUtil.getInstance(app).post(NetworkWeb.getHost() + "/items/PublicItem", post,
                    new AbStringHttpResponseListener() {
                        @Override
                        public void onSuccess(int statusCode, String content) {
                            done[0]++;
                        }
                    });
            ServerSupport.await(() -> done[0] == expected);
        }

        ActMe me = Robolectric.buildActivity(ActMe.class).setup().get();
        ImageView head = me.findViewById(R.id.cover_user_photo);
        // Waits for all three tabs and for the avatar drawable to no longer come from a resource
        // id, which shows that a loaded image replaced the placeholder.
        ServerSupport.await(() -> loaded(me, 1) && loaded(me, 2) && loaded(me, 4)
                && shadowOf(head.getDrawable()).getCreatedFromResId() == -1);
        assertEquals(user.getUserName(), ((TextView) me.findViewById(R.id.txt_user_name)).getText().toString());
        assertTrue(((String) head.getTag()).startsWith(NetworkWeb.getHost() + "/img/m"));
        // Two rows, one for each collection made above.
        assertEquals(2, tab(me, 1).getCount());
        assertEquals("怎样给宝宝添加辅食", ((list_common) tab(me, 1).getItem(1)).getTitle());
        assertEquals(10, tab(me, 2).getCount());
        // Pulling by -200 loads the next page: the count rises from 10 to 11, and the added row at
        // position 10 is the first post.
        ActBaikeTest.pull(page(me, 2).findViewById(R.id.mPullRefreshView), -200);
        assertEquals(11, tab(me, 2).getCount());
        assertEquals("宝宝几点睡觉好", ((list_common) tab(me, 2).getItem(10)).getDescription());
        assertEquals("端午节电台特别节目。", ((LearnNoticeModel) tab(me, 4).getItem(0)).getKtggNr());

        // Clicking the first collection opens the playlist; position 0 of its adapter is the album
        // header checked below.
        shadowOf((ListView) page(me, 1).findViewById(R.id.mListView)).performItemClick(0);
        Act_playlist album = Robolectric.buildActivity(Act_playlist.class,
                shadowOf(me).getNextStartedActivity()).setup().get();
        ListView items = album.findViewById(R.id.mListView);
        ServerSupport.await(() -> items.getAdapter().getCount() == 4);
        View header = items.getAdapter().getView(0, null, items);
        assertEquals("睡前故事|每晚一个好听的故事|2015-05-17|小智", Act_playlistTest.text(header, R.id.txt_title) + "|"
                + Act_playlistTest.text(header, R.id.txt_mark) + "|" + Act_playlistTest.text(header, R.id.txt_lastupdate)
                + "|" + Act_playlistTest.text(header, R.id.txt_player));
    }

    @Test
    public void newNoticeMarkShowsUntilTheNoticeTabIsOpened() {
        ServerSupport.signIn();
        ActMe me = Robolectric.buildActivity(ActMe.class).setup().get();
        View mark = me.findViewById(R.id.imageView4);
        // The mark shows once the notices have loaded, and by then the preferences hold the time
        // stamp asserted below.
        ServerSupport.await(() -> mark.getVisibility() == View.VISIBLE);
        assertEquals("2015-05-18 08:00", me.getSharedPreferences("FRAGMENTLOAD", Context.MODE_PRIVATE)
                .getString("FRAGMENTLOAD", null));

        TextView noticeTab = null;
        // The tab is found by its visible label among the touchable views; if none matches,
        // noticeTab stays null and the click throws.
        for (View v : me.findViewById(R.id.mAbSlidingTabView).getTouchables()) {
            if (v instanceof TextView && "系统公告".equals(((TextView) v).getText().toString())) {
                noticeTab = (TextView) v;
            }
        }
        noticeTab.performClick();
        assertEquals(View.GONE, mark.getVisibility());

        // A second ActMe reads the same stored stamp, so after its notices load and the main
        // looper runs the pending work, the mark must stay hidden.
        ActMe again = Robolectric.buildActivity(ActMe.class).setup().get();
        ServerSupport.await(() -> loaded(again, 4));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, again.findViewById(R.id.imageView4).getVisibility());
    }
}
