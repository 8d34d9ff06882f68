/*
 * Holds a name and phone pair together with a type and an id, as a mutable bean whose setters do
 * no checks. Name and phone start with fixed defaults, while type and id start as null.
 */
package com.gd.ctvip.model;

/**
 * 名称，电话
 * @filename VipManager.java
 */
public class VipManager {
	private String AppartType;
	private String AppartId;
	/**
	 * The defaults apply only until a setter runs; passing null replaces them with null.
	 */
	private String AppartName = "示例通讯客服";
	private String LinkPhone = "10000";
	
	public String getAppartType() {
		return AppartType;
	}
	public void setAppartType(String appartType) {
		AppartType = appartType;
	}
	public String getAppartId() {
		return AppartId;
	}
	public void setAppartId(String appartId) {
		AppartId = appartId;
	}
	public String getAppartName() {
		return AppartName;
	}
	public void setAppartName(String appartName) {
		AppartName = appartName;
	}
	public String getLinkPhone() {
		return LinkPhone;
	}
	public void setLinkPhone(String linkPhone) {
		LinkPhone = linkPhone;
	}
	@Override
	public String toString() {
		return "VipManager [AppartType=" + AppartType + ", AppartId=" + AppartId + ", AppartName=" + AppartName + ", LinkPhone=" + LinkPhone + "]";
	}
	
}
