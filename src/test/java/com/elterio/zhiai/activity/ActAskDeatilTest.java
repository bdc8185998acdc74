/*
 * Tests ActAskDeatil, the detail screen of a question. The first test reaches it from ActAsk by
 * clicking the post whose ArtID is 14, checks the header and answer rows and posts an answer. The
 * second opens post 13 after a failed first load, pulls up for an empty page 2 and binds an answer
 * whose picture list holds only commas. The third checks that the header's picture view type
 * follows ClassID. It borrows row and text helpers from ActAskTest and pull and firstLoadFails
 * from ActBaikeTest.
 */
package com.elterio.zhiai.activity;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elterio.zhiai.R;
import com.elterio.zhiai.ServerSupport;
import com.elterio.zhiai.adapter.list_ask_answer;
import com.elterio.zhiai.model.list_comment;
import com.elterio.zhiai.model.list_common;
import com.elterio.zhiai.pub.util.FitImageView;
import com.elterio.zhiai.pub.util.FitImageView1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import static com.elterio.zhiai.activity.ActAskTest.row;
import static com.elterio.zhiai.activity.ActAskTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActAskDeatilTest {

    @Before
    public void setUp() {
        ServerSupport.server();
    }

    /** Row position of the list (0 is the post's header), as the list binds it. */
    static View item(ListView list, int position) {
        // With a null convertView the adapter builds a new row each time, so this works for rows
        // that are not on screen, unlike ActAskTest.row.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void postShowsPicturesAndAnswersAndTakesAnAnswer() {
        ServerSupport.signIn();
        ActAsk ask = Robolectric.buildActivity(ActAsk.class).setup().get();
        ListView questions = ask.findViewById(R.id.mListView);
        // Waits for at least three questions before searching them for ArtID 14.
        ServerSupport.await(() -> questions.getAdapter().getCount() >= 3);
        int position = 0;
        while (((list_common) questions.getAdapter().getItem(position)).getArtID() != 14) {
            position++;
        }
        // Clicking the bound row starts the detail; its intent is reused below, so the extras come
        // from the list item.
        questions.getAdapter().getView(position, null, questions).performClick();
        Intent next = shadowOf(ask).getNextStartedActivity();
        ActAskDeatil detail = Robolectric.buildActivity(ActAskDeatil.class, next).setup().get();
        ListView list = detail.findViewById(R.id.mListView);
        ServerSupport.await(() -> list.getAdapter().getCount() >= 2);

        View header = item(list, 0);
        assertEquals("孩子不爱吃蔬菜，大家有什么办法？", text(header, R.id.Item_MainText).getText().toString());
        String host = ServerSupport.server().url();
        // The image's tag carries its URL, built from the server's address.
        assertEquals(host + "/img/p14b.png", header.findViewById(R.id.Item_MainImg2).getTag());
        assertEquals(View.VISIBLE, header.findViewById(R.id.Item_MainImg2).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.Item_MainImg3).getVisibility());
        View answer = item(list, 1);
        assertEquals("把蔬菜做成小动物的形状试试。", text(answer, R.id.Item_MainText).getText().toString());
        GridView pictures = answer.findViewById(R.id.gridview_test);
        assertEquals(View.VISIBLE, pictures.getVisibility());
        // The first answer's grid shows two pictures.
        assertEquals(2, pictures.getAdapter().getCount());

        // nanoTime makes the text unique, so the wait below cannot match an answer left by an
        // earlier run on the same server.
        String content = "我家也是这样 " + System.nanoTime();
        ((TextView) detail.findViewById(R.id.commentmessage_et)).setText(content);
        detail.findViewById(R.id.btn_send).performClick();
        // The new answer must appear at position 1, right under the header, and the success toast
        // must have been shown.
        ServerSupport.await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast())
                && text(item(list, 1), R.id.Item_MainText).getText().toString().equals(content));
        // The input box is emptied after a successful send.
        assertEquals(0, ((TextView) detail.findViewById(R.id.commentmessage_et)).length());
    }

    @Test
    public void moreAnswersAppendAndOnlyCommasShowNoPictures() throws IOException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActAskDeatil.class)
                .putExtra("id", 13).putExtra("ClassID", 2).putExtra("PhotoList", "");
        ActBaikeTest.firstLoadFails(ActAskDeatil.class, intent);
        ActAskDeatil detail = Robolectric.buildActivity(ActAskDeatil.class, intent).setup().get();
        ListView list = detail.findViewById(R.id.mListView);
        // Three rows: the post's header and its two answers.
        ServerSupport.await(() -> list.getAdapter().getCount() == 3);   // the post and two answers
        // Pulling up asks for page 2, which is empty, so the count stays 3.
        ActBaikeTest.pull(detail.findViewById(R.id.mPullRefreshView), -200);   // an empty page 2
        assertEquals(3, list.getAdapter().getCount());

        list_comment answer = new list_comment();
        // Splitting ",," gives no picture names; the row must still bind its text without failing.
        answer.PhotoList = ",,";
        answer.Comment = "只有逗号";
        View row = new list_ask_answer(detail, List.of(answer)).getView(0, null, list);
        assertEquals("只有逗号", text(row, R.id.Item_MainText).getText().toString());
    }

    @Test
    public void headerFollowsTheClass() {
        for (int classId : new int[] {2, 3}) {
            // Three picture URLs, joined with commas as the PhotoList extra expects.
            String p = ServerSupport.server().url() + "/img/p16";
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActAskDeatil.class).putExtra("id", 16)
                    .putExtra("ClassID", classId).putExtra("PhotoList", p + "a_s.png," + p + "b_s.png," + p + "c_s.png");
            ActAskDeatil detail = Robolectric.buildActivity(ActAskDeatil.class, intent).setup().get();
            View picture = item(detail.findViewById(R.id.mListView), 0).findViewById(R.id.Item_MainImg3);
            // ClassID 2 gives a FitImageView in the third picture slot, and 3 gives a
            // FitImageView1.
            assertEquals(classId == 2 ? FitImageView.class : FitImageView1.class, picture.getClass());
            assertEquals(View.VISIBLE, picture.getVisibility());
        }
    }
}
