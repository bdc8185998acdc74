// Stand-in for the Fenberix live-room SDK's SpeechDiscernResp: the answer to a speech recognition request.
package com.fenberix.video.sdk.interfaces.logic.model;

public class SpeechDiscernResp {
	private Long result;
	private String msg;
	private String content;
	private String url;
	private long voiceDuration;
	private String voiceFilePath;
	private String expand;

	public SpeechDiscernResp(Long result, String msg, String voiceFilePath, long voiceDuration, String expand) {
		this.result = result;
		this.msg = msg;
		this.voiceFilePath = voiceFilePath;
		this.voiceDuration = voiceDuration;
		this.expand = expand;
	}

	public Long getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public long getVoiceDuration() {
		return voiceDuration;
	}

	public String getVoiceFilePath() {
		return voiceFilePath;
	}

	public String getExpand() {
		return expand;
	}

	@Override
	public String toString() {
		return "SpeechDiscernResp [result=" + result + ", msg=" + msg + ", content=" + content + ", expand=" + expand + "]";
	}
}
