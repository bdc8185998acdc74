/*
 * Tests the network broadcast room with the open, send, rows, shown and touch helpers of
 * BroastOnlineActivityTest. The test injects a text message straight into the room's listener. It
 * sends one message of its own, presses and releases hold-to-talk, then reopens the room to read
 * the history. The room in BroastOnlineActivityTest.controller is destroyed after each test.
 */
package com.elterio.zhiai.activity;

import android.view.MotionEvent;

import com.elterio.zhiai.R;
import com.elterio.zhiai.ServerSupport;
import com.fenberix.video.logic.VideoRespondListenerImpl;
import com.fenberix.video.sdk.interfaces.logic.model.TextMessageNotify;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import static com.elterio.zhiai.activity.BroastOnlineActivityTest.open;
import static com.elterio.zhiai.activity.BroastOnlineActivityTest.rows;
import static com.elterio.zhiai.activity.BroastOnlineActivityTest.send;
import static com.elterio.zhiai.activity.BroastOnlineActivityTest.shown;
import static com.elterio.zhiai.activity.BroastOnlineActivityTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetBroastOnlineActivityTest {

    @Before
    public void setUp() {
        ServerSupport.server();
    }

    @After
    public void tearDown() {
        BroastOnlineActivityTest.controller.pause().stop().destroy();
    }

    @Test
    public void networkRoomJob() {
        NetBroastOnlineActivity room = open(NetBroastOnlineActivity.class);
        assertTrue(room.videoRespondListenerImpl instanceof VideoRespondListenerImpl);
        // Feeds a message directly to the listener instead of the server. Idling the main looper
        // lets the row it posts be drawn before the next assertion.
        room.videoRespondListenerImpl.onTextMessageNotify(new TextMessageNotify(7L, "你好", "小明", null, 0));
        ShadowLooper.idleMainLooper();
        send(room, "大家好");
        assertEquals(Arrays.asList("小明:你好", "自己:大家好"), rows(room));
        assertEquals("当前队伍模式为：自由模式", BroastOnlineActivityTest.text(room, R.id.txt_troops_mode));

        // Pressing hold-to-talk shows the catch-mic animation; releasing hides it again.
        touch(room, R.id.btn_hold_to_talk, MotionEvent.ACTION_DOWN);
        assertTrue(shown(room, R.id.ll_catch_mic_state_anim));
        touch(room, R.id.btn_hold_to_talk, MotionEvent.ACTION_UP);
        assertFalse(shown(room, R.id.ll_catch_mic_state_anim));

        BroastOnlineActivityTest.controller.pause().stop().destroy();   // back again: the history
        NetBroastOnlineActivity back = open(NetBroastOnlineActivity.class);
        // Only the message sent through the server comes back in the history; the one fed to the
        // listener does not.
        ServerSupport.await(() -> rows(back).size() == 1);
        assertTrue(rows(back).get(0).endsWith(":大家好"));
    }
}
