/*
 * Holds the data for one second-level club as a plain mutable bean. Each private field is read and
 * written only through its matching getter and setter, and the setters do no checks, so any String
 * field may be null or empty. Implementing Serializable lets instances be written to and read back
 * from a byte stream. No call order is needed, and toString only reads the fields.
 */
package com.gd.ctvip.model;

import java.io.Serializable;

/**
 * 二级俱乐部实体
 */
public class SubClubInfo implements Serializable {
	
	/**
	 * Fixed serial version, so streams written by one build of this class still deserialize in
	 * another while the field layout stays compatible; changing the value makes earlier serialized
	 * instances unreadable.
	 */
	private static final long serialVersionUID = -2256043365124199638L;
	/**
	 * Stored apart from subClubCode below; nothing in this class checks that the two codes agree
	 * or are set together.
	 */
	private String clubCode;
	private String subClubCode;
	private String subClubName;
	private String subClubLocation;
	/**
	 * Each picture has a plain field and a Local variant held as independent strings, so setting
	 * one never updates its pair.
	 */
	private String subClubPic; 
	private String subClubLocalPic;
	private String subClubHeaderPic;
	private String subClubLocalHeaderPic;
	private String subClubLocationPic;
	private String subClubLocalLocationPic;
	private String subClubPhone;
	private String subClubIntro;
	private String subClubContent;
	private String subServiceInfo;
	/**
	 * A primitive, so it starts as false and can never be null, unlike the String fields.
	 */
	private boolean canBook;
	
	public String getClubCode() {
		return clubCode;
	}
	public void setClubCode(String clubCode) {
		this.clubCode = clubCode;
	}
	public String getSubClubCode() {
		return subClubCode;
	}
	public void setSubClubCode(String subClubCode) {
		this.subClubCode = subClubCode;
	}
	public String getSubClubName() {
		return subClubName;
	}
	public void setSubClubName(String subClubName) {
		this.subClubName = subClubName;
	}
	public String getSubClubIntro() {
		return subClubIntro;
	}
	public void setSubClubIntro(String subClubIntro) {
		this.subClubIntro = subClubIntro;
	}
	public String getSubClubContent() {
		return subClubContent;
	}
	public void setSubClubContent(String subClubContent) {
		this.subClubContent = subClubContent;
	}
	/**
	 * Named with the "is" prefix because bean conventions use it for a boolean property, so tools
	 * that map properties by name find canBook through this method.
	 */
	public boolean isCanBook() {
		return canBook;
	}
	public void setCanBook(boolean canBook) {
		this.canBook = canBook;
	}
	public String getSubClubLocation() {
		return subClubLocation;
	}
	public void setSubClubLocation(String subClubLocation) {
		this.subClubLocation = subClubLocation;
	}
	public String getSubClubPic() {
		return subClubPic;
	}
	public void setSubClubPic(String subClubPic) {
		this.subClubPic = subClubPic;
	}
	public String getSubClubLocalPic() {
		return subClubLocalPic;
	}
	public void setSubClubLocalPic(String subClubLocalPic) {
		this.subClubLocalPic = subClubLocalPic;
	}
	public String getSubClubHeaderPic() {
		return subClubHeaderPic;
	}
	public void setSubClubHeaderPic(String subClubHeaderPic) {
		this.subClubHeaderPic = subClubHeaderPic;
	}
	public String getSubClubLocalHeaderPic() {
		return subClubLocalHeaderPic;
	}
	public void setSubClubLocalHeaderPic(String subClubLocalHeaderPic) {
		this.subClubLocalHeaderPic = subClubLocalHeaderPic;
	}
	public String getSubClubLocationPic() {
		return subClubLocationPic;
	}
	public void setSubClubLocationPic(String subClubLocationPic) {
		this.subClubLocationPic = subClubLocationPic;
	}
	public String getSubClubLocalLocationPic() {
		return subClubLocalLocationPic;
	}
	public void setSubClubLocalLocationPic(String subClubLocalLocationPic) {
		this.subClubLocalLocationPic = subClubLocalLocationPic;
	}
	public String getSubClubPhone() {
		return subClubPhone;
	}
	public void setSubClubPhone(String subClubPhone) {
		this.subClubPhone = subClubPhone;
	}
	public String getSubServiceInfo() {
		return subServiceInfo;
	}
	public void setSubServiceInfo(String subServiceInfo) {
		this.subServiceInfo = subServiceInfo;
	}
	/**
	 * Builds one line listing fields as name=value pairs inside brackets; string concatenation
	 * prints any null field as the text null.
	 */
	@Override
	public String toString() {
		return "BaseClubInfo [clubCode=" + clubCode + ", subClubCode=" + subClubCode + ", subClubName=" + subClubName + ", subClubLocation=" + subClubLocation + ", subClubPic=" + subClubPic
				+ ", subClubLocalPic=" + subClubLocalPic + ", subClubHeaderPic=" + subClubHeaderPic + ", subClubLocalHeaderPic=" + subClubLocalHeaderPic + ", subClubLocationPic=" + subClubLocationPic
				+ ", subClubLocalLocationPic=" + subClubLocalLocationPic + ", subClubPhone=" + subClubPhone + ", subClubIntro=" + subClubIntro + ", subClubContent=" + subClubContent + ", canBook="
				+ canBook + "]";
	}
	
}
