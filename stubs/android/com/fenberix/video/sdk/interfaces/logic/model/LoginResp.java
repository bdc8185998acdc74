// Stand-in for the Fenberix live-room SDK's LoginResp: the answer to entering the room.
package com.fenberix.video.sdk.interfaces.logic.model;

public class LoginResp {
	private Long result;
	private String msg;
	private Long fenberixId;

	public LoginResp(Long result, String msg, Long fenberixId) {
		this.result = result;
		this.msg = msg;
		this.fenberixId = fenberixId;
	}

	public Long getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public Long getFenberixId() {
		return fenberixId;
	}

	@Override
	public String toString() {
		return "LoginResp [result=" + result + ", msg=" + msg + ", fenberixId=" + fenberixId + "]";
	}
}
