// Stand-in for AndBase's AbResult: the resultCode / resultMessage pair of a server answer (read by Gson).
package com.ab.model;

public class AbResult {

	private int resultCode;
	private String resultMessage;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}
}
