/*
 * Pairs a sex code with its display name. toString returns the name, so list widgets that render
 * items with toString show it.
 */
package com.gd.ctvip.model;

/**
 * 性别：0 女，1 男
 */
public class Sex {

	// 编码
	private String code;

	// 名称
	private String name;

	public Sex(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
