/*
 * Robolectric tests for Act_UserInfo, reached through ActMe's photo with a signed-in user. The
 * first test edits the true name through UpdateSignatureActivity and passes its result back with
 * receiveResult. It then exits and checks that MyApplication's user and preferences show a logout.
 * The second test walks the camera and album branches of the head-image picker to the crop step,
 * and checks that the crop result is written to temp.jpg on external storage. The open and pick
 * helpers drive these flows, and open is also used from other tests.
 */
package com.elterio.zhiai.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterio.zhiai.R;
import com.elterio.zhiai.ServerSupport;
import com.elterio.zhiai.application.MyApplication;
import com.elterio.zhiai.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static com.elterio.zhiai.activity.ActLoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Act_UserInfoTest {

    @Before
    public void setUp() {
        ServerSupport.server();
    }

    /** Opens the user info page the way ActMe does, once ActMe has the user's info. */
    static Act_UserInfo open(ActMe me) {
        TextView name = me.findViewById(R.id.txt_user_name);
        // ActMe shows the name only after its user info arrives, so the photo is clicked after
        // that. Clicking earlier could start the page before the user is loaded.
        ServerSupport.await(() -> name.getText().length() > 0);
        me.findViewById(R.id.cover_user_photo).performClick();
        Intent next = shadowOf(me).getNextStartedActivity();
        assertEquals(Act_UserInfo.class.getName(), next.getComponent().getClassName());
        Act_UserInfo info = Robolectric.buildActivity(Act_UserInfo.class, next).setup().get();
        TextView username = info.findViewById(R.id.txt_username);
        // Act_UserInfo loads its own copy of the user, so the helper waits until its username
        // matches ActMe's before returning a filled page.
        ServerSupport.await(() -> name.getText().toString().equals(username.getText().toString()));
        return info;
    }

    @Test
    public void showsTheUserEditsTheTrueNameAndExits() {
        User user = ServerSupport.signIn();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        ActMe me = Robolectric.buildActivity(ActMe.class).setup().get();
        Act_UserInfo info = open(me);
        assertEquals(user.getUserName(), ((TextView) info.findViewById(R.id.txt_username)).getText().toString());
        ImageView head = info.findViewById(R.id.head_img);
        // getCreatedFromResId is -1 for a drawable not built from a resource. This waits until the
        // head image has been replaced by a loaded picture.
        ServerSupport.await(() -> shadowOf(head.getDrawable()).getCreatedFromResId() == -1);

        info.findViewById(R.id.txt_feedback).performClick();
        // The true name is edited on a screen started for result; the recorded request is used
        // both to build that screen and to route its result back.
        IntentForResult edit = shadowOf(info).getNextStartedActivityForResult();
        Activity signature = Robolectric.buildActivity(UpdateSignatureActivity.class, edit.intent).setup().get();
        type(signature, R.id.signature_content, "张小花");
        signature.findViewById(R.id.signature_save).performClick();
        assertTrue(signature.isFinishing());
        // Robolectric does not pass results between activities on its own, so the signature
        // screen's result code and intent are delivered by hand. Only then does txt_truename
        // change.
        shadowOf(info).receiveResult(edit.intent, shadowOf(signature).getResultCode(),
                shadowOf(signature).getResultIntent());
        assertEquals("张小花", ((TextView) info.findViewById(R.id.txt_truename)).getText().toString());

        info.findViewById(R.id.btn_exit).performClick();
        // Exit finishes both the info page and ActMe. It logs out but keeps the username: the
        // login flag and the token are cleared. The stored "loginUser" is read with a default of
        // true, so a missing key would fail the last check.
        assertTrue(info.isFinishing() && me.isFinishing());
        assertFalse(app.mUser.isLoginUser());
        assertNull(app.mUser.getAccessToken());
        assertEquals(user.getUserName(), app.mUser.getUserName());
        assertFalse(app.mSharedPreferences.getBoolean("loginUser", true));
    }

    /** Album or camera, then the crop: its picture ends in temp.jpg. */
    @Test
    public void headImagePickEndsInTempJpg() {
        // External storage is marked mounted first, because the crop result is expected in a file
        // on it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ServerSupport.signIn();
        // The page is built directly, not through ActMe, because this test needs only the
        // signed-in user.
        Act_UserInfo info = Robolectric.buildActivity(Act_UserInfo.class).setup().get();

        // The positive button is the camera. It asks for an image capture with EXTRA_OUTPUT, and
        // the crop request must take that same URI as its data.
        IntentForResult camera = pick(info, AlertDialog.BUTTON_POSITIVE);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera's result carries no data intent, yet the crop request must still follow,
        // using the output URI given to the camera.
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
        IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.intent.getData());

        // The negative button is the album; the picked content URI is passed straight on to the
        // crop.
        IntentForResult album = pick(info, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(info).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
        crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(picked, crop.intent.getData());
        File temp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        // The file is deleted first, so the length check below can only pass if this crop result
        // was written now.
        temp.delete();
        // The crop result comes back as a 64x64 bitmap under the "data" extra, which the page must
        // save to temp.jpg.
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)));
        assertTrue(temp.length() > 0);
    }

    private static IntentForResult pick(Act_UserInfo info, int button) {
        info.findViewById(R.id.head_img).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling the main looper lets any work posted by the dialog button run before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(info).getNextStartedActivityForResult();
    }
}
