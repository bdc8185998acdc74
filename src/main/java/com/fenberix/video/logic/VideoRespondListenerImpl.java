/*
 * Relays the video-group SDK's listener callbacks to the activity held in the static
 * NetBroastOnlineActivity.mActivity, reading that field afresh on each callback and dropping the
 * event while it is null. Each forwarded event becomes one android.os.Message on the activity's
 * dealReturnMsgHandler. These use the same WhatType codes and payload types as the fragment
 * listener, so the receiver can tell payloads apart only by what. Loose parameters are packed into
 * MicResp or UploadVoiceMessage first, and result codes split on 0 into success and failure codes.
 * The remaining events are only logged or ignored.
 */
package com.fenberix.video.logic;

import android.os.Message;
import android.util.Log;

import com.elterio.zhiai.activity.NetBroastOnlineActivity;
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
 * Has no instance fields, so every instance behaves alike, and the receiving screen is whatever
 * the static activity field holds when a callback runs.
 */
public class VideoRespondListenerImpl implements VideoTroopsRespondListener {

	private static final String TAG = VideoRespondListenerImpl.class
			.getSimpleName();

	@Override
	public void onLoginResp(LoginResp loginResp) {
		// The response is logged before the null check, so it appears in logcat even with no
		// activity. A null LoginResp is forwarded as a null obj.
		Log.d(TAG, "onLoginResp : " + loginResp);
		// sendToTarget queues the pooled Message on the activity's handler, so handling happens
		// after this callback returns. WhatType.LOGIN_RESP carries the LoginResp as received.
		if (NetBroastOnlineActivity.mActivity != null) {
			Message msg = NetBroastOnlineActivity.mActivity.dealReturnMsgHandler
					.obtainMessage(WhatType.LOGIN_RESP);
			msg.obj = loginResp;
			msg.sendToTarget();
		}

	}

	@Override
	public void onLogoutResp(int result, String msg) {
		// Only result 0 counts as success and sends WhatType.LOGOUT_SUCCESS with no payload. Any
		// other result sends WhatType.LOGOUT_FAIL with the message text as obj.
		if (result == 0) {
			if (NetBroastOnlineActivity.mActivity != null) {
				// Each branch logs only once the activity is known to exist, so with none
				// registered a logout result is neither logged nor delivered.
				Log.d(TAG, "onLogoutResp--result=" + result + "msg=" + msg);
				NetBroastOnlineActivity.mActivity.dealReturnMsgHandler
						.sendEmptyMessage(WhatType.LOGOUT_SUCCESS);
			}
		} else {
			if (NetBroastOnlineActivity.mActivity != null) {
				Log.d(TAG, "onLogoutResp--result=" + result + "msg=" + msg);
				Message m = NetBroastOnlineActivity.mActivity.dealReturnMsgHandler
						.obtainMessage(WhatType.LOGOUT_FAIL);
				m.obj = msg;
				m.sendToTarget();
			}
		}
	}

			@Override
	public void onMicResp(int result, String msg, String actionType) {
		if (NetBroastOnlineActivity.mActivity != null) {
			// One Message holds one obj, so result, text and action type are bundled into a
			// MicResp, with result widened to long. Success and failure both use ON_MIC_RESP, so
			// the outcome is read back from the payload.
			MicResp micResp = new MicResp();
			micResp.setResult((long) result);
			micResp.setMsg(msg);
			micResp.setActionType(actionType);
			Log.d(TAG, "onMicResp--result=" + result + "actionType="
					+ actionType  + "msg="+msg);
			Message message = NetBroastOnlineActivity.mActivity.dealReturnMsgHandler
					.obtainMessage(WhatType.ON_MIC_RESP);
			message.obj = micResp;
			message.sendToTarget();
		}
	}

	@Override
	public void onSendTextMessageResp(TextMessageResp textMessageResp) {
		// String concatenation writes a null response as null rather than throwing.
		Log.d(TAG, "onSendTextMessageResp=" + textMessageResp);	
		if (NetBroastOnlineActivity.mActivity != null) {
			Message msg = NetBroastOnlineActivity.mActivity.dealReturnMsgHandler.obtainMessage(WhatType.ON_SEND_TEXT_MESSAGE_RESP);
			msg.obj = textMessageResp;
			msg.sendToTarget();
		}
	}

