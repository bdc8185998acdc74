/*
 * Checks posting from the question list. The more button on ActShow starts ActPost for a result
 * with class id 3, an empty send shows an error and keeps the screen open, and a sent post closes
 * it. Handing that result back to ActShow must reload the list so that the new post comes first.
 * Rows are read with ActAskTest's row and text helpers.
 */
package com.elterio.zhiai.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.elterio.zhiai.R;
import com.elterio.zhiai.ServerSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.elterio.zhiai.activity.ActAskTest.row;
import static com.elterio.zhiai.activity.ActAskTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActPostTest {

    @Before
    public void setUp() {
        ServerSupport.server();
    }

    @Test
    public void newPostHeadsTheQuestionList() {
        ServerSupport.signIn();
        ActShow show = Robolectric.buildActivity(ActShow.class).setup().get();
        ListView list = show.findViewById(R.id.mListView);
        // Waits for the first page, so the later check of row 0 runs against a loaded list.
        ServerSupport.await(() -> list.getAdapter().getCount() >= 3);

        show.findViewById(R.id.moreBtn).performClick();
        ShadowActivity.IntentForResult started = shadowOf(show).getNextStartedActivityForResult();
        assertTrue(started.requestCode >= 0);   // Android hands a result back only then
        Intent next = started.intent;
        assertEquals(3, next.getIntExtra("ClassID", 0));
        ActPost post = Robolectric.buildActivity(ActPost.class, next).setup().get();
        post.findViewById(R.id.post_send).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());

        // The nanoTime suffix makes the content unique, so the row check cannot match an older
        // post.
        String content = "宝宝会叫妈妈了 " + System.nanoTime();
        ((EditText) post.findViewById(R.id.post_content)).setText(content);
        post.findViewById(R.id.post_send).performClick();
        ServerSupport.await(post::isFinishing);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        // Robolectric does not deliver activity results by itself, so the post screen's result
        // code and intent are handed to the list here.
        shadowOf(show).receiveResult(next, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        ServerSupport.await(() -> text(row(list, 0), R.id.Item_MainText).getText().toString().equals(content));
    }
}
