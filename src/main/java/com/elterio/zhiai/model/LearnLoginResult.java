/*
 * Carries the fields of a login result: an int resultCode and a resultMessage string, plus a
 * string id, the int ktZt and several string values, all set and read through plain accessors with
 * no checks or conversion.
 */
package com.elterio.zhiai.model;

/**
 * 学习汇登录结果
 * */
public class LearnLoginResult {
	/**
	 * 操作结果标志
	 * */
	private int resultCode;
	/**
	 * 课堂ID
	 * */
	private String id;
	/**
	 * sfff, sfjy and kfsfgk are strings here, while LearnUserStateResult stores same-named values
	 * as int.
	 */
	private String sfff;
	private String sfjy;
	/**
	 * ktZt is kept as a raw int here; unlike LearnMangerResult and LearnUserStateResult, this
	 * class has no getter that turns it into a label.
	 */
	private int ktZt; 
	private String  kfsfgk;
	//课堂密码
	private String ktmm;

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
	
	private String resultMessage;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSfff() {
		return sfff;
	}
	public void setSfff(String sfff) {
		this.sfff = sfff;
	}
	public String getSfjy() {
		return sfjy;
	}
	public void setSfjy(String sfjy) {
		this.sfjy = sfjy;
	}
	public int getKtZt() {
		return ktZt;
	}
	public void setKtZt(int ktZt) {
		this.ktZt = ktZt;
	}
	public String getKfsfgk() {
		return kfsfgk;
	}
	public void setKfsfgk(String kfsfgk) {
		this.kfsfgk = kfsfgk;
	}
	public String getKtmm() {
		return ktmm;
	} 
	public void setKtmm(String ktmm) {
		this.ktmm = ktmm;
	}
}
