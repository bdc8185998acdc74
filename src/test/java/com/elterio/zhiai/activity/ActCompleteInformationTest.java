/*
 * Tests ActCompleteInformation, reached from ActMe through Act_UserInfo, and its sub-pages
 * ActUserAddress and ActUserChildren. The helpers choose from the gender AlertDialog and the
 * DatePickerDialog, both confirmed with their positive button. Sub-pages started for a result are
 * run on a parceled copy of their intent, and their result is handed back. Submitting waits until
 * the page finishes and shows a given toast. The round-trip tests submit, then reopen the page to
 * see what the server returns for the user. Other tests drive the address checks and the children
 * page's four slots, its name checks, its back button and its gender dialogs.
 */
package com.elterio.zhiai.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import com.ab.http.AbHttpListener;
import com.ab.http.AbRequestParams;
import com.elterio.zhiai.R;
import com.elterio.zhiai.ServerSupport;
import com.elterio.zhiai.model.ChildrenInfo;
import com.elterio.zhiai.model.User;
import com.elterio.zhiai.web.NetworkWeb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.elterio.zhiai.activity.ActLoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActCompleteInformationTest {

    @Before
    public void setUp() {
        ServerSupport.server();
    }

    /** Me → user info → 完善资料, with the user's info from GetMyInfo. */
    private static ActCompleteInformation openPage() {
        // Opens the user info page from a freshly started me screen through Act_UserInfoTest.open,
        // which leaves the user's info loaded.
        Act_UserInfo info = Act_UserInfoTest.open(Robolectric.buildActivity(ActMe.class).setup().get());
        info.findViewById(R.id.complete_userinfo).performClick();
        return Robolectric.buildActivity(ActCompleteInformation.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * item is the dialog's list position; the tests show position 0 as "男" and position 1 as "女".
     */
    private static void chooseGender(Activity a, int arrow, int item) {
        a.findViewById(arrow).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Picking an item does not close the dialog; only the positive button applies the choice.
        shadowOf(dialog).clickOnItem(item);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void chooseDate(Activity a, int arrow, int year, int month, int day) {
        a.findViewById(arrow).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based as in DatePicker: (2015, 2, 5) is shown as "2015-3-5".
        dialog.updateDate(year, month, day);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Opens the sub-page from arrow, lets edit work on it, and hands its result back to the page. */
    private static <T extends Activity> T subPage(Activity page, int arrow, Class<T> type,
            java.util.function.Consumer<T> edit) {
        page.findViewById(arrow).performClick();
        IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
        // as on a device, the started screen gets its own copy of the extras
        Parcel parcel = Parcel.obtain();
        next.intent.writeToParcel(parcel, 0);
        // The parcel must be rewound before reading; otherwise createFromParcel would start after
        // the written data.
        parcel.setDataPosition(0);
        T sub = Robolectric.buildActivity(type, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        // edit must end by finishing the sub-page, which the next line checks, since only a
        // finished page has a result to hand back.
        edit.accept(sub);
        assertTrue(sub.isFinishing());
        // Hands the result back the way Android would on return, so the page updates its own
        // fields from it.
        shadowOf(page).receiveResult(next.intent, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
        return sub;
    }

    private static void submit(Activity page, String childToast) {
        page.findViewById(R.id.summit_btn).performClick();
        // showedToast matches any toast shown so far, not only the latest, so a later toast cannot
        // hide the one awaited.
        ServerSupport.await(() -> page.isFinishing() && ShadowToast.showedToast(childToast));
    }

    @Test
    public void submitsTheInformationAndGetMyInfoShowsIt() {
        ServerSupport.signIn();
        ActCompleteInformation page = openPage();
        // Before editing, the user's gender from GetMyInfo is "女".
        assertEquals("女", text(page, R.id.xingbie_tv));
        chooseGender(page, R.id.arrow1, 0);
        chooseDate(page, R.id.arrow2, 2015, 2, 5);
        // arrow5 takes a year and month only: (2016, 0, 1) is shown as "2016-1".
        chooseDate(page, R.id.arrow5, 2016, 0, 1);
        subPage(page, R.id.arrow3, ActUserAddress.class, a -> {
            type(a, R.id.address_sheng, "广东");
            type(a, R.id.address_shi, "深圳");
            type(a, R.id.address_qu, "南山");
            type(a, R.id.address_xiaoqu, "科技园");
            a.findViewById(R.id.summit_btn).performClick();
        });
        subPage(page, R.id.arrow4, ActUserChildren.class, c -> {
            c.findViewById(R.id.has_children_rbtn).performClick();
            type(c, R.id.xingming_et1, "乐乐");
            c.findViewById(R.id.summit_btn).performClick();
        });
        type(page, R.id.about_children_question_et, "爱画画");
        // The submit also uploads the child, hence the expected toast "上传孩子信息成功".
        submit(page, "上传孩子信息成功");

        page = openPage();
        // Reopening shows what the server stored: the gender chosen, the birthday, the four
        // address parts joined without separators, the child flag, the date and the note.
        assertEquals(Arrays.asList("男", "2015-3-5", "广东深圳南山科技园", "有", "2016-1", "爱画画"),
                Arrays.asList(text(page, R.id.xingbie_tv), text(page, R.id.shengri_tv), text(page, R.id.dizhi_tv),
                        text(page, R.id.is_has_children_tv), text(page, R.id.shouting_date_tv),
                        text(page, R.id.about_children_question_et)));
        page.findViewById(R.id.arrow4).performClick();
        Activity children = Robolectric.buildActivity(ActUserChildren.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        // The children page opened from the reloaded page shows the child saved above.
        assertEquals("乐乐", text(children, R.id.xingming_et1));
    }

    /** With no child left the old ones are deleted; the gender shown is the one kept. */
    @Test
    public void deletesTheChildrenWhenNoneAreLeftAndKeepsTheGender() {
        User user = ServerSupport.signIn();
        AbRequestParams child = new AbRequestParams();
        child.put("xm", "乐乐");
        child.put("xb", "0");
        child.put("token", user.getAccessToken());
        // A one-element array, because the anonymous listener may only write to an effectively
        // final variable.
        boolean[] added = new boolean[1];
        // Adds a child to the server directly, before the page is opened, so the page starts with
        // "有".
        NetworkWeb.newInstance(RuntimeEnvironment.getApplication()).uploadUserChildren(child, new AbHttpListener() {
            @Override
            public void onSuccess(String content) {
                added[0] = true;
            }
        });
        ServerSupport.await(() -> added[0]);

        ActCompleteInformation page = openPage();
        assertEquals("有", text(page, R.id.is_has_children_tv));
        subPage(page, R.id.arrow4, ActUserChildren.class, c -> {
            c.findViewById(R.id.no_children_rbtn).performClick();
            c.findViewById(R.id.summit_btn).performClick();
        });
        // The sub-page's result flips the flag to "无" at once, before anything is submitted.
        assertEquals("无", text(page, R.id.is_has_children_tv));
        // With no children left, the submit deletes the stored ones, hence "删除孩子信息成功".
        submit(page, "删除孩子信息成功");

        page = openPage();
        assertEquals("无", text(page, R.id.is_has_children_tv));
        assertEquals("女", text(page, R.id.xingbie_tv));
    }

    @Test
    public void addressNamesTheFirstEmptyPart() {
        ActUserAddress address = Robolectric.buildActivity(ActUserAddress.class).setup().get();
        int[] parts = {R.id.address_sheng, R.id.address_shi, R.id.address_qu, R.id.address_xiaoqu};
        String[] names = {"请填写省份", "请填写市", "请填写区或县", "请填写详细地址"};
        // Each submit names the first empty part in the order province, city, district, detail;
        // filling part i with "x" plus i moves the check on to the next part.
        for (int i = 0; i < parts.length; i++) {
            address.findViewById(R.id.summit_btn).performClick();
            assertEquals(names[i], ShadowToast.getTextOfLatestToast());
            assertFalse(address.isFinishing());
            type(address, parts[i], "x" + i);
        }
        address.findViewById(R.id.summit_btn).performClick();
        // The address page uses the page's request code as its result code, and the last part
        // comes back under "xiaoqu".
        assertEquals(ActCompleteInformation.REQUEST_CODE_FOR_ADDRESS, shadowOf(address).getResultCode());
        assertEquals("x3", shadowOf(address).getResultIntent().getStringExtra("xiaoqu"));
    }

    @Test
    public void childrenSlotsAddRemoveCountUpToFourAndNeedNames() {
        ChildrenInfo first = new ChildrenInfo();
        first.setXm("甲");
        first.setXb("0");
        ArrayList<ChildrenInfo> list = new ArrayList<>(Arrays.asList(first));
        ActUserChildren c = Robolectric.buildActivity(ActUserChildren.class,
                new Intent(RuntimeEnvironment.getApplication(), ActUserChildren.class).putExtra("childrenList", list))
                .setup().get();
        // Gender "0" is shown as "女".
        assertEquals("女", text(c, R.id.xingbie_tv1));
        assertEquals("1", text(c, R.id.has_children_sum_tv));
        // Four adds after one child: the count stops at 4, so the last click does nothing more
        // than show the warning.
        for (int i = 0; i < 4; i++) {
            c.findViewById(R.id.warn_rl).performClick();
        }
        assertEquals("4", text(c, R.id.has_children_sum_tv));
        // At four children the warning shows and the add prompt hides.
        assertTrue(c.findViewById(R.id.children_ll4).isShown() && c.findViewById(R.id.warn_tv).isShown());
        assertFalse(c.findViewById(R.id.add_children_tv).isShown());

        c.findViewById(R.id.remove_children_btn3).performClick();
        // The second click on a removed slot does not lower the count again, so it ends at 3, not
        // 2.
        c.findViewById(R.id.remove_children_btn3).performClick();
        assertEquals("3", text(c, R.id.has_children_sum_tv));
        assertEquals(View.GONE, c.findViewById(R.id.children_ll3).getVisibility());

        c.findViewById(R.id.summit_btn).performClick();
        // Slot 2 was added with no name, so the submit is refused and the page stays open.
        assertEquals("请输入孩子2姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(c.isFinishing());

        type(c, R.id.xingming_et2, "乙");
        type(c, R.id.xingming_et4, "丁");
        chooseGender(c, R.id.xingbie_arrow2, 1);
        // (2019, 5, 1) is stored as "2019-6-1".
        chooseDate(c, R.id.shengri_arrow4, 2019, 5, 1);
        c.findViewById(R.id.summit_btn).performClick();
        assertTrue(c.isFinishing());
        List<ChildrenInfo> result = (List<ChildrenInfo>) shadowOf(c).getResultIntent().getSerializableExtra("childrenList");
        assertEquals(3, result.size());
        // The result keeps only the shown slots 1, 2 and 4, in that order. 乙 was given "女" and
        // reads "0"; 丁 was never given a gender and reads "1".
        assertEquals(Arrays.asList("甲0", "乙0", "丁1 2019-6-1"), Arrays.asList(result.get(0).getXm() + result.get(0).getXb(),
                result.get(1).getXm() + result.get(1).getXb(), result.get(2).getXm() + result.get(2).getXb()
                        + " " + result.get(2).getCsrq()));
    }

    /**
     * Returns the controller rather than the activity, so a test can drive the lifecycle itself.
     */
    private static ActivityController<ActUserChildren> children(String name) {
        ChildrenInfo child = new ChildrenInfo();
        child.setXm(name);
        return Robolectric.buildActivity(ActUserChildren.class, new Intent(RuntimeEnvironment.getApplication(),
                ActUserChildren.class).putExtra("childrenList", new ArrayList<>(Arrays.asList(child)))).setup();
    }

    /** A refused submit keeps the list; the background keeps the page; leaving by back hands it over. */
    @Test
    public void childrenPageHandsItsListBackWhenLeftByBack() {
        ActivityController<ActUserChildren> controller = children("甲");
        ActUserChildren c = controller.get();
        // Empties the only name so the submit below is refused.
        type(c, R.id.xingming_et1, "");
        c.findViewById(R.id.summit_btn).performClick();
        assertEquals("请输入孩子1姓名", ShadowToast.getTextOfLatestToast());
        // Going to the background must not finish the page.
        controller.pause().stop();
        assertFalse(c.isFinishing());

        controller.restart().resume();
        c.getTitleBar().getLogoView().performClick(); // the title bar's back
        assertTrue(c.isFinishing());
        // Leaving by back finishes with the request code as result code. The list handed back
        // still holds "甲", the list as it was before the refused submit, not the emptied field.
        assertEquals(ActCompleteInformation.REQUEST_CODE_FOR_CHILDRENPAGE, shadowOf(c).getResultCode());
        List<ChildrenInfo> result = (List<ChildrenInfo>) shadowOf(c).getResultIntent().getSerializableExtra("childrenList");
        assertEquals(1, result.size());
        assertEquals("甲", result.get(0).getXm());
    }

    @Test
    public void childrenAddReopensARemovedSlotAndEachGenderDialogStartsAfresh() {
        ActUserChildren c = children("甲").get();
        c.findViewById(R.id.warn_rl).performClick();
        c.findViewById(R.id.warn_rl).performClick();
        // Three slots after two adds; removing slot 1 and adding again shows slot 1 once more, so
        // the count returns to 3.
        c.findViewById(R.id.remove_children_btn1).performClick();
        c.findViewById(R.id.warn_rl).performClick();
        assertTrue(c.findViewById(R.id.children_ll1).isShown());
        assertEquals("3", text(c, R.id.has_children_sum_tv));

        chooseGender(c, R.id.xingbie_arrow2, 1);
        // Slot 3's dialog is confirmed without picking an item.
        c.findViewById(R.id.xingbie_arrow3).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("女", text(c, R.id.xingbie_tv2));
        // Slot 3 shows "男" although slot 2's dialog picked "女", so each dialog starts without the
        // previous choice.
        assertEquals("男", text(c, R.id.xingbie_tv3));
    }
}
