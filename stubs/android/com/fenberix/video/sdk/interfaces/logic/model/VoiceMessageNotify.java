// Stand-in for the Fenberix live-room SDK's VoiceMessageNotify: a voice message from another user (none come in this in-app room).
package com.fenberix.video.sdk.interfaces.logic.model;

public class VoiceMessageNotify {
	private Long fenberixId;
	private String text;
	private String expand;
	private String voiceUrl;
	private long voiceTime;

	public Long getFenberixId() {
		return fenberixId;
	}

	public String getText() {
		return text;
	}

	public String getExpand() {
		return expand;
	}

	public String getVoiceUrl() {
		return voiceUrl;
	}

	public long getVoiceTime() {
		return voiceTime;
	}
}
