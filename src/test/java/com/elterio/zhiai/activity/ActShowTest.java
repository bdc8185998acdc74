/*
 * Checks the question list ActShow. publish sends a class 3 post straight to the server, and
 * openList builds the list and waits for at least three rows; both are static so other tests can
 * reuse them. The tests cover the delete label, which shows only on the signed-in user's own rows,
 * praise counts taken from the server, two quick deletes followed by a praise, a row whose photo
 * list holds only commas, and paging with a refresh back to page one. Rows are read with
 * ActAskTest's helpers and pulled with ActBaikeTest's.
 */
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
import com.elterio.zhiai.adapter.list_show_adapter;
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

import java.io.IOException;
import java.util.List;

import cn.sharesdk.onekeyshare.OnekeyShare;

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
        // The listener sets the flag, and waiting on it makes each call return only after the
        // server has answered, so posts land in the order they are published.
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
        // At least three rows, so tests can use rows 0 and 1 and still have a row below them.
        ServerSupport.await(() -> list.getAdapter().getCount() >= 3);
        return list;
    }

    @Test
    public void deleteShownOnlyOnTheSignedInUsersOwnPosts() {
        User user = ServerSupport.signIn();
        publish(user, "自己的帖子 " + System.nanoTime());
        ListView list = openList();
        // The newest post comes first, so row 0 is the user's own and shows the delete label,
        // while row 1 hides it.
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
        // Without a login the praise is refused with the login-first toast.
        ServerSupport.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));

        User user = ServerSupport.signIn();
        list_common first = (list_common) list.getAdapter().getItem(0);
        // This praise through the network layer raises the count on the server while the row still
        // shows the old count; the row click then adds one more, so the row must show the server's
        // count, the old count plus 2 (for example 5 becomes 7), and not just its own count plus
        // one.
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
    public void deletingTwoOwnPostsInARowRemovesBothAndAPraiseStillLands() throws InterruptedException {
        User user = ServerSupport.signIn();
        String older = "后删 " + System.nanoTime(), newer = "先删 " + System.nanoTime();
        publish(user, older);
        publish(user, newer);
        ListView list = openList();
        int count = list.getAdapter().getCount();
        View first = row(list, 0).findViewById(R.id.Item_classname);
        View second = row(list, 1).findViewById(R.id.Item_classname);
        // The last row's view is taken before the deletes, so the praise check reads that same
        // view while rows shift.
        View last = list.getAdapter().getView(count - 1, null, list);
        // The expected text for the last row is its current praise count plus one.
        String praised = "" + (((list_common) list.getAdapter().getItem(count - 1)).getPraiseNum() + 1);
        // The first tap's answer arrives during the sleep, so the second delete and the praise are
        // sent while it is still pending; afterwards the count must drop by exactly 2 and the
        // praise must still show on the last row.
        first.performClick();
        Thread.sleep(500);       // its answer arrives, still unhandled, as the next taps come
        second.performClick();
        last.findViewById(R.id.Item_Up).performClick();
        ServerSupport.await(() -> list.getAdapter().getCount() == count - 2
                && text(last, R.id.Item_Up_text).getText().toString().equals(praised));
        // Neither deleted text is left among the remaining rows.
        for (int i = 0; i < count - 2; i++) {
            String text = ((list_common) list.getAdapter().getItem(i)).getDescription();
            assertFalse(text.equals(older) || text.equals(newer));
        }
    }

    @Test
    public void aPhotoListOfOnlyCommasShowsAndShares() {
        ActShow show = Robolectric.buildActivity(ActShow.class).setup().get();
        list_common post = new list_common();
        // A photo list made only of commas holds no file names, and the row must still show its
        // text and share it.
        post.PhotoList = ",,";
        post.UserName = "某人";
        post.Description = "只有逗号";
        View row = new list_show_adapter(show, List.of(post)).getView(0, null, new ListView(show));
        assertEquals("只有逗号", text(row, R.id.Item_MainText).getText().toString());
        row.findViewById(R.id.Item_Share).performClick();
        // The shared text is the post's description.
        assertEquals("只有逗号", OnekeyShare.lastShared.text);
    }

    /** The next two pages (maybe empty) are appended below page 1; a refresh shows page 1 again. */
    static void pagingAppendsAndRefreshStartsAtPageOne(ListView list) {
        // The list sits directly inside the pull view.
        AbPullToRefreshView pullView = (AbPullToRefreshView) list.getParent();
        int count = list.getAdapter().getCount();
        int first = ActBaikeTest.artId(list, 0);
        // Two upward pulls load the next pages: page 1's first row must stay at the top, and no
        // rows may disappear.
        ActBaikeTest.pull(pullView, -200);
        ActBaikeTest.pull(pullView, -200);
        assertEquals(first, ActBaikeTest.artId(list, 0));
        assertTrue(list.getAdapter().getCount() >= count);
        // A downward pull refreshes: the list returns to the page-1 count with the same first row.
        ActBaikeTest.pull(pullView, 200);
        assertEquals(count, list.getAdapter().getCount());
        assertEquals(first, ActBaikeTest.artId(list, 0));
    }

    @Test
    public void loadMoreAppendsAndRefreshStartsAtPageOne() throws IOException {
        // Paging is checked on a list opened after ActBaikeTest.firstLoadFails has run for
        // ActShow.
        ActBaikeTest.firstLoadFails(ActShow.class, null);
        pagingAppendsAndRefreshStartsAtPageOne(openList());
    }
}