	@Override
	public void onUploadVoiceMessageResp(int result, String msg,
			String voiceUrl, long voiceDuration, String filePath, String expand) {
		// WhatType.ON_UPLOAD_VOICE_MESSAGE_SUCCESS carries an UploadVoiceMessage filled in here,
		// and WhatType.ON_UPLOAD_VOICE_MESSAGE_FAIL carries only the failure text.
		if (result == 0) {
			if (NetBroastOnlineActivity.mActivity != null) {
				UploadVoiceMessage uploadVoiceMessage = new UploadVoiceMessage();
				// This runs before the setters, so the logged object shows its freshly constructed
				// fields, not the upload's values.
				Log.d(TAG, "onUploadVoiceMessageResp--result=" + result
						+ "uploadVoiceMessage=" + uploadVoiceMessage.toString());
				uploadVoiceMessage.setFilePath(filePath);
				uploadVoiceMessage.setExpand(expand);
				// The int cast applies before the division, so a voiceDuration of 65999 gives 65
				// after integer division, and a value past Integer.MAX_VALUE wraps before
				// dividing.
				uploadVoiceMessage.setVoiceDuration(TimeUtil
						.getViceDurationString((int) voiceDuration / 1000));
				uploadVoiceMessage.setVoiceUrl(voiceUrl);
				uploadVoiceMessage.setMsg(msg);
				Message message = NetBroastOnlineActivity.mActivity.dealReturnMsgHandler
						.obtainMessage(WhatType.ON_UPLOAD_VOICE_MESSAGE_SUCCESS);
				message.obj = uploadVoiceMessage;
				message.sendToTarget();
			}
		} else {
			if (NetBroastOnlineActivity.mActivity != null) {
				Log.d(TAG, "onUploadVoiceMessageResp--result=" + result
						+ "msg=" + msg);
				Message m = NetBroastOnlineActivity.mActivity.dealReturnMsgHandler
						.obtainMessage(WhatType.ON_UPLOAD_VOICE_MESSAGE_FAIL);
				m.obj = msg;
				m.sendToTarget();
			}
		}
	}

			@Override
	public void onSendRealTimeVoiceMessageResp(int result, String msg) {
		// WhatType.ON_SEND_REAL_TIME_VOICE_MESSAGE_RESP_FAIL goes out only for a failed send
		// (result other than 0), carrying only the message text.
		if (result != 0 && NetBroastOnlineActivity.mActivity != null) {
			Log.d(TAG, "onSendRealTimeVoiceMessageResp--result=" + result
					+ "msg=" + msg);
			Message m = NetBroastOnlineActivity.mActivity.dealReturnMsgHandler
					.obtainMessage(WhatType.ON_SEND_REAL_TIME_VOICE_MESSAGE_RESP_FAIL);
			m.obj = msg;
			m.sendToTarget();
		}
	}

			@Override
	public void onTextMessageNotify(TextMessageNotify textMessageNotify) {
		if (NetBroastOnlineActivity.mActivity != null) {
			// Calling toString inside the branch means a null notify throws NullPointerException
			// only while an activity is registered.
			Log.d(TAG, "textMessageNotify=" + textMessageNotify.toString());
			Message m = NetBroastOnlineActivity.mActivity.dealReturnMsgHandler
					.obtainMessage(WhatType.ON_TEXT_MESSAGE_NOTIFY);
			m.obj = textMessageNotify;
			m.sendToTarget();
		}
	}

			@Override
	public void onVoiceMessageNotify(VoiceMessageNotify voiceMessageNotify) {
		if (NetBroastOnlineActivity.mActivity != null) {
			// The same rule as for the text notify applies: a null voice notify throws only when
			// an activity is registered.
			Log.d(TAG, "voiceMessageNotify=" + voiceMessageNotify.toString());
			Message m = NetBroastOnlineActivity.mActivity.dealReturnMsgHandler
					.obtainMessage(WhatType.ON_VOICE_MESSAGE_NOTIFY);
			m.obj = voiceMessageNotify;
			m.sendToTarget();
		}

	}

