/*
 * Carries a member's login credentials, session and account details in one serializable object;
 * authenType starts at LoginStatus.NOT_LOGIN, so a newly built user counts as not logged in until
 * setAuthenType is called.
 */
package com.gd.ctvip.model;

import com.gd.ctvip.constant.LoginStatus;

import java.io.Serializable;

/**
 * 用户登录实体类
 * 
 */
public class User implements Serializable {

	/**
	 * Fixed so that serialized User objects can still be read back after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = -1143737035179337510L;
	private String mdn;
	/**
	 * Held as plain text; toString leaves pwd out, so printing a User does not show it.
	 */
	private String pwd;
	private String cardId;
	private String seesId;
	private int authenType = LoginStatus.NOT_LOGIN;
	private String usableScore;
	private String invalidScore;
	/**
	 * Plain int, so an unset level reads as 0, while both score fields stay strings.
	 */
	private int vipLevel;
	private String username;
	private String custNbr;
	private String latId;
	
	/**
	 * No-argument constructor; every field is filled in afterwards through the setters.
	 */
	public User(){
		
	}
	public String getMdn() {
		return mdn;
	}
	public void setMdn(String mdn) {
		this.mdn = mdn;
	}
	public String getPwd() {
		return pwd;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getSeesId() {
		return seesId;
	}
	public void setSeesId(String seesId) {
		this.seesId = seesId;
	}
	public String getUsableScore() {
		return usableScore;
	}
	public void setUsableScore(String usableScore) {
		this.usableScore = usableScore;
	}
	public int getVipLevel() {
		return vipLevel;
	}
	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}
	public String getCustNbr() {
		return custNbr;
	}
	public void setCustNbr(String custNbr) {
		this.custNbr = custNbr;
	}
	public String getLatId() {
		return latId;
	}
	public void setLatId(String latId) {
		this.latId = latId;
	}
	public String getCardId() {
		return cardId;
	}
	public void setCardId(String cardId) {
		this.cardId = cardId;
	}
	public String getInvalidScore() {
		return invalidScore;
	}
	public void setInvalidScore(String invalidScore) {
		this.invalidScore = invalidScore;
	}
	
	public int getAuthenType() {
		return authenType;
	}
	public void setAuthenType(int authenType) {
		this.authenType = authenType;
	}
	@Override
	public String toString() {
		return "User [mdn=" + mdn + ", cardId=" + cardId + ", seesId=" + seesId + ", authenType=" + authenType + ", usableScore=" + usableScore + ", invalidScore=" + invalidScore + ", vipLevel="
				+ vipLevel + ", username=" + username + ", custNbr=" + custNbr + ", latId=" + latId + "]";
	}
}
