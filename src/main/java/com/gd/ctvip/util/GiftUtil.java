/*
 * Builds request XML for the gift catalogue, exchange and order-history calls, and parses their
 * replies into maps and model objects. Each builder fills two insertion-ordered maps and hands
 * both to NetworkUtil.buildXml. The first map is a header keyed by a BusinessID code plus the
 * user's session and account fields. The second holds the fields of that call. Each parser walks
 * the reply with an Android XmlPullParser: it opens a model object at each RecordSet start tag,
 * fills it from the child tags that follow, and adds it to a list at the RecordSet end tag. The
 * class has no fields, so calls share nothing and may come in any order.
 */
package com.gd.ctvip.util;

import android.util.Xml;

import com.gd.ctvip.constant.SunGoalResultCode;
import com.gd.ctvip.model.CartItem;
import com.gd.ctvip.model.Gift;
import com.gd.ctvip.model.GiftOrder;
import com.gd.ctvip.model.User;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GiftUtil {
	/**
	 * Builds the v1023 catalogue query for one page. Header fields pass through T.stringValue with
	 * "" as the second argument, and VipLevel is first turned to text with String.valueOf.
	 * curPageNO goes into the body as given, while the other filters pass through T.stringValue.
	 */
	public String buildGiftQuery(User user, String curPageNO, String giftType, String awardId, String gfName, String gtScore, String ltScore) {

		// LinkedHashMap keeps insertion order, so whatever iterates these maps sees the keys in
		// the order written here.
		Map<String, String> sourceInfo = new LinkedHashMap<String, String>(7);
		sourceInfo.put("BusinessID", "v1023");
		sourceInfo.put("SessId", T.stringValue(user.getSeesId(), ""));
		sourceInfo.put("Uid", T.stringValue(user.getMdn(), ""));
		sourceInfo.put("LatnId", T.stringValue(user.getLatId(), ""));
		sourceInfo.put("CustNbr", T.stringValue(user.getCustNbr(), ""));
		sourceInfo.put("UserType", "2");
		sourceInfo.put("VipLevel", T.stringValue(String.valueOf(user.getVipLevel()), ""));

		Map<String, String> sendData = new LinkedHashMap<String, String>(1);
		sendData.put("CurPageNO", curPageNO);//open page num
		sendData.put("AwardId", T.stringValue(awardId, ""));
		sendData.put("GfName", T.stringValue(gfName, ""));
		sendData.put("GtScore", T.stringValue(gtScore, ""));
		sendData.put("LtScore", T.stringValue(ltScore, ""));

		// giftType must be a decimal integer: Integer.parseInt throws NumberFormatException on
		// null or other text, before any XML is built. Values 0 to 2 are sent as Shelf unchanged.
		// Values 3 and 4 both become Shelf "3" and differ only by Aywlx, so giftType "4" gives
		// Shelf "3" with Aywlx "4". Any other number matches no case, and the body then carries no
		// Shelf key at all.
		switch (Integer.parseInt(giftType)) {
			case 0:
				sendData.put("Shelf", giftType);
				break;
			case 1:
				sendData.put("Shelf", giftType);
				break;
			case 2:
				sendData.put("Shelf", giftType);
				break;
			case 3:
				sendData.put("Shelf", "3");
				sendData.put("Aywlx", "2");
				break;
			case 4:
				sendData.put("Shelf", "3");
				sendData.put("Aywlx", "4");
				break;
		}

		return NetworkUtil.buildXml(sourceInfo, sendData);
	}

	/**
	 * Builds the same v1023 query as buildGiftQuery but narrowed to one award: first page, AwardId
	 * set to id, and the name and score filters empty. No Shelf key is added, so the body holds
	 * only the five keys below.
	 */
	public String buildSingleGiftQuery(User user, String id) {

		Map<String, String> sourceInfo = new LinkedHashMap<String, String>(7);
		sourceInfo.put("BusinessID", "v1023");
		sourceInfo.put("SessId", T.stringValue(user.getSeesId(), ""));
		sourceInfo.put("Uid", T.stringValue(user.getMdn(), ""));
		sourceInfo.put("LatnId", T.stringValue(user.getLatId(), ""));
		sourceInfo.put("CustNbr", T.stringValue(user.getCustNbr(), ""));
		sourceInfo.put("UserType", "2");
		sourceInfo.put("VipLevel", T.stringValue(String.valueOf(user.getVipLevel()), ""));

		Map<String, String> sendData = new LinkedHashMap<String, String>(5);
		sendData.put("CurPageNO", "1");
		sendData.put("AwardId", id);
		sendData.put("GfName", "");
		sendData.put("GtScore", "");
		sendData.put("LtScore", "");

		return NetworkUtil.buildXml(sourceInfo, sendData);
	}

	/**
	 * Parses a v1023 reply into a map with ResultType, ResultInfo, ResultList (an ArrayList of
	 * Gift) and TotalPageNO (an Integer). Blank input returns only the failure pair:
	 * INVALID_POST_DATA and the message meaning query failed.
	 */
	public Map<String, Object> parseGiftQuery(String xml) {
		Map<String, Object> map = new HashMap<String, Object>(4);

		if (T.isBlank(xml)) {
			map.put("ResultType", String.valueOf(SunGoalResultCode.INVALID_POST_DATA));
			map.put("ResultInfo", "查询失败");
		} else {
			ArrayList<Gift> list = null;
			Gift gift = null;
			String resultType = "";
			String resultInfo = "";
			int totalPage = 0;

			XmlPullParser pullParser = Xml.newPullParser();
			try {
				pullParser.setInput(new StringReader(xml));
				int event = pullParser.getEventType();

				// nextText() leaves the parser on the matching END_TAG. So once a field is read in
				// the START_TAG branch, the later checks in that branch see the same name and do
				// not match again. RecordSet is never read with nextText, which is why its END_TAG
				// still reaches the END_TAG branch.
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
						case XmlPullParser.START_DOCUMENT:
							// START_DOCUMENT is the first event after setInput, so the list and
							// the failure fallback are in place before any tag. If parsing later
							// throws, the caller gets these two fallback entries and no ResultList
							// or TotalPageNO.
							list = new ArrayList<Gift>(5);
							map.put("ResultType", String.valueOf(SunGoalResultCode.INVALID_POST_DATA));// 应答不完整时按查询失败返回
							map.put("ResultInfo", "查询失败");
							break;
						case XmlPullParser.START_TAG:
							if ("TotalPageNO".equalsIgnoreCase(pullParser.getName())) {
								totalPage = T.intValue(pullParser.nextText(), 0);
							}
							if ("RecordSet".equalsIgnoreCase(pullParser.getName())) {
								// Each RecordSet start tag replaces gift with a new Gift. Product
								// tags must appear inside a RecordSet, since gift is null before
								// the first one and after each one closes.
								gift = new Gift();
							}
							if ("ProductName".equalsIgnoreCase(pullParser.getName())) {
								gift.setProductName(T.stringValue(pullParser.nextText(), ""));
							}
							if ("ProductId".equalsIgnoreCase(pullParser.getName())) {
								gift.setProductId(T.stringValue(pullParser.nextText(), ""));
							}
							if ("ProductNO".equalsIgnoreCase(pullParser.getName())) {
								gift.setProductNO(T.stringValue(pullParser.nextText(), ""));
							}
							if ("Score".equalsIgnoreCase(pullParser.getName())) {
								// Score keeps only the part before the first dot, so "1200.00"
								// becomes "1200". An empty value is stored as "". The ScoreL1 to
								// ScoreL4 tags below follow the same rule.
								String tmp = T.stringValue(pullParser.nextText(), "");
								if (!T.isEmpty(tmp)) {
									gift.setScore(tmp.split("\\.")[0]);
								} else {
									gift.setScore("");
								}
							}
							if ("ScoreL1".equalsIgnoreCase(pullParser.getName())) {
								String tmp = T.stringValue(pullParser.nextText(), "");
								if (!T.isEmpty(tmp)) {
									gift.setScoreL1(tmp.split("\\.")[0]);
								} else {
									gift.setScoreL1("");
								}
							}
							if ("ScoreL2".equalsIgnoreCase(pullParser.getName())) {
								String tmp = T.stringValue(pullParser.nextText(), "");
								if (!T.isEmpty(tmp)) {
									gift.setScoreL2(tmp.split("\\.")[0]);
								} else {
									gift.setScoreL2("");
								}
							}
							if ("ScoreL3".equalsIgnoreCase(pullParser.getName())) {
								String tmp = T.stringValue(pullParser.nextText(), "");
								if (!T.isEmpty(tmp)) {
									gift.setScoreL3(tmp.split("\\.")[0]);
								} else {
									gift.setScoreL3("");
								}
							}
							if ("ScoreL4".equalsIgnoreCase(pullParser.getName())) {
								String tmp = T.stringValue(pullParser.nextText(), "");
								if (!T.isEmpty(tmp)) {
									gift.setScoreL4(tmp.split("\\.")[0]);
								} else {
									gift.setScoreL4("");
								}
							}
							if ("Pic".equalsIgnoreCase(pullParser.getName())) {
								// Pic keeps only the text before the first '#', so "a.jpg#b.jpg"
								// stores "a.jpg". The single-gift parser stores the whole value
								// instead.
								gift.setPic(T.stringValue(pullParser.nextText(), "").split("#")[0]);
							}
							if ("LimitCustType".equalsIgnoreCase(pullParser.getName())) {
								gift.setLimitCustType(T.stringValue(pullParser.nextText(), ""));
							}
							if ("LimitNum".equalsIgnoreCase(pullParser.getName())) {
								gift.setLimitNum(T.stringValue(pullParser.nextText(), ""));
							}
							if ("LimitVipLevel".equalsIgnoreCase(pullParser.getName())) {
								gift.setLimitVipLevel(T.stringValue(pullParser.nextText(), ""));
							}
							if ("LogisticsType".equalsIgnoreCase(pullParser.getName())) {
								gift.setLogisticsType(T.stringValue(pullParser.nextText(), ""));
							}
							if ("ProductIntro".equalsIgnoreCase(pullParser.getName())) {
								gift.setProductIntro(T.stringValue(pullParser.nextText(), ""));
							}
							if ("Warning".equalsIgnoreCase(pullParser.getName())) {
								gift.setWarning(T.stringValue(pullParser.nextText(), ""));
							}
							// ResultType and ResultInfo are held only in locals here; they replace
							// the fallback entries after the loop ends.
							if ("ResultType".equalsIgnoreCase(pullParser.getName())) {
								resultType = T.stringValue(pullParser.nextText(), "");
							}
							if ("ResultInfo".equalsIgnoreCase(pullParser.getName())) {
								resultInfo = T.stringValue(pullParser.nextText(), "");
							}
							break;
						case XmlPullParser.END_TAG:
							if ("RecordSet".equalsIgnoreCase(pullParser.getName())) {
								// Gifts are listed in document order, and gift is cleared so the
								// object is not reused for the next record.
								list.add(gift);
								gift = null;
							}
							break;
					}
					event = pullParser.next();
				}

				// Reached only when the whole document parses. A reply without ResultType or
				// ResultInfo tags then reports "" for them rather than the fallback failure code,
				// and a reply without TotalPageNO reports 0.
				map.put("ResultType", resultType);
				map.put("ResultInfo", resultInfo);
				map.put("ResultList", list);
				map.put("TotalPageNO", totalPage);

			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return map;
	}

	/**
	 * Parses a single-gift v1023 reply into one Gift, or returns null. The result is null when no
	 * RecordSet appears, when a ResultType tag holds anything but "1", or when parsing throws. A
	 * reply with no ResultType tag at all still counts as success. If several RecordSets appear,
	 * the last one wins, because each start tag replaces gift. Unlike parseGiftQuery there is no
	 * blank check before setInput, and Warning is not read.
	 */
	public Gift parseSingleGiftQuery(String xml) {
		Gift gift = null;
		boolean isSuccess = false;

		XmlPullParser pullParser = Xml.newPullParser();
		try {
			pullParser.setInput(new StringReader(xml));
			int event = pullParser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
					case XmlPullParser.START_DOCUMENT:
						// Success is assumed from the start and is cleared only by a failing
						// ResultType or an exception.
						isSuccess = true;
						break;
					case XmlPullParser.START_TAG:
						if ("RecordSet".equalsIgnoreCase(pullParser.getName())) {
							gift = new Gift();
						}
						if ("ProductName".equalsIgnoreCase(pullParser.getName())) {
							gift.setProductName(T.stringValue(pullParser.nextText(), ""));
						}
						if ("ProductId".equalsIgnoreCase(pullParser.getName())) {
							gift.setProductId(T.stringValue(pullParser.nextText(), ""));
						}
						if ("ProductNO".equalsIgnoreCase(pullParser.getName())) {
							gift.setProductNO(T.stringValue(pullParser.nextText(), ""));
						}
						if ("Score".equalsIgnoreCase(pullParser.getName())) {
							String tmp = T.stringValue(pullParser.nextText(), "");
							if (!T.isEmpty(tmp)) {
								gift.setScore(tmp.split("\\.")[0]);
							} else {
								gift.setScore("");
							}
						}
						if ("ScoreL1".equalsIgnoreCase(pullParser.getName())) {
							String tmp = T.stringValue(pullParser.nextText(), "");
							if (!T.isEmpty(tmp)) {
								gift.setScoreL1(tmp.split("\\.")[0]);
							} else {
								gift.setScoreL1("");
							}
						}
						if ("ScoreL2".equalsIgnoreCase(pullParser.getName())) {
							String tmp = T.stringValue(pullParser.nextText(), "");
							if (!T.isEmpty(tmp)) {
								gift.setScoreL2(tmp.split("\\.")[0]);
							} else {
								gift.setScoreL2("");
							}
						}
						if ("ScoreL3".equalsIgnoreCase(pullParser.getName())) {
							String tmp = T.stringValue(pullParser.nextText(), "");
							if (!T.isEmpty(tmp)) {
								gift.setScoreL3(tmp.split("\\.")[0]);
							} else {
								gift.setScoreL3("");
							}
						}
						if ("ScoreL4".equalsIgnoreCase(pullParser.getName())) {
							String tmp = T.stringValue(pullParser.nextText(), "");
							if (!T.isEmpty(tmp)) {
								gift.setScoreL4(tmp.split("\\.")[0]);
							} else {
								gift.setScoreL4("");
							}
						}
						if ("Pic".equalsIgnoreCase(pullParser.getName())) {
							// Pic is stored whole here, '#' parts included.
							gift.setPic(T.stringValue(pullParser.nextText(), ""));
						}
						if ("LimitCustType".equalsIgnoreCase(pullParser.getName())) {
							gift.setLimitCustType(T.stringValue(pullParser.nextText(), ""));
						}
						if ("LimitNum".equalsIgnoreCase(pullParser.getName())) {
							gift.setLimitNum(T.stringValue(pullParser.nextText(), ""));
						}
						if ("LimitVipLevel".equalsIgnoreCase(pullParser.getName())) {
							gift.setLimitVipLevel(T.stringValue(pullParser.nextText(), ""));
						}
						if ("LogisticsType".equalsIgnoreCase(pullParser.getName())) {
							gift.setLogisticsType(T.stringValue(pullParser.nextText(), ""));
						}
						if ("ProductIntro".equalsIgnoreCase(pullParser.getName())) {
							gift.setProductIntro(T.stringValue(pullParser.nextText(), ""));
						}
						if ("ResultType".equalsIgnoreCase(pullParser.getName())) {
							// The raw text is compared without T.stringValue, and every ResultType
							// tag is checked, so one value other than "1" anywhere fails the whole
							// parse.
							if (!"1".equalsIgnoreCase(pullParser.nextText())) {
								isSuccess = false;
							}
						}
						break;
				}
				event = pullParser.next();
			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
			isSuccess = false;
		} catch (IOException e) {
			e.printStackTrace();
			isSuccess = false;
		}

		// Discards any gift already filled in, so a failed reply never hands back partial data.
		if (!isSuccess) {
			gift = null;
		}
		return gift;
	}

	/**
	 * Builds the RecordSets fragment for a cart exchange: one RecordSet per selected item, with
	 * its gift id as ProductId and its quantity as ExpCount; unselected items are skipped. For
	 * example, an item with gift id 7 and count 2 gives
	 * <RecordSets><RecordSet><ProductId>7</ProductId><ExpCount>2</ExpCount></RecordSet></RecordSets>.
	 * An empty list, or one with nothing selected, gives just the empty RecordSets pair.
	 */
	private String buildExchangeRecordsetXML(ArrayList<CartItem> cartItemList) {
		StringBuilder sb = new StringBuilder("<RecordSets>");

		for (CartItem ci : cartItemList) {
			if (ci.isSelected()) {
				sb.append("<RecordSet>");
				sb.append("<ProductId>");
				sb.append(ci.getGiftId());
				sb.append("</ProductId>");
				sb.append("<ExpCount>");
				sb.append(ci.getNum());
				sb.append("</ExpCount>");
				sb.append("</RecordSet>");
			}
		}

		sb.append("</RecordSets>");
		return sb.toString();
	}

	/**
	 * Builds the v1024 exchange request for the cart. Header fields other than LatnId are taken
	 * straight from the user; LatnId goes through T.stringValue with "020" as the second argument.
	 * RecordSets is entered in the body with an empty value, and the cart list is passed to a
	 * separate NetworkUtil.buildXml overload alongside the maps.
	 */
	public String buildGiftExchangeXML(User user, ArrayList<CartItem> cartItemList, String Addr, String phone, String receiver) {
		Map<String, String> sourceInfo = new LinkedHashMap<String, String>(7);
		sourceInfo.put("BusinessID", "v1024");
		sourceInfo.put("SessId", user.getSeesId());
		sourceInfo.put("Uid", user.getMdn());
		sourceInfo.put("LatnId", T.stringValue(user.getLatId(), "020"));
		sourceInfo.put("CustNbr", user.getCustNbr());
		sourceInfo.put("UserType", "2");
		sourceInfo.put("VipLevel", String.valueOf(user.getVipLevel()));

		Map<String, String> sendData = new LinkedHashMap<String, String>(5);
		sendData.put("CardId", user.getCardId());
		sendData.put("Addr", T.stringValue(Addr, ""));
		sendData.put("Phone", T.stringValue(phone, ""));
		sendData.put("Receiver", T.stringValue(receiver, ""));
		sendData.put("RecordSets", "");

		return NetworkUtil.buildXml(sourceInfo, sendData, cartItemList);
	}

	/**
	 * Builds the v1027 exchange request for one gift and quantity. It uses the same header as the
	 * cart request and empty Addr, Phone and Receiver. The gift and giftNum go to another buildXml
	 * overload rather than into the maps.
	 */
	public String buildGiftExchangeXML(User user, Gift gift, int giftNum) {
		Map<String, String> sourceInfo = new LinkedHashMap<String, String>(7);
		sourceInfo.put("BusinessID", "v1027");
		sourceInfo.put("SessId", user.getSeesId());
		sourceInfo.put("Uid", user.getMdn());
		sourceInfo.put("LatnId", T.stringValue(user.getLatId(), "020"));
		sourceInfo.put("CustNbr", user.getCustNbr());
		sourceInfo.put("UserType", "2");
		sourceInfo.put("VipLevel", String.valueOf(user.getVipLevel()));

		Map<String, String> sendData = new LinkedHashMap<String, String>(5);
		sendData.put("CardId", user.getCardId());
		sendData.put("Addr", "");
		sendData.put("Phone", "");
		sendData.put("Receiver", "");
		sendData.put("RecordSets", "");

		return NetworkUtil.buildXml(sourceInfo, sendData, gift, giftNum);
	}

	/**
	 * Builds the v1025 order-history request; the body holds only CurPageNO, passed as given.
	 */
	public String buildGetOrderListXML(User user, String curPageNo) {
		Map<String, String> sourceInfo = new LinkedHashMap<String, String>(7);
		sourceInfo.put("BusinessID", "v1025");
		sourceInfo.put("SessId", user.getSeesId());
		sourceInfo.put("Uid", user.getMdn());
		sourceInfo.put("LatnId", T.stringValue(user.getLatId(), "020"));
		sourceInfo.put("CustNbr", user.getCustNbr());
		sourceInfo.put("UserType", "2");
		sourceInfo.put("VipLevel", String.valueOf(user.getVipLevel()));

		Map<String, String> sendData = new LinkedHashMap<String, String>(1);
		sendData.put("CurPageNO", curPageNo);

		return NetworkUtil.buildXml(sourceInfo, sendData);
	}


	/**
	 * Parses an exchange reply into ResultType and ResultInfo only; all other tags are ignored.
	 * ResultType goes through T.stringValue with the FAILED code as the second argument. If the
	 * tags are missing, or parsing throws before reaching them, both entries hold "", and the map
	 * is returned either way. xml goes to StringReader unchecked, so it must not be null.
	 */
	public Map<String, Object> parseGiftExchange(String xml) {
		Map<String, Object> map = new HashMap<String, Object>(2);

		String ResultType = "";
		String ResultInfo = "";

		XmlPullParser pullParser = Xml.newPullParser();
		try {
			pullParser.setInput(new StringReader(xml));
			int event = pullParser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
					case XmlPullParser.START_TAG:
						if ("ResultType".equalsIgnoreCase(pullParser.getName())) {
							ResultType = T.stringValue(pullParser.nextText(), String.valueOf(SunGoalResultCode.FAILED));
						}
						if ("ResultInfo".equalsIgnoreCase(pullParser.getName())) {
							ResultInfo = T.stringValue(pullParser.nextText(), "");
						}
						break;
				}
				event = pullParser.next();
			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		map.put("ResultType", ResultType);
		map.put("ResultInfo", ResultInfo);

		return map;
	}

	/**
	 * Parses a v1025 reply into ResultType, ResultInfo, TotalPageNO and ResultList (an ArrayList
	 * of GiftOrder), with the same RecordSet handling as parseGiftQuery. The map stays null until
	 * START_DOCUMENT is seen, so an exception from setInput makes the method return null. An
	 * exception from a later event returns the failure fallback without the list. Tag and field
	 * names differ here: UserName fills the linked name, Phone the linked phone, and UseScore the
	 * user score.
	 */
	public Map<String, Object> parseMyOrderList(String xml) {
		Map<String, Object> map = null;
		ArrayList<GiftOrder> list = null;
		GiftOrder order = null;
		int totalPage = 0;

		String ResultType = "";
		String ResultInfo = "";

		XmlPullParser pullParser = Xml.newPullParser();
		try {
			pullParser.setInput(new StringReader(xml));
			int event = pullParser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
					case XmlPullParser.START_DOCUMENT:
						map = new HashMap<String, Object>();
						list = new ArrayList<GiftOrder>(5);
						map.put("ResultType", String.valueOf(SunGoalResultCode.INVALID_POST_DATA));// 应答不完整时按查询失败返回
						map.put("ResultInfo", "查询失败");
						break;
					case XmlPullParser.START_TAG:
						if ("TotalPageNO".equalsIgnoreCase(pullParser.getName())) {
							totalPage = T.intValue(pullParser.nextText(), 0);
						}

						if ("RecordSet".equalsIgnoreCase(pullParser.getName())) {
							order = new GiftOrder();
						}
						if ("OrderId".equalsIgnoreCase(pullParser.getName())) {
							order.setOrderId(T.stringValue(pullParser.nextText(), ""));
						}
						if ("OrderTime".equalsIgnoreCase(pullParser.getName())) {
							order.setOrderTime(T.stringValue(pullParser.nextText(), ""));
						}
						if ("UserName".equalsIgnoreCase(pullParser.getName())) {
							order.setLinkedName(T.stringValue(pullParser.nextText(), ""));
						}
						if ("Phone".equalsIgnoreCase(pullParser.getName())) {
							order.setLinkedPhone(T.stringValue(pullParser.nextText(), ""));
						}
						if ("Address".equalsIgnoreCase(pullParser.getName())) {
							order.setAddress(T.stringValue(pullParser.nextText(), ""));
						}
						if ("OrderType".equalsIgnoreCase(pullParser.getName())) {
							order.setOrderType(T.stringValue(pullParser.nextText(), ""));
						}
						if ("Count".equalsIgnoreCase(pullParser.getName())) {
							order.setCount(T.stringValue(pullParser.nextText(), ""));
						}
						if ("AwardName".equalsIgnoreCase(pullParser.getName())) {
							order.setAwardName(T.stringValue(pullParser.nextText(), ""));
						}
						if ("AwardId".equalsIgnoreCase(pullParser.getName())) {
							order.setAwardId(T.stringValue(pullParser.nextText(), ""));
						}
						if ("Model".equalsIgnoreCase(pullParser.getName())) {
							order.setModel(T.stringValue(pullParser.nextText(), ""));
						}
						if ("Status".equalsIgnoreCase(pullParser.getName())) {
							order.setStatus(T.stringValue(pullParser.nextText(), ""));
						}
						if ("UseScore".equalsIgnoreCase(pullParser.getName())) {
							// A non-blank UseScore keeps the part before the first dot, so
							// "1500.5" becomes "1500".
							String score = pullParser.nextText();
							if (!T.isBlank(score)) {
								score = score.split("\\.")[0];
							}
							order.setUserScore(T.stringValue(score, ""));
						}
						if ("ResultType".equalsIgnoreCase(pullParser.getName())) {
							ResultType = T.stringValue(pullParser.nextText(), String.valueOf(SunGoalResultCode.FAILED));
						}
						if ("ResultInfo".equalsIgnoreCase(pullParser.getName())) {
							ResultInfo = T.stringValue(pullParser.nextText(), "");
						}
						break;
					case XmlPullParser.END_TAG:
						if ("RecordSet".equalsIgnoreCase(pullParser.getName())) {
							list.add(order);
							order = null;
						}
						break;
				}
				event = pullParser.next();
			}

			// Overwrites the fallback only after a full parse. Missing result tags then give "",
			// and a missing TotalPageNO gives 0.
			map.put("ResultType", ResultType);
			map.put("ResultInfo", ResultInfo);
			map.put("TotalPageNO", totalPage);
			map.put("ResultList", list);

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return map;
	}

}
