/*
 * Holds the exchange counts and the remaining score for this feature as raw strings. Callers must
 * parse them into numbers, and each field stays null until its setter runs.
 */
package com.gd.ctvip.model;

/**
 * 电脑管家兑换次数model
 */

public class ComputerStewardCount {
	
	//可以兑换的总次数
	private String freeCount;
	//已经使用的次数
	private String usedFreeCount;
	//剩余积分
	private String remScore;
	
	public String getFreeCount() {
		return freeCount;
	}
	public void setFreeCount(String freeCount) {
		this.freeCount = freeCount;
	}
	public String getUsedFreeCount() {
		return usedFreeCount;
	}
	public void setUsedFreeCount(String usedFreeCount) {
		this.usedFreeCount = usedFreeCount;
	}
	public String getRemScore() {
		return remScore;
	}
	public void setRemScore(String remScore) {
		this.remScore = remScore;
	}
	
	
	
	
	

}
