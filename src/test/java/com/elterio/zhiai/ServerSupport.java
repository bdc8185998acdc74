/*
 * Gives the tests one StubServer per JVM, registered as the host NetworkWeb sends to, plus two
 * helpers. signIn registers through NetworkWeb.reg and saves the returned token in MyApplication.
 * await pumps the main looper so the HTTP callbacks run while the test thread waits.
 */
package com.elterio.zhiai;

import android.os.Looper;

import com.ab.http.AbHttpListener;
import com.ab.http.AbRequestParams;
import com.elterio.zhiai.application.MyApplication;
import com.elterio.zhiai.model.User;
import com.elterio.zhiai.stubserver.StubServer;
import com.elterio.zhiai.web.NetworkWeb;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The stand-in server the tests share, and waiting for its answers on the main looper. */
public final class ServerSupport {
    private static StubServer server;

    private ServerSupport() {
    }

    /** Starts the server once and points zhiai.host at it. */
    public static StubServer server() {
        if (server == null) {
            try {
                // Port 0 lets the system pick a free port; url() then carries the chosen one.
                server = StubServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // Set before any test request, and NetworkWeb.getHost reads it on every call, so all
            // requests go here.
            System.setProperty("zhiai.host", server.url());
        }
        return server;
    }

    /** Registers a fresh user through the server and signs it into the app (password 123456). */
    public static User signIn() {
        // nanoTime mod 100000000 keeps the name to at most nine digits after the u; for example,
        // 8123456789 gives u23456789.
        String name = "u" + System.nanoTime() % 100000000;
        AbRequestParams params = new AbRequestParams();
        params.put("user", name);
        params.put("pass", "123456");
        params.put("phone", "13800000000");
        // A one-slot array is used because the anonymous listener cannot assign a captured local,
        // only write into an object.
        String[] token = new String[1];
        NetworkWeb.newInstance(RuntimeEnvironment.getApplication())
                .reg(params, new AbHttpListener() {
                    @Override
                    public void onSuccess(String content) {
                        token[0] = content;
                    }
                });
        // onFailure is not overridden here, so if registration fails the token stays null and
        // await fails at its deadline.
        await(() -> token[0] != null);
        User user = new User();
        user.setUserName(name);
        user.setPassword("123456");
        user.setAccessToken(token[0]);
        user.setLoginUser(true);
        ((MyApplication) RuntimeEnvironment.getApplication())
                .updateLoginParams(user);
        return user;
    }

    /** Runs the main looper until the condition holds; answers arrive from background threads. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // idle runs the callbacks that the HTTP threads posted to the main looper; without it
            // the condition would never change.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
