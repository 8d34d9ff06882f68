/*
 * Plain holder for lounge usage figures: the total, used and remaining exchange counts, the
 * remaining score, and the reservation and use counts. All of them are strings, set one by one
 * through setters and printed by toString.
 */
package com.gd.ctvip.model;

/**
 *贵宾休息室使用记录
 */
public class LoungeUseInfo {
	
	//可以兑换的总次数
	private String count;
	//已经使用的次数
	private String usedCount; 
	//剩余可以使用的次数
	private String remCount; 
	//剩余的积分
	private String remScore; 
	//可以预约的总次数 
	private String canReseCount;
	//预约的次数 
	private String ecCount;
	//使用的次数
	private String epCount;
	/**
	 * The counts are text, so nothing here checks that usedCount plus remCount equals count;
	 * callers must parse and compare them.
	 */
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getUsedCount() {
		return usedCount;
	}
	public void setUsedCount(String usedCount) {
		this.usedCount = usedCount;
	}
	public String getRemCount() {
		return remCount;
	}
	public void setRemCount(String remCount) {
		this.remCount = remCount;
	}
	public String getCanReseCount() {
		return canReseCount;
	}
	public void setCanReseCount(String canReseCount) {
		this.canReseCount = canReseCount;
	}
	public String getRemScore() {
		return remScore;
	}
	public void setRemScore(String remScore) {
		this.remScore = remScore;
	}
	public String getEcCount() {
		return ecCount;
	}
	public void setEcCount(String ecCount) {
		this.ecCount = ecCount;
	}
	public String getEpCount() {
		return epCount;
	}
	public void setEpCount(String epCount) {
		this.epCount = epCount;
	}
	/**
	 * Prints every field but places canReseCount before remScore, which differs from the
	 * declaration order.
	 */
	@Override
	public String toString() {
		return "LoungeUseInfo [count=" + count + ", usedCount=" + usedCount
				+ ", remCount=" + remCount + ", canReseCount=" + canReseCount
				+ ", remScore=" + remScore + ", ecCount=" + ecCount
				+ ", epCount=" + epCount + "]";
	}
	

	
	
	
}
