/*
 * Shows a toast whose view is inflated from the custom_toast layout, with the given text in its
 * toast_text view; callers use the static showText method and need no instance.
 */
package com.gd.ctvip.ui.frame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gd.ctvip.ui.R;

public class CustomToast {

    /** 自定义Toast
     * @param con :Context
     * @param text : display string
     * @param duration : Toast.LENGTH_SHORT Or Toast.LENGTH_LONG
     */
    public static void showText(Context con, String text, int duration) {
        // 获取LayoutInflater对象
        LayoutInflater inflater = (LayoutInflater)con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                
        // 由layout文件创建一个View对象
        View layout = inflater.inflate(R.layout.custom_toast, null);
                
        // 实例化TextView对象
        TextView tv = (TextView)layout.findViewById(R.id.toast_text);

        tv.setText(text);
        
        Toast toast = new Toast(con);
        // A Toast made with new has no view of its own, so setView must run before show.
        toast.setView(layout);
        toast.setDuration(duration);
        toast.show();
    }
}
