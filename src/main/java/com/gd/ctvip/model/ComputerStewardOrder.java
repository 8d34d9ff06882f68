/*
 * Order record that Android can pass between components as a Parcelable: fourteen string fields,
 * filled through the setters or read back from a Parcel. writeToParcel and the Parcel constructor
 * move the fields in the same fixed order, and the static CREATOR connects them when the framework
 * rebuilds one order or an array of orders.
 */
package com.gd.ctvip.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 电脑管家兑换订单model
 */
public class ComputerStewardOrder implements Parcelable {
	//订单id
	private String orderId;
	//类型
	private String type;
	private String city;
	private String district;
	private String uid;
	private String custNbr;
	private String nameHold;
	private String linkedName;
	private String address;
	private String requestServerTime;
	private String orderType;
	private String commitType;
	private String serverDate;
	private String phone;
	
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getDistrict() {
		return district;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getCustNbr() {
		return custNbr;
	}
	public void setCustNbr(String custNbr) {
		this.custNbr = custNbr;
	}
	public String getNameHold() {
		return nameHold;
	}
	public void setNameHold(String nameHold) {
		this.nameHold = nameHold;
	}
	public String getLinkedName() {
		return linkedName;
	}
	public void setLinkedName(String linkedName) {
		this.linkedName = linkedName;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getRequestServerTime() {
		return requestServerTime;
	}
	public void setRequestServerTime(String requestServerTime) {
		this.requestServerTime = requestServerTime;
	}
	public String getOrderType() {
		return orderType;
	}
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}
	public String getCommitType() {
		return commitType;
	}
	public void setCommitType(String commitType) {
		this.commitType = commitType;
	}
	public String getServerDate() {
		return serverDate;
	}
	public void setServerDate(String serverDate) {
		this.serverDate = serverDate;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}

	
	/**
	 * Returns 0 because the order holds only strings and no file descriptors that would need the
	 * CONTENTS_FILE_DESCRIPTOR flag.
	 */
	@Override
	public int describeContents() {
		
		return 0;
	}
	
	/**
	 * Empty constructor for building an order field by field with the setters; every field starts
	 * null.
	 */
	public ComputerStewardOrder(){
		
	}
	
	/**
	 * Reads the fourteen strings in exactly the order writeToParcel wrote them. Swapping or
	 * inserting a read shifts every later field; for example, reading city before type would store
	 * the type value in city.
	 */
	public ComputerStewardOrder(Parcel source){
		orderId = source.readString();
		type = source.readString();
		city = source.readString();
		district = source.readString();
		uid = source.readString();
		custNbr = source.readString();
		nameHold = source.readString();
		linkedName = source.readString();
		address = source.readString();
		requestServerTime = source.readString();
		orderType = source.readString();
		commitType = source.readString();
		serverDate = source.readString();
		phone = source.readString();
	}

	/**
	 * Writes each field as a string in declaration order and does not use flags. A null field is
	 * written as a null string, so the reader gets null back.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(orderId);
		dest.writeString(type);
		dest.writeString(city);
		dest.writeString(district);
		dest.writeString(uid);
		dest.writeString(custNbr);
		dest.writeString(nameHold);
		dest.writeString(linkedName);
		dest.writeString(address);
		dest.writeString(requestServerTime);
		dest.writeString(orderType);
		dest.writeString(commitType);
		dest.writeString(serverDate);
		dest.writeString(phone);
	}

	/**
	 * Android looks up this public static field by the name CREATOR to unmarshal orders.
	 * createFromParcel hands off to the Parcel constructor, and newArray only allocates an empty
	 * array of the given size.
	 */
	public static final Parcelable.Creator<ComputerStewardOrder> CREATOR = new Parcelable.Creator<ComputerStewardOrder>() {

		@Override
		public ComputerStewardOrder[] newArray(int size) {
			return new ComputerStewardOrder[size];
		}

		@Override
		public ComputerStewardOrder createFromParcel(Parcel source) {
			return new ComputerStewardOrder(source);
		}
	};

}
