/*
 * Holds one child record with string fields and two int identifiers, Id and MemberId, each read
 * and written through plain accessors; it is Serializable so instances can be written to object
 * streams, including inside the items list of MemberInfo.
 */
package com.elterio.zhiai.model;

import java.io.Serializable;

public class ChildrenInfo implements Serializable{
	private String AddTime ;  
	private String Brtc;
	private String Csrq;
	private int Id;
	private int MemberId;
	private String Xb  ;
	private String Xm  ;
	private String Xxmc ;
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public String getBrtc() {
		return Brtc;
	}
	public void setBrtc(String brtc) {
		Brtc = brtc;
	}
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public String getCsrq() {
		return Csrq;
	}
	public void setCsrq(String csrq) {
		Csrq = csrq;
	}
	public int getMemberId() {
		return MemberId;
	}
	public void setMemberId(int memberId) {
		MemberId = memberId;
	}
	public String getXb() {
		return Xb;
	}
	public void setXb(String xb) {
		Xb = xb;
	}
	public String getXm() {
		return Xm;
	}
	public void setXm(String xm) {
		Xm = xm;
	}
	public String getXxmc() {
		return Xxmc;
	}
	public void setXxmc(String xxmc) {
		Xxmc = xxmc;
	}
	
	/**
	 * Builds a one-line text of the fields for logging or debugging; Id is not part of it, so two
	 * records that differ only in Id print alike, and null strings print as null.
	 */
	@Override
	public String toString() {
		return "ChildrenInfo [AddTime=" + AddTime + ", Brtc=" + Brtc
				+ ", Csrq=" + Csrq + ", MemberId=" + MemberId + ", Xb=" + Xb
				+ ", Xm=" + Xm + ", Xxmc=" + Xxmc + "]";
	}


}
