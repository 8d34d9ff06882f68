/*
 * Integer codes for gift list filters: sort direction (0 none, 1 descending, 2 ascending), gift
 * category 0 to 4, and points range bucket 1 to 6.
 */
package com.gd.ctvip.constant;

public class GiftFilterType {
	//排序
	public static final int NONE = 0;
	/**
	 * Values repeat across groups (NONE and CommonGift are both 0), so a code is read by its
	 * field.
	 */
	public static final int ASC = 2;
	public static final int DESC = 1;
	
	//礼品类型
	public static final int CommonGift 			= 0;	//普通礼品
	public static final int VipGift 			= 1;	//vip礼品
	public static final int PreferentialGift 	= 2;	//优惠礼品
	public static final int ChinatelcomBus 		= 3; 	//电信业务礼品
	public static final int MovieTicket 		= 4; 	//电影票礼品
	
	//积分范围
	public static final int range01 = 1;	//5000以内
	public static final int range02 = 2;	//5000-10000
	public static final int range03 = 3;	//10000-50000
	public static final int range04 = 4;
	public static final int range05 = 5; 	//100000-500000
	public static final int range06 = 6; 	//500000以上
}
