package com.gd.ctvip.model;

/**
 * 俱乐部服务信息
 */
public class ClubSerInfo {
	
	//俱乐部服务Id
	private String clubSerId;
	
	//俱乐部服务名称
	private String clubSerName;
	
	//俱乐部服务时间
	private String clubSerTime;

	/**
	 * @return the clubSerId
	 */
	public String getClubSerId() {
		return clubSerId;
	}

	/**
	 * @param clubSerId the clubSerId to set
	 */
	public void setClubSerId(String clubSerId) {
		this.clubSerId = clubSerId;
	}

	/**
	 * @return the clubSerName
	 */
	public String getClubSerName() {
		return clubSerName;
	}

	/**
	 * @param clubSerName the clubSerName to set
	 */
	public void setClubSerName(String clubSerName) {
		this.clubSerName = clubSerName;
	}

	/**
	 * @return the clubSerTime
	 */
	public String getClubSerTime() {
		return clubSerTime;
	}

	/**
	 * @param clubSerTime the clubSerTime to set
	 */
	public void setClubSerTime(String clubSerTime) {
		this.clubSerTime = clubSerTime;
	}
	
	
}
