// Stand-in for the Fenberix live-room SDK's RealTimeVoiceMessageNotify: who speaks live (none in this in-app room).
package com.fenberix.video.sdk.interfaces.logic.model;

public class RealTimeVoiceMessageNotify {
	private Long fenberixId;
	private String expand;

	public Long getFenberixId() {
		return fenberixId;
	}

	public String getExpand() {
		return expand;
	}
}
