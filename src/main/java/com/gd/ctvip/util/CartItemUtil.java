/*
 * Keeps a per-user shopping cart of CartItem objects. The list is serialized by ObjectSerializer
 * into the SharedPreferences file named after the current user's Mdn, under the key cartItem, and
 * a copy can also be held on the UserConstant application object. Reads prefer that in-memory copy
 * and fall back to preferences. updateCartItem writes to both stores, while saveCartItem writes
 * preferences but does not call setCartItemList. Every method casts the application context to
 * UserConstant and, except the productId lookup, dereferences its current user directly.
 */
package com.gd.ctvip.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.gd.ctvip.model.CartItem;

import java.util.ArrayList;

public class CartItemUtil {
	/**
	 * 添加一个新的购物车菜单项
	 */
	public static void saveCartItem(Context cx,
			ArrayList<CartItem> CartItemList, CartItem newItem) {
		// A null item returns at once, and nothing is written.
		if (null == newItem) {
			return;
		}
		UserConstant mContext = (UserConstant) cx.getApplicationContext();
		// With no list passed in, the stored cart is loaded, and a missing or empty cart starts a
		// new list.
		if (CartItemList == null) {
			CartItemList = getCartItem(cx);
			if (CartItemList == null || CartItemList.size() == 0) {
				CartItemList = new ArrayList<CartItem>(5);
			}
		}

		boolean isAdd = false;

		int resultCount = CartItemList.size();
		for (int i = 0; i < resultCount; i++) // 判断商品是否已经存在
		{
			// Items are matched by giftId, ignoring case. A match has its quantity replaced, not
			// added to: an existing num of 2 with a new num of 3 leaves 3. The loop does not
			// break, so every matching entry is updated.
			if (CartItemList.get(i).getGiftId().equalsIgnoreCase(
					newItem.getGiftId())) {
				// 对已存在项目进行数量刷新
				CartItemList.get(i).setNum(newItem.getNum());
				isAdd = true;
			}
		}

		if (!isAdd) {
			CartItemList.add(newItem);
		}

		SharedPreferences sp = cx.getSharedPreferences(mContext.getCurrentUser()
				.getMdn(), Context.MODE_PRIVATE);

		SharedPreferences.Editor mEditor = sp.edit();
		String cartItem = ObjectSerializer.serialize(CartItemList); // 将序列化后的字符串保存到SharedPreferences
		mEditor.putString("cartItem", cartItem);
		// commit() writes synchronously before the method returns.
		mEditor.commit();

	}

	/**
	 * 获取购物车菜单项列表
	 */
	public static ArrayList<CartItem> getCartItem(Context cx) {
		ArrayList<CartItem> listCartItem = null;
		UserConstant mContext = (UserConstant) cx.getApplicationContext();
		listCartItem = mContext.getCartItemList();
		// An empty in-memory list counts as absent, so preferences are read. If they hold nothing,
		// the result is that empty list, or null when no list was held.
		if (listCartItem == null || listCartItem.size() == 0) {
			SharedPreferences mSharedPreferences = cx.getSharedPreferences(
					mContext.getCurrentUser().getMdn(), Context.MODE_PRIVATE);
			String cartItem = mSharedPreferences.getString("cartItem", "");
			if (!TextUtils.isEmpty(cartItem)) {
				listCartItem = (ArrayList<CartItem>) ObjectSerializer
						.deserialize(cartItem);
			}
		}
		return listCartItem;
	}

	/**
	 * 保存当前购物车菜单项列表
	 */
	public static void updateCartItem(Context cx,
			ArrayList<CartItem> listCartItem) {
		UserConstant mContext = (UserConstant) cx.getApplicationContext();
		SharedPreferences mSharedPreferences = cx.getSharedPreferences(
				mContext.getCurrentUser().getMdn(), Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		String cartItem = ObjectSerializer.serialize(listCartItem); // 将序列化后的字符串保存到SharedPreferences
		mEditor.putString("cartItem", cartItem);
		mEditor.commit();
		// The in-memory copy is replaced only after the serialized list is committed.
		mContext.setCartItemList(listCartItem);
	}

	/**
	 * 从购物车列表中获取一个菜单项
	 * 
	 * @param productId
	 *            商品ID
	 */
	public static CartItem getCartItem(Context cx, String productId) {
		ArrayList<CartItem> listCartItem = getCartItem(cx);
		if (listCartItem != null && listCartItem.size() > 0) {
			// This is a linear scan that returns the first item whose giftId matches productId,
			// ignoring case.
			for (CartItem mCartItem : listCartItem) {
				if (mCartItem.getGiftId().equalsIgnoreCase(productId)) {
					return mCartItem;
				}
			}
		}
		return null; // 如果没有找到，返回null
	}

}
