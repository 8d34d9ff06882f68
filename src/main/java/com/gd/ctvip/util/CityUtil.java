/*
 * Builds a shared list of code-and-name City pairs on first request and gives the same list to
 * every caller.
 */
package com.gd.ctvip.util;

import com.gd.ctvip.model.City;

import java.util.ArrayList;
import java.util.List;

public class CityUtil {
	
	/**
	 * Static, so all CityUtil instances share one list, which stays null until getCityList first
	 * runs.
	 */
	static ArrayList<City> cityList;
	
	/**
	 * 广东省地市
	 * @return
	 */
	public List<City> getCityList() {
		// An empty list counts as unbuilt, so the 23 entries are added again if a caller clears
		// it.
		if(cityList == null || cityList.size() == 0) {
			cityList = new ArrayList<City>(21);
			cityList.add(new City("200", "广州"));
			cityList.add(new City("755", "深圳"));
			cityList.add(new City("756", "珠海"));
			cityList.add(new City("757", "佛山"));
			cityList.add(new City("769", "东莞"));
			cityList.add(new City("760", "中山"));
			cityList.add(new City("750", "江门"));
			cityList.add(new City("754", "汕头"));
			cityList.add(new City("660", "汕尾"));
			cityList.add(new City("768", "潮州"));
			cityList.add(new City("765", "顺德"));
			cityList.add(new City("661", "潮阳"));
			cityList.add(new City("752", "惠州"));
			cityList.add(new City("759", "湛江"));
			cityList.add(new City("668", "茂名"));
			cityList.add(new City("758", "肇庆"));
			cityList.add(new City("766", "云浮"));
			cityList.add(new City("662", "阳江"));
			cityList.add(new City("663", "揭阳"));
			cityList.add(new City("753", "梅州"));
			cityList.add(new City("751", "韶关"));
			cityList.add(new City("762", "河源"));
			cityList.add(new City("763", "清远"));
		}
		// Returns the shared list itself, so a caller's changes are seen by later callers.
		return cityList;
	}
	

}
