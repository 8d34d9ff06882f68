/*
 * Draws its text one character at a time and wraps whenever the next character does not fit in a
 * width taken from the display width less padding and margins. Size, colour and insets are read as
 * integers from a custom attribute namespace. After drawing, it sets its own height from the
 * number of lines used.
 */
package com.gd.ctvip.ui.frame;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.text.Html;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

public class SimpleTextView extends TextView {
    private final String namespace = "http://www.simpletext.example/";
    private float textSize;
    private int textColor;
    private float paddingLeft;
    private float paddingRight;
    private float marginLeft;
    private float marginRight;
    private float textShowWidth;
    private TextPaint paint = new TextPaint();
    private String text;

    public SimpleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
        // Treated as dp, default 24, and converted at the scale step: at density 2, 24*2+0.5 gives
        // 48.5 px, which is kept as a float.
        textSize =
            attrs.getAttributeIntValue(namespace, "textSize", 24);
        textColor = attrs.getAttributeIntValue(namespace, "textColor", 0xFFFFFFFF);
        paddingLeft = attrs.getAttributeIntValue(namespace, "paddingLeft", 0);
        paddingRight = attrs.getAttributeIntValue(namespace, "paddingRight", 0);
        marginLeft = attrs.getAttributeIntValue(namespace, "marginLeft", 0);
        marginRight = attrs.getAttributeIntValue(namespace, "marginRight", 0);
        // dp to px
        float scale = getContext().getResources().getDisplayMetrics().density;
        textSize = (textSize * scale + 0.5f);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setAntiAlias(true);
        // Requires the context to be an Activity. Example: a 720-pixel display with paddingLeft 10
        // and paddingRight 10 leaves 700 px.
        textShowWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth()
                - paddingLeft - paddingRight - marginLeft - marginRight;
        Log.d("TextView", "textSize:" + textSize + ", textColor:" + textColor + ", ");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The current text is read at each draw, replacing the value read from the android:text
        // attribute.
        text = this.getText().toString();
        if (text != null) {
            float curDrawW = 0f; // current drawed word width
            int curDrawH = 0; // current line index
            // Html.fromHtml removes markup first; newline characters in the result start a new
            // line.
            char[] textCharArray = Html.fromHtml(text).toString().toCharArray();
            
            for (int i = 0; i < textCharArray.length; i++) {
                float oneWordWidth = paint.measureText(textCharArray, i, 1);
                if (textCharArray[i] == '\n') {// line feed character
                    curDrawH++;
                    curDrawW = 0f;
                    continue;
                }
                // Wraps when the remaining width is smaller than this character, so one word can
                // be split across lines.
                if (textShowWidth - curDrawW < oneWordWidth) { // too long,
                                                               // auto change
                                                               // line
                    curDrawH++;
                    curDrawW = 0f;
                }
                // The baseline for line n sits at textSize*(n+1), so the first line's baseline is
                // one text size down.
                canvas.drawText(textCharArray, i, 1, paddingLeft + curDrawW, textSize * (curDrawH
                        + 1), paint);
                curDrawW += oneWordWidth;
            }
            // Example: 3 lines at textSize 48.5 give 3*48+5 = 149 px, because the size is cast to
            // int.
            this.setHeight((curDrawH + 1) * (int) textSize + 5);
        }
    }
}
