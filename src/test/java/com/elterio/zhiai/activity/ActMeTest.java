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

    /** The list of the tab whose FragmentLoad has this class (1, 2 or 4). */
    static ListAdapter tab(ActMe me, int cls) {
        for (Fragment f : me.getFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("class") == cls && f.getView() != null) {
                return ((ListView) f.getView().findViewById(R.id.mListView)).getAdapter();
            }
        }
        return null;
    }

    static boolean loaded(ActMe me, int cls) {
        return tab(me, cls) != null && tab(me, cls).getCount() > 0;
    }

    @Test
    public void showsTheUserWithItsCollectionsPostsAndNotices() {
        User user = ServerSupport.signIn();
        Context app = RuntimeEnvironment.getApplication();
        boolean[] done = new boolean[2];
        AbRequestParams collect = new AbRequestParams();
        collect.put("collectType", "1");
        collect.put("targetId", "2");
        collect.put("token", user.getAccessToken());
        NetworkWeb.newInstance(app).collect(collect, new AbHttpListener() {
            @Override
            public void onSuccess(String content) {
                done[0] = true;
            }
        });
        AbRequestParams post = new AbRequestParams();
        post.put("token", user.getAccessToken());
        post.put("classid", "3");
        post.put("artid", "-1");
        post.put("content", "宝宝几点睡觉好");
        AbHttpUtil.getInstance(app).post(NetworkWeb.getHost() + "/items/PublicItem", post,
                new AbStringHttpResponseListener() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        done[1] = true;
                    }
                });
        ServerSupport.await(() -> done[0] && done[1]);

        ActMe me = Robolectric.buildActivity(ActMe.class).setup().get();
        ImageView head = me.findViewById(R.id.cover_user_photo);
        ServerSupport.await(() -> loaded(me, 1) && loaded(me, 2) && loaded(me, 4)
                && shadowOf(head.getDrawable()).getCreatedFromResId() == -1);
        assertEquals(user.getUserName(), ((TextView) me.findViewById(R.id.txt_user_name)).getText().toString());
        assertTrue(((String) head.getTag()).startsWith(NetworkWeb.getHost() + "/img/m"));
        assertEquals(1, tab(me, 1).getCount());
        assertEquals("怎样给宝宝添加辅食", ((list_common) tab(me, 1).getItem(0)).getTitle());
        assertEquals(1, tab(me, 2).getCount());
        assertEquals("宝宝几点睡觉好", ((list_common) tab(me, 2).getItem(0)).getDescription());
        assertEquals("端午节电台特别节目。", ((LearnNoticeModel) tab(me, 4).getItem(0)).getKtggNr());
    }

    @Test
    public void newNoticeMarkShowsUntilTheNoticeTabIsOpened() {
        ServerSupport.signIn();
        ActMe me = Robolectric.buildActivity(ActMe.class).setup().get();
        View mark = me.findViewById(R.id.imageView4);
        ServerSupport.await(() -> mark.getVisibility() == View.VISIBLE);
        assertEquals("2015-05-18 08:00", me.getSharedPreferences("FRAGMENTLOAD", Context.MODE_PRIVATE)
                .getString("FRAGMENTLOAD", null));

        TextView noticeTab = null;
        for (View v : me.findViewById(R.id.mAbSlidingTabView).getTouchables()) {
            if (v instanceof TextView && "系统公告".equals(((TextView) v).getText().toString())) {
                noticeTab = (TextView) v;
            }
        }
        noticeTab.performClick();
        assertEquals(View.GONE, mark.getVisibility());

        ActMe again = Robolectric.buildActivity(ActMe.class).setup().get();
        ServerSupport.await(() -> loaded(again, 4));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, again.findViewById(R.id.imageView4).getVisibility());
    }
}
