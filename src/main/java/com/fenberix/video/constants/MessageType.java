package com.fenberix.video.constants;

/**
 * 聊天消息类型
 */
public enum MessageType {
	/** 文字消息 */
	TXT_MSG,
	/** 语音消息 */
	VOICE_MSG
}
