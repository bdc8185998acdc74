/*
 * Holds one entry of a chat list as plain fields with getters and setters: its MessageType, the
 * sender, the text, a voice address, a local voice file, the duration text, a mark and a
 * recognition flag. Nothing here ties the fields to the type. toString prints every field, nulls
 * included, for logs.
 */
package com.fenberix.video.model;

import com.fenberix.video.constants.MessageType;

/**
 * 聊天列表中的一条消息
 */
public class ChatMessage {
	/**
	 * Null until it is set; the enum has the values TXT_MSG and VOICE_MSG.
	 */
	private MessageType messageType;
	/** 发送者（显示用） */
	private String fenberixId;
	private String text;
	/**
	 * voiceUrl and voiceFilePath are separate fields, so a message can carry a remote address and
	 * a local file at the same time.
	 */
	private String voiceUrl;
	private String voiceFilePath;
	/** 语音时长文字，如 5" */
	private String voiceDuration;
	/** 语音识别请求的标记 */
	private String mark;
	/** 是否正在语音识别 */
	private boolean recognition;

	public MessageType getMessageType() {
		return messageType;
	}

	public void setMessageType(MessageType messageType) {
		this.messageType = messageType;
	}

	public String getFenberixId() {
		return fenberixId;
	}

	public void setFenberixId(String fenberixId) {
		this.fenberixId = fenberixId;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getVoiceUrl() {
		return voiceUrl;
	}

	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}

	public String getVoiceFilePath() {
		return voiceFilePath;
	}

	public void setVoiceFilePath(String voiceFilePath) {
		this.voiceFilePath = voiceFilePath;
	}

	public String getVoiceDuration() {
		return voiceDuration;
	}

	public void setVoiceDuration(String voiceDuration) {
		this.voiceDuration = voiceDuration;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public boolean isRecognition() {
		return recognition;
	}

	public void setRecognition(boolean recognition) {
		this.recognition = recognition;
	}

	@Override
	public String toString() {
		return "ChatMessage [messageType=" + messageType + ", fenberixId=" + fenberixId + ", text=" + text
				+ ", voiceUrl=" + voiceUrl + ", voiceFilePath=" + voiceFilePath + ", voiceDuration=" + voiceDuration
				+ ", mark=" + mark + ", recognition=" + recognition + "]";
	}
}
