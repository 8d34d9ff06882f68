/*
 * Plain bean for one lounge booking record: fourteen string fields, each with a matching getter
 * and setter and no other logic. Numeric-looking values such as the points used, party size and
 * status code, and times such as the rest and order times, stay unparsed text. Whoever fills or
 * reads a record must agree on their formats, because nothing here checks or converts them.
 */
package com.gd.ctvip.model;

/**
 * 贵宾厅预约记录
 */
public class LoungeBook {

	// 预约流水号
	private String jnlno;

	// 预约时间
	private String restTime;

	// 预约人
	private String userName;

	// 航班号
	private String flightNum;

	// 贵宾厅编码
	private String airportHome;

	// 联系电话
	private String phone;

	// VIP卡号
	private String cardId;

	// 号码
	private String uid;

	// 使用积分
	private String useScore;

	// 使用人数
	private String peerNum;

	// 状态：0 已预约
	private String status;

	// 预约类型
	private String orderType;

	// 预约来源
	private String orderSource;

	// 下单时间
	private String orderTime;

	/**
	 * The booking serial number is the only field that reads as an identifier, but nothing here
	 * enforces that it is unique or non-null.
	 */
	public String getJnlno() {
		return jnlno;
	}

	public void setJnlno(String jnlno) {
		this.jnlno = jnlno;
	}

	public String getRestTime() {
		return restTime;
	}

	public void setRestTime(String restTime) {
		this.restTime = restTime;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getFlightNum() {
		return flightNum;
	}

	public void setFlightNum(String flightNum) {
		this.flightNum = flightNum;
	}

	public String getAirportHome() {
		return airportHome;
	}

	public void setAirportHome(String airportHome) {
		this.airportHome = airportHome;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * Points used are text; a caller that sums or compares them must parse them first, and an
	 * unparsed value stays as it was set.
	 */
	public String getUseScore() {
		return useScore;
	}

	public void setUseScore(String useScore) {
		this.useScore = useScore;
	}

	/**
	 * Party size is text too, so "2" and "02" are different strings here even though they are the
	 * same count.
	 */
	public String getPeerNum() {
		return peerNum;
	}

	public void setPeerNum(String peerNum) {
		this.peerNum = peerNum;
	}

	/**
	 * Returned exactly as set; the class does no mapping, so any status other than the one in the
	 * field note passes through unchanged.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getOrderSource() {
		return orderSource;
	}

	public void setOrderSource(String orderSource) {
		this.orderSource = orderSource;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
}
