// Stand-in for the Fenberix live-room SDK's VideoTroopsRespondListener: every answer and notice of the room.
package com.fenberix.video.sdk;

import com.fenberix.video.sdk.interfaces.logic.model.AudioRecordUnavailableNotify;
import com.fenberix.video.sdk.interfaces.logic.model.InviteUserVideoNotify;
import com.fenberix.video.sdk.interfaces.logic.model.InviteUserVideoRespNotify;
import com.fenberix.video.sdk.interfaces.logic.model.LoginResp;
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

import java.util.List;

public interface VideoTroopsRespondListener {

	void initComplete();

	void onLoginResp(LoginResp loginResp);

	void onLogoutResp(int result, String msg);

	void onMicResp(int result, String msg, String actionType);

	void onSendTextMessageResp(TextMessageResp textMessageResp);

	void onUploadVoiceMessageResp(int result, String msg, String voiceUrl, long voiceDuration, String filePath,
			String expand);

	void onSendRealTimeVoiceMessageResp(int result, String msg);

	void onTextMessageNotify(TextMessageNotify textMessageNotify);

	void onVoiceMessageNotify(VoiceMessageNotify voiceMessageNotify);

	void onRealTimeVoiceMessageNotify(RealTimeVoiceMessageNotify realTimeVoiceMessageNotify);

	void onInviteUserVideoNotify(InviteUserVideoNotify inviteUserVideoNotify);

	void onInviteUserVideoRespNotify(InviteUserVideoRespNotify inviteUserVideoRespNotify);

	void onVideoStateNotify(VideoStateNotify videoStateNotify);

	void onUserVideoManageNotify(int type);

	void onQueryUserListResp(QueryUserListResp queryUserListResp);

	void onUserLoginNotify(UserLoginNotify userLoginNotify);

	void onUsersVideoStateNotify(List<TroopsUser> troopsUserList);

	void onQueryBlackUserResp(QueryBlackUserResp queryBlackUserResp);

	void onTroopsKickOutNotify(String troopsId);

	void AudioRecordUnavailableNotify(AudioRecordUnavailableNotify audioRecordUnavailableNotify);

	void onUserStateNotify(UserStateNotify userStateNotify);

	void onOnlyUploadVoiceMessageResp(int result, String msg);

	void onModeSettingResp(ModeSettingResp modeSettingResp);

	void onUploadBdVoiceMessageResp(int result, String msg, String voiceUrl, long voiceDuration, String filePath,
			String expand, String text);

	void onBdMineTxtMsg(String txtMsg);

	void onTroopsModeChangeNotify(TroopsModeChangeNotify troopsModeChangeNotify);

	void onUploadPicResp(UploadPicResp uploadPicResp);

	void onUploadVoiceResp(UploadVoiceResp uploadVoiceResp);

	void onQueryHistoryMsgResp(QueryHistoryMsgResp queryHistoryMsgResp);

	void onSendRichMessageResp(SendRichMessageResp sendRichMessageResp);

	void onAuthResp(int result, String msg);

	void onVoicePathOrTextResp(int result, String msg, int flag, int vflag, boolean isRealtimeVoice, String txtMsg,
			String filePath, Long voiceDuration);

	void httpVoiceRecognizeResp(SpeechDiscernResp speechDiscernResp);
}
