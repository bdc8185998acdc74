/*
 * Checks registration. fill types the four fields through ActLoginTest.type, and register clicks
 * the button and answers the SMS check dialog when one appears. One test goes from the login
 * screen to registration, rejects an SMS phone that differs from the form's, registers, checks the
 * stored user and phone, checks that the login screen closes on the result, and checks that the
 * same name is then refused. The other walks through the input checks in order and through the
 * filters that drop characters from the password and phone fields.
 */
package com.elterio.zhiai.activity;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.elterio.zhiai.R;
import com.elterio.zhiai.ServerSupport;
import com.elterio.zhiai.application.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.elterio.zhiai.activity.ActLoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActRegTest {

    @Before
    public void setUp() {
        ServerSupport.server();
    }

    private static void fill(ActReg reg, String name, String pwd, String pwd2, String phone) {
        type(reg, R.id.userName, name);
        type(reg, R.id.userPwd, pwd);
        type(reg, R.id.userPwd2, pwd2);
        type(reg, R.id.phone, phone);
    }

    /** Clicks register and answers the SMS check with the phone; null when no check was asked. */
    private static AlertDialog register(ActReg reg, String checkedPhone) {
        // The reset comes first so that an older dialog is never taken for this click's dialog; a
        // null result afterwards means the checks stopped before the SMS step.
        ShadowAlertDialog.reset();
        reg.findViewById(R.id.registerBtn).performClick();
        AlertDialog sms = ShadowAlertDialog.getLatestAlertDialog();
        if (sms != null) {
            ((EditText) shadowOf(sms).getView()).setText(checkedPhone);
            sms.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Runs the work posted by the confirm button before the caller asserts.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return sms;
    }

    @Test
    public void registersAfterTheSmsCheckAndClosesTheLogin() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        ActLogin login = Robolectric.buildActivity(ActLogin.class).setup().get();
        login.findViewById(R.id.registerBtn).performClick();
        ShadowActivity.IntentForResult toReg = shadowOf(login).getNextStartedActivityForResult();
        ActReg reg = Robolectric.buildActivity(ActReg.class, toReg.intent).setup().get();
        int[] field = new int[2];
        reg.findViewById(R.id.userName).getLocationInWindow(field);
        // The name field must start at or below the bottom of the title bar, so the bar does not
        // cover the form.
        assertTrue(field[1] >= reg.getTitleBar().getBottom());
        // A time-based name, bounded to eight digits, keeps each run's registration new; reusing a
        // name is refused, as the end of this test shows.
        String name = "r" + System.nanoTime() % 100000000;
        fill(reg, name, "abc123", "abc123", "13912345678");
        ((CheckBox) reg.findViewById(R.id.register_check)).setChecked(true);

        // Answering with a number other than the form's phone is refused with a toast, and nobody
        // gets logged in.
        register(reg, "13900000000");
        assertEquals("请使用真实手机号码注册！", ShadowToast.getTextOfLatestToast());
        assertFalse(app.mUser.isLoginUser());

        // With the matching number the registration goes through.
        register(reg, "13912345678");
        ServerSupport.await(reg::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(name, app.mUser.getUserName());
        assertTrue(app.mUser.isLoginUser() && app.mUser.getAccessToken().length() > 0);
        assertEquals("13912345678", app.mSharedPreferences.getString("User_Register_PhoneNumber", null));

        // The registration result delivered to the login screen must close that screen too.
        shadowOf(login).receiveResult(toReg.intent, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
        assertTrue(login.isFinishing());

        // Registering the same name again gets the name-exists toast, and the screen stays open.
        ActReg again = Robolectric.buildActivity(ActReg.class).setup().get();
        fill(again, name, "abc123", "abc123", "13912345678");
        ((CheckBox) again.findViewById(R.id.register_check)).setChecked(true);
        register(again, "13912345678");
        ServerSupport.await(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void registrationChecksEachMessageInOrder() {
        ActReg reg = Robolectric.buildActivity(ActReg.class).setup().get();
        // Columns are name, password, repeated password, phone and expected toast; each row fails
        // only its listed rule while all earlier rules pass, for example abc12 has 5 characters,
        // below 6. The last row leaves the agreement box unchecked, so it tests the agreement
        // rule.
        String[][] cases = {{"", "abc123", "abc123", "139", "用户名不能为空"},
                {"ab", "abc123", "abc123", "139", "用户名长度不能小于3"},
                {"abcdefghijklmnopqrstu", "abc123", "abc123", "139", "用户名长度不能大于20"},
                {"abc", "", "abc123", "139", "密码不能为空"},
                {"abc", "abc12", "abc123", "139", "密码不能低于6位"},
                {"abc", "abcdefghij12345678901", "abc123", "139", "密码不能超过20位"},
                {"abc", "abc123", "abc124", "139", "两次输入的密码不一致"},
                {"abc", "abc123", "abc123", "", "手机号不能为空"},
                {"abc", "abc123", "abc123", "139", "请先同意使用协议"}};
        for (String[] c : cases) {
            fill(reg, c[0], c[1], c[2], c[3]);
            ShadowToast.reset();
            // A null result confirms that no SMS dialog appeared for a failing row.
            assertNull(register(reg, c[3]));
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
            assertEquals(1, ShadowToast.shownToastCount());
        }

        ShadowToast.reset();
        // The password filter drops the !, which leaves abc1 and shows its toast.
        type(reg, R.id.userPwd, "abc1!");
        assertEquals("abc1", ((TextView) reg.findViewById(R.id.userPwd)).getText().toString());
        assertEquals("密码只能是字母和数字", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        type(reg, R.id.phone, "");
        // Text committed through an input connection passes the field's filters like typed input,
        // so the Chinese character is dropped and 139 stays.
        reg.findViewById(R.id.phone).onCreateInputConnection(new EditorInfo()).commitText("139中", 1);
        assertEquals("139", ((TextView) reg.findViewById(R.id.phone)).getText().toString());
        assertEquals("手机号不能包含中文", ShadowToast.getTextOfLatestToast());
    }
}
