package com.gd.ctvip.model;

import java.io.Serializable;

 /**
 * 航班信息
 */
public class FlightInfo implements Serializable {

	 /**
	 * 序列化
	 */
	private static final long serialVersionUID = -7679238723521837299L;
	
	//航空公司名称
	private String flightCompany;
	
	//航班号
	private String flightNo;
	
	//出发机场code
	private String flightDepcode;
	
	//到达机场code
	private String flightArrcode;
	
	//出发地
	private String flightDep;
	
	//到达地
	private String flightArr;
	
	//计划起飞时间
	private String flightDeptimeReady;
	
	//计划到达时间
	private String flightArrtimeReady;
	
	//预计起飞时间
	private String flightDeptime;
	
	//预计到达时间
	private String flightArrtime;
	
	//航班状态描述
	private String flightState;
	
	//当前航站楼
	private String flightTerminal;
	
	//历史航站楼
	private String flightHTerminal;
	
	//延误信息
	private DelayInfo delayInfo;

	/**
	 * @return the flightCompany
	 */
	public String getFlightCompany() {
		return flightCompany;
	}

	/**
	 * @param flightCompany the flightCompany to set
	 */
	public void setFlightCompany(String flightCompany) {
		this.flightCompany = flightCompany;
	}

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
	 * @return the flightDepcode
	 */
	public String getFlightDepcode() {
		return flightDepcode;
	}

	/**
	 * @param flightDepcode the flightDepcode to set
	 */
	public void setFlightDepcode(String flightDepcode) {
		this.flightDepcode = flightDepcode;
	}

	/**
	 * @return the flightArrcode
	 */
	public String getFlightArrcode() {
		return flightArrcode;
	}

	/**
	 * @param flightArrcode the flightArrcode to set
	 */
	public void setFlightArrcode(String flightArrcode) {
		this.flightArrcode = flightArrcode;
	}

	/**
	 * @return the flightDep
	 */
	public String getFlightDep() {
		return flightDep;
	}

	/**
	 * @param flightDep the flightDep to set
	 */
	public void setFlightDep(String flightDep) {
		this.flightDep = flightDep;
	}

	/**
	 * @return the flightArr
	 */
	public String getFlightArr() {
		return flightArr;
	}

	/**
	 * @param flightArr the flightArr to set
	 */
	public void setFlightArr(String flightArr) {
		this.flightArr = flightArr;
	}

	/**
	 * @return the flightDeptimeReady
	 */
	public String getFlightDeptimeReady() {
		return flightDeptimeReady;
	}

	/**
	 * @param flightDeptimeReady the flightDeptimeReady to set
	 */
	public void setFlightDeptimeReady(String flightDeptimeReady) {
		this.flightDeptimeReady = flightDeptimeReady;
	}

	/**
	 * @return the flightArrtimeReady
	 */
	public String getFlightArrtimeReady() {
		return flightArrtimeReady;
	}

	/**
	 * @param flightArrtimeReady the flightArrtimeReady to set
	 */
	public void setFlightArrtimeReady(String flightArrtimeReady) {
		this.flightArrtimeReady = flightArrtimeReady;
	}

	/**
	 * @return the flightDeptime
	 */
	public String getFlightDeptime() {
		return flightDeptime;
	}

	/**
	 * @param flightDeptime the flightDeptime to set
	 */
	public void setFlightDeptime(String flightDeptime) {
		this.flightDeptime = flightDeptime;
	}

	/**
	 * @return the flightArrtime
	 */
	public String getFlightArrtime() {
		return flightArrtime;
	}

	/**
	 * @param flightArrtime the flightArrtime to set
	 */
	public void setFlightArrtime(String flightArrtime) {
		this.flightArrtime = flightArrtime;
	}

	/**
	 * @return the flightState
	 */
	public String getFlightState() {
		return flightState;
	}

	/**
	 * @param flightState the flightState to set
	 */
	public void setFlightState(String flightState) {
		this.flightState = flightState;
	}

	/**
	 * @return the flightTerminal
	 */
	public String getFlightTerminal() {
		return flightTerminal;
	}

	/**
	 * @param flightTerminal the flightTerminal to set
	 */
	public void setFlightTerminal(String flightTerminal) {
		this.flightTerminal = flightTerminal;
	}

	/**
	 * @return the flightHTerminal
	 */
	public String getFlightHTerminal() {
		return flightHTerminal;
	}

	/**
	 * @param flightHTerminal the flightHTerminal to set
	 */
	public void setFlightHTerminal(String flightHTerminal) {
		this.flightHTerminal = flightHTerminal;
	}

	/**
	 * @return the delayInfo
	 */
	public DelayInfo getDelayInfo() {
		return delayInfo;
	}

	/**
	 * @param delayInfo the delayInfo to set
	 */
	public void setDelayInfo(DelayInfo delayInfo) {
		this.delayInfo = delayInfo;
	}

	@Override
	public String toString() {
		return "FlightInfo [flightCompany=" + flightCompany + ", flightNo="
				+ flightNo + ", flightDepcode=" + flightDepcode
				+ ", flightArrcode=" + flightArrcode + ", flightDep="
				+ flightDep + ", flightArr=" + flightArr
				+ ", flightDeptimeReady=" + flightDeptimeReady
				+ ", flightArrtimeReady=" + flightArrtimeReady
				+ ", flightDeptime=" + flightDeptime + ", flightArrtime="
				+ flightArrtime + ", flightState=" + flightState
				+ ", flightTerminal=" + flightTerminal + ", flightHTerminal="
				+ flightHTerminal + "]";
	}
	
	
}
