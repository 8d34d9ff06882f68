/*
 * Plain data holder for one airport VIP lounge record: all seven fields are public strings read
 * and written directly, and the two constructors only copy their arguments into them.
 */
package com.gd.ctvip.model;

/**
 * 机场贵宾厅信息
 */
public class AirportLoungeInfo {
	//省份
	public String Province;
	//城市
	public String City;
	//名字
	public String Name;
	//地址
	public String Address;
	//电话
	public String Phone;
	//营业开始时间
	public String startServiceTime;
	//营业结束时间
	public String endServiceTime;
	
	/**
	 * Leaves startServiceTime and endServiceTime null, so readers must handle missing opening
	 * hours.
	 */
	public AirportLoungeInfo(String province, String city, String name,
			String address, String phone) {
		super();
		this.Province = province;
		this.City = city;
		this.Name = name;
		this.Address = address;
		this.Phone = phone;
	}
	
	public AirportLoungeInfo(String province, String city, String name,
			String address, String phone, String startServiceTime, String endServiceTime) {
		super();
		this.Province = province;
		this.City = city;
		this.Name = name;
		this.Address = address;
		this.Phone = phone;
		this.startServiceTime = startServiceTime;
		this.endServiceTime = endServiceTime;
	}
}
