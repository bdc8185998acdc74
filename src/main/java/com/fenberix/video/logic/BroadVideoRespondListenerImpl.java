/*
 * Receives SDK callbacks and forwards the ones the screen acts on to the handler of the static
 * BroastOnlineActivity.mActivity. Each forwarded event becomes a Message tagged with a WhatType
 * code, and its obj holds the SDK object, a model built from the arguments, or just the msg
 * string. Every forwarding method checks that mActivity is non-null before posting and drops the
 * event when it is null. Because events are queued through obtainMessage and sendToTarget, the
 * handling runs on that handler's looper thread rather than inside the callback. The remaining
 * callbacks only log, or have empty bodies.
 */
package com.fenberix.video.logic;

import android.os.Message;
import android.util.Log;

import com.elterio.zhiai.activity.BroastOnlineActivity;
import com.fenberix.video.constants.WhatType;
import com.fenberix.video.model.UploadVoiceMessage;
import com.fenberix.video.sdk.VideoTroopsRespondListener;
import com.fenberix.video.sdk.constant.VideoTroopsConstants;
import com.fenberix.video.sdk.interfaces.logic.model.AudioRecordUnavailableNotify;
import com.fenberix.video.sdk.interfaces.logic.model.InviteUserVideoNotify;
import com.fenberix.video.sdk.interfaces.logic.model.InviteUserVideoRespNotify;
import com.fenberix.video.sdk.interfaces.logic.model.LoginResp;
import com.fenberix.video.sdk.interfaces.logic.model.MicResp;
import com.fenberix.video.sdk.interfaces.logic.model.ModeSettingResp;
import com.fenberix.video.sdk.interfaces.logic.model.QueryBlackUserResp;
import com.fenberix.video.sdk.interfaces.logic.model.QueryHistoryMsgResp;
import com.fenberix.video.sdk.interfaces.logic.model.QueryUserListResp;
import com.fenberix.video.sdk.interfaces.logic.model.RealTimeVoiceMessageNotify;
import com.fenberix.video.sdk.interfaces.logic.model.SendRichMessageResp;
import com.fenberix.video.sdk.interfaces.logic.model.SpeechDiscernResp;
import com.fenberix.video.sdk.interfaces.logic.model.TextMessageNotify;
import com.fenberix.video.sdk.interfaces.logic.model.TextMessageResp;
import com.fenberix.video.sdk.interfaces.logic.model.TroopsModeChangeNotify;
import com.fenberix.video.sdk.interfaces.logic.model.TroopsUser;
import com.fenberix.video.sdk.interfaces.logic.model.UploadPicResp;
import com.fenberix.video.sdk.interfaces.logic.model.UploadVoiceResp;
import com.fenberix.video.sdk.interfaces.logic.model.UserLoginNotify;
import com.fenberix.video.sdk.interfaces.logic.model.UserStateNotify;
import com.fenberix.video.sdk.interfaces.logic.model.VideoStateNotify;
import com.fenberix.video.sdk.interfaces.logic.model.VoiceMessageNotify;
import com.fenberix.video.utils.TimeUtil;

import java.util.List;

/**
 * 消息回调监听
 */
public class BroadVideoRespondListenerImpl implements VideoTroopsRespondListener {

	private static final String TAG = BroadVideoRespondListenerImpl.class.getSimpleName();

	/**
	 * The response is logged before the null check, so it appears in the log even when it is
	 * dropped. obtainMessage returns a pooled Message already targeted at the handler, and
	 * sendToTarget queues it.
	 */
	@Override
	public void onLoginResp(LoginResp loginResp) {
		Log.d(TAG, "onLoginResp : " + loginResp);
		if (BroastOnlineActivity.mActivity == null)
			return;
		Message m = BroastOnlineActivity.mActivity.dealReturnMsgHandler.obtainMessage(WhatType.LOGIN_RESP);
		m.obj = loginResp;
		m.sendToTarget();
	}

	/**
	 * A result of 0 posts an empty LOGOUT_SUCCESS. Any other value posts LOGOUT_FAIL with msg as
	 * obj. The null check comes before the log in both branches, so nothing is logged when
	 * mActivity is null.
	 */
	@Override
	public void onLogoutResp(int result, String msg) {
		if (result == 0) {
			if (BroastOnlineActivity.mActivity == null)
				return;
			Log.d(TAG, "onLogoutResp--result=" + result + "msg=" + msg);
			BroastOnlineActivity.mActivity.dealReturnMsgHandler.sendEmptyMessage(WhatType.LOGOUT_SUCCESS);
		} else {
			if (BroastOnlineActivity.mActivity == null)
				return;
			Log.d(TAG, "onLogoutResp--result=" + result + "msg=" + msg);
			Message m = BroastOnlineActivity.mActivity.dealReturnMsgHandler.obtainMessage(WhatType.LOGOUT_FAIL);
			m.obj = msg;
			m.sendToTarget();
		}
	}

