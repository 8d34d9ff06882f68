/*
 * Builds the option lists for two dropdowns: a score sort order and a score range filter.
 */
package com.gd.ctvip.util;

import com.gd.ctvip.constant.GiftFilterType;
import com.gd.ctvip.model.SpinnerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 增加spinner下拉框中元素
 */
public class SpinnerUtil {

	static ArrayList<SpinnerModel> sortList = null;

	/**
	 * 积分排序
	 */
	public List<SpinnerModel> getSortList() {
		// The sort list is static, so it is built once and shared by every instance; it is rebuilt
		// only when null or emptied.
		if (sortList == null || sortList.size() == 0) {
			sortList = new ArrayList<SpinnerModel>(3);
			sortList.add(new SpinnerModel(GiftFilterType.NONE, "无分值排序"));
			sortList.add(new SpinnerModel(GiftFilterType.ASC, "从低到高"));
			sortList.add(new SpinnerModel(GiftFilterType.DESC, "从高到低"));
		}
		return sortList;
	}

	/**
	 * 积分范围
	 */
	public List<SpinnerModel> getRankList(boolean isLogin) {
		ArrayList<SpinnerModel> rankList = new ArrayList<SpinnerModel>(6);
		rankList.add(new SpinnerModel(0, "无区间排序"));
		// Logged-in users get an extra option with id 6 in second place, so list positions shift
		// while ids stay fixed.
		if(isLogin){
			rankList.add(new SpinnerModel(6, "我可兑换的礼品"));
		}
		rankList.add(new SpinnerModel(1, "2000以下"));
		rankList.add(new SpinnerModel(2, "2000~5000"));
		rankList.add(new SpinnerModel(3, "5001~10000"));
		rankList.add(new SpinnerModel(4, "10001~20000"));
		rankList.add(new SpinnerModel(5, "20000以上"));
		return rankList;
	}
}
