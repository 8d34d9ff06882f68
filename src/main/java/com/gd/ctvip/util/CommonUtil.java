/*
 * Static, stateless helpers for the Android screens: reading the app's version from the package
 * manager, choosing a skin background, and showing the call-confirmation, missing-network and
 * plain message dialogs. Further helpers wrap long text, hide the soft keyboard, and check or
 * convert characters and phone numbers. The dialog helpers build and show their dialogs at once,
 * so they need the UI thread and a context that can host a window. setNetwork's exit button also
 * needs that context to be an Activity.
 */
package com.gd.ctvip.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.gd.ctvip.ui.R;
import com.gd.ctvip.ui.frame.CommonBaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {

	/**
	 * 获取版本号
	 */
	public static int getVerCode(Context context) {
        int verCode = -1;
        try {
            // The package name is fixed rather than taken from the context, so the result is -1
            // whenever no package is installed under that name.
            verCode = context.getPackageManager().getPackageInfo(
                    "com.gd.ctvip.ui", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        	printException(e);
        }
        return verCode;
    }
	
	/**
	 * 获取版本名
	 */
	public static String getVerName(Context context) {
        String verName = "";
        try {
            // Same fixed package lookup as getVerCode; an unknown package yields an empty string.
            verName = context.getPackageManager().getPackageInfo(
                    "com.gd.ctvip.ui", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        	printException(e);
        }
        return verName;
    }
	
	
	/**
	 * 异常打印。
	 * @param e 需打印的异常
	 */
	public static void printException(Exception e) {
		if(e != null) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取背景图片
	 * @param skinID
	 * @return
	 */
	public static int getBackgroundId(int skinID) {
		// Ids at or past the end of Constant.SKIN_IMAGES fall back to the first image; for
		// example, with 4 images an id of 6 returns SKIN_IMAGES[0].
		if(skinID>=Constant.SKIN_IMAGES.length){
			skinID = 0;
		}
		return Constant.SKIN_IMAGES[skinID];
	}
	
	
	
	/**
	 * 拨打电话
	 * @param context
	 * @param phone
	 */
	public static void callPhone(final Context context,final String phone,String tips) {
		// A null phone shows nothing. The number 10000 gets its own title and default prompt; for
		// any other number the prompt refers to the personal service manager, and a tips value
		// that is not empty replaces either default.
		if(phone != null) {
			AlertDialog.Builder ad=new AlertDialog.Builder(context);
			if(!"10000".equalsIgnoreCase(phone)) {
				ad.setTitle("拨打电话");
				ad.setMessage(T.isEmpty(tips)?"是否拨打电话给您的专属客服服务经理?":tips);
			} else {
				ad.setTitle("服务需要拨打电话, 是否拨打？");
				ad.setMessage(T.isEmpty(tips)?"是否拨打电话给10000?":tips);
			}
			
			ad.setIcon(R.drawable.mymanager_photobut_vip);
			ad.setPositiveButton("拨打",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// ACTION_CALL places the call directly without the dialer's own confirmation,
					// and Android requires the CALL_PHONE permission for it.
					context.startActivity(new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phone)));
				}
			});
			ad.setNegativeButton("取消",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			Dialog dg = ad.show();
			dg.setCanceledOnTouchOutside(true);
		}
		
	}
	
	
	
	/**
	 * 跳转网络设置
	 * @param context
	 */
	public static void setNetwork(final Context context) {
		AlertDialog.Builder ad=new AlertDialog.Builder(context);
		ad.setTitle(R.string.no_network_title);
		ad.setMessage(R.string.no_network_tips);
		ad.setPositiveButton(R.string.exit_without_network,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Starts CommonBaseActivity with the QUIT extra set to true; the cast means this
				// click throws ClassCastException unless context is an Activity.
				Intent intent = new Intent(context, CommonBaseActivity.class);
				intent.putExtra("QUIT", true);
				((Activity)context).startActivity(intent);
			}
		});
		ad.setNegativeButton(R.string.connect_network_setting,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent mIntent = new Intent("/");
				String appName = "";
				// Ice Cream Sandwich and later open the main Settings screen, older versions the
				// wireless settings screen; the "/" action given at construction is replaced by
				// VIEW before launching.
				if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					appName = "com.android.settings.Settings";
				}else{
					appName = "com.android.settings.WirelessSettings";
				}
				ComponentName comp = new ComponentName("com.android.settings", appName);
				mIntent.setComponent(comp);
				mIntent.setAction("android.intent.action.VIEW");
				context.startActivity(mIntent);
			}
		});
		Dialog dg = ad.show();
		// Touching outside does not dismiss this dialog, so the user has to choose exit or
		// settings.
		dg.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * 自定义普通对话框
	 * @param context
	 * @param title
	 * @param message
	 */
	public static void showMessageDialog(final Context context,final String title, final String message) {
		View dialogView = LayoutInflater.from(context).inflate(R.layout.common_message_dialog, null);
		final Dialog dialog = new Dialog(context, R.style.loginDialogStyle);
		dialog.setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		
		ImageView icon = ((ImageView)dialogView.findViewById(R.id.common_message_dialog_icon));
		TextView titleTv = ((TextView)dialogView.findViewById(R.id.common_message_dialog_title));
		TextView messageTv = ((TextView)dialogView.findViewById(R.id.common_message_dialog_message));
		
		//设置标题
		if(T.isBlank(title)) {
			icon.setVisibility(View.GONE);
			titleTv.setVisibility(View.GONE);
		} else {
			titleTv.setText(title);
		}
		//设置信息
		if(T.isBlank(message)) {
			messageTv.setVisibility(View.GONE);
		} else {
			// The message gets a newline every 12 characters before display.
			messageTv.setText(CommonUtil.stringInsertByInterval(message, "\n", 12));
		}
		dialog.show();
		
	}
		
	
	/**
	 * 按指定间隔插入字符串
	 * @param original
	 * @param insertString
	 * @param interval
	 * @return
	 */
	public static String stringInsertByInterval(String original, String insertString, int interval) {
		StringBuffer rtnSb = new StringBuffer();
		// Strings no longer than interval are returned unchanged. Otherwise each find takes the
		// next interval characters, or the remaining tail, and a separator follows every piece
		// that does not end the string. For example, "abcdefghij" with interval 4 yields "abcd",
		// "efgh", "ij" and a final empty match at the end, producing "abcd\nefgh\nij".
		if (original.length() > interval) {
			Pattern pattern = Pattern.compile("(.{" + interval + "}|.*)");
			Matcher matcher = pattern.matcher(original);
			while (matcher.find()) {
				rtnSb.append(matcher.group());
				if (matcher.end() < original.length()) {
					rtnSb.append(insertString);
				}
			}
		} else {
			rtnSb.append(original);
		}
		return rtnSb.toString();
	}
	
	/**
	 * 隐藏输入法
	 * @param mEdit	取得该view 的windowtoken
	 */
	public static void hideIM(Context context, View mEdit) {
		try {
			InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			IBinder windowToken = mEdit.getWindowToken();
			// A view not attached to a window has no token, and then nothing is hidden.
			if (windowToken != null) {
				im.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 全角转半角
	 * @param input
	 * @return
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// 12288 is the ideographic space U+3000, mapped to an ASCII space. 65281 to 65374 are
			// the full-width forms U+FF01 to U+FF5E, shifted down by 65248 onto ASCII 33 to 126,
			// so full-width 'Ａ' (65313) becomes 'A' (65).
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375) {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
    } 
	
	
	
	
	
	/**
	 * 验证电信手机号码
	 * @param mdn
	 * @return
	 */
	public static boolean isChinaTelcomMobileNumber(String mdn) {
		// Accepts exactly 11 digits starting with 133, 153, 180, 181 or 189, e.g. "18912345678";
		// any other prefix, length or character fails.
		Pattern pattern = Pattern
				.compile("^((133)|(153)|(18[019]))\\d{8}$");
		Matcher matcher = pattern.matcher(mdn);
		return matcher.matches();
	}
	
	public static boolean isCharacter(char str){
		int chr1;
		chr1=(int)str;
		// True only for ASCII letters A to Z (65 to 90) and a to z (97 to 122); accented or
		// full-width letters return false.
		if((chr1>=65&&chr1<=90)||(chr1>=97&&chr1<=122)){
			return true;
			}
		else{
		return false;
		}
		}	
	public static boolean isNumeric(String str) { 
	   // Scans from the last character back; reaching index -1 means every character passed, so an
	   // empty string also returns true. Character.isDigit accepts digits from any script, not
	   // only 0 to 9. For "12a" the scan stops at index 2 and returns false.
	   int i = str.length();
	 
	   do  {
	      if(--i<0) { 
	         return true;
	      }
	   }while(Character.isDigit(str.charAt(i)));
	 
	   return false;
	}
	
	
}