	/**
	 * Packs the three arguments into one MicResp so the handler gets a single object. result is
	 * widened to long for setResult.
	 */
	@Override
	public void onMicResp(int result, String msg, String type) {
		if (BroastOnlineActivity.mActivity == null)
			return;
		MicResp micResp = new MicResp();
		micResp.setResult((long) result);
		micResp.setMsg(msg);
		micResp.setActionType(type);
		Log.d(TAG, "onMicResp--result=" + result + "actionType=" + type + "msg=" + msg);
		Message m = BroastOnlineActivity.mActivity.dealReturnMsgHandler.obtainMessage(WhatType.ON_MIC_RESP);
		m.obj = micResp;
		m.sendToTarget();
	}

	@Override
	public void onSendTextMessageResp(final TextMessageResp textMessageResp) {
		Log.d(TAG, "onSendTextMessageResp=" + textMessageResp);
		if (BroastOnlineActivity.mActivity == null)
			return;
		Message m = BroastOnlineActivity.mActivity.dealReturnMsgHandler.obtainMessage(WhatType.ON_SEND_TEXT_MESSAGE_RESP);
		m.obj = textMessageResp;
		m.sendToTarget();
	}

	@Override
	public void onTextMessageNotify(TextMessageNotify textMessageNotify) {
		if (BroastOnlineActivity.mActivity == null)
			return;
		// The notify is dereferenced for logging, so a null argument throws a NullPointerException
		// here rather than being forwarded.
		Log.d(TAG, "textMessageNotify=" + textMessageNotify.toString());
		Message m = BroastOnlineActivity.mActivity.dealReturnMsgHandler.obtainMessage(WhatType.ON_TEXT_MESSAGE_NOTIFY);
		m.obj = textMessageNotify;
		m.sendToTarget();
	}

	@Override
	public void onVoiceMessageNotify(VoiceMessageNotify voiceMessageNotify) {

		if (BroastOnlineActivity.mActivity == null)
			return;
		Log.d(TAG, "voiceMessageNotify=" + voiceMessageNotify.toString());
		Message m = BroastOnlineActivity.mActivity.dealReturnMsgHandler.obtainMessage(WhatType.ON_VOICE_MESSAGE_NOTIFY);
		m.obj = voiceMessageNotify;
		m.sendToTarget();
	}

	/**
	 * On result 0, builds an UploadVoiceMessage from the arguments and posts it as
	 * ON_UPLOAD_VOICE_MESSAGE_SUCCESS. Any other result posts only msg as
	 * ON_UPLOAD_VOICE_MESSAGE_FAIL, and voiceUrl, path and expand are not passed on.
	 */
	@Override
	public void onUploadVoiceMessageResp(int result, String msg, String voiceUrl, long voiceTime, String path,
			String expand) {
		if (result == 0) {
			if (BroastOnlineActivity.mActivity == null)
				return;
			UploadVoiceMessage uploadVoiceMessage = new UploadVoiceMessage();
			// The object is logged before any setter runs, so this log line shows it with no
			// fields filled in.
			Log.d(TAG, "onUploadVoiceMessageResp--result=" + result + "uploadVoiceMessage=" + uploadVoiceMessage.toString());
			uploadVoiceMessage.setFilePath(path);
			uploadVoiceMessage.setExpand(expand);
			// The cast binds before the division, so voiceTime is first narrowed to int and then
			// integer-divided by 1000. For example, 4500 becomes 4, which is passed to
			// TimeUtil.getViceDurationString.
			uploadVoiceMessage.setVoiceDuration(TimeUtil.getViceDurationString((int) voiceTime / 1000));
			uploadVoiceMessage.setVoiceUrl(voiceUrl);
			uploadVoiceMessage.setMsg(msg);
			Message m = BroastOnlineActivity.mActivity.dealReturnMsgHandler.obtainMessage(WhatType.ON_UPLOAD_VOICE_MESSAGE_SUCCESS);
			m.obj = uploadVoiceMessage;
			m.sendToTarget();
		} else {
			if (BroastOnlineActivity.mActivity == null)
				return;
			Log.d(TAG, "onUploadVoiceMessageResp--result=" + result + "msg=" + msg);
			Message m = BroastOnlineActivity.mActivity.dealReturnMsgHandler.obtainMessage(WhatType.ON_UPLOAD_VOICE_MESSAGE_FAIL);
			m.obj = msg;
			m.sendToTarget();
		}

	}

