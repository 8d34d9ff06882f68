/*
 * Holds one record of an activity the member signed up for: who signed up, how to reach them, how
 * many people come, when they applied and the current status. Every field is a string with a plain
 * getter and setter.
 */
package com.gd.ctvip.model;

/**
 * 我报名的会员活动
 */
public class SignUpActivity {

	// 报名编号
	private String id;

	// 活动ID
	private String activityid;

	// 活动名称
	private String activityName;

	// 姓名
	private String name;

	// 性别
	private String sex;

	// 联系电话
	private String tel;

	// 固定电话
	private String phone;

	// 证件号
	private String certinum;

	// 参与人数
	private String peopleNum;

	// 备注
	private String commStr1;

	// 报名时间
	private String appTime;

	// 状态：0 已报名，1 已参与，2 已过期
	private String status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getActivityid() {
		return activityid;
	}

	public void setActivityid(String activityid) {
		this.activityid = activityid;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCertinum() {
		return certinum;
	}

	public void setCertinum(String certinum) {
		this.certinum = certinum;
	}

	/**
	 * The number of people is a string, so parse it (e.g. with T.intValue) before doing any
	 * arithmetic.
	 */
	public String getPeopleNum() {
		return peopleNum;
	}

	public void setPeopleNum(String peopleNum) {
		this.peopleNum = peopleNum;
	}

	public String getCommStr1() {
		return commStr1;
	}

	public void setCommStr1(String commStr1) {
		this.commStr1 = commStr1;
	}

	public String getAppTime() {
		return appTime;
	}

	public void setAppTime(String appTime) {
		this.appTime = appTime;
	}

	/**
	 * The status is a string code, so compare it with "0", "1" or "2" rather than with an int.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
