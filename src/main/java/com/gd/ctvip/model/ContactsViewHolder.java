package com.gd.ctvip.model;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 联系人
 */
public class ContactsViewHolder {
	
	//头像
	public ImageView imPhoto;
	
	//联系人姓名
	public TextView tvItemName;
	
	//电话或地址
	public TextView tvItemNumAddr;
}
