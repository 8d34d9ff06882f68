/*
 * Plain holder for one account's real-time fee, available balance, total data and used data, all
 * kept as strings with no parsing or checks, so any caller doing arithmetic or showing yuan must
 * convert the fen amounts and flow figures itself.
 */
package com.gd.ctvip.model;

/**
 * 话费及流量信息
 */
public class Charge {

	// 实时话费(分)
	private String realTimeFee;

	// 可用余额(分)
	private String avaBalance;

	// 总流量
	private String totalFlow;

	// 已用流量
	private String usedFlow;

	public String getRealTimeFee() {
		return realTimeFee;
	}

	public void setRealTimeFee(String realTimeFee) {
		this.realTimeFee = realTimeFee;
	}

	public String getAvaBalance() {
		return avaBalance;
	}

	public void setAvaBalance(String avaBalance) {
		this.avaBalance = avaBalance;
	}

	public String getTotalFlow() {
		return totalFlow;
	}

	public void setTotalFlow(String totalFlow) {
		this.totalFlow = totalFlow;
	}

	public String getUsedFlow() {
		return usedFlow;
	}

	public void setUsedFlow(String usedFlow) {
		this.usedFlow = usedFlow;
	}
}
