/*
 * Loads gift catalogue pages, single gifts and the user's exchange orders from the server, submits
 * gift exchanges, and caches gift images. Every request method follows the same pattern: build XML
 * with a new GiftUtil, post it with NetworkUtil.postXml, then parse the reply or, for a blank
 * reply, return an INVALID_POST_DATA result. doInBackground dispatches on an OperationCode in
 * params[0] and reads further arguments by position depending on that code. Results shared with
 * the rest of the app live on the UserConstant application object. updateGiftList stores a list
 * together with its page counters for one of five gift types.
 */
package com.gd.ctvip.service;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.gd.ctvip.constant.OperationCode;
import com.gd.ctvip.constant.SunGoalResultCode;
import com.gd.ctvip.model.CartItem;
import com.gd.ctvip.model.Gift;
import com.gd.ctvip.model.GiftOrder;
import com.gd.ctvip.model.User;
import com.gd.ctvip.util.GiftUtil;
import com.gd.ctvip.util.ImageUtil;
import com.gd.ctvip.util.NetworkUtil;
import com.gd.ctvip.util.T;
import com.gd.ctvip.util.UserConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GiftService extends AsyncTask<Object, Void, Map<String, Object>> {
	/**
	 * Used in doInBackground to reach the application object, which must be a UserConstant.
	 */
	public Context cx;

	public GiftService(Context cx) {
		this.cx = cx;
	}

	/**
	 * 获取物品列表
	 * 
	 * @param userConstant
	 * @param pageNo
	 *            - 查询页
	 * @param giftType
	 *            - 礼品类型
	 * @param awardId
	 *            - 礼品编号
	 * @param gfName
	 *            - 礼品名称
	 * @param gtScore
	 *            - 积分大于
	 * @param ltScore
	 *            - 积分小于
	 * @return
	 */
	public Map<String, Object> getGiftList(UserConstant userConstant,
			int pageNo, int giftType, String awardId, String gfName,
			String gtScore, String ltScore) {
		Map<String, Object> resultMap = null;
		GiftUtil gu = new GiftUtil();
		// The page number and gift type are sent as decimal strings. The award id, name and score
		// bounds pass through as given.
		String giftQueryXml = gu.buildGiftQuery(userConstant.getCurrentUser(), String.valueOf(pageNo), String.valueOf(giftType), awardId, gfName, gtScore, ltScore);
		String result = NetworkUtil.postXml(giftQueryXml);
		if (T.isBlank(result)) {
			resultMap = new HashMap<String, Object>(2);
			resultMap.put("ResultType",
					String.valueOf(SunGoalResultCode.INVALID_POST_DATA));
			resultMap.put("ResultInfo", "网络连接失败！");
		} else {
			resultMap = gu.parseGiftQuery(result);
		}
		return resultMap;
	}

	/**
	 * 把结果集更新到相对应的商品对象中
	 * @param userConstant
	 * @param giftList
	 * @param giftType
	 * @param curPage
	 * @param totalPage
	 */
	public void updateGiftList(UserConstant userConstant,
			ArrayList<Gift> giftList, int giftType, int curPage, int totalPage) {
		// Gift types 0 to 4 each select their own list and page-counter pair; any other value
		// changes nothing. For example, giftType 2 with curPage 1 and totalPage 5 sets the
		// preferential list and stores pages 1 of 5.
		switch (giftType) {
		case 0:
			userConstant.setCommonGiftList(giftList);
			userConstant.setCommonGiftCurPageNo(curPage);
			userConstant.setCommonGiftTotalPageNO(totalPage);
			break;
		case 1:
			userConstant.setGiftList(giftList);
			userConstant.setGiftCurPageNo(curPage);
			userConstant.setGiftTotalPageNO(totalPage);
			break;
		case 2:
			userConstant.setPreferentialGiftList(giftList);
			userConstant.setPreferentialGiftCurPageNo(curPage);
			userConstant.setPreferentialTotalPageNO(totalPage);
			break;
		case 3:
			userConstant.setChinatelcomBusGiftList(giftList);
			userConstant.setChinatelcomBusGiftCurPageNo(curPage);
			userConstant.setChinatelcomBusTotalPageNO(totalPage);
			break;
		case 4:
			userConstant.setMovieTicketGiftList(giftList);
			userConstant.setMovieTicketGiftCurPageNo(curPage);
			userConstant.setMovieTicketTotalPageNO(totalPage);
			break;
		}
	}

	/**
	 * 获取单个物品
	 * 
	 * @param user
	 * @param id
	 * @return
	 */
	public Gift getGift(User user, String id) {
		GiftUtil gu = new GiftUtil();
		String giftQueryXml = gu.buildSingleGiftQuery(user, id);
		String result = NetworkUtil.postXml(giftQueryXml);
		// Returns null for a blank reply; otherwise returns whatever parseSingleGiftQuery yields.
		return T.isBlank(result) ? null : gu.parseSingleGiftQuery(result);
	}

	@Override
	protected Map<String, Object> doInBackground(Object... params) {
		Map<String, Object> resultMap = null;
		UserConstant userConstant = (UserConstant) cx.getApplicationContext();
		// params[0] must be an Integer operation code. params[1] is not read by any case here.
		int index = (Integer) params[0];
		switch (index) {
		// 查询礼品列表并下载礼品图片
		case OperationCode.QUERY_GIFT:
			// QUERY_GIFT expects params[2] and params[3] as Integers (page and gift type) and
			// params[4] to params[7] as Strings. A value of the wrong type throws
			// ClassCastException.
			int tempCurPageNo = (Integer)params[2];
			int tempGiftType = (Integer)params[3];
			String awardId = (String)params[4];
			String gfName = (String)params[5];
			String gtScore = (String)params[6];
			String ltScore = (String)params[7];
			resultMap = getGiftList(userConstant, tempCurPageNo, tempGiftType, awardId, gfName, gtScore, ltScore);
			if (resultMap != null && ((String) resultMap.get("ResultType")).equalsIgnoreCase(String.valueOf(SunGoalResultCode.SUCCEEDED))) {
				ArrayList<Gift> listGift = (ArrayList<Gift>) resultMap.get("ResultList");
				String imgDir = "";
				// Each gift type maps to its own cache subfolder. Any other type leaves imgDir as
				// "", so images land directly in the cache directory.
				switch (tempGiftType) {
				case 0:
					imgDir = "/common_gift/";
					break;
				case 1:
					imgDir = "/gift/";
					break;
				case 2:
					imgDir = "/Preferential_gift/";
					break;
				case 3:
					imgDir = "/chinatelcom_gift/";
					break;
				case 4:
					imgDir = "/movieticiek_gift/";
					break;
				}
				for (Gift gift : listGift) {
					// The log line runs before the empty check, so gifts without a picture are
					// logged too.
					Log.d("CTVIP_GIFT", "下载礼品图片，礼品名:"+ gift.getProductName() + ", 图片地址"+userConstant.GIFT_DOMAIN + gift.getPic());
					// A gift with an empty picture path is skipped and keeps no local picture
					// path.
					if (!TextUtils.isEmpty(gift.getPic())) {
						String localFileName = ImageUtil.getImagePath(userConstant.getCacheDir().getAbsolutePath()+ imgDir, userConstant.GIFT_DOMAIN + gift.getPic());
						gift.setLocalPic(localFileName);
					}
				}
				// Puts the same list object back under the same key; the gifts were already
				// updated in place.
				resultMap.put("ResultList", listGift);
			}
			// This case returns the result map and does not store anything on UserConstant.
			break;
		// 机场贵宾厅礼品
		case OperationCode.QUERY_GIFT_ID:
			// Fetches the gift with the fixed id "12281" and stores it through
			// setAirportLoungeGift.
			Gift airportLoungeGift = getGift(userConstant.getCurrentUser(), "12281");
			if (airportLoungeGift != null && !TextUtils.isEmpty(airportLoungeGift.getPic())) {
				String localFileName = ImageUtil.getImagePath(userConstant.getCacheDir().getAbsolutePath()+ "/gift/",userConstant.GIFT_DOMAIN + airportLoungeGift.getPic());
				airportLoungeGift.setLocalPic(localFileName);
			}
			// This runs even when the lookup returns null, so a failed fetch clears any previously
			// stored gift.
			userConstant.setAirportLoungeGift(airportLoungeGift);
			break;
		// 我的订单列表
		case OperationCode.EXCHANGE_GIFT_LIST:
			int curQueryPage = (Integer) params[2];
			Map<String, Object> myOrderListMap = getMyOrderList(
					userConstant.getCurrentUser(), String.valueOf(curQueryPage));
			// getMyOrderList does not return null for a blank reply, but ResultType must be
			// present in the parsed map for this call to work.
			String type = (String) myOrderListMap.get("ResultType");
			if (type.equalsIgnoreCase(String.valueOf(SunGoalResultCode.SUCCEEDED))) {
				ArrayList<GiftOrder> list = (ArrayList<GiftOrder>) myOrderListMap.get("ResultList");
				// An empty or null list leaves the previously stored orders and page numbers as
				// they were.
				if (list != null && list.size() > 0) {
					userConstant.setOrderListCurPage(curQueryPage);
					// The parser must supply "TotalPageNO" as an Integer, or the unboxing cast
					// fails.
					int totalPage = (Integer) myOrderListMap.get("TotalPageNO");
					userConstant.setOrderListTotalPage(totalPage);
					userConstant.setOrderList(list);
				}
			}
			break;
		}
		// Only QUERY_GIFT assigns resultMap. The other cases return null and leave their results
		// on UserConstant.
		return resultMap;
	}

	/**
	 * Sends the cart items with the delivery address, phone and receiver in one request. A blank
	 * reply yields an INVALID_POST_DATA map instead of the parsed exchange result.
	 */
	public Map<String, Object> exchangeGift(User user,
			ArrayList<CartItem> cartItemList, String Addr, String phone,
			String receiver) {
		Map<String, Object> map = null;
		GiftUtil gu = new GiftUtil();
		String giftExchangeXml = gu.buildGiftExchangeXML(user, cartItemList,
				Addr, phone, receiver);
		String result = NetworkUtil.postXml(giftExchangeXml);
		if (T.isBlank(result)) {
			map = new HashMap<String, Object>(2);
			map.put("ResultType", String.valueOf(SunGoalResultCode.INVALID_POST_DATA));
			map.put("ResultInfo", "网络连接失败！");
		} else {
			map = gu.parseGiftExchange(result);
		}
		return map;
	}

	/**
	 * 获取我的订单列表
	 * 
	 * @param user
	 * @param curPageNo
	 * @return
	 */
	public Map<String, Object> getMyOrderList(User user, String curPageNo) {
		// The page is passed as a string. doInBackground converts its Integer page argument before
		// calling this method.
		Map<String, Object> map = null;
		GiftUtil gu = new GiftUtil();
		String xml = gu.buildGetOrderListXML(user, curPageNo);
		String result = NetworkUtil.postXml(xml);
		if (T.isBlank(result)) {
			map = new HashMap<String, Object>(2);
			map.put("ResultType", String.valueOf(SunGoalResultCode.INVALID_POST_DATA));
			map.put("ResultInfo", "网络连接失败！");
		} else {
			map = gu.parseMyOrderList(result);
		}
		return map;
	}
}
