// Stand-in for the Fenberix live-room SDK's TextMessageNotify: one text message of the room (also an entry of its history).
package com.fenberix.video.sdk.interfaces.logic.model;

public class TextMessageNotify {
	private Long fenberixId;
	private String text;
	private String expand;
	private String voiceUrl;
	private long voiceDuration;

	public TextMessageNotify(Long fenberixId, String text, String expand, String voiceUrl, long voiceDuration) {
		this.fenberixId = fenberixId;
		this.text = text;
		this.expand = expand;
		this.voiceUrl = voiceUrl;
		this.voiceDuration = voiceDuration;
	}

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

	public long getVoiceDuration() {
		return voiceDuration;
	}

	@Override
	public String toString() {
		return "TextMessageNotify [fenberixId=" + fenberixId + ", text=" + text + ", expand=" + expand
				+ ", voiceUrl=" + voiceUrl + ", voiceDuration=" + voiceDuration + "]";
	}
}
