/*
 * Title bar that inflates its own layout into itself, with setters for the left back control, the
 * center text and the right-side action.
 */
package com.lannetro.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannetro.R;

public class TitleBar extends RelativeLayout {
    private TextView mLeftBack;
    private TextView mCenterTextView;
    private LinearLayout mRightLayout;
    private TextView mRightText;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout's views as children, so the finds
        // below succeed.
        LayoutInflater.from(context).inflate(R.layout.title_bar, this);
        mLeftBack = (TextView) findViewById(R.id.title_left_back);
        mCenterTextView = (TextView) findViewById(R.id.title_center_text);
        mRightLayout = (LinearLayout) findViewById(R.id.title_right_layout);
        mRightText = (TextView) findViewById(R.id.title_right_text);
    }

    public void setmLeftBack(int visibility, View.OnClickListener listener) {
        mLeftBack.setVisibility(visibility);
        mLeftBack.setOnClickListener(listener);
    }

    public void setmCenterTextView(String text) {
        mCenterTextView.setText(text);
    }

    public void setmRightLayout(String text, int visibility, View.OnClickListener listener) {
        // The text goes on the inner text view, while visibility and clicks apply to the whole
        // right layout, so the listener covers its full area.
        mRightText.setText(text);
        mRightLayout.setVisibility(visibility);
        mRightLayout.setOnClickListener(listener);
    }
}
