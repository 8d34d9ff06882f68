/*
 * Holds one fixed item of the member activities page: code, name, intro, web page address, a
 * numeric type and a flag saying whether a password check is needed. All fields are read and
 * written through plain getters and setters.
 */
package com.gd.ctvip.model;

/**
 * 会员活动页的固定活动项(antivet.json)
 */
public class AntivetModel {

	// 编号
	private int code;

	// 名称
	private String name;

	// 简介
	private String intro;

	// 活动网页地址
	private String wapUrl;

	// 类型：1 网页，2 礼品
	private int type;

	// 是否需要验证密码
	private boolean needPwd;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getWapUrl() {
		return wapUrl;
	}

	public void setWapUrl(String wapUrl) {
		this.wapUrl = wapUrl;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isNeedPwd() {
		return needPwd;
	}

	public void setNeedPwd(boolean needPwd) {
		this.needPwd = needPwd;
	}
}
