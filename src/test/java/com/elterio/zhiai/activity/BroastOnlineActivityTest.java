/*
 * Robolectric tests for BroastOnlineActivity, a room that plays a live stream and joins a
 * FenberixVideoTroops chat room. The open helper builds a room through the static controller,
 * which tearDown destroys after each test, and waits for the connected toast. Other helpers read
 * the chat rows, send text and dispatch touches to the hold-to-talk and speech buttons.
 * earlierMessages puts messages into the room before the screen joins, so loading of history can
 * be checked. The tests cover playback toggling, history and its cap, recognition answers that
 * arrive out of order, and grabbing the mic.
 */
package com.elterio.zhiai.activity;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elterio.zhiai.R;
import com.elterio.zhiai.ServerSupport;
import com.elterio.zhiai.application.MyApplication;
import com.fenberix.video.model.ChatMessage;
import com.fenberix.video.sdk.FenberixVideoTroops;
import com.fenberix.video.sdk.interfaces.logic.model.SpeechDiscernResp;
import com.fenberix.video.sdk.media.voice.RecordOnCompleteListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.videolan.libvlc.LibVLC;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BroastOnlineActivityTest {
    /**
     * Holds the most recently opened room. open replaces it, so tearDown destroys only the newest
     * room.
     */
    static ActivityController<? extends Activity> controller;

    @Before
    public void setUp() {
        ServerSupport.server();
        ((MyApplication) RuntimeEnvironment.getApplication()).mUser.setUserName("u" + System.nanoTime() % 100000000);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /** Opens a room and waits until its chat room has logged in. */
    static <T extends BroastOnlineActivity> T open(Class<T> room) {
        // Toasts are reset so that a connected toast left over from an earlier room cannot satisfy
        // the await.
        ShadowToast.reset();
        controller = Robolectric.buildActivity(room).setup();
        // The room is returned only once the connected toast appears.
        ServerSupport.await(() -> "连接成功.".equals(toast()));
        return room.cast(controller.get());
    }

    static String toast() {
        // String.valueOf turns a missing toast into "null", so comparisons against this text never
        // throw.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The chat rows as shown: "sender:text". */
    static List<String> rows(Activity a) {
        ListView list = a.findViewById(R.id.lv_show_voice);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Nickname and message are joined with "", so the ":" in rows such as "自己:大家好" comes
            // from the text of one of the two views.
            out.add(((TextView) row.findViewById(R.id.live_sdk_txt_nickname_left)).getText() + ""
                    + ((TextView) row.findViewById(R.id.live_sdk_txt_message_left)).getText());
        }
        return out;
    }

    static void send(Activity a, String text) {
        ((TextView) a.findViewById(R.id.edt_txt_msg)).setText(text);
        a.findViewById(R.id.btn_send_txt_msg).performClick();
    }

    static void touch(Activity a, int id, int... actions) {
        for (int action : actions) {
            // Each event gets the current uptime as both its down time and event time, at point
            // (1,1) with no meta state.
            long t = SystemClock.uptimeMillis();
            a.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, 1, 0));
        }
        // Idling afterwards runs whatever the touch handlers posted, so visibility can be checked
        // right away.
        ShadowLooper.idleMainLooper();
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Messages already in the room before the screen opens. */
    static void earlierMessages(int count) {
        // The SDK logs in as "1" and sends count numbered messages, so they are already in the
        // room when the screen joins.
        FenberixVideoTroops sdk = FenberixVideoTroops.getInstance(RuntimeEnvironment.getApplication(), "id", null, false, false);
        sdk.login("1", false, (byte) 0, 0);
        for (int i = 1; i <= count; i++) {
            sdk.sendTextMessage("第" + i + "条", null);
        }
    }

    @Test
    public void broadcastRoomJob() throws Exception {
        earlierMessages(1);
        BroastOnlineActivity room = open(BroastOnlineActivity.class);
        assertEquals("直播中", text(room, R.id.play_state));
        assertEquals("当前队伍模式为：自由模式", text(room, R.id.txt_troops_mode));
        assertTrue(LibVLC.getInstance().isPlaying());
        room.findViewById(R.id.play_status).performClick();
        assertEquals("暂停", text(room, R.id.play_state));
        assertFalse(LibVLC.getInstance().isPlaying());
        room.findViewById(R.id.play_status).performClick();
        assertEquals("直播中", text(room, R.id.play_state));
        assertEquals("当前队伍模式为：自由模式", text(room, R.id.txt_troops_mode));
        assertTrue(LibVLC.getInstance().isPlaying());

        // History arrives after login, so the one earlier message is awaited.
        ServerSupport.await(() -> rows(room).size() == 1);
        assertTrue(rows(room).get(0).endsWith(":第1条"));
        send(room, "大家好");
        assertEquals("自己:大家好", rows(room).get(1));
        // Sending clears the input box.
        assertEquals("", text(room, R.id.edt_txt_msg));

        // Pressing hold-to-talk shows the mic animation, and releasing hides it.
        touch(room, R.id.btn_hold_to_talk, MotionEvent.ACTION_DOWN);
        assertTrue(shown(room, R.id.ll_catch_mic_state_anim));
        touch(room, R.id.btn_hold_to_talk, MotionEvent.ACTION_UP);
        assertFalse(shown(room, R.id.ll_catch_mic_state_anim));

        touch(room, R.id.btn_speech_recognition, MotionEvent.ACTION_DOWN);
        assertTrue(shown(room, R.id.ll_record_voice_state));
        // Recording starts from a 60-second countdown; releasing at once is too short, so the
        // short-recording toast follows.
        assertEquals("60秒", text(room, R.id.live_sdk_txt_record_time));
        touch(room, R.id.btn_speech_recognition, MotionEvent.ACTION_UP);
        assertFalse(shown(room, R.id.ll_record_voice_state));
        assertEquals("录音时间太短，或录音设备不可用，请检查权限是否已开启.", toast());

        // The room is destroyed and reopened here, and tearDown then destroys the new room through
        // the same controller field.
        controller.pause().stop().destroy();   // left and entered again: the room's history is still there
        BroastOnlineActivity back = open(BroastOnlineActivity.class);
        // The reopened room shows both the earlier message and the one sent before leaving.
        ServerSupport.await(() -> rows(back).size() == 2);
        assertTrue(rows(back).get(1).endsWith(":大家好"));
    }

    @Test
    public void chatListKeepsHistoryAndDropsTheOldestPastItsCap() {
        earlierMessages(12);
        BroastOnlineActivity room = open(BroastOnlineActivity.class);
        // Of the 12 earlier messages, only the first ten load, in order.
        ServerSupport.await(() -> rows(room).size() == 10);
        assertTrue(rows(room).get(0).endsWith(":第1条"));
        assertTrue(rows(room).get(9).endsWith(":第10条"));
        for (int i = 1; i <= 42; i++) {
            send(room, "句" + i);
        }
        List<String> rows = rows(room);
        // 10 history rows plus 42 sent would make 52. Seeing 51 rows, with 第1条 gone from the
        // front, shows the list is capped at 51 and trims its oldest rows.
        assertEquals(51, rows.size());
        assertTrue(rows.get(0).endsWith(":第2条"));
        assertEquals("自己:句42", rows.get(50));
    }

    @Test
    public void recognitionAnswerReplacesOrRemovesTheWaitingRowByItsMark() throws Exception {
        BroastOnlineActivity room = open(BroastOnlineActivity.class);
        // The listener is private, so it is read by reflection and onComplete is called directly,
        // without a real recording.
        Field f = BroastOnlineActivity.class.getDeclaredField("mSpeechRecognitionRecordOnCompleteListener");
        f.setAccessible(true);
        RecordOnCompleteListener recorded = (RecordOnCompleteListener) f.get(room);
        // A finished recording first adds a waiting row from self. The answer posted to the main
        // looper then removes that row and shows the failure toast.
        recorded.onComplete(new byte[] {1}, 2500, "/voice/a.amr");
        assertEquals(Arrays.asList("自己:正在语音识别..."), rows(room));
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(), rows(room));
        assertEquals("语音识别失败:语音识别在此不可用", toast());

        // answers that come later, in another order than asked
        FenberixVideoTroops.getInstance(room, "id", null, false, false);
        recorded.onComplete(new byte[] {1}, 2500, "/voice/b.amr");
        recorded.onComplete(new byte[] {1}, 3500, "/voice/c.amr");
        ListView list = room.findViewById(R.id.lv_show_voice);
        // Each waiting row carries a mark, and answers are matched by mark rather than by order,
        // so c is answered before b.
        String b = ((ChatMessage) list.getAdapter().getItem(0)).getMark();
        String c = ((ChatMessage) list.getAdapter().getItem(1)).getMark();
        SpeechDiscernResp heard = new SpeechDiscernResp(0L, "", "/voice/c.amr", 3500, c);
        heard.setContent("你好");
        // A success answer (code 0) with content turns c's waiting row into the recognized text at
        // its own position.
        room.videoRespondListenerImpl.httpVoiceRecognizeResp(heard);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("自己:正在语音识别...", "自己:你好"), rows(room));
        // A failure answer (code -1) removes b's waiting row and toasts the answer's message.
        room.videoRespondListenerImpl.httpVoiceRecognizeResp(new SpeechDiscernResp(-1L, "听不清", "/voice/b.amr", 2500, b));
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("自己:你好"), rows(room));
        assertEquals("语音识别失败:听不清", toast());
    }

    @Test
    public void micGrantedRefusedAndGrantedAfterRelease() {
        BroastOnlineActivity room = open(BroastOnlineActivity.class);
        touch(room, R.id.btn_hold_to_talk, MotionEvent.ACTION_DOWN);
        assertTrue(shown(room, R.id.ll_catch_mic_state_anim));
        // A second press while the mic is held is refused with a toast.
        touch(room, R.id.btn_hold_to_talk, MotionEvent.ACTION_DOWN);
        assertEquals("抢麦失败,有人正在说话.", toast());
        touch(room, R.id.btn_hold_to_talk, MotionEvent.ACTION_UP);
        assertFalse(shown(room, R.id.ll_catch_mic_state_anim));

        // let go before the grant arrives: the mic is given back
        touch(room, R.id.btn_hold_to_talk, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertEquals("当前麦状态：关闭", text(room, R.id.txt_mic_state));
        assertFalse(shown(room, R.id.ll_catch_mic_state_anim));
        // A later press is granted again, which shows the earlier request was given back.
        touch(room, R.id.btn_hold_to_talk, MotionEvent.ACTION_DOWN);
        assertTrue(shown(room, R.id.ll_catch_mic_state_anim));
        touch(room, R.id.btn_hold_to_talk, MotionEvent.ACTION_UP);
    }
}
