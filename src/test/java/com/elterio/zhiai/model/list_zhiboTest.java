/*
 * Checks that a list_zhibo keeps all six fields through a Parcel and how its two title fields
 * interact. gettitle returns what settitle stored and falls back to the Title field when settitle
 * was never called. setTitle writes only Title.
 */
package com.elterio.zhiai.model;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class list_zhiboTest {

    @Test
    public void parcelRoundTripAndTitleFallback() {
        list_zhibo item = new list_zhibo();
        item.setid(7);
        item.setistop(1);
        item.settitle("早安育儿");
        item.settime("08:00-09:00");
        item.setcontent("正在直播");
        item.setimages("http://h.test/live1");
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // Reading starts where the position is, so without going back to 0 the creator would read
        // past the written data.
        parcel.setDataPosition(0);
        list_zhibo back = list_zhibo.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("7 1 早安育儿 08:00-09:00 正在直播 http://h.test/live1", back.getid() + " " + back.getistop()
                + " " + back.gettitle() + " " + back.gettime() + " " + back.getcontent() + " " + back.getimages());

        list_zhibo titled = new list_zhibo();
        assertNull(titled.gettitle());
        titled.Title = "大标题";
        assertEquals("大标题", titled.gettitle());
        titled.setTitle("新标题");
        assertEquals("新标题", titled.gettitle());
        titled.settitle("小标题");
        titled.setTitle("不替换");
        // settitle was called, so setTitle no longer changes what gettitle returns; getTitle still
        // sees the new Title.
        assertEquals("小标题", titled.gettitle());
        assertEquals("不替换", titled.getTitle());
    }
}
