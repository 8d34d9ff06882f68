/*
 * Serializable shopping-cart entry holding a gift id, a name, a quantity, a required score, a
 * local picture path and a selection flag. It is built with the empty constructor and filled
 * through the setters, and toString prints every field.
 */
package com.gd.ctvip.model;

import java.io.Serializable;

/**
 * 我的购物车中的对象
 */
public class CartItem implements Serializable {
	
	public CartItem() {
		
	}

	/**
	 * A fixed version id lets serialized cart items still deserialize after compatible changes to
	 * the class.
	 */
	private static final long serialVersionUID = 8406108724617596645L;
	//礼品id
	private String giftId;
	//产品名称
	private String productName;
	//是否被选中的标志
	private boolean isSelected;
	//商品数量
	private int num;
	//所需积分值
	private int Score;
	//本地图片
	private String localPic;
	
	public String getGiftId() {
		return giftId;
	}
	public void setGiftId(String giftId) {
		this.giftId = giftId;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	/**
	 * Follows the boolean isX getter naming, so as a bean property the flag reads as selected
	 * rather than isSelected.
	 */
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	
	
	public int getScore() {
		return Score;
	}
	public void setScore(int score) {
		this.Score = score;
	}
	
	public String getLocalPic() {
		return localPic;
	}
	public void setLocalPic(String localPic) {
		this.localPic = localPic;
	}
	
	@Override
	public String toString() {
		return "CartItem [giftId=" + giftId + ", productName=" + productName
				+ ", isSelected=" + isSelected + ", num=" + num + ", Score="
				+ Score + ", localPic=" + localPic + "]";
	}
	
}
