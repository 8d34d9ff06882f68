/*
 * Holds a points-gift exchange order as plain string fields with getters and setters. Counts,
 * delivery mode, status and points are kept as strings too, so any arithmetic or comparison needs
 * parsing first, for example with T.intValue. Because the class is Serializable, ObjectSerializer
 * can turn an order into a hex string and back.
 */
package com.gd.ctvip.model;

import java.io.Serializable;

/**
 * 积分礼品兑换订单
 */
public class GiftOrder implements Serializable {

	/**
	 * A fixed serialVersionUID keeps orders serialized earlier readable after compatible edits.
	 * Changing it makes old serialized strings fail to load, and ObjectSerializer.deserialize then
	 * returns null.
	 */
	private static final long serialVersionUID = -3528469071124935682L;

	// 订单号
	private String orderId;

	// 下单时间
	private String orderTime;

	// 联系人
	private String linkedName;

	// 联系电话
	private String linkedPhone;

	// 收货地址
	private String address;

	// 订单类型
	private String orderType;

	// 兑换数量
	private String count;

	// 礼品名称
	private String awardName;

	// 礼品ID
	private String awardId;

	// 配送方式(1-4)
	private String model;

	// 订单状态(1-7)
	private String status;

	// 使用积分
	private String userScore;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getLinkedName() {
		return linkedName;
	}

	public void setLinkedName(String linkedName) {
		this.linkedName = linkedName;
	}

	public String getLinkedPhone() {
		return linkedPhone;
	}

	public void setLinkedPhone(String linkedPhone) {
		this.linkedPhone = linkedPhone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getAwardName() {
		return awardName;
	}

	public void setAwardName(String awardName) {
		this.awardName = awardName;
	}

	public String getAwardId() {
		return awardId;
	}

	public void setAwardId(String awardId) {
		this.awardId = awardId;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUserScore() {
		return userScore;
	}

	public void setUserScore(String userScore) {
		this.userScore = userScore;
	}
}
