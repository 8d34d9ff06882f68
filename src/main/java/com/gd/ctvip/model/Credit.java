package com.gd.ctvip.model;

/**
 * 电子钱包储值卡，交通卡等的信息类
 */
public class Credit {
	
	private String value;
	
	private String wanderType;
	
	private String uimType;

	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * @return the wanderType
	 */
	public String getWanderType() {
		return wanderType;
	}

	/**
	 * @param wanderType the wanderType to set
	 */
	public void setWanderType(String wanderType) {
		this.wanderType = wanderType;
	}

	/**
	 * @return the uimType
	 */
	public String getUimType() {
		return uimType;
	}

	/**
	 * @param uimType the uimType to set
	 */
	public void setUimType(String uimType) {
		this.uimType = uimType;
	}
}