		@Override
	public void initComplete() {
		// WhatType.INIT_COMPLETE is a bare signal with no payload.
		if (NetBroastOnlineActivity.mActivity != null) {
			// Nothing is queued for later, so an INIT_COMPLETE arriving before the activity
			// registers is lost.
			NetBroastOnlineActivity.mActivity.dealReturnMsgHandler
					.sendEmptyMessage(WhatType.INIT_COMPLETE);
		}
	}

	@Override
	public void onRealTimeVoiceMessageNotify(
			RealTimeVoiceMessageNotify realTimeVoiceMessageNotify) {
		// This forwarding writes nothing to the log, and a null notify is queued with obj null.
		if (NetBroastOnlineActivity.mActivity != null) {
			Message m = NetBroastOnlineActivity.mActivity.dealReturnMsgHandler
					.obtainMessage(WhatType.REAL_TIME_VOICE_MESSAGE_NOTIFY);
			m.obj = realTimeVoiceMessageNotify;
			m.sendToTarget();
		}

	}

	@Override
	public void onInviteUserVideoNotify(
			InviteUserVideoNotify inviteUserVideoNotify) {
		// The invite and video-state callbacks only log. The explicit toString in this one and the
		// next two throws NullPointerException on a null argument.
		Log.d(TAG, "onInviteUserVideoNotify : "
				+ inviteUserVideoNotify.toString());

	}

	@Override
	public void onInviteUserVideoRespNotify(
			InviteUserVideoRespNotify inviteUserVideoRespNotify) {
		Log.d(TAG, "onInviteUserVideoRespNotify : "
				+ inviteUserVideoRespNotify.toString());
	}

	@Override
	public void onVideoStateNotify(VideoStateNotify videoStateNotify) {
		Log.d(TAG, "onVideoStateNotify : " + videoStateNotify.toString());

	}

	@Override
	public void onUserVideoManageNotify(int type) {
		Log.d(TAG, "onUserVideoManageNotify : " + type);

	}

	@Override
	public void onQueryUserListResp(QueryUserListResp queryUserListResp) {

		// These list and user callbacks log through concatenation, which prints a null argument as
		// null, and they send nothing to the activity.
		Log.d(TAG, "onQueryUserListResp : " + queryUserListResp);
	}

	@Override
	public void onUserLoginNotify(UserLoginNotify userLoginNotify) {

		Log.d(TAG, "onUserLoginNotify : " + userLoginNotify);

	}

	@Override
	public void onUsersVideoStateNotify(List<TroopsUser> troopsUserList) {

		Log.d(TAG, "onUsersVideoStateNotify : " + troopsUserList);
	}

	@Override
	public void onQueryBlackUserResp(QueryBlackUserResp queryBlackUserResp) {

		Log.d(TAG, "onQueryBlackUserResp : " + queryBlackUserResp);
	}

	@Override
	public void onTroopsKickOutNotify(String troopsId) {

		// The troops id from a kick-out is logged and otherwise ignored.
		Log.d(TAG, "onQueryBlackUserResp : " + troopsId);
	}

	@Override
	public void AudioRecordUnavailableNotify(AudioRecordUnavailableNotify audioRecordUnavailableNotify) {
		// This is forwarded without any log line, and a null notice still becomes a Message with
		// obj null.
		if (NetBroastOnlineActivity.mActivity != null) {
			Message msg = NetBroastOnlineActivity.mActivity.dealReturnMsgHandler
					.obtainMessage(WhatType.AUDIO_RECORD_NUAVAILABLE_NOTIFY);
			msg.obj = audioRecordUnavailableNotify;
			msg.sendToTarget();
		}
	}

	@Override
	public void onUserStateNotify(UserStateNotify userStateNotify) {

		Log.d(TAG, "onUserStateNotify : " + userStateNotify);
	}
	
	/**
	 * Empty body: the code and text are discarded.
	 */
	@Override
	public void onOnlyUploadVoiceMessageResp(int code, String msg) {
		
	}

	@Override
	public void onModeSettingResp(ModeSettingResp modeSettingResp) {
		 // This response is only logged, and the activity receives mode changes as
		 // TROOPS_MODE_CHANGE_NOTIFY from onTroopsModeChangeNotify instead.
		 Log.d(TAG, "onModeSettingResp : " + modeSettingResp);
	}

