package com.gd.ctvip.util;

import com.gd.ctvip.model.Sex;

import java.util.ArrayList;

/**
 * list of selectable sexes (female or male)
 */
public class SexUtil {
	private static ArrayList<Sex> list;
	public static ArrayList<Sex> getSexList(){
		if(list==null){
			list = new ArrayList<Sex>(2);
			list.add(new Sex("0","女"));
			list.add(new Sex("1","男"));
		}
		return list;
	}
}
