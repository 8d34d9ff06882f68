/*
 * Holds one city's weather as display strings: conditions, temperature, wind direction, wind speed
 * with its own unit, and visibility. No value is numeric, so a caller that needs to compute must
 * parse the string first.
 */
package com.gd.ctvip.model;

/**
 * 城市天气
 */
public class WeatherInfo {

	// 天气
	private String type;

	// 温度(°C)
	private String temperature;

	// 风向
	private String windDirection;

	// 风速
	private String windSpeed;

	// 风速单位
	private String windSpeedUnit;

	// 能见度(米)
	private String visib;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getWindDirection() {
		return windDirection;
	}

	public void setWindDirection(String windDirection) {
		this.windDirection = windDirection;
	}

	public String getWindSpeed() {
		return windSpeed;
	}

	public void setWindSpeed(String windSpeed) {
		this.windSpeed = windSpeed;
	}

	/**
	 * The unit is stored apart from windSpeed, so show the two together.
	 */
	public String getWindSpeedUnit() {
		return windSpeedUnit;
	}

	public void setWindSpeedUnit(String windSpeedUnit) {
		this.windSpeedUnit = windSpeedUnit;
	}

	public String getVisib() {
		return visib;
	}

	public void setVisib(String visib) {
		this.visib = visib;
	}
}
