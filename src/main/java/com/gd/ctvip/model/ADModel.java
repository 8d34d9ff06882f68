/*
 * Holds one home-page advertisement: a numeric code, a name, a remote image URL and the local path
 * of a cached copy. It has plain getters and setters only.
 */
package com.gd.ctvip.model;

/**
 * 首页推送广告(ad.json)
 */
public class ADModel {

	// 编号
	private int code;

	// 名称
	private String name;

	// 图片地址
	private String imgUrl;

	// 图片本地路径
	private String imgLocal;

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

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getImgLocal() {
		return imgLocal;
	}

	public void setImgLocal(String imgLocal) {
		this.imgLocal = imgLocal;
	}
}
