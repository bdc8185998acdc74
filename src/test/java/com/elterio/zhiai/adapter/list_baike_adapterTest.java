/*
 * Checks how the encyclopedia list adapter lays out and shortens titles. Position 0 uses the
 * list_baike1 layout with a full-width picture and a longer title limit. Every other position uses
 * list_baike. A recycled view is used only when its layout matches the position. The articles here
 * all have an empty ImageUrl.
 */
package com.elterio.zhiai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elterio.zhiai.R;
import com.elterio.zhiai.model.list_common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class list_baike_adapterTest {

    static list_common article(int artId, String title) {
        list_common a = new list_common();
        a.ArtID = artId;
        a.Title = title;
        // An empty ImageUrl, so no picture is loaded for any row.
        a.ImageUrl = "";
        return a;
    }

    static String title(View row) {
        return ((TextView) row.findViewById(R.id.txt_title)).getText().toString();
    }

    /** list_baike1 shows its picture across the row; list_baike beside the text. */
    static boolean wide(View row) {
        return row.findViewById(R.id.img_left).getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Test
    public void firstRowHasItsOwnLayoutAndLongerTitle() {
        List<list_common> items = new ArrayList<>();
        items.add(article(12, "一二三四五六七八九十一二三四五六七八九十"));
        items.add(article(11, "一二三四五六七八九十一二三四"));
        items.add(article(10, "一二三四五六七八九十一二三"));
        items.add(article(9, "一二三四五六七八九十一二三四五六七八九"));
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        list_baike_adapter adapter = new list_baike_adapter(RuntimeEnvironment.getApplication(), items);

        View first = adapter.getView(0, null, parent);
        assertEquals(true, wide(first));
        // The first row's 20-character title is cut to 18 characters plus "...".
        assertEquals("一二三四五六七八九十一二三四五六七八...", title(first));
        View second = adapter.getView(1, null, parent);
        assertEquals(false, wide(second));
        // Other rows cut a 14-character title to 12 characters plus "...", while the 13-character
        // title on the next line shows whole.
        assertEquals("一二三四五六七八九十一二...", title(second));
        assertEquals("一二三四五六七八九十一二三", title(adapter.getView(2, null, parent)));
        // recycled rows: the first article takes list_baike1 again, any other list_baike
        assertEquals(false, wide(adapter.getView(3, first, parent)));
        assertEquals("一二三四五六七八九十一二...", title(adapter.getView(3, first, parent)));
        assertEquals(true, wide(adapter.getView(0, second, parent)));
        // The test expects the first row's picture to end up hidden.
        assertEquals(View.GONE, first.findViewById(R.id.img_left).getVisibility());
    }
}
