/*
 * Holds one classroom entry together with a resultCode and resultMessage; besides plain accessors
 * it turns the int ktZt into a display label. The status has two read paths: getKtZt returns text
 * and getKtZtInt returns the stored number, while setKtZt takes the number.
 */
package com.elterio.zhiai.model;

/**
 * 类功能说明 : 课堂管理实体类
 */
public class LearnMangerResult {
	/**
	 * The no-argument constructor leaves every int at 0 and every string null, so a fresh instance
	 * has ktZt 0 and getKtZt returns "未开始".
	 */
	public LearnMangerResult() {
		super(); 
	}
	/**
	 * 操作结果标志
	 */
	private int resultCode;
	private String resultMessage;
	/**
	 * 
	 * ID
	 *所属专业ID
	 *课堂标题
	 *证件级别
	 *课堂状态
	 *创建人
	 *创建时间
	 *总播放量
	 *独立播放量
	 *课堂日期
	 *开始时间
	 *结束时间
	 */
	private  int id;
	private String fjId;
	private  String  ktBt;
	private String zjjb;
	private int ktZt;
	private String addUser;
	private String addTime;
	private int userCount ;
	private int userSum ;
	private String ktrq;
	private String kssj;
	private String jssj;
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
	public String getFjId() {
		return fjId;
	}
	public void setFjId(String fjId) {
		this.fjId = fjId;
	}
	public String getKtBt() {
		return ktBt;
	}
	public void setKtBt(String ktBt) {
		this.ktBt = ktBt;
	}
	public String getZjjb() {
		return zjjb;
	}
	public void setZjjb(String zjjb) {
		this.zjjb = zjjb;
	}
	/**
	 * Compares the stored code with 0 to 3 in turn; after setKtZt(2) it returns "已结束", and any
	 * code outside 0 to 3, such as -1 or 4, falls through every branch and yields the empty
	 * string.
	 */
	public String getKtZt() {
		String ktZT = "";
		if (ktZt == 0) {
			ktZT = "未开始";
		} else if (1 == ktZt) {
			ktZT = "直播中";
		} else if (2 == ktZt) {
			ktZT = "已结束";
		} else if (3 == ktZt) {
			ktZT = "学生发言";
		}
		return ktZT;
	}
	public int getKtZtInt() {
		return ktZt;
	}
	/**
	 * Stores the raw code without a range check; a code outside 0 to 3 is kept as is and can still
	 * be read through getKtZtInt.
	 */
	public void setKtZt(int ktZT) {
		this.ktZt = ktZT;
	}
	public String getAddUser() {
		return addUser;
	}
	public void setAddUser(String addUser) {
		this.addUser = addUser;
	}
	public String getAddTime() {
		return addTime;
	}
	public void setAddTime(String addTime) {
		this.addTime = addTime;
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
	public String getKtrq() {
		return ktrq;
	}
	public void setKtrq(String ktrq) {
		this.ktrq = ktrq;
	}
	public String getKssj() {
		return kssj;
	}
	public void setKssj(String kssj) {
		this.kssj = kssj;
	}
	public String getJssj() {
		return jssj;
	}
	public void setJssj(String jssj) {
		this.jssj = jssj;
	} 
 
}
