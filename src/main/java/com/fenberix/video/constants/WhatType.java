/*
 * Integer codes used as Message.what when SDK callbacks are posted to the activity's
 * dealReturnMsgHandler. Each constant has a distinct value, so the handler can switch on them.
 */
package com.fenberix.video.constants;

public class WhatType {
	public static final int LOGIN_RESP = 1;
	/**
	 * LOGOUT_SUCCESS and INIT_COMPLETE are sent as empty messages. Every other code the listener
	 * posts carries a payload in Message.obj: the SDK object, a model built from the callback's
	 * arguments, or the msg string.
	 */
	public static final int LOGOUT_SUCCESS = 3;
	public static final int LOGOUT_FAIL = 4;
	public static final int ON_MIC_RESP = 5;

	
	public static final int ON_SEND_TEXT_MESSAGE_RESP = 8;
	public static final int ON_TEXT_MESSAGE_NOTIFY = 9;
	public static final int ON_VOICE_MESSAGE_NOTIFY = 10;

	public static final int ON_SEND_REAL_TIME_VOICE_MESSAGE_RESP_FAIL = 12;
	public static final int ON_UPLOAD_VOICE_MESSAGE_SUCCESS = 13;
	public static final int ON_UPLOAD_VOICE_MESSAGE_FAIL = 14;

	public static final int INIT_COMPLETE = 15;
	public static final int REAL_TIME_VOICE_MESSAGE_NOTIFY = 16;
	public static final int TROOPS_MODE_CHANGE_NOTIFY = 17;

	public static final int ON_UPLOAD_BD_VOICE_MESSAGE_SUCCESS = 18;
	public static final int ON_UPLOAD_BD_VOICE_MESSAGE_FAIL = 19;
	public static final int ON_MINE_BD_LOCAL_MSG_NOTIFY = 20;

	public static final int AUDIO_RECORD_NUAVAILABLE_NOTIFY = 21;

	public static final int SPEECH_DISCERN_RESP = 22;
	public static final int QUERY_HISTORY_LIST = 23;
	

}
