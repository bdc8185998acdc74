// Stand-in for the Fenberix live-room SDK's AudioRecordUnavailableNotify: the recording device cannot be used.
package com.fenberix.video.sdk.interfaces.logic.model;

public class AudioRecordUnavailableNotify {
	private String msg;

	public String getMsg() {
		return msg;
	}
}
