/*
 * Holds one airport lounge record, with its location, contact phone, service hours and notes, as
 * plain fields with getters and setters. It implements Parcelable, so a lounge can be passed
 * between Android components. writeToParcel writes the thirteen fields in a fixed order, and the
 * private Parcel constructor reads them back in that same order through CREATOR.
 */
package com.gd.ctvip.db.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 机场贵宾厅(airports.json，保存在本地数据库)
 */
public class Loungue implements Parcelable {

	// 编号
	private int id;

	// 省份
	private String province;

	// 城市
	private String city;

	// 贵宾厅名称
	private String name;

	// 地址
	private String address;

	// 联系人
	private String linkName;

	// 联系电话
	private String linkPhone;

	// 开始服务时间
	private String startTime;

	// 结束服务时间
	private String endTime;

	// 服务内容
	private String serviceContent;

	// 服务对象
	private String serviceObject;

	// 投诉电话
	private String complaintsHotline;

	// 备注
	private String commstr;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public String getLinkPhone() {
		return linkPhone;
	}

	public void setLinkPhone(String linkPhone) {
		this.linkPhone = linkPhone;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getServiceContent() {
		return serviceContent;
	}

	public void setServiceContent(String serviceContent) {
		this.serviceContent = serviceContent;
	}

	public String getServiceObject() {
		return serviceObject;
	}

	public void setServiceObject(String serviceObject) {
		this.serviceObject = serviceObject;
	}

	public String getComplaintsHotline() {
		return complaintsHotline;
	}

	public void setComplaintsHotline(String complaintsHotline) {
		this.complaintsHotline = complaintsHotline;
	}

	public String getCommstr() {
		return commstr;
	}

	public void setCommstr(String commstr) {
		this.commstr = commstr;
	}

	/**
	 * The public no-arg constructor lets callers fill a lounge through its setters. The Parcel
	 * constructor is private and only reached through CREATOR.
	 */
	public Loungue() {
	}

	/**
	 * Reads must follow writeToParcel's order exactly: id first, then the twelve strings. Adding,
	 * removing or reordering a field on one side only would shift every later value into the wrong
	 * field.
	 */
	private Loungue(Parcel in) {
		id = in.readInt();
		province = in.readString();
		city = in.readString();
		name = in.readString();
		address = in.readString();
		linkName = in.readString();
		linkPhone = in.readString();
		startTime = in.readString();
		endTime = in.readString();
		serviceContent = in.readString();
		serviceObject = in.readString();
		complaintsHotline = in.readString();
		commstr = in.readString();
	}

	/**
	 * Returns 0 because the parcel holds only an int and strings, with no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// When a field is added, it must also be read at the matching place in the Parcel
		// constructor.
		dest.writeInt(id);
		dest.writeString(province);
		dest.writeString(city);
		dest.writeString(name);
		dest.writeString(address);
		dest.writeString(linkName);
		dest.writeString(linkPhone);
		dest.writeString(startTime);
		dest.writeString(endTime);
		dest.writeString(serviceContent);
		dest.writeString(serviceObject);
		dest.writeString(complaintsHotline);
		dest.writeString(commstr);
	}

	/**
	 * Android looks up this static CREATOR field by name to rebuild Loungue objects;
	 * createFromParcel delegates to the private constructor.
	 */
	public static final Parcelable.Creator<Loungue> CREATOR = new Parcelable.Creator<Loungue>() {
		@Override
		public Loungue createFromParcel(Parcel in) {
			return new Loungue(in);
		}

		@Override
		public Loungue[] newArray(int size) {
			return new Loungue[size];
		}
	};
}
