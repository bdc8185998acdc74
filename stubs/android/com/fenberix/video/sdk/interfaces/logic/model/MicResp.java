// Stand-in for the Fenberix live-room SDK's MicResp: the answer to taking ("1") or freeing ("0") the mic.
package com.fenberix.video.sdk.interfaces.logic.model;

public class MicResp {
	private Long result;
	private String msg;
	private String actionType;

	public Long getResult() {
		return result;
	}

	public void setResult(Long result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
}
