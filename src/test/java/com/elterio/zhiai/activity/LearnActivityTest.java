/*
 * Tests the classroom screen against the stub server: chat, notices, status polls, login refusals,
 * password and mute rules. Every test gets a fresh user from newUser, so state the server keeps
 * per user does not leak between tests. Every opened activity is recorded so tearDown can destroy
 * it. A test that destroys one itself removes it from the list first. poll stands in for the
 * 30-second timer so that status changes take effect at once.
 */
package com.elterio.zhiai.activity;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.elterio.zhiai.R;
import com.elterio.zhiai.ServerSupport;
import com.elterio.zhiai.application.MyApplication;
import com.elterio.zhiai.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.elterio.zhiai.activity.BroastOnlineActivityTest.rows;
import static com.elterio.zhiai.activity.BroastOnlineActivityTest.send;
import static com.elterio.zhiai.activity.BroastOnlineActivityTest.shown;
import static com.elterio.zhiai.activity.BroastOnlineActivityTest.text;
import static com.elterio.zhiai.activity.BroastOnlineActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LearnActivityTest {
    private StubServer server;
    private String user;
    /**
     * Controllers still open when a test ends. tearDown destroys each one, so one removed and
     * destroyed by hand must not stay here.
     */
    private final List<ActivityController<LearnActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        server = ServerSupport.server();
        newUser();
    }

    @After
    public void tearDown() {
        for (ActivityController<LearnActivity> c : opened) {
            c.pause().stop().destroy();
        }
    }

    private void newUser() {
        // The nanoTime remainder keeps the name at most nine characters while still differing from
        // one call to the next.
        user = "u" + System.nanoTime() % 100000000;
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.mUser.setUserName(user);
        // The token is derived from the name, so each new user also has its own token.
        app.mUser.setAccessToken("t" + user);
    }

    private LearnActivity start() {
        ActivityController<LearnActivity> c = Robolectric.buildActivity(LearnActivity.class).setup();
        opened.add(c);
        return c.get();
    }

    /** Opens the classroom and waits for the chat login and the first state poll. */
    private LearnActivity enter() {
        LearnActivity a = start();
        // The toast is the signal that the chat login succeeded, and the count text ending in "人"
        // shows the first state poll has been drawn.
        ServerSupport.await(() -> "连接成功.您已进入课堂".equals(toast()));
        ServerSupport.await(() -> text(a, R.id.ActivityLearn_TextView_Count).endsWith("人"));
        return a;
    }

    private void leavesWith(LearnActivity a, String message) {
        ServerSupport.await(() -> message.equals(toast()));
        assertTrue(a.isFinishing());
    }

    /** The state poll the 30-second timer triggers. */
    private void poll() {
        // Message 0 on this handler is what the timer sends, so the classroom state is requested
        // from the server at once.
        FragmentInteraction.mFragmentInteraction.handler.sendEmptyMessage(0);
    }

    @Test
    public void classroomJob() {
        LearnActivity a = enter();
        assertTrue(shown(a, R.id.ActivityLearn_LinearLayout_Top));
        assertEquals("直播中", text(a, R.id.ActivityLearn_TextView_GuestsStatus));
        send(a, "老师好");
        assertEquals(Arrays.asList("自己:老师好"), rows(a));
        assertEquals("当前队伍模式为：自由模式", text(a, R.id.txt_troops_mode));

        ListView notices = a.findViewById(R.id.ListView_affiche);
        ServerSupport.await(() -> notices.getAdapter().getCount() == 2);
        TextView first = notices.getAdapter().getView(0, null, notices).findViewById(R.id.txt_affiche_content);
        assertEquals("本周五晚八点上课。", first.getText().toString());

        server.clearMessages(user);
        // Status 3 is the speaking state, which the screen labels "发言中".
        server.setStatus(user, 3);
        poll();
        ServerSupport.await(() -> "发言中".equals(text(a, R.id.ActivityLearn_TextView_GuestsStatus)));
        // Once the server's messages for this user are cleared, the poll leaves the chat list
        // empty.
        assertEquals(Arrays.asList(), rows(a));

        // Removed from opened before being destroyed, so tearDown does not destroy it a second
        // time.
        opened.remove(0).pause().stop().destroy();
        ServerSupport.await(() -> "您已经退出课堂".equals(toast()));
        LearnActivity back = enter();   // the classroom's history is still there
        ServerSupport.await(() -> rows(back).size() == 1);
        assertTrue(rows(back).get(0).endsWith(":老师好"));
    }

    @Test
    public void loginRules() {
        server.turnAway(user, "课堂人数已满");
        // A refused login ends the activity with the server's reason as the toast.
        leavesWith(start(), "课堂人数已满");
        opened.remove(0).pause().stop().destroy();
        // Leaving a classroom that was never entered reports failure.
        ServerSupport.await(() -> "退出课堂失败".equals(toast()));

        newUser();
        server.kickOut(user);
        leavesWith(start(), "用户状态非法，您已被主播提出课堂");

        newUser();
        server.setPassword(user, "8888");
        LearnActivity a = start();
        // The password dialog appears only after the server says the room has a password, so the
        // test waits for it.
        ServerSupport.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog asked = ShadowDialog.getLatestDialog();
        TextView password = asked.findViewById(R.id.DialogWithTitleContent2Button_EditText_Input);
        password.setText("1234");
        asked.findViewById(R.id.DialogWithTitleContent2Button_Button_Active).performClick();
        assertEquals("请输入正确的课堂密码", toast());
        // A wrong password keeps the dialog open for another try; the negative button ends the
        // activity.
        assertTrue(asked.isShowing());
        asked.findViewById(R.id.DialogWithTitleContent2Button_Button_Negative).performClick();
        assertTrue(a.isFinishing());

        newUser();
        server.setPassword(user, "8888");
        server.mute(user, true);
        LearnActivity b = start();
        // The mute notice comes before the password dialog is answered. The right password closes
        // the dialog and enters the room, but sending is still refused without adding a row.
        ServerSupport.await(() -> "您已被禁言".equals(toast()));
        asked = ShadowDialog.getLatestDialog();
        password = asked.findViewById(R.id.DialogWithTitleContent2Button_EditText_Input);
        password.setText("8888");
        asked.findViewById(R.id.DialogWithTitleContent2Button_Button_Active).performClick();
        assertFalse(asked.isShowing());
        ServerSupport.await(() -> "连接成功.您已进入课堂".equals(toast()));
        send(b, "我想发言");
        assertEquals("您已被禁言", toast());
        assertEquals(Arrays.asList(), rows(b));
    }

    @Test
    public void pollRules() {
        LearnActivity a = enter();
        String[] texts = {"未开始", "直播中", "已结束", "发言中"};
        // The loop counts down from 3, so every poll is a change from the status before it. Only
        // status 3 shows the hold-to-talk button.
        for (int ktZt = 3; ktZt >= 0; ktZt--) {
            server.setStatus(user, ktZt);
            poll();
            // The screen labels status 3 "发言中", while the model classes give "学生发言" for it.
            String expected = texts[ktZt];
            ServerSupport.await(() -> expected.equals(text(a, R.id.ActivityLearn_TextView_GuestsStatus)));
            assertEquals(ktZt == 3, shown(a, R.id.btn_hold_to_talk));
        }
        server.mute(user, true);
        poll();
        ServerSupport.await(() -> "您已被禁言".equals(toast()));
        // A password set while the user is inside makes the next poll send them out.
        server.setPassword(user, "9999");
        poll();
        leavesWith(a, "课堂已不公开，请重新进入课堂");

        newUser();
        LearnActivity b = enter();
        server.kickOut(user);
        poll();
        leavesWith(b, "用户状态非法，您已被主播提出课堂");
    }
}
