/*
 * Tests ActAsk, the parents' question list. Before sign-in, moreBtn leads to ActLogin; after
 * sign-in the first test shares and praises the top row. It then posts through ActPost, hands its
 * result back by hand and deletes the new post again. The paging test reuses ActShowTest's checks
 * after a failed first load. row() and text() are shared with other screens' tests.
 */
package com.elterio.zhiai.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elterio.zhiai.R;
import com.elterio.zhiai.ServerSupport;
import com.elterio.zhiai.model.list_common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import cn.sharesdk.onekeyshare.OnekeyShare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActAskTest {

    @Before
    public void setUp() {
        ServerSupport.server();
    }

    /** The row now shown at position (the list has no header rows). */
    static View row(ListView list, int position) {
        // Idling first lets pending binding and layout finish before the children are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Children are indexed from the first visible row, so this returns null when position is
        // not on screen.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    @Test
    public void parentQuestionsPraiseShareDeleteAndPost() {
        ActAsk ask = Robolectric.buildActivity(ActAsk.class).setup().get();
        ListView list = ask.findViewById(R.id.mListView);
        ServerSupport.await(() -> list.getAdapter().getCount() >= 3);
        // Not signed in yet, so the button opens the login screen instead of the post page.
        ask.findViewById(R.id.moreBtn).performClick();
        assertEquals(ActLogin.class.getName(), shadowOf(ask).getNextStartedActivity().getComponent().getClassName());

        ServerSupport.signIn();
        list_common first = (list_common) list.getAdapter().getItem(0);
        row(list, 0).findViewById(R.id.Item_Share).performClick();
        // The share records what it sent in OnekeyShare.lastShared; the text must be the item's
        // description.
        assertEquals(first.getDescription(), OnekeyShare.lastShared.text);
        row(list, 0).findViewById(R.id.Item_Up).performClick();
        // The praise count rises by exactly one; a count of 5 must then read "6".
        ServerSupport.await(() -> text(row(list, 0), R.id.Item_Up_text).getText().toString()
                .equals("" + (first.getPraiseNum() + 1)));

        ask.findViewById(R.id.moreBtn).performClick();
        ShadowActivity.IntentForResult started = shadowOf(ask).getNextStartedActivityForResult();
        assertTrue(started.requestCode >= 0);   // Android hands a result back only then
        Intent next = started.intent;
        // This screen posts with ClassID 2.
        assertEquals(2, next.getIntExtra("ClassID", 0));
        ActPost post = Robolectric.buildActivity(ActPost.class, next).setup().get();
        // A unique text, so the wait below can only match this post.
        String content = "问一下 " + System.nanoTime();
        ((EditText) post.findViewById(R.id.post_content)).setText(content);
        post.findViewById(R.id.post_send).performClick();
        // ActPost finishes once its post is done.
        ServerSupport.await(post::isFinishing);
        // Robolectric does not pass results between screens, so ActPost's result is handed to
        // ActAsk here, as Android would on returning.
        shadowOf(ask).receiveResult(next, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        ServerSupport.await(() -> text(row(list, 0), R.id.Item_MainText).getText().toString().equals(content));

        // On the row of the post just made, the Item_classname view is shown and works as the
        // delete control.
        TextView delete = text(row(list, 0), R.id.Item_classname);
        assertEquals(View.VISIBLE, delete.getVisibility());
        int count = list.getAdapter().getCount();
        delete.performClick();
        ServerSupport.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(count - 1, list.getAdapter().getCount());
        // After the delete, the top row no longer shows the removed post's text.
        assertNotEquals(content, text(row(list, 0), R.id.Item_MainText).getText().toString());
    }

    @Test
    public void loadMoreAppendsAndRefreshStartsAtPageOne() throws IOException {
        ActBaikeTest.firstLoadFails(ActAsk.class, null);
        ActAsk ask = Robolectric.buildActivity(ActAsk.class).setup().get();
        ListView list = ask.findViewById(R.id.mListView);
        ServerSupport.await(() -> list.getAdapter().getCount() >= 3);
        ActShowTest.pagingAppendsAndRefreshStartsAtPageOne(list);
    }
}
