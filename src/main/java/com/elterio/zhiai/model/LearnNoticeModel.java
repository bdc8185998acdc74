/*
 * Holds one notice: an int ID and five string fields, KtglId, KtggNr, KtggSj, AddUser and AddTime,
 * set and read through plain accessors with no validation.
 */
package com.elterio.zhiai.model;

/**
 * @类功能说明 : 公告
 */
public class LearnNoticeModel {
	/**
	 * ID
		课堂ID
		课堂公告内容
		添加人
		添加时间
	 */
	private int ID;
	/**
	 * KtglId, KtggSj and AddTime are plain strings; no number or date parsing happens here, so
	 * their format is whatever the caller stores.
	 */
	private String KtglId;
	private String KtggNr;
	private String KtggSj;
	private String AddUser;
	private String AddTime;
	
	
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getKtglId() {
		return KtglId;
	}
	public void setKtglId(String ktglId) {
		KtglId = ktglId;
	}
	public String getKtggNr() {
		return KtggNr;
	}
	public void setKtggNr(String ktggNr) {
		KtggNr = ktggNr;
	}
	public String getKtggSj() {
		return KtggSj;
	}
	public void setKtggSj(String ktggSj) {
		KtggSj = ktggSj;
	}
	public String getAddUser() {
		return AddUser;
	}
	public void setAddUser(String addUser) {
		AddUser = addUser;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
		 
}
