/*
 * Relays the video-group SDK's listener callbacks to whichever fragment is registered in the
 * static FragmentInteraction.mFragmentInteraction, and reads that field afresh on every callback.
 * Each forwarded event travels as one android.os.Message. Callbacks with several loose parameters
 * first pack them into a single object (MicResp, UploadVoiceMessage), and the receiver tells
 * payloads apart only by the what code. Callbacks that report a result split on 0: logout and
 * voice upload send separate success and failure codes, while a real-time voice send reports only
 * failures. The instance keeps no state besides its log tag, so nothing here depends on call
 * order.
 */
package com.fenberix.video.logic;

import android.os.Message;
import android.util.Log;

import com.elterio.zhiai.activity.FragmentInteraction;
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
 * Passes SDK callbacks on to FragmentInteraction. Each forwarded event becomes a Message with a
 * fixed what code on FragmentInteraction.mFragmentInteraction.dealReturnMsgHandler; the rest are
 * only logged or left empty. The codes are WhatType's, and each must keep meaning what the
 * handler expects. While the static field is
 * null, every event is dropped and at most logged.
 */
public class FragmentInteractionVideoTroopsRespondListenerImpl implements VideoTroopsRespondListener {

    /**
     * Log tag is the simple class name, and every log line from this listener uses it, including
     * those written when no fragment is registered.
     */
    private static final String TAG = FragmentInteractionVideoTroopsRespondListenerImpl.class
            .getSimpleName();

    /**
     * The response is logged before the registration check, so it reaches logcat even when no
     * fragment exists to receive it. A null LoginResp is logged as null and forwarded as a Message
     * with a null obj.
     */
    @Override
    public void onLoginResp(LoginResp loginResp) {
        Log.d(TAG, "onLoginResp : " + loginResp);
        if (FragmentInteraction.mFragmentInteraction != null) {
            // obtainMessage takes a pooled Message already bound to this handler, and sendToTarget
            // queues it. The handler therefore runs later on its own looper thread, not inside
            // this SDK callback. WhatType.LOGIN_RESP carries the LoginResp as received.
            Message msg = FragmentInteraction.mFragmentInteraction.dealReturnMsgHandler
                    .obtainMessage(WhatType.LOGIN_RESP);
            msg.obj = loginResp;
            msg.sendToTarget();
        }

    }


    @Override
    public void onLogoutResp(int result, String msg) {
        // Result 0 is the only success value and sends WhatType.LOGOUT_SUCCESS with no payload. Any
        // other result sends WhatType.LOGOUT_FAIL with the SDK's message text as obj.
        if (result == 0) {
            if (FragmentInteraction.mFragmentInteraction != null) {
                // Both logout branches log only after the null check, so with no fragment
                // registered a logout result leaves no trace at all.
                Log.d(TAG, "onLogoutResp--result=" + result + "msg=" + msg);
                FragmentInteraction.mFragmentInteraction.dealReturnMsgHandler
                        .sendEmptyMessage(WhatType.LOGOUT_SUCCESS);
            }
        } else {
            if (FragmentInteraction.mFragmentInteraction != null) {
                Log.d(TAG, "onLogoutResp--result=" + result + "msg=" + msg);
                Message m = FragmentInteraction.mFragmentInteraction.dealReturnMsgHandler
                        .obtainMessage(WhatType.LOGOUT_FAIL);
                m.obj = msg;
                m.sendToTarget();
            }
        }
    }

    @Override
    public void onMicResp(int result, String msg, String actionType) {
        if (FragmentInteraction.mFragmentInteraction != null) {
            // A Message carries a single obj, so the three parameters are bundled into one
            // MicResp, and result is widened to long, so -1 stays -1. Success and failure share
            // ON_MIC_RESP, and the outcome travels inside the payload.
            MicResp micResp = new MicResp();
            micResp.setResult((long) result);
            micResp.setMsg(msg);
            micResp.setActionType(actionType);
            Log.d(TAG, "onMicResp--result=" + result + "actionType=" + actionType + "msg=" + msg);
            Message message = FragmentInteraction.mFragmentInteraction.dealReturnMsgHandler
                    .obtainMessage(WhatType.ON_MIC_RESP);
            message.obj = micResp;
            message.sendToTarget();
        }
    }

