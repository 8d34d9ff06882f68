package com.gd.ctvip.model;

/**
 * 通讯人
 */
public final class ContactInfo {
	// id
	public long personId;
	// 名字
	public String name;
	// 电话
	public String number;
	// 格式化后的电话
	public String formattedNumber;
}
