/*
 * Serves as the Android Application object that holds the session: login flag, current user, a
 * VipManager, and cached data such as gift lists, lounge bookings, member activities, cart items
 * and orders, most of them paired with a current-page and a total-page counter. init swaps in a
 * new login state and user, then clears every cached list to null, replaces the manager and resets
 * the counters, leaving only the network flag and the three server address fields as they were.
 * All other methods are plain getters and setters that store or return the field itself, with no
 * copying or locking.
 */
package com.gd.ctvip.util;

import android.app.Application;

import com.gd.ctvip.model.AntivetModel;
import com.gd.ctvip.model.CartItem;
import com.gd.ctvip.model.ComputerStewardCount;
import com.gd.ctvip.model.Gift;
import com.gd.ctvip.model.GiftOrder;
import com.gd.ctvip.model.LoungeBook;
import com.gd.ctvip.model.LoungeUseInfo;
import com.gd.ctvip.model.MemberActivityInfo;
import com.gd.ctvip.model.SignUpActivity;
import com.gd.ctvip.model.User;
import com.gd.ctvip.model.VipManager;

import java.util.ArrayList;
import java.util.List;

public class UserConstant extends Application{

	/**
	 * Server base addresses are public, non-final instance fields, so any holder of this object
	 * can read or overwrite them; all three start with the same value and init leaves them
	 * unchanged.
	 */
	public  String DOMAIN  = "http://203.0.113.12:8022";//get from the sun goal
	public String GIFT_DOMAIN = "http://203.0.113.12:8022";		// get from the sun goal
	public String MEMBER_ACTIVITY_PIC_DOMAIN = "http://203.0.113.12:8022"; // get from the sun goal

	/**
	 * Login state starts false and changes only through setLogin, which init also calls.
	 */
	private boolean	isLogin	=	false;
	//用户实体类
	private User user = new User();
	/**
	 * init replaces this with a new VipManager instead of null, so the manager is non-null after
	 * init unless setManager(null) is called.
	 */
	private VipManager manager = new VipManager();
	/**
	 * Starts null and init sets it back to null; callers must null-check before iterating.
	 */
	private List<AntivetModel> antivetModelList;

	//首都机场休息室使用详情
	private LoungeUseInfo AirportLounge = null;

	/**
	 * Not reset by init, so this choice survives a change of user.
	 */
	private boolean isWantSetNetwork = false;//用户选择立即开通上网业务

	/**
	 * Paging pair: the current page starts at 0 and the total at 1 here, but init resets this
	 * total to 0, so the starting values differ between a fresh instance and one after init.
	 */
	private int giftCurPageNo	=	0;
	private int giftTotalPageNO	=	1;
	//积分商场礼品列表
	private ArrayList<Gift> giftList = null;
	private int preferentialGiftCurPageNo	=	0;
	private int preferentialTotalPageNO	=	1;
	//积分商场优惠活动礼品列表
	private ArrayList<Gift> preferentialGiftList = null;

	/**
	 * Bus and movie-ticket gift lists follow the same list, current-page and total-page pattern as
	 * the other gift lists.
	 */
	private ArrayList<Gift> chinatelcomBusGiftList = null;
	private ArrayList<Gift> movieTicketGiftList = null;
	private int chinatelcomBusGiftCurPageNo	=	0;
	private int chinatelcomBusTotalPageNO	=	1;
	private int movieTicketGiftCurPageNo	=	0;
	private int movieTicketTotalPageNO	=	1;

	private int commonGiftCurPageNo	=	0;
	private int commonGiftTotalPageNO	=	1;
	//积分商场常用礼品列表
	private ArrayList<Gift> commonGiftList = null;

	//首都统一类礼品
	private Gift airportLoungeGift;
	//首都机场休息室列表
	private int loungeListCurrentPageNO = 0;
	/**
	 * The lounge list total also starts at 1 here and is reset to 0 by init.
	 */
	private int loungeListTotalPageNO = 1;
	/**
	 * Lounge bookings are held as a List rather than an ArrayList; null until set.
	 */
	private List<LoungeBook> loungeBooklist = null;
	//您的订阅活动列表
	private boolean isLoungeBookChanged;
	/**
	 * Entries of SignUpActivity; cleared to null by init.
	 */
	private ArrayList<SignUpActivity> myAntivetList;