    @Override
    public void onSendTextMessageResp(TextMessageResp textMessageResp) {
        // Concatenation writes a null response as the text null instead of throwing, and the null
        // is then forwarded unchanged.
        Log.d(TAG, "onSendTextMessageResp=" + textMessageResp);
        if (FragmentInteraction.mFragmentInteraction != null) {
            Message msg = FragmentInteraction.mFragmentInteraction.dealReturnMsgHandler.obtainMessage(WhatType.ON_SEND_TEXT_MESSAGE_RESP);
            msg.obj = textMessageResp;
            msg.sendToTarget();

        }
    }

    @Override
    public void onUploadVoiceMessageResp(int result, String msg, String voiceUrl,
            long voiceDuration, String filePath, String expand) {
        // Success and failure use separate codes: WhatType.ON_UPLOAD_VOICE_MESSAGE_SUCCESS carries
        // an UploadVoiceMessage built here, and WhatType.ON_UPLOAD_VOICE_MESSAGE_FAIL carries only
        // the message text.
        if (result == 0) {
            if (FragmentInteraction.mFragmentInteraction != null) {
                UploadVoiceMessage uploadVoiceMessage = new UploadVoiceMessage();
                // This line runs before any setter below, so it logs the freshly constructed
                // UploadVoiceMessage, not the uploaded values.
                Log.d(TAG, "onUploadVoiceMessageResp--result=" + result + "uploadVoiceMessage="
                        + uploadVoiceMessage.toString());
                uploadVoiceMessage.setFilePath(filePath);
                uploadVoiceMessage.setExpand(expand);
                // The cast binds before the division: voiceDuration is narrowed to int and then
                // divided by 1000 with integer division, so 65999 gives 65 and the remainder is
                // dropped. A value above Integer.MAX_VALUE wraps during the cast.
                uploadVoiceMessage
                        .setVoiceDuration(TimeUtil.getViceDurationString((int) voiceDuration / 1000));
                uploadVoiceMessage.setVoiceUrl(voiceUrl);
                uploadVoiceMessage.setMsg(msg);
                uploadVoiceMessage.setExpand(expand);
                Message message = FragmentInteraction.mFragmentInteraction.dealReturnMsgHandler
                        .obtainMessage(WhatType.ON_UPLOAD_VOICE_MESSAGE_SUCCESS);
                message.obj = uploadVoiceMessage;
                message.sendToTarget();
            }
        } else {
            if (FragmentInteraction.mFragmentInteraction != null) {
                Log.d(TAG, "onUploadVoiceMessageResp--result=" + result + "msg=" + msg);
                Message m = FragmentInteraction.mFragmentInteraction.dealReturnMsgHandler
                        .obtainMessage(WhatType.ON_UPLOAD_VOICE_MESSAGE_FAIL);
                m.obj = msg;
                m.sendToTarget();
            }
        }
    }

    @Override
    public void onSendRealTimeVoiceMessageResp(int result, String msg) {
        // A successful send (result 0) yields neither a Message nor a log line, and the failure
        // log is also skipped when no fragment is registered.
        if (result != 0 && FragmentInteraction.mFragmentInteraction != null) {
            Log.d(TAG, "onSendRealTimeVoiceMessageResp--result=" + result + "msg=" + msg);
            // WhatType.ON_SEND_REAL_TIME_VOICE_MESSAGE_RESP_FAIL is sent only for a failed send
            // (result other than 0). The handler gets the message text but never the result value.
            Message m = FragmentInteraction.mFragmentInteraction.dealReturnMsgHandler
                    .obtainMessage(WhatType.ON_SEND_REAL_TIME_VOICE_MESSAGE_RESP_FAIL);
            m.obj = msg;
            m.sendToTarget();
        }
    }

