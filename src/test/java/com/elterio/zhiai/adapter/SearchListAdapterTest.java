/*
 * Checks that the search adapter binds one row for each kind of item it accepts. A SearchListModel
 * shows its own type. A list_qa is labelled as a programme. A list_common is labelled by its
 * ClassID, with 1 an article and 3 a question.
 */
package com.elterio.zhiai.adapter;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elterio.zhiai.R;
import com.elterio.zhiai.model.SearchListModel;
import com.elterio.zhiai.model.list_common;
import com.elterio.zhiai.model.list_qa;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchListAdapterTest {

    static String texts(View row) {
        // Joins type, title and content with "|" so one string comparison checks all three fields
        // of a row.
        return ((TextView) row.findViewById(R.id.TextView_search_type)).getText() + "|"
                + ((TextView) row.findViewById(R.id.TextView_search_title)).getText() + "|"
                + ((TextView) row.findViewById(R.id.TextView_search_content)).getText();
    }

    @Test
    public void bindsARowOfEachKind() {
        SearchListModel found = new SearchListModel();
        found.title = "找到的";
        found.content = "内容";
        found.type = "【类别】";
        list_qa album = new list_qa();
        album.setTitle("睡前故事");
        album.setMark("每晚一个好听的故事");
        list_common article = new list_common();
        article.ClassID = 1;
        article.Title = "宝宝发烧怎么办";
        article.Mark = "及时就医";
        list_common question = new list_common();
        question.ClassID = 3;
        question.Title = "第一次走路";
        question.Mark = "好棒";
        SearchListAdapter adapter = new SearchListAdapter(RuntimeEnvironment.getApplication(),
                Arrays.<Object>asList(found, album, article, question));
        ListView parent = new ListView(RuntimeEnvironment.getApplication());

        assertEquals("【类别】|找到的|内容", texts(adapter.getView(0, null, parent)));
        assertEquals("【听节目】|睡前故事|每晚一个好听的故事", texts(adapter.getView(1, null, parent)));
        // The type text is chosen from ClassID, not taken from the item. With ClassID 1 it is
        // 【看文章】, and with ClassID 3 it is 【问问题】.
        assertEquals("【看文章】|宝宝发烧怎么办|及时就医", texts(adapter.getView(2, null, parent)));
        assertEquals("【问问题】|第一次走路|好棒", texts(adapter.getView(3, null, parent)));
    }
}
