/*
 * Runs the airport VIP lounge calls off the UI thread: doInBackground picks an operation from
 * params[0]. Each operation builds a request with AirportUtil, posts it through
 * NetworkUtil.postXml and parses the reply with AirportUtil. Results go to the UserConstant
 * application object rather than the task result. The total page count travels through the static
 * field AirportActivity.totalPageNum, which queryBookList writes and doInBackground reads.
 */
package com.gd.ctvip.service;

import android.content.Context;
import android.os.AsyncTask;

import com.gd.ctvip.constant.OperationCode;
import com.gd.ctvip.constant.SunGoalResultCode;
import com.gd.ctvip.model.LoungeBook;
import com.gd.ctvip.model.LoungeUseInfo;
import com.gd.ctvip.model.User;
import com.gd.ctvip.ui.AirportActivity;
import com.gd.ctvip.util.AirportUtil;
import com.gd.ctvip.util.NetworkUtil;
import com.gd.ctvip.util.StringUtil;
import com.gd.ctvip.util.UserConstant;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 机场贵宾厅异步线程实现类
 */
public class AirportService extends AsyncTask<Integer, Void, Object>{
	
	/**
	 * Used only to reach the application object, which must be a UserConstant for the cast in
	 * doInBackground to succeed.
	 */
	private Context cx;
	
	public AirportService(Context cx){
		this.cx = cx;
	}
	
	/**
	 * 查询是否能使用贵宾厅
	 * @param user
	 * @return LoungeUseInfo对象
	 */
	public LoungeUseInfo queryAirportVipLounge(User user){
		AirportUtil au = new AirportUtil();
		String xml = au.buildAirportVipLoungeQuery(user);
		String data = NetworkUtil.postXml(xml);
		LoungeUseInfo lounge = null;
		Map<String,Object> map = au.parseAirportVipLoungeQuery(data);
		// Returns the parsed LoungeUseInfo only when the parse map exists and its ResultType
		// matches SunGoalResultCode.SUCCEEDED; any other outcome yields null.
		if(map != null && ((String)map.get("ResultType")).equalsIgnoreCase(String.valueOf(SunGoalResultCode.SUCCEEDED))){
			lounge = (LoungeUseInfo)map.get("Result");
		}
		return lounge;
	}
	
	/**
	 * 预订贵宾厅
	 * @param user
	 * @param restTime
	 * @param seesId
	 * @param linkedName
	 * @param linkedPhone
	 * @param loungeId
	 * @param flightNum
	 * @param orderType
	 * @param orderSource
	 * @param peerNum
	 * @return 结果信息
	 */
	public Map<String,Object> bookAirportVipLounge(User user, Date restTime, String seesId, String linkedName, String linkedPhone, String loungeId, String flightNum, String orderType, String orderSource, 
			String peerNum){
		Map<String,Object> map = new HashMap<String, Object>(3);
		AirportUtil au = new AirportUtil();
		String rest = StringUtil.formatDateTime(restTime);
		String xml = au.buildAirportVipLoungeOrder(user, rest, seesId, linkedName, linkedPhone, loungeId, flightNum, orderType, orderSource, peerNum);
		String data = NetworkUtil.postXml(xml);
		// A blank reply is treated as a network failure: the caller gets a map with ResultType
		// INVALID_POST_DATA and a connection-failed message in place of a parse result.
		if(!StringUtil.isBlank(data)){
			map = au.parseAirportVipLoungeOrder(data);
		} else {
			map.put("ResultType", String.valueOf(SunGoalResultCode.INVALID_POST_DATA));
			map.put("ResultInfo", "网络连接失败！");
		}
		return map;
	}
	
	/**
	 * 取消订单
	 * @param user
	 * @param jnlno
	 * @param exeType
	 */
	public Map<String, String> cancelBook(User user, int jnlno, int exeType){
		AirportUtil au = new AirportUtil();
		String xml = au.buildCancelBook(user, jnlno, exeType);
		String data = NetworkUtil.postXml(xml);
		Map<String, String> map = new HashMap<String, String>(2);
		if(!StringUtil.isBlank(data)){
			map = au.parseCancelOrder(data);
		} else {
			map.put("ResultType", String.valueOf(SunGoalResultCode.INVALID_POST_DATA));
			map.put("ResultInfo", "网络连接失败！");
		}
		return map;
	}
	