	//会员活动
	private int activityInfoCurPageNo = 0;
	/**
	 * Unlike the gift totals, init resets this total back to 1, matching the field default.
	 */
	private int activityInfoTotalPageNO = 1;
	private ArrayList<MemberActivityInfo> activityInfoList = null;

	//本机号码业务
	private int baseServiceInfoCurPageNo = 0;
	/**
	 * Base service paging has counters here but no cached list in this class.
	 */
	private int baseServiceInfoTotalPageNO = 1;

	//保量保费电脑管家产品下载量
	private ComputerStewardCount computerStewardCount;

	//聚划算活动，积分兑换
	private int integralActivityInfoCurPageNo = 0;
	/**
	 * Integral activity paging also resets to a total of 1 in init.
	 */
	private int integralActivityInfoTotalPageNO = 1;

	//礼品兑换
	// 购物车
	private ArrayList<CartItem> cartItemList;
	//我的订单
	private ArrayList<GiftOrder> orderList;
	/**
	 * Both order paging counters have no initializer, so they start at the int default 0, and init
	 * sets them to 0 as well.
	 */
	private int orderListTotalPage, orderListCurPage;

	/**
	 * Sets the login flag and user first, then resets each cache; afterwards the list getters
	 * return null until new data is set, so readers must handle null.
	 */
	public void init(boolean isLogin,User user){
		this.setLogin(isLogin);
		this.setUser(user);

		this.setActivityInfoCurPageNo(0);
		this.setActivityInfoList(null);
		this.setActivityInfoTotalPageNO(1);
		this.setAirportLounge(null);
		this.setAirportLoungeGift(null);
		this.setAntivetModelList(null);
		this.setBaseServiceInfoCurPageNo(0);
		this.setBaseServiceInfoTotalPageNO(1);
		this.setCartItemList(null);
		this.setCommonGiftCurPageNo(0);
		this.setCommonGiftList(null);
		// Totals are reset to 0 here, not to the field default of 1: after init
		// getCommonGiftTotalPageNO() returns 0, while a freshly created instance returns 1; only
		// the activity info, base service and integral activity totals go back to 1.
		this.setCommonGiftTotalPageNO(0);
		this.setPreferentialGiftCurPageNo(0);
		this.setPreferentialGiftList(null);
		this.setPreferentialTotalPageNO(0);
		this.setChinatelcomBusGiftCurPageNo(0);
		this.setChinatelcomBusTotalPageNO(0);
		this.setChinatelcomBusGiftList(null);
		this.setMovieTicketGiftCurPageNo(0);
		this.setMovieTicketTotalPageNO(0);
		this.setMovieTicketGiftList(null);
		this.setComputerStewardCount(null);
		this.setGiftCurPageNo(0);
		this.setGiftList(null);
		this.setGiftTotalPageNO(0);
		this.setIntegralActivityInfoCurPageNo(0);
		this.setIntegralActivityInfoTotalPageNO(1);
		this.setLoungeBookChanged(false);
		this.setLoungeBooklist(null);
		this.setLoungeListCurrentPageNO(0);
		this.setLoungeListTotalPageNO(0);
		// A new manager object is created, so no state held by the earlier manager carries over.
		this.setManager(new VipManager());
		this.setMyAntivetList(null);
		this.setOrderList(null);
		this.setOrderListCurPage(0);
		this.setOrderListTotalPage(0);
	}

	public int getPreferentialGiftCurPageNo() {
		return preferentialGiftCurPageNo;
	}

	public void setPreferentialGiftCurPageNo(int preferentialGiftCurPageNo) {
		this.preferentialGiftCurPageNo = preferentialGiftCurPageNo;
	}

	public int getPreferentialTotalPageNO() {
		return preferentialTotalPageNO;
	}

	public void setPreferentialTotalPageNO(int preferentialTotalPageNO) {
		this.preferentialTotalPageNO = preferentialTotalPageNO;
	}

	/**
	 * Getters return the stored list itself, so changes a caller makes to it also change the
	 * cached data.
	 */
	public ArrayList<Gift> getPreferentialGiftList() {
		return preferentialGiftList;
	}

	public void setPreferentialGiftList(ArrayList<Gift> preferentialGiftList) {
		this.preferentialGiftList = preferentialGiftList;
	}

	public int getCommonGiftCurPageNo() {
		return commonGiftCurPageNo;
	}

