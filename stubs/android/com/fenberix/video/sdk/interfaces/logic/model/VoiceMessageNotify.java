// Stand-in for the Fenberix live-room SDK's VoiceMessageNotify: a voice message from another user (none come in this in-app room).
package com.fenberix.video.sdk.interfaces.logic.model;

public class VoiceMessageNotify extends TextMessageNotify {

	public VoiceMessageNotify(Long fenberixId, String text, String expand, String voiceUrl, long voiceTime) {
		super(fenberixId, text, expand, voiceUrl, voiceTime);
	}

	public long getVoiceTime() {
		return getVoiceDuration();
	}
}
