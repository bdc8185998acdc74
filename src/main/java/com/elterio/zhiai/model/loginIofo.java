/*
 * Holds a login reply: a result code, a result message, a token and a member id. The first three
 * fields carry @Column names for the com.ab ORM layer, and each name equals its field name.
 */
package com.elterio.zhiai.model;

import com.ab.db.orm.annotation.Column;

public class loginIofo {
	@Column(name = "resultCode")
    private int resultCode;
	@Column(name = "resultMessage")
	private String resultMessage;
	@Column(name = "Token")
	private String Token;

	public int getresultCode() {
		return resultCode;
	}

	public void setresultCode(int _resultCode) {
		this.resultCode = _resultCode;
	}

	public String getresultMessage() {
		return this.resultMessage;
	}

	public void setresultMessage(String _resultMessage) {
		this.resultMessage = _resultMessage;
	}

	public String getToken() {
		return this.Token;
	}

	public void setToken(String _Token) {
		this.Token = _Token;
	}

	private String memberId;

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
}
