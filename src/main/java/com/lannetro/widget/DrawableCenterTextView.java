/*
 * EditText that draws its left compound drawable and its text as one centred block by shifting the
 * canvas before normal drawing.
 */
package com.lannetro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 左侧图标与文字一起居中显示的输入框
 */
public class DrawableCenterTextView extends EditText {

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            // The hint is measured when the field is empty, so the placeholder is centred too.
            CharSequence text = getText().length() > 0 ? getText() : getHint();
            float textWidth = text == null ? 0 : getPaint().measureText(text.toString());
            float bodyWidth = textWidth + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            // Example: width 400, paddings 20 and 20, text 100, icon 40, padding 10 gives body 150
            // and shift (360 - 150) / 2 = 105; wider content gets no shift.
            canvas.translate(Math.max(0, (getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2), 0);
        }
        super.onDraw(canvas);
    }
}