	/**
	 * 查询用户已预约的贵宾厅
	 * @param user
	 * @param pageNo
	 * @return list
	 */
	public List<LoungeBook> queryBookList(User user, int pageNo){
		AirportUtil au = new AirportUtil();
		List<LoungeBook> list = null;
		String xml = au.buildQueryOrderList(user, pageNo);
		String data = NetworkUtil.postXml(xml);
		Map<String,Object> map = new HashMap<String, Object>(3);
		if(!StringUtil.isBlank(data)){
			map = au.parseQueryOrderList(data);
		} else {
			map.put("ResultType", String.valueOf(SunGoalResultCode.INVALID_POST_DATA));
			map.put("ResultInfo", "网络连接失败！");
		}
		// Only a successful page contributes. Its total page count is copied into
		// AirportActivity.totalPageNum, so after a recursive fetch that field holds the value from
		// the last page read.
		if(map != null && ((String)map.get("ResultType")).equalsIgnoreCase(String.valueOf(SunGoalResultCode.SUCCEEDED))){
			int totalPage = (Integer)map.get("TotalPageNO");
			AirportActivity.totalPageNum = totalPage;
			List<LoungeBook> bookList = (List<LoungeBook>)map.get("ResultList");
			if(bookList != null && bookList.size() > 0){
				list = new ArrayList<LoungeBook>();
				int p = bookList.size();
				for(int i=0; i<p; i++){
					LoungeBook book = bookList.get(i);
					// Keeps only bookings whose status is "0"; a page with entries but no such
					// booking still leaves list as an empty, non-null list.
					if(book.getStatus().equalsIgnoreCase("0")){
						list.add(book);
					}
				}
			}
			// Recursion fetches every later page and appends its matches, one call per page.
			// Example: pageNo 1 with totalPage 3 reads pages 1, 2 and 3 and returns their status-0
			// bookings in page order. Null comes back when no page had any entries.
			if(pageNo < totalPage){
				bookList = queryBookList(user, pageNo+1);
				if(bookList != null){
					if(list == null){
						list = new ArrayList<LoungeBook>();
					}
					list.addAll(bookList);
				}
			}
		}
		return list;
	}

	@Override
	protected Object doInBackground(Integer... params) {
		UserConstant userConstant = (UserConstant)cx.getApplicationContext();
		User user = userConstant.getCurrentUser();
		
		switch(params[0]){
			case OperationCode.QUERY_LOUNGE_TIMES:
				 LoungeUseInfo al = queryAirportVipLounge(user);
				 if(al != null){
					 userConstant.setAirportLounge(al);
					 userConstant.setLoungeListTotalPageNO(AirportActivity.totalPageNum);
				 }
				 // Starting from page 1 loads all pages through the recursion, so the stored list
				 // covers every status-0 booking, and the current page is reset to 1.
				 List<LoungeBook> list = queryBookList(user, 1);
				 if(list != null && list.size() > 0){
					 userConstant.setLoungeBooklist(list);
					 userConstant.setLoungeListCurrentPageNO(1);
					 userConstant.setLoungeListTotalPageNO(AirportActivity.totalPageNum);
				 }
				 // Cleared whether or not either query succeeded.
				 userConstant.setLoungeBookChanged(false);
				 break;
			case OperationCode.QUERY_LOUNGE_LIST:
				// Needs params[1] as the page to fetch. Pages beyond the stored total are skipped
				// without a request, and after a non-empty result the stored current page moves to
				// page+1.
				int page = Integer.valueOf(params[1]);
				if(page <= userConstant.getLoungeListTotalPageNO()){
					list = queryBookList(user, page);
					if(list != null && list.size() > 0){
						userConstant.setLoungeBooklist(list);
						userConstant.setLoungeListCurrentPageNO(page+1);
						userConstant.setLoungeListTotalPageNO(AirportActivity.totalPageNum);
					}
				}
				break;
		}
		// Always null; results are read from UserConstant instead.
		return null;
	}
}
