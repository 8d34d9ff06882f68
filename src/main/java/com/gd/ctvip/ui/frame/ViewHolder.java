/*
 * Pairs a position with a CheckBox in one mutable holder object.
 */
package com.gd.ctvip.ui.frame;

import android.widget.CheckBox;

public class ViewHolder {
    public int position; // 位置
    public CheckBox checkBox; // 复选框
}
