/*
 * Drives the login screen under Robolectric against the server that setUp starts. It checks login
 * with the server's answer, the order of the input checks, remembering the password across
 * imitated app restarts, sign-in through another platform, and the buttons that open the
 * password-recovery and agreement screens. The helpers type and logIn fill the name and password
 * fields and click login; type is static so that ActRegTest can reuse it. MyApplication holds the
 * signed-in user and the shared preferences that the assertions read, and restart imitates a new
 * process by dropping that memory state and running onCreate again.
 */
package com.elterio.zhiai.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elterio.zhiai.R;
import com.elterio.zhiai.ServerSupport;
import com.elterio.zhiai.application.MyApplication;
import com.elterio.zhiai.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActLoginTest {
    private MyApplication app;

    @Before
    public void setUp() {
        // Started before each test because every activity built below sends its requests to this
        // server.
        ServerSupport.server();
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Platform test accounts are static state, so they are cleared after each test; otherwise
        // a QQ account set in one test would make another test's platform sign-in succeed.
        Platform.clearTestAccounts();
    }

    /**
     * Sets the text straight on the view found by id, with no key events; ActRegTest imports this
     * helper to fill its form.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Each call builds a fully set-up new login activity, so every attempt starts from a fresh
     * form; the click only starts the login, and callers wait for any server answer themselves.
     */
    private ActLogin logIn(String name, String pass) {
        ActLogin login = Robolectric.buildActivity(ActLogin.class).setup().get();
        type(login, R.id.userName, name);
        type(login, R.id.userPwd, pass);
        login.findViewById(R.id.loginBtn).performClick();
        return login;
    }

    @Test
    public void logsInWithTheServersAnswerAndCloses() {
        // signIn yields a user the server knows, so the wrong password fails only on the password
        // check, and the success path is then tried on the same screen.
        User known = ServerSupport.signIn();
        ActLogin login = logIn(known.getUserName(), "wrong99");
        // The server answers asynchronously, so the test waits for the wrong-password toast and
        // then checks that the screen stayed open for the retry below.
        ServerSupport.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        // Only the password changes; the name typed by logIn is still in its field.
        type(login, R.id.userPwd, "123456");
        login.findViewById(R.id.loginBtn).performClick();
        ServerSupport.await(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(app.mUser.isLoginUser());
        // A new login must give a token different from the one signIn received, and that new token
        // is the one persisted under accessToken.
        assertFalse(known.getAccessToken().equals(app.mUser.getAccessToken()));
        assertTrue(Integer.parseInt(app.mUser.getMemberId()) > 0);
        assertEquals(app.mUser.getAccessToken(), app.mSharedPreferences.getString("accessToken", null));
    }

    @Test
    public void loginChecksEachMessageInOrder() {
        // Each row is name, password and expected toast, and it breaks one rule while every
        // earlier field is valid, so the rows test the rules in their order: for example, ab is 2
        // characters, under the minimum of 3, and 21 letters exceed the maximum of 20.
        String[][] cases = {{"", "123456", "用户名不能为空"}, {"ab", "123456", "用户名长度不能小于3"},
                {"abcdefghijklmnopqrstu", "123456", "用户名长度不能大于20"}, {"abc", "", "密码不能为空"},
                {"abc", "12345", "密码不能低于6位"}, {"abc", "123456789012345678901", "密码不能超过20位"}};
        for (String[] c : cases) {
            ActLogin login = logIn(c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            // Exactly one toast shows that validation stops at the first failed rule; the reset
            // clears the count for the next row.
            assertEquals(1, ShadowToast.shownToastCount());
            ShadowToast.reset();
            assertFalse(login.isFinishing());
        }
    }

    /** The remember box keeps the password through a logout and a restart of the app. */
    @Test
    public void remembersThePasswordAcrossARestartOnlyWithTheBox() {
        // Only the password is typed, so the test relies on the login screen already showing the
        // signed-in name; that name is checked again after the restarts.
        String name = ServerSupport.signIn().getUserName();
        ActLogin login = Robolectric.buildActivity(ActLogin.class).setup().get();
        type(login, R.id.userPwd, "123456");
        ((CheckBox) login.findViewById(R.id.login_check)).performClick();
        login.findViewById(R.id.loginBtn).performClick();
        ServerSupport.await(login::isFinishing);

        // The first restart reloads the remembered login, clearing the login params then logs out,
        // and the second restart shows only what survives in the preferences.
        restart();
        app.clearLoginParams();
        restart();
        assertFalse(app.mUser.isLoginUser());
        login = Robolectric.buildActivity(ActLogin.class).setup().get();
        assertEquals(name, ((TextView) login.findViewById(R.id.userName)).getText().toString());
        assertEquals("123456", ((TextView) login.findViewById(R.id.userPwd)).getText().toString());
        CheckBox box = login.findViewById(R.id.login_check);
        assertTrue(box.isChecked());

        // Unchecking the box and repeating the logout-and-restart cycle must drop the password but
        // keep the name.
        box.performClick();
        restart();
        app.clearLoginParams();
        restart();
        login = Robolectric.buildActivity(ActLogin.class).setup().get();
        assertEquals(name, ((TextView) login.findViewById(R.id.userName)).getText().toString());
        assertEquals("", ((TextView) login.findViewById(R.id.userPwd)).getText().toString());
        assertNull(app.mUser.getPassword());
        assertFalse(((CheckBox) login.findViewById(R.id.login_check)).isChecked());
    }

    /** What a new start of the app does: forget the state in memory and restore it from the preferences. */
    private void restart() {
        // Nulling mUser and the remember flag before onCreate makes sure that the values seen
        // afterwards come from the preferences and not from memory left over from the last run.
        app.mUser = null;
        app.userPasswordRemember = false;
        app.onCreate();
    }

    @Test
    public void signsInWithAnotherPlatformOrShowsItsError() {
        // A time-based id, bounded to eight digits by the modulus, keeps each run's platform
        // account distinct from earlier runs.
        String id = "p" + System.nanoTime() % 100000000;
        Platform.setTestAccount(QQ.NAME, id, "小明", "男", "广东", "深圳");
        ActLogin login = Robolectric.buildActivity(ActLogin.class).setup().get();
        login.findViewById(R.id.tencentqq).performClick();
        // the home screen opens only once the user is saved
        ShadowActivity shadow = shadowOf(login);
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
        // still read it.
        ServerSupport.await(() -> shadow.peekNextStartedActivity() != null);
        assertTrue(app.mUser.isLoginUser());
        assertEquals(IndexActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(id, app.mUser.getUserName());
        // The gender given to the test account arrives on the user as 1.
        assertEquals("1", app.mUser.getSex());
        assertEquals(id, app.mSharedPreferences.getString("userName", null));
        assertTrue(login.isFinishing());

        // With no test account, the Weibo sign-in fails, and its error toast must leave the screen
        // open.
        Platform.clearTestAccounts();
        login = Robolectric.buildActivity(ActLogin.class).setup().get();
        login.findViewById(R.id.sinaweibo).performClick();
        ServerSupport.await(() -> "授权出错".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void forgottenPasswordAndAgreementOpenFromTheirButtons() {
        ActLogin login = Robolectric.buildActivity(ActLogin.class).setup().get();
        login.findViewById(R.id.pwdBtn).performClick();
        // Robolectric only records started intents, so each target activity is built from the
        // recorded intent to check which text it shows.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ActFindPassword.class.getName(), next.getComponent().getClassName());
        Activity find = Robolectric.buildActivity(ActFindPassword.class, next).setup().get();
        assertEquals(find.getString(R.string.text_find_password),
                ((TextView) find.findViewById(R.id.act_text_content)).getText().toString());

        login.findViewById(R.id.registerBtn).performClick();
        // The agreement button is on the registration screen, so that screen is first built from
        // the intent the login screen recorded.
        ActReg reg = Robolectric.buildActivity(ActReg.class, shadowOf(login).getNextStartedActivity()).setup().get();
        reg.findViewById(R.id.agreementBtn).performClick();
        next = shadowOf(reg).getNextStartedActivity();
        assertEquals(Actarg.class.getName(), next.getComponent().getClassName());
        Activity arg = Robolectric.buildActivity(Actarg.class, next).setup().get();
        assertEquals(arg.getString(R.string.text_agreement),
                ((TextView) arg.findViewById(R.id.act_text_content)).getText().toString());
    }
}
