/*
 * Collects the fields of an uploaded voice message through setters only. Since this class has no
 * getters, toString, which prints all five fields, is the only way it gives them back.
 */
package com.fenberix.video.model;

/**
 * 上传成功的语音留言
 */
public class UploadVoiceMessage {
	private String msg;
	private String voiceUrl;
	/** 语音时长文字，如 5" */
	private String voiceDuration;
	private String filePath;
	private String expand;

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}

	public void setVoiceDuration(String voiceDuration) {
		this.voiceDuration = voiceDuration;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setExpand(String expand) {
		this.expand = expand;
	}

	@Override
	public String toString() {
		return "UploadVoiceMessage [msg=" + msg + ", voiceUrl=" + voiceUrl + ", voiceDuration=" + voiceDuration
				+ ", filePath=" + filePath + ", expand=" + expand + "]";
	}
}
