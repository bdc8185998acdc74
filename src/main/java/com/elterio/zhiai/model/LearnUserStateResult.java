/*
 * Holds a user-state result: resultCode, resultMessage, several int values including the status
 * code ktZt, and the string ktmm. Most accessors pass values straight through, while getKtZt turns
 * the status code into a label and getKtZtInt returns it raw.
 */
package com.elterio.zhiai.model;

/**
 * 学习汇用户状态
 * */
public class LearnUserStateResult {
	private int resultCode ;
	private  String resultMessage ;
	private int id ;
	private int sfff ;
	private int sfjy ;
	/**
	 * 直播状态
	 * 0：未开始
	 * 1：直播中
	 * 2：已结束
	 * 3：学生发言
	 * */
	private int ktZt ;
	private int userCount ;
	private int userSum ;
	private int ktsfgk ;
	//课堂密码
	private String ktmm ;
	public int getZxqp() {
		return zxqp;
	}
	public void setZxqp(int zxqp) {
		this.zxqp = zxqp;
	}
	private int zxqp;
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
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getSfff() {
		return sfff;
	}
	public void setSfff(int sfff) {
		this.sfff = sfff;
	}
	public int getSfjy() {
		return sfjy;
	}
	public void setSfjy(int sfjy) {
		this.sfjy = sfjy;
	}
	/**
	 * Compares the stored code against 0 to 3 and returns the matching label; for example 1 gives
	 * "直播中", and any other value, including negatives, gives the empty string.
	 */
	public String getKtZt() {
		String ktZt = "";
		if (this.ktZt == 0) {
			ktZt = "未开始";
		} else if (1 == this.ktZt) {
			ktZt = "直播中";
		} else if (2 == this.ktZt) {
			ktZt = "已结束";
		} else if (3 == this.ktZt) {
			ktZt = "学生发言";
		}
		return ktZt;
	}
	public int getKtZtInt() {
		return ktZt;
	}
	public void setKtZt(int ktZt) {
		this.ktZt = ktZt;
	}
	public int getUserCount() {
		return userCount;
	}
	public void setUserCount(int userCount) {
		this.userCount = userCount;
	}
	public int getUserSum() {
		return userSum;
	}
	public void setUserSum(int userSum) {
		this.userSum = userSum;
	}
	/**
	 * This accessor pair is named kfsfgk but reads and writes the field ktsfgk, so getKfsfgk and
	 * setKfsfgk are the way to reach that field.
	 */
	public int getKfsfgk() {
		return ktsfgk;
	}
	public void setKfsfgk(int kfsfgk) {
		this.ktsfgk = kfsfgk;
	}
	public String getKtmm() {
		return ktmm;
	}
	public void setKtmm(String ktmm) {
		this.ktmm = ktmm;
	}
}
