// Stand-in for the Fenberix live-room SDK's QueryHistoryMsgResp: a slice of the room's message history.
package com.fenberix.video.sdk.interfaces.logic.model;

import java.util.List;

public class QueryHistoryMsgResp {
	private Long result;
	private String msg;
	private List<TextMessageNotify> msgs;

	public QueryHistoryMsgResp(Long result, String msg, List<TextMessageNotify> msgs) {
		this.result = result;
		this.msg = msg;
		this.msgs = msgs;
	}

	public Long getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public List<TextMessageNotify> getMsgs() {
		return msgs;
	}
}
