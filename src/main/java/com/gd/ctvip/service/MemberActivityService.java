/*
 * Loads member activity lists in the background and caches them in the application object, which
 * is a UserConstant. The combined loader queries categories 1, 2 and 3 for one page; each request
 * builds XML, posts it and parses the reply, and each category's current and total page numbers
 * are recorded in UserConstant so later pages can be bounded. doInBackground resolves each item's
 * picture to a local cache path, and onPostExecute sorts a non-empty result in reverse natural
 * order and stores it as the shared list.
 */
package com.gd.ctvip.service;

import android.content.Context;
import android.os.AsyncTask;

import com.gd.ctvip.constant.OperationCode;
import com.gd.ctvip.constant.SunGoalResultCode;
import com.gd.ctvip.model.MemberActivityInfo;
import com.gd.ctvip.util.ImageUtil;
import com.gd.ctvip.util.MemberActivityUtil;
import com.gd.ctvip.util.NetworkUtil;
import com.gd.ctvip.util.T;
import com.gd.ctvip.util.UserConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class MemberActivityService extends
		AsyncTask<Integer, Void, ArrayList<MemberActivityInfo>> {

	private Context cx;

	public MemberActivityService(Context cx) {
		super();
		this.cx = cx;
	}

	/**
	 * 功能：混合排序查找客户表活动列表
	 */
	public ArrayList<MemberActivityInfo> getActivityList(
			UserConstant userConstant, int queryPageNO) {
		// Results are appended in the order 1, 2, 3 even though the requests run as 2, 3, 1; a
		// category that returns null is skipped.
		ArrayList<MemberActivityInfo> listAll = new ArrayList<MemberActivityInfo>();
		ArrayList<MemberActivityInfo> list2 = getActivityList(userConstant,
				queryPageNO, 2);
		ArrayList<MemberActivityInfo> list3 = getActivityList(userConstant,
				queryPageNO, 3);
		ArrayList<MemberActivityInfo> list1 = getActivityList(userConstant,
				queryPageNO, 1);
		if (list1 != null) {
			listAll.addAll(list1);
		}
		if (list2 != null) {
			listAll.addAll(list2);
		}
		if (list3 != null) {
			listAll.addAll(list3);
		}

		return listAll;
	}

	/**
	 * 功能：根据排序方式查询客户活动列表
	 */
	public ArrayList<MemberActivityInfo> getActivityList(
			UserConstant userConstant, int queryPageNO, int actCata) {
		ArrayList<MemberActivityInfo> list = null;
		String actCataName = "1";// 查询信息类型
		switch (actCata) {
		case 1:// 基地服务
			// With a stored total of 3, page 4 returns null without any request, while page 3 goes
			// ahead.
			if (queryPageNO > userConstant.getBaseServiceInfoTotalPageNO()
					&& queryPageNO >= 1) {
				return list;
			}
			actCataName = "基地服务";
			break;
		case 2:// 会员活动
			if (queryPageNO > userConstant.getActivityInfoTotalPageNO()
					&& queryPageNO >= 1) {
				return list;
			}
			actCataName = "会员活动";
			break;
		case 3:// 积分活动
			if (queryPageNO > userConstant.getIntegralActivityInfoTotalPageNO()
					&& queryPageNO >= 1) {
				return list;
			}
			actCataName = "积分活动";
			break;
		// An unlisted category keeps the name 1 and records no page numbers afterwards.
		default:
			break;
		}
		list = new ArrayList<MemberActivityInfo>();
		MemberActivityUtil mau = new MemberActivityUtil();
		String xml = mau.buildActivityQueryList(userConstant.getCurrentUser(),
				String.valueOf(queryPageNO), actCata);

		String data = NetworkUtil.postXml(xml);
		Map<String, Object> map = mau.parseActivityQuery(data, actCataName);
		// On a non-success reply the fresh empty list is returned, so callers get an empty list
		// rather than null.
		if (map != null
				&& ((String) map.get("ResultType"))
						.equalsIgnoreCase(String.valueOf(SunGoalResultCode.SUCCEEDED))) {
			list = (ArrayList<MemberActivityInfo>) map.get("ResultList");

			switch (actCata) {
			case 1:// 基地服务
				userConstant.setBaseServiceInfoCurPageNo(queryPageNO);
				userConstant.setBaseServiceInfoTotalPageNO((Integer) map
						.get("TotalPageNO"));
				break;
			case 2:// 会员活动
				userConstant.setActivityInfoCurPageNo(queryPageNO);
				userConstant.setActivityInfoTotalPageNO((Integer) map
						.get("TotalPageNO"));
				break;
			case 3:// 积分活动
				userConstant.setIntegralActivityInfoCurPageNo(queryPageNO);
				userConstant.setIntegralActivityInfoTotalPageNO((Integer) map
						.get("TotalPageNO"));
				break;
			default:
				break;
			}

		}
		return list;
	}

	@Override
	protected ArrayList<MemberActivityInfo> doInBackground(Integer... params) {
		ArrayList<MemberActivityInfo> list = null;
		UserConstant userConstant = ((UserConstant) cx.getApplicationContext());
		switch (params[0].intValue()) {
		case OperationCode.GET_MEMBER_ACTIVITY_LIST:
			// A non-empty cached list is returned as is, skipping both the request and the picture
			// lookup below.
			list = userConstant.getActivityInfoList();
			if (list != null && list.size() > 0) {
				break;
			}
			// With no cache, page 1 of all three categories is fetched, and control falls through
			// into the default branch to resolve pictures.
			list = getActivityList(userConstant, 1);
		default:
			
			// 获取本地图片
			if (list != null && list.size() > 0) {
				for (MemberActivityInfo memberActivityInfo : list) {
					if (!T.isBlank(memberActivityInfo.getPic())) {
						String imgLocal = userConstant
								.getCacheDir().getAbsolutePath()
								+ "/memberActivity/";
						// Each picture URL is the shared domain prefix plus the item's pic value,
						// cached under memberActivity in the app cache.
						memberActivityInfo.setLocalPic(ImageUtil.getImagePath(
								imgLocal,
								((UserConstant) cx.getApplicationContext()).MEMBER_ACTIVITY_PIC_DOMAIN
										+ memberActivityInfo.getPic()));
					}
				}
			}
			break;
		}
		return list;
	}

	@Override
	protected void onPostExecute(ArrayList<MemberActivityInfo> result) {
		UserConstant userConstant = ((UserConstant) cx.getApplicationContext());
		if (result != null && result.size() > 0) {
			// Sorting reverses MemberActivityInfo's natural ordering and runs on the UI thread
			// before the list replaces the stored one.
			Collections.sort(result, Collections.reverseOrder());
			userConstant.setActivityInfoList(result);
		}
	}

}
