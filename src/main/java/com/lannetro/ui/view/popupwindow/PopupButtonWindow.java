/*
 * Popup that fills the screen width and inflates a layout holding a title and a cancel button. It
 * inserts one Button per entry of ids, each sharing the given listener. ids, texts and images are
 * read by the same index, so texts and images need at least as many entries as ids.
 */
package com.lannetro.ui.view.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannetro.R;

/**
 * 底部弹出的按钮菜单，每个按钮的 id 即 ids 中对应的值，点击交给 listener 处理
 */
public class PopupButtonWindow extends PopupWindow {

    public PopupButtonWindow(Context context, String title, String cancel, int[] ids, String[] texts, int[] images,
                             View.OnClickListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_button_window, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout layout = (LinearLayout) getContentView();
        ((TextView) layout.findViewById(R.id.popup_title)).setText(title);
        for (int i = 0; i < ids.length; i++) {
            Button button = new Button(context);
            button.setId(ids[i]);
            button.setText(texts[i]);
            button.setCompoundDrawablesWithIntrinsicBounds(images[i], 0, 0, 0);
            button.setOnClickListener(listener);
            // Index i + 1 keeps child 0 first and places the buttons in array order right after
            // it.
            layout.addView(button, i + 1);
        }
        Button cancelButton = (Button) layout.findViewById(R.id.popup_cancel);
        cancelButton.setText(cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A background drawable, here fully transparent, is what lets outside touches dismiss a
        // PopupWindow on some platform versions.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }
}
