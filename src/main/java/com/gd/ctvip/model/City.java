/*
 * Pairs an area code with a city name. toString returns only the name, so list widgets that render
 * items with toString show the name.
 */
package com.gd.ctvip.model;

/**
 * 地市(区号和名称)
 */
public class City {

	// 区号
	private String code;

	// 名称
	private String name;

	public City(String code, String name) {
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
