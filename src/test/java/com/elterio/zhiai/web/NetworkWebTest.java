/*
 * Runs NetworkWeb's requests against the stub server and records which listener callbacks fire, in
 * order, and what they carry. call builds the parameters, starts one request and waits for
 * onFinish. So every check runs after the listener has had its last callback. One test chains
 * register, login, list, post and read-back. The other covers a refusal, a missing token, an empty
 * page, a single answer field and an unreachable host.
 */
package com.elterio.zhiai.web;

import com.ab.http.AbHttpListener;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbJsonUtil;
import com.elterio.zhiai.ServerSupport;
import com.elterio.zhiai.model.list_common;
import com.elterio.zhiai.model.loginIofo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetworkWebTest {

    /** Records what the listener is handed, in order. */
    static class Recorder extends AbHttpListener {
        /**
         * Names of the callbacks in the order they arrived; text and list keep the last payload.
         */
        final List<String> calls = new ArrayList<>();
        String text;
        List<?> list;

        @Override public void onStart() { calls.add("start"); }
        @Override public void onSuccess(String content) { calls.add("success"); text = content; }
        @Override public void onSuccess(List<?> items) { calls.add("list"); list = items; }
        @Override public void onFailure(String content) { calls.add("failure"); text = content; }
        @Override public void onFinish() { calls.add("finish"); }
    }

    private NetworkWeb web;

    @Before
    public void setUp() {
        ServerSupport.server();
        web = NetworkWeb.newInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * pairs alternates key and value, so an odd count throws on the missing value.
     */
    private Recorder call(java.util.function.BiConsumer<AbRequestParams, Recorder> method, String... pairs) {
        AbRequestParams params = new AbRequestParams();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        Recorder recorder = new Recorder();
        method.accept(params, recorder);
        // Waiting for "finish" rather than "success" also ends the wait on failure, so callers can
        // check the failure path too.
        ServerSupport.await(() -> recorder.calls.contains("finish"));
        return recorder;
    }

    @Test
    public void registerLoginListPostAndReadBack() {
        String name = "n" + System.nanoTime() % 100000000;
        Recorder reg = call(web::reg, "user", name, "pass", "secret1", "phone", "13800000000");
        assertEquals(List.of("start", "success", "finish"), reg.calls);
        Recorder login = call(web::login, "user", name, "pass", "secret1");
        // The login answer is the raw JSON text handed to onSuccess(String), parsed here into
        // loginIofo for its token and member id.
        loginIofo info = AbJsonUtil.fromJson(login.text, loginIofo.class);
        assertTrue(info.getToken().length() > 0 && info.getMemberId().length() > 0);

        Recorder articles = call(web::listcommon, "classid", "1", "page", "1", "token", info.getToken());
        // A full first page holds 10 items, each parsed into list_common and handed to
        // onSuccess(List).
        assertEquals(10, articles.list.size());
        assertEquals("list_common", articles.list.get(0).getClass().getSimpleName());

        AbRequestParams post = new AbRequestParams();
        post.put("token", info.getToken());
        post.put("classid", "2");
        post.put("artid", "-1");
        post.put("targetid", "0");
        post.put("content", "孩子晚上不睡觉怎么办");
        final String[] answer = new String[1];
        // Posts a question directly with AbHttpUtil, not through NetworkWeb, to the host
        // NetworkWeb itself reports.
        AbHttpUtil.getInstance(RuntimeEnvironment.getApplication()).post(NetworkWeb.getHost() + "/items/PublicItem",
                post, new AbStringHttpResponseListener() {
                    @Override public void onSuccess(int statusCode, String content) { answer[0] = content; }
                });
        ServerSupport.await(() -> answer[0] != null);

        Recorder asks = call(web::listcommon, "classid", "2", "page", "1", "token", info.getToken());
        list_common first = (list_common) asks.list.get(0);
        // The question just posted is first in class 2, with the new user as author.
        assertEquals(name, first.getUserName());
        assertTrue(first.getDescription().contains("孩子晚上不睡觉怎么办"));
    }

    @Test
    public void whatEachKindOfAnswerHandsTheListener() throws Exception {
        // refused: the server's message, between onStart and onFinish
        Recorder refused = call(web::login, "user", "nobody" + System.nanoTime(), "pass", "secret1");
        assertEquals(List.of("start", "failure", "finish"), refused.calls);
        assertEquals("用户名不存在", refused.text);
        // a call that needs a token, without one
        assertEquals("请先登录", call(web::collect, "targetId", "1", "collectType", "1").text);
        // a page past the end: an empty list, not a failure
        Recorder empty = call(web::listcommon, "classid", "1", "page", "99");
        assertEquals(List.of("start", "list", "finish"), empty.calls);
        assertEquals(0, empty.list.size());
        // a field of the answer: the praise count
        Recorder praise = call(web::SetPraise, "ArtID", "5", "token", tokenOfNewUser());
        // SetPraise hands onSuccess only the count taken from the answer, not the whole JSON.
        assertTrue(Integer.parseInt(praise.text) > 0);
        // no answer at all: the network's failure text
        String host = System.getProperty("zhiai.host");
        int closed;
        // Port 0 lets the system pick a free port. The socket is closed when the try block ends,
        // so nothing listens there afterwards.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // The NetworkWeb made in setUp is reused, so this counts on the host being read when each
        // request is made.
        System.setProperty("zhiai.host", "http://127.0.0.1:" + closed);
        try {
            Recorder none = call(web::listcommon, "classid", "1", "page", "1");
            assertEquals(List.of("start", "failure", "finish"), none.calls);
            assertEquals("网络连接失败，请稍后再试", none.text);
        } finally {
            // Restored in finally so a failed assertion does not leave later tests pointed at the
            // closed port.
            System.setProperty("zhiai.host", host);
        }
    }

    private String tokenOfNewUser() {
        // reg's success text is used as the token of the new user.
        return call(web::reg, "user", "p" + System.nanoTime() % 100000000, "pass", "secret1", "phone", "13900000000").text;
    }
}
