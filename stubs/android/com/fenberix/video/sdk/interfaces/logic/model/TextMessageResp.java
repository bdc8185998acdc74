// Stand-in for the Fenberix live-room SDK's TextMessageResp: the answer to sending a text message.
package com.fenberix.video.sdk.interfaces.logic.model;

public class TextMessageResp {
	private Long result;
	private String msg;
	private String msgId;
	private String expand;

	public TextMessageResp(Long result, String msg, String msgId, String expand) {
		this.result = result;
		this.msg = msg;
		this.msgId = msgId;
		this.expand = expand;
	}

	public Long getResult() {
		return result;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getExpand() {
		return expand;
	}

	@Override
	public String toString() {
		return "TextMessageResp [result=" + result + ", msg=" + msg + ", msgId=" + msgId + ", expand=" + expand + "]";
	}
}