	public void setCommonGiftCurPageNo(int commonGiftCurPageNo) {
		this.commonGiftCurPageNo = commonGiftCurPageNo;
	}

	public int getCommonGiftTotalPageNO() {
		return commonGiftTotalPageNO;
	}

	public void setCommonGiftTotalPageNO(int commonGiftTotalPageNO) {
		this.commonGiftTotalPageNO = commonGiftTotalPageNO;
	}

	public ArrayList<Gift> getCommonGiftList() {
		return commonGiftList;
	}

	public void setCommonGiftList(ArrayList<Gift> commonGiftList) {
		this.commonGiftList = commonGiftList;
	}

	public ArrayList<Gift> getGiftList() {
		return giftList;
	}
	public void setGiftList(ArrayList<Gift> giftList) {
		this.giftList = giftList;
	}
	public boolean isLogin() {
		return isLogin;
	}
	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}
	/**
	 * Named getCurrentUser but pairs with setUser; returns null if init or setUser was given null.
	 */
	public User getCurrentUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}

	public VipManager getManager() {
		return manager;
	}

	public void setManager(VipManager manager) {
		this.manager = manager;
	}

	/**
	 * The field is named AirportLounge with a capital letter, so the setter assigns it without
	 * this.
	 */
	public LoungeUseInfo getAirportLounge() {
		return AirportLounge;
	}

	public void setAirportLounge(LoungeUseInfo airportLounge) {
		AirportLounge = airportLounge;
	}

	/**
	 * Read-write flag changed only by its setter; nothing in this class acts on it.
	 */
	public boolean isWantSetNetwork() {
		return isWantSetNetwork;
	}

	public void setWantSetNetwork(boolean isWantSetNetwork) {
		this.isWantSetNetwork = isWantSetNetwork;
	}

	public int getLoungeListTotalPageNO() {
		return loungeListTotalPageNO;
	}

	public void setLoungeListTotalPageNO(int loungeListTotalPageNO) {
		this.loungeListTotalPageNO = loungeListTotalPageNO;
	}

	public int getGiftCurPageNo() {
		return giftCurPageNo;
	}

	public void setGiftCurPageNo(int giftCurPageNo) {
		this.giftCurPageNo = giftCurPageNo;
	}

	public int getGiftTotalPageNO() {
		return giftTotalPageNO;
	}

	public void setGiftTotalPageNO(int giftTotalPageNO) {
		this.giftTotalPageNO = giftTotalPageNO;
	}

	public int getLoungeListCurrentPageNO() {
		return loungeListCurrentPageNO;
	}

	public void setLoungeListCurrentPageNO(int loungeListCurrentPageNO) {
		this.loungeListCurrentPageNO = loungeListCurrentPageNO;
	}

	public List<LoungeBook> getLoungeBooklist() {
		return loungeBooklist;
	}

	public void setLoungeBooklist(List<LoungeBook> loungeBooklist) {
		this.loungeBooklist = loungeBooklist;
	}

	public int getActivityInfoCurPageNo() {
		return activityInfoCurPageNo;
	}

	public void setActivityInfoCurPageNo(int activityInfoCurPageNo) {
		this.activityInfoCurPageNo = activityInfoCurPageNo;
	}

	public int getActivityInfoTotalPageNO() {
		return activityInfoTotalPageNO;
	}

	public void setActivityInfoTotalPageNO(int activityInfoTotalPageNO) {
		this.activityInfoTotalPageNO = activityInfoTotalPageNO;
	}

	public ArrayList<MemberActivityInfo> getActivityInfoList() {
		return activityInfoList;
	}

	public void setActivityInfoList(ArrayList<MemberActivityInfo> activityInfoList) {
		this.activityInfoList = activityInfoList;
	}

	public ArrayList<CartItem> getCartItemList() {
		return cartItemList;
	}

	public void setCartItemList(ArrayList<CartItem> cartItemList) {
		this.cartItemList = cartItemList;
	}

	public ArrayList<GiftOrder> getOrderList() {
		return orderList;
	}

	public void setOrderList(ArrayList<GiftOrder> orderList) {
		this.orderList = orderList;
	}

	public int getOrderListTotalPage() {
		return orderListTotalPage;
	}

	public void setOrderListTotalPage(int orderListTotalPage) {
		this.orderListTotalPage = orderListTotalPage;
	}

	public int getOrderListCurPage() {
		return orderListCurPage;
	}

	public void setOrderListCurPage(int orderListCurPage) {
		this.orderListCurPage = orderListCurPage;
	}

	public Gift getAirportLoungeGift() {
		return airportLoungeGift;
	}

	public void setAirportLoungeGift(Gift airportLoungeGift) {
		this.airportLoungeGift = airportLoungeGift;
	}

	public int getBaseServiceInfoCurPageNo() {
		return baseServiceInfoCurPageNo;
	}

	public void setBaseServiceInfoCurPageNo(int baseServiceInfoCurPageNo) {
		this.baseServiceInfoCurPageNo = baseServiceInfoCurPageNo;
	}

	public int getBaseServiceInfoTotalPageNO() {
		return baseServiceInfoTotalPageNO;
	}

	public void setBaseServiceInfoTotalPageNO(int baseServiceInfoTotalPageNO) {
		this.baseServiceInfoTotalPageNO = baseServiceInfoTotalPageNO;
	}

	public int getIntegralActivityInfoCurPageNo() {
		return integralActivityInfoCurPageNo;
	}

	public void setIntegralActivityInfoCurPageNo(int integralActivityInfoCurPageNo) {
		this.integralActivityInfoCurPageNo = integralActivityInfoCurPageNo;
	}

	public int getIntegralActivityInfoTotalPageNO() {
		return integralActivityInfoTotalPageNO;
	}

	public void setIntegralActivityInfoTotalPageNO(int integralActivityInfoTotalPageNO) {
		this.integralActivityInfoTotalPageNO = integralActivityInfoTotalPageNO;
	}

	/**
	 * Reset to false by init; otherwise changed only through this setter.
	 */
	public boolean isLoungeBookChanged() {
		return isLoungeBookChanged;
	}

	public void setLoungeBookChanged(boolean isLoungeBookChanged) {
		this.isLoungeBookChanged = isLoungeBookChanged;
	}

	public ArrayList<SignUpActivity> getMyAntivetList() {
		return myAntivetList;
	}

	public void setMyAntivetList(ArrayList<SignUpActivity> myAntivetList) {
		this.myAntivetList = myAntivetList;
	}

	public ComputerStewardCount getComputerStewardCount() {
		return computerStewardCount;
	}

	public void setComputerStewardCount(ComputerStewardCount computerStewardCount) {
		this.computerStewardCount = computerStewardCount;
	}

	public List<AntivetModel> getAntivetModelList() {
		return antivetModelList;
	}

	public void setAntivetModelList(List<AntivetModel> antivetModelList) {
		this.antivetModelList = antivetModelList;
	}

	public ArrayList<Gift> getChinatelcomBusGiftList() {
		return chinatelcomBusGiftList;
	}

	/**
	 * The parameter is named busGiftList but the value is stored in chinatelcomBusGiftList; the
	 * bus page setters below do the same.
	 */
	public void setChinatelcomBusGiftList(ArrayList<Gift> busGiftList) {
		this.chinatelcomBusGiftList = busGiftList;
	}

	public ArrayList<Gift> getMovieTicketGiftList() {
		return movieTicketGiftList;
	}

	public void setMovieTicketGiftList(ArrayList<Gift> movieTicketGiftList) {
		this.movieTicketGiftList = movieTicketGiftList;
	}

	public int getChinatelcomBusGiftCurPageNo() {
		return chinatelcomBusGiftCurPageNo;
	}

	public void setChinatelcomBusGiftCurPageNo(int busGiftCurPageNo) {
		this.chinatelcomBusGiftCurPageNo = busGiftCurPageNo;
	}

	public int getChinatelcomBusTotalPageNO() {
		return chinatelcomBusTotalPageNO;
	}

	public void setChinatelcomBusTotalPageNO(int busTotalPageNO) {
		this.chinatelcomBusTotalPageNO = busTotalPageNO;
	}

	public int getMovieTicketGiftCurPageNo() {
		return movieTicketGiftCurPageNo;
	}

	public void setMovieTicketGiftCurPageNo(int movieTicketGiftCurPageNo) {
		this.movieTicketGiftCurPageNo = movieTicketGiftCurPageNo;
	}

	public int getMovieTicketTotalPageNO() {
		return movieTicketTotalPageNO;
	}

	public void setMovieTicketTotalPageNO(int movieTicketTotalPageNO) {
		this.movieTicketTotalPageNO = movieTicketTotalPageNO;
	}
}