	/**
	 * Empty body: all seven parameters, text included, go unused.
	 */
	@Override
	public void onUploadBdVoiceMessageResp(int result, String msg, String voiceUrl,
			long voiceDuration, String filePath, String expand, String text) {
		
	}

	@Override
	public void onBdMineTxtMsg(String txtMsg) {
		
	}

	@Override
	public void onTroopsModeChangeNotify(TroopsModeChangeNotify troopsModeChangeNotify) {
		 Log.d(TAG, "onTroopsModeChangeNotify : " + troopsModeChangeNotify);
		 // The mode change is logged even without an activity and is sent as
		 // WhatType.TROOPS_MODE_CHANGE_NOTIFY only when one is registered.
		 if (NetBroastOnlineActivity.mActivity != null) {
				Message msg = NetBroastOnlineActivity.mActivity.dealReturnMsgHandler
						.obtainMessage(WhatType.TROOPS_MODE_CHANGE_NOTIFY);
				msg.obj = troopsModeChangeNotify;
				msg.sendToTarget();
			}
	}

	/**
	 * The picture and voice upload responses below are dropped with no log.
	 */
	@Override
	public void onUploadPicResp(UploadPicResp uploadPicResp) {
		
	}

	@Override
	public void onUploadVoiceResp(UploadVoiceResp uploadVoiceResp) {
		
	}

	@Override
	public void onQueryHistoryMsgResp(QueryHistoryMsgResp queryHistoryMsgResp) {
		 // Null responses and results other than RESULT_REQ_OK end here with no log. Calling
		 // equals on the constant makes a null getResult a plain mismatch.
		 if (queryHistoryMsgResp != null
	 				&& VideoTroopsConstants.RESULT_REQ_OK
	 						.equals(queryHistoryMsgResp.getResult())) {			
	 			// 刷新离线消息
	 			List<TextMessageNotify> msgs = queryHistoryMsgResp.getMsgs();
	 			// An OK response with a null or empty list is only logged, with getMsg as the
	 			// whole log text, so WhatType.QUERY_HISTORY_LIST never carries an empty list.
	 			if (msgs != null && msgs.size() > 0) {
	 				// Without a registered activity, even a non-empty list is dropped silently.
	 				if (NetBroastOnlineActivity.mActivity != null) {
	 					Message msg = NetBroastOnlineActivity.mActivity.dealReturnMsgHandler
	 							.obtainMessage(WhatType.QUERY_HISTORY_LIST);		 			
	 					// obj receives the list reference from getMsgs, and this code makes no
	 					// copy.
	 					msg.obj = msgs;// 集合、列表
	 					msg.sendToTarget();
	 				}
	 			} else {
	 				// The concatenation turns a null getMsg into the text null, so Log.i never
	 				// gets a null message.
	 				Log.i(TAG, "" + queryHistoryMsgResp.getMsg());
	 			}
	 		}
	}

	/**
	 * Rich message and auth responses are discarded by these empty bodies.
	 */
	@Override
	public void onSendRichMessageResp(SendRichMessageResp sendRichMessageResp) {
		
	}

	@Override
	public void onAuthResp(int result, String msg) {
		
	}

	/**
	 * Empty body: none of the eight parameters is read.
	 */
	@Override
	public void onVoicePathOrTextResp(int code, String msg, int flag, int vflag,
			boolean isRealtimeVoice, String txtMsg, String filePath,
			Long voiceDuration) {
		
	}

	@Override
	public void httpVoiceRecognizeResp(SpeechDiscernResp speech) {
		Log.d(TAG, "httpVoiceRecognizeResp : " + speech);
		// The recognition result is always logged, and sent as WhatType.SPEECH_DISCERN_RESP only
		// while an activity is registered.
		if (NetBroastOnlineActivity.mActivity != null) {
			Message msg = NetBroastOnlineActivity.mActivity.dealReturnMsgHandler.obtainMessage(WhatType.SPEECH_DISCERN_RESP);
			// A null speech result is still queued with obj null, because only the activity is
			// checked.
			msg.obj  = speech;
			msg.sendToTarget();
		}
	}

}
