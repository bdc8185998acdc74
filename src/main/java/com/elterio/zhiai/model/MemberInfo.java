/*
 * Holds a member record alongside a resultCode and resulMessage: strings for account and contact
 * fields, int Sex and MemberID, and a list of ChildrenInfo records. It is Serializable, so writing
 * an instance to an object stream also writes the items list and each ChildrenInfo in it, which
 * needs the list object itself to be serializable.
 */
package com.elterio.zhiai.model;

import java.io.Serializable;
import java.util.List;

/**
 * 用户信息实体类
 * */
public class MemberInfo  implements Serializable
{
	 private int resultCode ;
	 private String resulMessage ;
	 private String bz;
	 private String stjmrq ;
	 private String csrq ; 
	 private String sfyhz ;
	 private String UserName ;
	 private String TrueName ;
	 private String Phone;
	 private String HeadImg ;
	 private int Sex ;
	 private int MemberID ;
	 private String brdz ;
     /**
      * setItems stores the caller's list reference and getItems returns that same reference, so
      * changes made through either side show up in this object; it stays null until set.
      */
     private List<ChildrenInfo> items;
	 
	public int getResultCode() {
		return resultCode;
	}
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	public String getResulMessage() {
		return resulMessage;
	}
	public void setResulMessage(String resulMessage) {
		this.resulMessage = resulMessage;
	}
	 
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getTrueName() {
		return TrueName;
	}
	public void setTrueName(String trueName) {
		TrueName = trueName;
	}
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public String getHeadImg() {
		return HeadImg;
	}
	public void setHeadImg(String headImg) {
		HeadImg = headImg;
	}
	public int getSex() {
		return Sex;
	}
	public void setSex(int sex) {
		Sex = sex;
	}
	public int getMemberID() {
		return MemberID;
	}
	public void setMemberID(int memberID) {
		MemberID = memberID;
	}

	public String getBrdz() {
		return brdz;
	}
	public void setBrdz(String brdz) {
		this.brdz = brdz;
	}
	public String getBz() {
		return bz;
	}
	public void setBz(String bz) {
		this.bz = bz;
	}
	public String getStjmrq() {
		return stjmrq;
	}
	public void setStjmrq(String stjmrq) {
		this.stjmrq = stjmrq;
	}
	public String getCsrq() {
		return csrq;
	}
	public void setCsrq(String csrq) {
		this.csrq = csrq;
	} 
	
	public String getSfyhz() {
		return sfyhz;
	}
	public void setSfyhz(String sfyhz) {
		this.sfyhz = sfyhz;
	}
	public List<ChildrenInfo> getItems() {
		return items;
	}
	public void setItems(List<ChildrenInfo> items) {
		this.items = items; 
	}

	/**
	 * Builds a text of every field; items is printed through its own toString, which for the
	 * standard JDK lists shows each ChildrenInfo's toString, and a null list prints as null.
	 */
	@Override
	public String toString() {
		return "MemberInfo [resultCode=" + resultCode + ", resulMessage="
				+ resulMessage + ", bz=" + bz + ", stjmrq=" + stjmrq
				+ ", csrq=" + csrq + ", sfyhz=" + sfyhz + ", UserName="
				+ UserName + ", TrueName=" + TrueName + ", Phone=" + Phone
				+ ", HeadImg=" + HeadImg + ", Sex=" + Sex + ", MemberID="
				+ MemberID + ", brdz=" + brdz + ", items=" + items + "]";
	}
}
