/*
 * Holds one member activity as plain fields, nearly all kept as strings, and gives activities a
 * natural order by end time. compareTo turns both end times into Date values through
 * StringUtil.dateValue, passing it the Date returned by StringUtil.getTodayLast. It puts the
 * earlier end first, so sorting a list of these puts the soonest-ending activity at the front.
 */
package com.gd.ctvip.model;

import java.util.Date;

import com.gd.ctvip.util.StringUtil;

public class MemberActivityInfo implements Comparable<MemberActivityInfo>{
	private String activityId;
	private String activityName;
	private String startTime;
	private String endTime;
	private String content;
	/**
	 * Counts and scores such as limitCount and the joinScore fields are kept as text; nothing in
	 * this class parses them.
	 */
	private String limitCount;
	private String latnId;
	/**
	 * The boolean flags use the is/set accessor pair (isFree/setFree, isRecommend/setRecommend)
	 * that JavaBeans tools expect for boolean properties.
	 */
	private boolean isFree;
	private String allowRank;
	private String joinScore0;
	private String joinScore4;
	private String joinScore3;
	private String joinScore2;
	private String joinScore1;
	private String mustInfo;
	private String commStr1;
	private String actCata;
	private String pic;
	private String localPic;
	private boolean isRecommend;
	
	public String getActivityId() {
		return activityId;
	}
	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
	public String getActivityName() {
		return activityName;
	}
	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getLimitCount() {
		return limitCount;
	}
	public void setLimitCount(String limitCount) {
		this.limitCount = limitCount;
	}
	public String getLatnId() {
		return latnId;
	}
	public void setLatnId(String latnId) {
		this.latnId = latnId;
	}
	public boolean isFree() {
		return isFree;
	}
	public void setFree(boolean isFree) {
		this.isFree = isFree;
	}
	public String getAllowRank() {
		return allowRank;
	}
	public void setAllowRank(String allowRank) {
		this.allowRank = allowRank;
	}
	public String getJoinScore0() {
		return joinScore0;
	}
	public void setJoinScore0(String joinScore0) {
		this.joinScore0 = joinScore0;
	}
	public String getJoinScore4() {
		return joinScore4;
	}
	public void setJoinScore4(String joinScore4) {
		this.joinScore4 = joinScore4;
	}
	public String getJoinScore3() {
		return joinScore3;
	}
	public void setJoinScore3(String joinScore3) {
		this.joinScore3 = joinScore3;
	}
	public String getJoinScore2() {
		return joinScore2;
	}
	public void setJoinScore2(String joinScore2) {
		this.joinScore2 = joinScore2;
	}
	public String getMustInfo() {
		return mustInfo;
	}
	public void setMustInfo(String mustInfo) {
		this.mustInfo = mustInfo;
	}
	public String getCommStr1() {
		return commStr1;
	}
	public void setCommStr1(String commStr1) {
		this.commStr1 = commStr1;
	}
	public String getJoinScore1() {
		return joinScore1;
	}
	public void setJoinScore1(String joinScore1) {
		this.joinScore1 = joinScore1;
	}
	public String getActCata() {
		return actCata;
	}
	public void setActCata(String actCata) {
		this.actCata = actCata;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getLocalPic() {
		return localPic;
	}
	public void setLocalPic(String localPic) {
		this.localPic = localPic;
	}
	public boolean isRecommend() {
		return isRecommend;
	}
	public void setRecommend(boolean isRecommend) {
		this.isRecommend = isRecommend;
	}
	/**
	 * Lists the fields up to commStr1; actCata, pic, localPic and isRecommend do not appear in the
	 * text.
	 */
	@Override
	public String toString() {
		return "MemberActivity [activityId=" + activityId + ", activityName=" + activityName + ", startTime=" + startTime + ", endTime=" + endTime + ", content=" + content + ", limitCount=" + limitCount
				+ ", latnId=" + latnId + ", isFree=" + isFree + ", allowRank=" + allowRank + ", joinScore0=" + joinScore0 + ", joinScore4=" + joinScore4 + ", joinScore3=" + joinScore3 + ", joinScore2="
				+ joinScore2 + ", joinScore1=" + joinScore1 + ", mustInfo=" + mustInfo + ", commStr1=" + commStr1 + "]";
	}
	/**
	 * Returns 1 when the other activity ends before this one, -1 when it ends later and 0 when
	 * both dates are equal, which gives ascending end-time order. Example: this ends on day 5 and
	 * the other on day 3, so otherDate.before(thisDate) holds, the result is 1 and this sorts
	 * after the other.
	 */
	@Override
	public int compareTo(MemberActivityInfo another) {
		// Fetched again on every comparison and passed as the second argument to both dateValue
		// calls, so both end times are converted with the same reference Date.
		Date today = StringUtil.getTodayLast();
		Date thisDate = StringUtil.dateValue(this.getEndTime(), today);
		Date otherDate = StringUtil.dateValue(another.getEndTime(), today);
		return otherDate.before(thisDate) ? 1 : otherDate.after(thisDate) ? -1 : 0;
	}
	
}
