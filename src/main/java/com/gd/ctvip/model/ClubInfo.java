/*
 * Serializable description of a private club: text fields for the intro, content and phone, a
 * network picture path next to a local copy path, a creation time and a list of sub-club entries.
 * Every member is a plain getter and setter pair with no validation.
 */
package com.gd.ctvip.model;

import java.io.Serializable;
import java.util.List;

/**
 * 私人俱乐部信息
 */
public class ClubInfo implements Serializable {
	
	/**
	 * 序列化
	 */
	private static final long serialVersionUID = -6028233219955997218L;

	//简介
	private String clubIntro;
	//图片网络路径
	private String clubPic;
	//图片本地路径
	private String clubLocalPic;
	//预定专线热线
	private String clubPhone;
	//私人俱乐部内容
	private String clubContent;
	//创建时间
	private long createTime;
	//子俱乐部列表，其中的实体类为SubClubInfo
	private List<SubClubInfo> baseClubList;
	
	public String getClubIntro() {
		return clubIntro;
	}
	public void setClubIntro(String clubIntro) {
		this.clubIntro = clubIntro;
	}
	public String getClubPic() {
		return clubPic;
	}
	public void setClubPic(String clubPic) {
		this.clubPic = clubPic;
	}
	public String getClubPhone() {
		return clubPhone;
	}
	public void setClubPhone(String clubPhone) {
		this.clubPhone = clubPhone;
	}
	
	
	/**
	 * Returns the stored list itself, so changes the caller makes to it show up in this object.
	 */
	public List<SubClubInfo> getBaseClubList() {
		return baseClubList;
	}
	/**
	 * Java serialization of this object succeeds only if the list assigned here and its elements
	 * are serializable too.
	 */
	public void setBaseClubList(List<SubClubInfo> baseClubList) {
		this.baseClubList = baseClubList;
	}
	
	
	public String getClubLocalPic() {
		return clubLocalPic;
	}
	public void setClubLocalPic(String clubLocalPic) {
		this.clubLocalPic = clubLocalPic;
	}
	
	public String getClubContent() {
		return clubContent;
	}
	public void setClubContent(String clubContent) {
		this.clubContent = clubContent;
	}
	/**
	 * @return the createTime
	 */
	public long getCreateTime() {
		return createTime;
	}
	/**
	 * @param createTime the createTime to set
	 */
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
