/*
 * Keeps a fixed set of lounge locations, each a code and display name, in one static list that the
 * first request fills and every later call returns.
 */
package com.gd.ctvip.util;

import java.util.ArrayList;

public class AirportLoungeUtil {
	static ArrayList<LoungeInfo> mLoungeInfoList = new ArrayList<LoungeInfo>(
			4);

	/**
	 * 获取机场列表
	 */
	public ArrayList<LoungeInfo> getLoungeInfoList() {
		// The list is filled only while empty, so later calls from any instance share the same
		// five entries.
		if (mLoungeInfoList.size() == 0) {
			mLoungeInfoList.add(new LoungeInfo("1",
					"广州白云国际机场"));

			mLoungeInfoList.add(new LoungeInfo("2",
					"深圳宝安国际机场"));

			mLoungeInfoList
					.add(new LoungeInfo("4", "湛江机场"));

			mLoungeInfoList.add(new LoungeInfo("5",
					"揭阳潮汕机场"));

			mLoungeInfoList.add(new LoungeInfo("6",
					"广州南站（高铁）"));

		}

		return mLoungeInfoList;
	}

	/**
	 * As an inner class, each entry needs an enclosing instance, which getLoungeInfoList supplies.
	 */
	public class LoungeInfo {
		private String code;
		private String name;

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		LoungeInfo(String code, String name) {
			this.code = code;
			this.name = name;
		}

		@Override
		public String toString() {
			// The text form is the name alone.
			return name;
		}
	}

}
