package com.elterio.zhiai.activity;

import android.view.View;
import android.widget.ListView;

import com.ab.http.AbHttpListener;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.view.pullview.AbPullToRefreshView;
import com.elterio.zhiai.R;
import com.elterio.zhiai.ServerSupport;
import com.elterio.zhiai.application.MyApplication;
import com.elterio.zhiai.model.User;
import com.elterio.zhiai.model.list_common;
import com.elterio.zhiai.web.NetworkWeb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.elterio.zhiai.activity.ActAskTest.row;
import static com.elterio.zhiai.activity.ActAskTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActShowTest {

    @Before
    public void setUp() {
        ServerSupport.server();
    }

    /** A new post of the signed-in user in class 3, sent straight to the server. */
    static void publish(User user, String content) {
        AbRequestParams params = new AbRequestParams();
        params.put("token", user.getAccessToken());
        params.put("classid", "3");
        params.put("artid", "-1");
        params.put("content", content);
        boolean[] done = {false};
        AbHttpUtil.getInstance(RuntimeEnvironment.getApplication()).post(NetworkWeb.getHost() + "/items/PublicItem",
                params, new AbStringHttpResponseListener() {
                    @Override
                    public void onSuccess(int statusCode, String answer) {
                        done[0] = true;
                    }
                });
        ServerSupport.await(() -> done[0]);
    }

    static ListView openList() {
        ActShow show = Robolectric.buildActivity(ActShow.class).setup().get();
        ListView list = show.findViewById(R.id.mListView);
        ServerSupport.await(() -> list.getAdapter().getCount() >= 3);
        return list;
    }

    @Test
    public void deleteShownOnlyOnTheSignedInUsersOwnPosts() {
        User user = ServerSupport.signIn();
        publish(user, "自己的帖子 " + System.nanoTime());
        ListView list = openList();
        assertEquals("删除", text(row(list, 0), R.id.Item_classname).getText().toString());
        assertEquals(View.VISIBLE, text(row(list, 0), R.id.Item_classname).getVisibility());
        assertEquals(View.GONE, text(row(list, 1), R.id.Item_classname).getVisibility());

        ((MyApplication) RuntimeEnvironment.getApplication()).clearLoginParams();
        list = openList();
        assertEquals(View.GONE, text(row(list, 0), R.id.Item_classname).getVisibility());
    }

    @Test
    public void praiseShowsTheServersCount() {
        ListView list = openList();
        row(list, 0).findViewById(R.id.Item_Up).performClick();
        ServerSupport.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));

        User user = ServerSupport.signIn();
        list_common first = (list_common) list.getAdapter().getItem(0);
        AbRequestParams params = new AbRequestParams();   // a praise the row has not seen
        params.put("token", user.getAccessToken());
        params.put("ArtID", "" + first.getArtID());
        String[] count = {null};
        NetworkWeb.newInstance(RuntimeEnvironment.getApplication()).SetPraise(params, new AbHttpListener() {
            @Override
            public void onSuccess(String content) {
                count[0] = content;
            }
        });
        ServerSupport.await(() -> count[0] != null);
        row(list, 0).findViewById(R.id.Item_Up).performClick();
        ServerSupport.await(() -> text(row(list, 0), R.id.Item_Up_text).getText().toString()
                .equals("" + (first.getPraiseNum() + 2)));
    }

    @Test
    public void loadMoreReplacesThePageAndRefreshStepsBack() {
        ListView list = openList();
        AbPullToRefreshView pullView = (AbPullToRefreshView) list.getParent();
        List<Integer> firstPage = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            firstPage.add(ActBaikeTest.artId(list, i));
        }
        ActBaikeTest.pull(pullView, -200);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertFalse(firstPage.contains(ActBaikeTest.artId(list, i)));
        }
        ActBaikeTest.pull(pullView, 200);
        assertEquals(firstPage.size(), list.getAdapter().getCount());
        assertTrue(firstPage.contains(ActBaikeTest.artId(list, 0)));
    }
}
