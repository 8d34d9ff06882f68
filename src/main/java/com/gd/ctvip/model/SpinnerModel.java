/*
 * Pairs an int type value with its display text. toString returns the text, so a spinner shows the
 * text and the caller reads getType for the chosen value.
 */
package com.gd.ctvip.model;

/**
 * 下拉框选项(类型值和显示文字)
 */
public class SpinnerModel {

	// 类型值
	private int type;

	// 显示文字
	private String name;

	public SpinnerModel(int type, String name) {
		this.type = type;
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
