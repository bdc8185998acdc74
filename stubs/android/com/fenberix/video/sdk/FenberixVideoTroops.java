// Stand-in for the Fenberix live-room SDK's FenberixVideoTroops: the chat server cannot be reached, so the room
// (its message history and its one mic) lives inside the app. Every answer reaches the listener on the main
// thread, after the call has returned. Each room's history (by troopsId) lives as long as the app, so a user who
// comes back sees the messages sent before. queryHistoryMsgReq(page, count) reads its first argument as a page
// of count messages from the oldest, where 0 and 1 both mean the first page. After a login the room tells its
// mode, the one login was given, through onTroopsModeChangeNotify.
package com.fenberix.video.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenberix.video.sdk.constant.VideoTroopsConstants;
import com.fenberix.video.sdk.interfaces.logic.model.LoginResp;
import com.fenberix.video.sdk.interfaces.logic.model.QueryHistoryMsgResp;
import com.fenberix.video.sdk.interfaces.logic.model.SpeechDiscernResp;
import com.fenberix.video.sdk.interfaces.logic.model.TextMessageNotify;
import com.fenberix.video.sdk.interfaces.logic.model.TextMessageResp;
import com.fenberix.video.sdk.interfaces.logic.model.TroopsModeChangeNotify;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class FenberixVideoTroops {

	private static final int RESULT_FAIL = -1;

	private static FenberixVideoTroops instance;
	/** 下一个分配的云娃ID */
	private static long nextFenberixId = 100001;
	/** 每个应用里各房间（troopsId）的聊天记录，与应用同生命周期 */
	private static final Map<Context, Map<String, List<TextMessageNotify>>> rooms =
			new WeakHashMap<Context, Map<String, List<TextMessageNotify>>>();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private VideoTroopsRespondListener listener;
	private Long fenberixId;
	private String troopsId;
	private Context app;
	/** 当前房间的聊天记录，按发送先后排列 */
	private List<TextMessageNotify> history = new ArrayList<TextMessageNotify>();
	private boolean micHeld;
	private boolean pausePlayAudio;

	private interface Answer {
		void to(VideoTroopsRespondListener l);
	}

	private FenberixVideoTroops() {
	}

	public static FenberixVideoTroops getInstance(Context context, String appId, VideoTroopsRespondListener listener,
			boolean test, boolean flag) {
		if (instance == null) {
			instance = new FenberixVideoTroops();
		}
		instance.listener = listener;
		instance.app = context.getApplicationContext();
		instance.answer(l -> l.initComplete());
		return instance;
	}

	public static FenberixVideoTroops getInstance() {
		return instance;
	}

	public void login(String troopsId, boolean flag, byte type, int mode) {
		this.troopsId = troopsId;
		history = rooms.computeIfAbsent(app, k -> new HashMap<String, List<TextMessageNotify>>())
				.computeIfAbsent(troopsId, k -> new ArrayList<TextMessageNotify>());
		if (fenberixId == null) {
			fenberixId = nextFenberixId++;
		}
		final LoginResp resp = new LoginResp(VideoTroopsConstants.RESULT_REQ_OK, "登录成功", fenberixId);
		answer(l -> l.onLoginResp(resp));
		answer(l -> l.onTroopsModeChangeNotify(new TroopsModeChangeNotify(mode)));
	}

	public void loginBinding(String userJson, String troopsId, boolean flag, byte type, int mode) {
		login(troopsId, flag, type, mode);
	}

	public void logout() {
		fenberixId = null;
		troopsId = null;
		micHeld = false;
		answer(l -> l.onLogoutResp(0, "退出成功"));
	}

	public void sendTextMessage(String text, String expand) {
		sendTextMessage(text, null, 0, expand);
	}

	public void sendTextMessage(String text, String voiceUrl, long voiceDuration, String expand) {
		history.add(new TextMessageNotify(fenberixId, text, expand, voiceUrl, voiceDuration));
		final TextMessageResp resp = new TextMessageResp(VideoTroopsConstants.RESULT_REQ_OK, "发送成功",
				String.valueOf(history.size()), expand);
		answer(l -> l.onSendTextMessageResp(resp));
	}

	/** 第 page 页的历史消息（0 与 1 都是第一页，每页 count 条，最早的在前） */
	public void queryHistoryMsgReq(int page, int count) {
		int start = (Math.max(1, page) - 1) * count;
		int from = Math.max(0, Math.min(start, history.size()));
		int to = Math.max(from, Math.min(start + count, history.size()));
		List<TextMessageNotify> msgs = new ArrayList<TextMessageNotify>(history.subList(from, to));
		final QueryHistoryMsgResp resp = new QueryHistoryMsgResp(VideoTroopsConstants.RESULT_REQ_OK,
				msgs.isEmpty() ? "没有历史消息" : "查询成功", msgs);
		answer(l -> l.onQueryHistoryMsgResp(resp));
	}

	/** actionType "1" 抢麦，"0" 放麦 */
	public void mic(final String actionType, String expand) {
		final int ok = VideoTroopsConstants.RESULT_REQ_OK.intValue();
		if ("1".equals(actionType)) {
			if (micHeld) {
				answer(l -> l.onMicResp(RESULT_FAIL, "抢麦失败,有人正在说话.", actionType));
			} else {
				micHeld = true;
				answer(l -> l.onMicResp(ok, "抢麦成功", actionType));
			}
		} else {
			micHeld = false;
			answer(l -> l.onMicResp(ok, "放麦成功", actionType));
		}
	}

	public void setPausePlayAudio(boolean pausePlayAudio) {
		this.pausePlayAudio = pausePlayAudio;
	}

	public void httpVoiceRecognizeReq(String lang, String type, String filePath, long voiceDuration, String rate,
			String url, String expand) {
		final SpeechDiscernResp resp = new SpeechDiscernResp((long) RESULT_FAIL, "语音识别在此不可用", filePath,
				voiceDuration, expand);
		answer(l -> l.httpVoiceRecognizeResp(resp));
	}

	public void onDestroy() {
		micHeld = false;
		fenberixId = null;
		troopsId = null;
		if (instance == this) {
			instance = null;
		}
	}

	private void answer(final Answer a) {
		final VideoTroopsRespondListener l = listener;
		if (l == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				a.to(l);
			}
		});
	}
}