	@Override
	public void onSendRealTimeVoiceMessageResp(int result, String msg) {
		if (BroastOnlineActivity.mActivity == null)
			return;
		// Posted only for a failed send (result other than 0). The handler receives only msg.
		Log.d(TAG, "onSendRealTimeVoiceMessageResp--result=" + result + "msg=" + msg);
		if (result == 0)
			return;
		Message m = BroastOnlineActivity.mActivity.dealReturnMsgHandler.obtainMessage(WhatType.ON_SEND_REAL_TIME_VOICE_MESSAGE_RESP_FAIL);
		m.obj = msg;
		m.sendToTarget();

	}

	/**
	 * Posts an empty INIT_COMPLETE without logging. Nothing happens when mActivity is null.
	 */
	@Override
	public void initComplete() {
		if (BroastOnlineActivity.mActivity == null)
			return;
		BroastOnlineActivity.mActivity.dealReturnMsgHandler.sendEmptyMessage(WhatType.INIT_COMPLETE);
	}

	/**
	 * Forwarded unchanged as obj, with no log line.
	 */
	@Override
	public void onRealTimeVoiceMessageNotify(RealTimeVoiceMessageNotify realTimeVoiceMessageNotify) {
		if (BroastOnlineActivity.mActivity == null)
			return;
		Message m = BroastOnlineActivity.mActivity.dealReturnMsgHandler.obtainMessage(WhatType.REAL_TIME_VOICE_MESSAGE_NOTIFY);
		m.obj = realTimeVoiceMessageNotify;
		m.sendToTarget();
	}

	/**
	 * The invite and video-state callbacks only log, so the handler never receives these events.
	 * Calling toString() means a null argument throws.
	 */
	@Override
	public void onInviteUserVideoNotify(InviteUserVideoNotify inviteUserVideoNotify) {
		Log.d(TAG, "onInviteUserVideoNotify : " + inviteUserVideoNotify.toString());
	}

	@Override
	public void onInviteUserVideoRespNotify(InviteUserVideoRespNotify inviteUserVideoRespNotify) {
		Log.d(TAG, "onInviteUserVideoRespNotify : " + inviteUserVideoRespNotify.toString());
	}

	@Override
	public void onVideoStateNotify(VideoStateNotify videoStateNotify) {
		Log.d(TAG, "onVideoStateNotify : " + videoStateNotify.toString());
	}

	/**
	 * onUploadBdVoiceMessageResp, onBdMineTxtMsg and onOnlyUploadVoiceMessageResp have empty
	 * bodies. As a result, ON_UPLOAD_BD_VOICE_MESSAGE_SUCCESS, ON_UPLOAD_BD_VOICE_MESSAGE_FAIL and
	 * ON_MINE_BD_LOCAL_MSG_NOTIFY are never posted from this class.
	 */
	@Override
	public void onUploadBdVoiceMessageResp(int result, String msg, String voiceUrl, long voiceTime, String path, String uid, String user) {
	}

	@Override
	public void onBdMineTxtMsg(String txt) {
	}

	@Override
	public void onOnlyUploadVoiceMessageResp(int result, String msg) {
	}

	/**
	 * The user-list, user-login, video-manage and users-video callbacks only log. Because they use
	 * string concatenation instead of toString(), a null argument prints as "null" rather than
	 * throwing.
	 */
	@Override
	public void onQueryUserListResp(QueryUserListResp queryUserListResp) {
		Log.d(TAG, "onQueryUserListResp : " + queryUserListResp);
	}

	@Override
	public void onUserLoginNotify(UserLoginNotify userLoginNotify) {
		Log.d(TAG, "onUserLoginNotify : " + userLoginNotify);
	}

	@Override
	public void onUserVideoManageNotify(int size) {
		Log.d(TAG, "onUserVideoManageNotify : " + size);
	}

	@Override
	public void onUsersVideoStateNotify(List<TroopsUser> users) {
		Log.d(TAG, "onUsersVideoStateNotify : " + users);
	}

	/**
	 * Forwards the notify as AUDIO_RECORD_NUAVAILABLE_NOTIFY with no log line. The method name
	 * starts with a capital letter because it matches the interface method it overrides.
	 */
	@Override
	public void AudioRecordUnavailableNotify(AudioRecordUnavailableNotify audioRecordUnavailableNotify) {
		if (BroastOnlineActivity.mActivity == null)
			return;
		Message m = BroastOnlineActivity.mActivity.dealReturnMsgHandler.obtainMessage(WhatType.AUDIO_RECORD_NUAVAILABLE_NOTIFY);
		m.obj = audioRecordUnavailableNotify;
		m.sendToTarget();
	}

