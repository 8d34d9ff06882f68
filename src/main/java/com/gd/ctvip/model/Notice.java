/*
 * Holds one announcement: id, title, intro, content, a date string and an image address. It also
 * carries the flags head, read and delete, plus an int version. Every field has a plain getter and
 * setter.
 */
package com.gd.ctvip.model;

/**
 * 公告(notice.json)
 */
public class Notice {

	// 编号
	private int id;

	// 标题
	private String title;

	// 简介
	private String intro;

	// 内容
	private String content;

	// 日期
	private String date;

	// 图片地址
	private String imgUrl;

	// 是否头条
	private boolean head;

	// 是否已读
	private boolean read;

	// 是否删除
	private boolean delete;

	// 版本
	private int version;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	/**
	 * The boolean getters use the is prefix, e.g. isHead and isRead, rather than get.
	 */
	public boolean isHead() {
		return head;
	}

	public void setHead(boolean head) {
		this.head = head;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public boolean isDelete() {
		return delete;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
