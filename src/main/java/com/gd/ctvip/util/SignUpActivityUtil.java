/*
 * Keeps, for each mdn key, the set of activity IDs a user has signed up for, as one serialized
 * string under "signUpActivity" in a private SharedPreferences file named after mdn. Both the
 * membership check and the save step read the stored set through getSignUpActivityId first.
 */
package com.gd.ctvip.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class SignUpActivityUtil {

	@SuppressWarnings("unchecked")
	public static Set<String> getSignUpActivityId(Context cx,String mdn){
		SharedPreferences sp = cx.getSharedPreferences(mdn,Context.MODE_PRIVATE);
		String temp = sp.getString("signUpActivity", "");
		//报名过的活动ID列表
		HashSet<String> set = null;
		// Returns null rather than an empty set when nothing is stored yet, so both callers below
		// test for null before using the set.
		if(!T.isBlank(temp)){
			set = (HashSet<String>) ObjectSerializer.deserialize(temp);
		}
		return set;
		
	}
	
	public static boolean isSignUpActivity(Context cx,String mdn,String activityId){
		boolean isSign = false;
		Set<String> set = getSignUpActivityId(cx,mdn);
		if(set != null){
			isSign = set.contains(activityId);
		}
		return isSign;
	}
	
	public static void saveSignUpActivity(Context cx,String mdn,String activityId){
		Set<String> set = getSignUpActivityId(cx,mdn);
		if(set == null){
			set = new HashSet<String>(1);
		}
		set.add(activityId);
		String temp = ObjectSerializer.serialize(set);
		
		SharedPreferences sp = cx.getSharedPreferences(mdn,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("signUpActivity", temp);
		editor.commit();
	}
}
