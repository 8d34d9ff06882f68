/*
 * Exchange-centre product that can be passed between Android components as a Parcelable and can
 * also be sorted. The Parcel constructor and writeToParcel move seventeen values in one fixed
 * order: sixteen strings plus the int currentScore in fourth place, with CREATOR connecting the
 * two for the framework. compareTo orders gifts by currentScore, while the required score and its
 * four level variants stay strings, so sorting never looks at them.
 */
package com.gd.ctvip.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 兑换中心产品信息
 */
public class Gift implements Parcelable,Comparable<Gift>  {
	
	/**
	 * Leaves every field at its default except localPic, which starts as an empty string rather
	 * than null.
	 */
	public Gift() {
		
	}
	/**
	 * Must mirror writeToParcel: currentScore is read with readInt at the fourth position to match
	 * the writeInt there, and a read of the wrong type or in the wrong order misaligns all later
	 * fields. localPic takes whatever value was written, so a null written there comes back null
	 * instead of the empty-string default.
	 */
	public Gift(Parcel source) {
		productName = source.readString();
		productId = source.readString();
		productNO = source.readString();
		currentScore = source.readInt();
		score = source.readString();
		scoreL1 = source.readString();
		scoreL2 = source.readString();
		scoreL3 = source.readString();
		scoreL4 = source.readString();
		pic = source.readString();
		localPic = source.readString();
		limitCustType = source.readString();
		limitNum = source.readString();
		limitVipLevel = source.readString();
		logisticsType = source.readString();
		productIntro = source.readString();
		warning = source.readString();
	}
	//产品名称
	private String productName;
	//产品id
	private String productId;
	//产品Number
	private String productNO;
	//当前积分
	private int currentScore;
	//所需积分值
	private String score;
	//L1所需积分值
	private String scoreL1;
	//L2所需积分值
	private String scoreL2;
	//L3所需积分值
	private String scoreL3;
	//L4所需积分值
	private String scoreL4;
	//网络路径
	private String pic;
	//本地路径
	private String localPic = "";
	//可以兑换的人群
	private String limitCustType;
	//兑换限制数量
	private String limitNum;
	//限制VIP等级
	private String limitVipLevel;
	//快递类型
	private String logisticsType;
	//产品详情
	private String productIntro;
	//满额警报
	private String warning;
	
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	
	public String getProductNO() {
		return productNO;
	}
	public void setProductNO(String productNO) {
		this.productNO = productNO;
	}
	/**
	 * The base required score is kept as text, unlike currentScore, so any numeric use requires
	 * parsing it.
	 */
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	
	
	public String getScoreL1() {
		return scoreL1;
	}
	public void setScoreL1(String scoreL1) {
		this.scoreL1 = scoreL1;
	}
	public String getScoreL2() {
		return scoreL2;
	}
	public void setScoreL2(String scoreL2) {
		this.scoreL2 = scoreL2;
	}
	public String getScoreL3() {
		return scoreL3;
	}
	public void setScoreL3(String scoreL3) {
		this.scoreL3 = scoreL3;
	}
	public String getScoreL4() {
		return scoreL4;
	}
	public void setScoreL4(String scoreL4) {
		this.scoreL4 = scoreL4;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getLimitCustType() {
		return limitCustType;
	}
	public void setLimitCustType(String limitCustType) {
		this.limitCustType = limitCustType;
	}
	public String getLimitNum() {
		return limitNum;
	}
	public void setLimitNum(String limitNum) {
		this.limitNum = limitNum;
	}
	public String getLimitVipLevel() {
		return limitVipLevel;
	}
	public void setLimitVipLevel(String limitVipLevel) {
		this.limitVipLevel = limitVipLevel;
	}
	public String getLogisticsType() {
		return logisticsType;
	}
	public void setLogisticsType(String logisticsType) {
		this.logisticsType = logisticsType;
	}
	public String getProductIntro() {
		return productIntro;
	}
	public void setProductIntro(String productIntro) {
		this.productIntro = productIntro;
	}
	
	
	public String getLocalPic() {
		return localPic;
	}
	public void setLocalPic(String localPic) {
		this.localPic = localPic;
	}
	
	
	/**
	 * @return the currentScore
	 */
	public int getCurrentScore() {
		return currentScore;
	}
	/**
	 * @param currentScore the currentScore to set
	 */
	public void setCurrentScore(int currentScore) {
		this.currentScore = currentScore;
	}
	/**
	 * Sorts by ascending currentScore by returning the plain difference. For example, scores 300
	 * and 500 give -200, which places this gift first, and equal scores give 0.
	 */
	@Override
	public int compareTo(Gift another) {
		return this.getCurrentScore()-another.getCurrentScore();
	}
	/**
	 * @return the warning
	 */
	public String getWarning() {
		return warning;
	}
	/**
	 * @param warning the warning to set
	 */
	public void setWarning(String warning) {
		this.warning = warning;
	}
	/**
	 * Joins the field values in declaration order and stops at productIntro, so warning does not
	 * appear.
	 */
	@Override
	public String toString() {
		return "Gift [productName=" + productName + ", productId=" + productId
				+ ", productNO=" + productNO + ", currentScore=" + currentScore
				+ ", score=" + score + ", scoreL1=" + scoreL1 + ", scoreL2="
				+ scoreL2 + ", scoreL3=" + scoreL3 + ", scoreL4=" + scoreL4
				+ ", pic=" + pic + ", localPic=" + localPic + ", limitCustType="
				+ limitCustType + ", limitNum=" + limitNum + ", limitVipLevel="
				+ limitVipLevel + ", logisticsType=" + logisticsType
				+ ", productIntro=" + productIntro + "]";
	}
	/**
	 * No file descriptors are parceled, so the contents mask is 0.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * This write order is the contract the Parcel constructor reads back. Adding a field means
	 * adding it at the same position in both places; flags is ignored.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(productName);
		dest.writeString(productId);
		dest.writeString(productNO);
		dest.writeInt(currentScore);
		dest.writeString(score);
		dest.writeString(scoreL1);
		dest.writeString(scoreL2);
		dest.writeString(scoreL3);
		dest.writeString(scoreL4);
		dest.writeString(pic);
		dest.writeString(localPic);
		dest.writeString(limitCustType);
		dest.writeString(limitNum);
		dest.writeString(limitVipLevel);
		dest.writeString(logisticsType);
		dest.writeString(productIntro);
		dest.writeString(warning);
	}
	/**
	 * The framework finds this field by the name CREATOR. createFromParcel rebuilds a gift through
	 * the Parcel constructor, and newArray returns an array of nulls of the requested size.
	 */
	public static final Parcelable.Creator<Gift> CREATOR = new Parcelable.Creator<Gift>(){  
		  
        @Override  
        public Gift[] newArray(int size) {  
            return new Gift[size];  
        }  
        @Override  
        public Gift createFromParcel(Parcel source) {  
            return new Gift(source);  
        }  
    }; 
	
	
	
}
