package com.elterio.zhiai;

import android.os.Looper;

import com.elterio.zhiai.stubserver.StubServer;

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
                server = StubServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("zhiai.host", server.url());
        }
        return server;
    }

    /** Registers a fresh user through the server and signs it into the app (password 123456). */
    public static com.elterio.zhiai.model.User signIn() {
        String name = "u" + System.nanoTime() % 100000000;
        com.ab.http.AbRequestParams params = new com.ab.http.AbRequestParams();
        params.put("user", name);
        params.put("pass", "123456");
        params.put("phone", "13800000000");
        String[] token = new String[1];
        com.elterio.zhiai.web.NetworkWeb.newInstance(org.robolectric.RuntimeEnvironment.getApplication())
                .reg(params, new com.ab.http.AbHttpListener() {
                    @Override
                    public void onSuccess(String content) {
                        token[0] = content;
                    }
                });
        await(() -> token[0] != null);
        com.elterio.zhiai.model.User user = new com.elterio.zhiai.model.User();
        user.setUserName(name);
        user.setPassword("123456");
        user.setAccessToken(token[0]);
        user.setLoginUser(true);
        ((com.elterio.zhiai.application.MyApplication) org.robolectric.RuntimeEnvironment.getApplication())
                .updateLoginParams(user);
        return user;
    }

    /** Runs the main looper until the condition holds; answers arrive from background threads. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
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