    @Override
    public void onTextMessageNotify(TextMessageNotify textMessageNotify) {
        if (FragmentInteraction.mFragmentInteraction != null) {
            // toString is called only inside the registered branch, so a null notify throws
            // NullPointerException when a fragment exists and is dropped silently when none does.
            Log.d(TAG, "textMessageNotify=" + textMessageNotify.toString());
            Message m = FragmentInteraction.mFragmentInteraction.dealReturnMsgHandler
                    .obtainMessage(WhatType.ON_TEXT_MESSAGE_NOTIFY);
            m.obj = textMessageNotify;
            m.sendToTarget();
        }
    }

    @Override
    public void onVoiceMessageNotify(VoiceMessageNotify voiceMessageNotify) {
        // As with the text notify, a null VoiceMessageNotify throws at toString only when a
        // fragment is registered.
        if (FragmentInteraction.mFragmentInteraction != null) {
            Log.d(TAG, "voiceMessageNotify=" + voiceMessageNotify.toString());
            Message m = FragmentInteraction.mFragmentInteraction.dealReturnMsgHandler
                    .obtainMessage(WhatType.ON_VOICE_MESSAGE_NOTIFY);
            m.obj = voiceMessageNotify;
            m.sendToTarget();
        }

    }


    @Override
    public void initComplete() {
        // Nothing is stored for later, so an INIT_COMPLETE that fires before a fragment registers
        // is lost.
        if (FragmentInteraction.mFragmentInteraction != null) {
            // WhatType.INIT_COMPLETE has no payload and only signals that initialisation finished.
            FragmentInteraction.mFragmentInteraction.dealReturnMsgHandler.sendEmptyMessage(WhatType.INIT_COMPLETE);
        }
    }

    @Override
    public void onRealTimeVoiceMessageNotify(RealTimeVoiceMessageNotify realTimeVoiceMessageNotify) {
        // This path logs nothing, so real-time voice notifies leave no logcat trace here whether
        // they are dropped or forwarded. A null notify is forwarded as a null obj.
        if (FragmentInteraction.mFragmentInteraction != null) {
            Message m = FragmentInteraction.mFragmentInteraction.dealReturnMsgHandler
                    .obtainMessage(WhatType.REAL_TIME_VOICE_MESSAGE_NOTIFY);
            m.obj = realTimeVoiceMessageNotify;
            m.sendToTarget();
        }

    }

