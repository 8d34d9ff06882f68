/*
 * Holds an airport's city, city pinyin, short name, IATA and ICAO codes and full name, all set
 * once in the constructor. Only the short and full names have getters.
 */
package com.gd.ctvip.model;

/**
 * 机场名称
 */
public class AirportName {

	// 城市
	private String city;

	// 城市拼音
	private String cityPinyin;

	// 简称
	private String shortName;

	// 三字码
	private String iataCode;

	// 四字码
	private String icaoCode;

	// 全称
	private String fullName;

	public AirportName(String city, String cityPinyin, String shortName, String iataCode, String icaoCode,
			String fullName) {
		this.city = city;
		this.cityPinyin = cityPinyin;
		this.shortName = shortName;
		this.iataCode = iataCode;
		this.icaoCode = icaoCode;
		this.fullName = fullName;
	}

	public String getShortName() {
		return shortName;
	}

	public String getFullName() {
		return fullName;
	}
}
