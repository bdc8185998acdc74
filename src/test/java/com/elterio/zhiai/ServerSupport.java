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