    @Override
    public void onInviteUserVideoNotify(InviteUserVideoNotify inviteUserVideoNotify) {
        // This callback and the next three are only logged and never reach the fragment. The
        // explicit toString in this one and the next two makes a null argument throw
        // NullPointerException.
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

    @Override
    public void onUserVideoManageNotify(int type) {
        Log.d(TAG, "onUserVideoManageNotify : " + type);

    }

    @Override
    public void onQueryUserListResp(QueryUserListResp queryUserListResp) {

        // This and the following user and list callbacks log by plain concatenation, which prints
        // a null argument as null, and they forward nothing.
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

        // The kicked-out troops id is only written to the log, and the fragment receives no
        // Message for it.
        Log.d(TAG, "onQueryBlackUserResp : " + troopsId);
    }

    @Override
	public void AudioRecordUnavailableNotify(AudioRecordUnavailableNotify audioRecordUnavailableNotify) {
		// No log line is written for this event, and a null notice is still queued with obj set to
		// null.
		if (FragmentInteraction.mFragmentInteraction != null) {
			// WhatType.AUDIO_RECORD_NUAVAILABLE_NOTIFY forwards the audio-record notice object as
			// received.
			Message msg = FragmentInteraction.mFragmentInteraction.dealReturnMsgHandler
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
     * Empty body: the code and text of this upload response are discarded, whatever their values.
     */
    @Override
	public void onOnlyUploadVoiceMessageResp(int code, String msg) {
		
	}

    @Override
	public void onModeSettingResp(ModeSettingResp modeSettingResp) {
		 // Mode-setting responses are only logged, while changes announced through
		 // onTroopsModeChangeNotify are forwarded.
		 Log.d(TAG, "onModeSettingResp : " + modeSettingResp);
	}
    
    /**
     * Empty body: all seven parameters, including text, are discarded.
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
		 if (FragmentInteraction.mFragmentInteraction != null) {
				// The mode change is logged even when no fragment is registered, and is forwarded
				// as WhatType.TROOPS_MODE_CHANGE_NOTIFY only when one is.
				Message msg = FragmentInteraction.mFragmentInteraction.dealReturnMsgHandler
						.obtainMessage(WhatType.TROOPS_MODE_CHANGE_NOTIFY);
				msg.obj = troopsModeChangeNotify;
				msg.sendToTarget();
			}
	}
    
    /**
     * The picture and voice upload response objects below are discarded without logging.
     */
    @Override
	public void onUploadPicResp(UploadPicResp uploadPicResp) {
		
	}

    @Override
	public void onUploadVoiceResp(UploadVoiceResp uploadVoiceResp) {
		
	}

    @Override
	public void onQueryHistoryMsgResp(QueryHistoryMsgResp queryHistoryMsgResp) {
    	 // A null response, or any result other than RESULT_REQ_OK, returns silently with no log.
    	 // equals is called on the constant, so a null getResult counts as not OK instead of
    	 // throwing.
    	 if (queryHistoryMsgResp != null
 				&& VideoTroopsConstants.RESULT_REQ_OK
 						.equals(queryHistoryMsgResp.getResult())) {			
 			// 刷新离线消息
 			List<TextMessageNotify> msgs = queryHistoryMsgResp.getMsgs();
 			// An OK response whose list is null or empty is logged as a failure instead of being
 			// forwarded, so WhatType.QUERY_HISTORY_LIST never carries an empty list.
 			if (msgs != null && msgs.size() > 0) {
 				// A non-empty history list is dropped without logging when no fragment is
 				// registered.
 				if (FragmentInteraction.mFragmentInteraction != null) {
 					Message msg = FragmentInteraction.mFragmentInteraction.dealReturnMsgHandler
 							.obtainMessage(WhatType.QUERY_HISTORY_LIST);	
 					// The reference returned by getMsgs goes into obj without being copied here.
 					msg.obj = msgs;// 集合、列表
 					msg.sendToTarget();
 				}
 			} else {
 				// getMsg is concatenated, so a null text shows as null after the prefix.
 				Log.i(TAG, "获取历史消息失败:"+queryHistoryMsgResp.getMsg());
 			}
 		}
		
	}

    /**
     * Rich message sends and auth results are discarded by these empty bodies.
     */
    @Override
	public void onSendRichMessageResp(SendRichMessageResp sendRichMessageResp) {
		
	}

    @Override
	public void onAuthResp(int result, String msg) {
		
	}

    /**
     * Empty body: none of the eight parameters is used.
     */
    @Override
	public void onVoicePathOrTextResp(int code, String msg, int flag, int vflag,
			boolean isRealtimeVoice, String txtMsg, String filePath,
			Long voiceDuration) {
		
	}

	@Override
	public void httpVoiceRecognizeResp(SpeechDiscernResp speech) {
		Log.d(TAG, "httpVoiceRecognizeResp : " + speech);
		if (FragmentInteraction.mFragmentInteraction != null) {
			// The recognition result is logged first and forwarded as WhatType.SPEECH_DISCERN_RESP
			// only while a fragment is registered.
			Message msg = FragmentInteraction.mFragmentInteraction.dealReturnMsgHandler.obtainMessage(WhatType.SPEECH_DISCERN_RESP);
			// A null speech result is still queued, with obj null, since only the fragment is
			// checked.
			msg.obj  = speech;
			msg.sendToTarget();
		}
	}

}
