// 友盟用户反馈 SDK 的替身（stand-in），不是真正的友盟 SDK：真 SDK 已无处可取，这里只提供应用用到的成员。
package com.umeng.fb;

/**
 * 新回复提醒的方式
 */
public enum NotificationType {
	AlertDialog, NotificationBar
}
