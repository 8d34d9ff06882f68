package com.gd.ctvip.model;

import java.io.Serializable;

/**
 * 航班延误信息
 */
public class DelayInfo implements Serializable{

	/**
	 * 序列化
	 */
	private static final long serialVersionUID = 6478760747619875605L;

	//航班号
	private String flightNo;
	
	//出发机场
	private String dep;
	
	//到达机场
	private String arr;
	
	//未延误率
	private String delayNone;
	
	//半程准时率
	private String delayHalf;
	
	//延误1小时率
	private String delayHour;
	
	//延误多小时率
	private String delayHours;
	
	//取消率
	private String delayCancel;

	/**
	 * @return the flightNo
	 */
	public String getFlightNo() {
		return flightNo;
	}

	/**
	 * @param flightNo the flightNo to set
	 */
	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}

	/**
	 * @return the dep
	 */
	public String getDep() {
		return dep;
	}

	/**
	 * @param dep the dep to set
	 */
	public void setDep(String dep) {
		this.dep = dep;
	}

	/**
	 * @return the arr
	 */
	public String getArr() {
		return arr;
	}

	/**
	 * @param arr the arr to set
	 */
	public void setArr(String arr) {
		this.arr = arr;
	}

	/**
	 * @return the delayNone
	 */
	public String getDelayNone() {
		return delayNone;
	}

	/**
	 * @param delayNone the delayNone to set
	 */
	public void setDelayNone(String delayNone) {
		this.delayNone = delayNone;
	}

	/**
	 * @return the delayHour
	 */
	public String getDelayHour() {
		return delayHour;
	}

	/**
	 * @param delayHour the delayHour to set
	 */
	public void setDelayHour(String delayHour) {
		this.delayHour = delayHour;
	}

	/**
	 * @return the delayHours
	 */
	public String getDelayHours() {
		return delayHours;
	}

	/**
	 * @param delayHours the delayHours to set
	 */
	public void setDelayHours(String delayHours) {
		this.delayHours = delayHours;
	}

	/**
	 * @return the delayCancel
	 */
	public String getDelayCancel() {
		return delayCancel;
	}

	/**
	 * @param delayCancel the delayCancel to set
	 */
	public void setDelayCancel(String delayCancel) {
		this.delayCancel = delayCancel;
	}

	

	/**
	 * @return the delayHalf
	 */
	public String getDelayHalf() {
		return delayHalf;
	}

	/**
	 * @param delayHalf the delayHalf to set
	 */
	public void setDelayHalf(String delayHalf) {
		this.delayHalf = delayHalf;
	}

	@Override
	public String toString() {
		return "DelayInfo [flightNo=" + flightNo + ", dep=" + dep + ", arr="
				+ arr + ", delayNone=" + delayNone + ", delayHalf="
				+ delayHalf + ", delayHour=" + delayHour + ", delayHours="
				+ delayHours + ", delayCancel=" + delayCancel + "]";
	}

	
	
}