	/**
	 * The speech result is logged before the null check and then forwarded unchanged as
	 * SPEECH_DISCERN_RESP.
	 */
	@Override
	public void httpVoiceRecognizeResp(SpeechDiscernResp speechDiscernResp) {
		Log.d(TAG, "httpVoiceRecognizeResp : " + speechDiscernResp);
		if (BroastOnlineActivity.mActivity == null)
			return;
		Message m = BroastOnlineActivity.mActivity.dealReturnMsgHandler.obtainMessage(WhatType.SPEECH_DISCERN_RESP);
		m.obj = speechDiscernResp;
		m.sendToTarget();
	}

	@Override
	public void onQueryBlackUserResp(QueryBlackUserResp queryBlackUserResp) {
		Log.d(TAG, "onQueryBlackUserResp : " + queryBlackUserResp);

	}

	/**
	 * Forwards only when the response is non-null, its result equals RESULT_REQ_OK and it holds at
	 * least one message; obj is the message list itself, not the response. A null or non-OK
	 * response is dropped without logging. An OK response with a null or empty list logs getMsg()
	 * at info level.
	 */
	@Override
	public void onQueryHistoryMsgResp(QueryHistoryMsgResp queryHistoryMsgResp) {

		if (queryHistoryMsgResp != null && VideoTroopsConstants.RESULT_REQ_OK.equals(queryHistoryMsgResp.getResult())) {

			List<TextMessageNotify> list = queryHistoryMsgResp.getMsgs();
			if (list != null && list.size() > 0) {
				// mActivity is checked only after the list is found non-empty. So when there is no
				// activity, a non-empty history is dropped without any log.
				if (BroastOnlineActivity.mActivity == null)
					return;
				Message m = BroastOnlineActivity.mActivity.dealReturnMsgHandler.obtainMessage(WhatType.QUERY_HISTORY_LIST);
				m.obj = list;
				m.sendToTarget();
			} else {
				Log.i(TAG, "" + queryHistoryMsgResp.getMsg());
			}
		}
	}

	/**
	 * Only logs the troops id. The kick-out is not forwarded to the handler.
	 */
	@Override
	public void onTroopsKickOutNotify(String troopsId) {
		Log.d(TAG, "onQueryBlackUserResp : " + troopsId);

	}

	/**
	 * onUploadPicResp, onVoicePathOrTextResp, onUploadVoiceResp, onSendRichMessageResp and
	 * onAuthResp have empty bodies, so these results go nowhere. Of the callbacks in this group,
	 * onUserStateNotify is the only one that logs.
	 */
	@Override
	public void onUploadPicResp(UploadPicResp uploadPicResp) {

	}

	@Override
	public void onVoicePathOrTextResp(int result, String msg, int code, int type, boolean flag, String path, String text, Long expand) {

	}

	@Override
	public void onUploadVoiceResp(UploadVoiceResp uploadVoiceResp) {

	}

	@Override
	public void onSendRichMessageResp(SendRichMessageResp sendRichMessageResp) {

	}

	@Override
	public void onUserStateNotify(UserStateNotify userStateNotify) {
		Log.d(TAG, "onUserStateNotify : " + userStateNotify);
	}

	@Override
	public void onAuthResp(int result, String msg) {

	}

	/**
	 * Mode-setting responses are only logged. Mode changes reach the handler through
	 * onTroopsModeChangeNotify below.
	 */
	@Override
	public void onModeSettingResp(ModeSettingResp modeSettingResp) {
		Log.d(TAG, "onModeSettingResp : " + modeSettingResp);
	}

	/**
	 * Logs before the null check, then posts the notify as TROOPS_MODE_CHANGE_NOTIFY.
	 */
	@Override
	public void onTroopsModeChangeNotify(TroopsModeChangeNotify troopsModeChangeNotify) {
		Log.d(TAG, "onTroopsModeChangeNotify : " + troopsModeChangeNotify);
		if (BroastOnlineActivity.mActivity == null)
			return;
		Message m = BroastOnlineActivity.mActivity.dealReturnMsgHandler.obtainMessage(WhatType.TROOPS_MODE_CHANGE_NOTIFY);
		m.obj = troopsModeChangeNotify;
		m.sendToTarget();
	}

}
