/*
 * Checks the home screen's entries. Learning sends a user who is not signed in to the login
 * screen. Signing in starts the floating window service. After that each of the seven entries
 * starts its screen, and the test builds that screen from the started intent to see that it stays
 * open.
 */
package com.elterio.zhiai.activity;

import android.app.Activity;
import android.content.Intent;

import com.elterio.zhiai.R;
import com.elterio.zhiai.ServerSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

    @Before
    public void setUp() {
        ServerSupport.server();
    }

    @Test
    public void eachEntryOpensItsScreen() {
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        home.findViewById(R.id.index_learn).performClick();
        // getNextStartedActivity takes the intent off the queue, so the loop below reads only the
        // starts caused by its own clicks.
        assertEquals(ActLogin.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        ServerSupport.signIn();
        assertTrue(shadowOf(home).getAllStartedServices().stream().anyMatch(
                s -> s.getComponent().getClassName().equals(FloatWindowService.class.getName())));
        // index_learn is listed again: once signed in, it opens LearnActivity instead of ActLogin.
        int[] ids = {R.id.index_baike, R.id.index_show, R.id.index_ask, R.id.index_channel,
                R.id.index_zhibo, R.id.index_learn, R.id.index_me};
        Class<?>[] screens = {ActBaike.class, ActShow.class, ActAsk.class, Act_channel.class,
                ActZhibo.class, LearnActivity.class, ActMe.class};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // The screen is built with the very intent that was started, so any extras it reads in
            // onCreate are present.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup().get();
            assertEquals(false, screen.isFinishing());
        }
    }
}
