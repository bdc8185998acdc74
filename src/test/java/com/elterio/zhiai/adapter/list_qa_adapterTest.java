/*
 * Checks the album list adapter. A mark longer than 40 characters is cut to exactly 40 with no
 * ellipsis. A cover path that starts with "/" is put after the stub server's host, and a full URL
 * is kept as it is. The resolved address is stored as the picture view's tag.
 */
package com.elterio.zhiai.adapter;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elterio.zhiai.R;
import com.elterio.zhiai.ServerSupport;
import com.elterio.zhiai.model.list_qa;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class list_qa_adapterTest {

    static list_qa item(String cover, String mark) {
        list_qa qa = new list_qa();
        qa.setTitle("睡前故事");
        qa.setCover(cover);
        qa.setMark(mark);
        return qa;
    }

    @Test
    public void markCutAt40AndRelativeCoverOnTheSetHost() {
        String host = ServerSupport.server().url();
        // Forty characters, four runs of ten, the exact cut length.
        String mark = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十";
        list_qa_adapter adapter = new list_qa_adapter(RuntimeEnvironment.getApplication(), Arrays.asList(
                item("/img/al1.png", mark + "多出的字"), item(host + "/img/al2.png", mark)));
        ListView parent = new ListView(RuntimeEnvironment.getApplication());

        View row = adapter.getView(0, null, parent);
        assertEquals(mark, ((TextView) row.findViewById(R.id.txt_mark)).getText().toString());
        // The tag holds the address the image loader was given, so it shows how the relative path
        // was resolved.
        assertEquals(host + "/img/al1.png", row.findViewById(R.id.img_album).getTag());
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_album).getVisibility());
        row = adapter.getView(1, null, parent);
        assertEquals(mark, ((TextView) row.findViewById(R.id.txt_mark)).getText().toString());
        assertEquals(host + "/img/al2.png", row.findViewById(R.id.img_album).getTag());
    }
}
