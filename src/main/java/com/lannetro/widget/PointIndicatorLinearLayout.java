/*
 * Row of dot images marking which banner page is showing. initPoints rebuilds the row, then
 * selectPoint highlights one dot by setting its selected state and a focus drawable.
 */
package com.lannetro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lannetro.R;

public class PointIndicatorLinearLayout extends LinearLayout {

    /**
     * Dot count that BannerLayout uses to wrap page positions; set by initPoints or setPointNum.
     */
    private int mPointNum = 0;

    public PointIndicatorLinearLayout(Context context) {
        super(context);
    }

    public PointIndicatorLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void selectPoint(int curPoint) {
        // Negative indexes are ignored.
        if (curPoint >= 0 && curPoint <= getChildCount()) {

            for (int i = 0; i < getChildCount(); i++) {
                ImageView v = (ImageView) getChildAt(i);
                // Only the dot at curPoint is marked selected and given the focus drawable; the
                // rest get the plain dot.
                v.setSelected(i == curPoint);

                if (i == curPoint) {
                    v.setImageResource(R.drawable.dot_focus);
                } else {
                    v.setImageResource(R.drawable.dot);
                }

            }

            postInvalidate();
        }
    }

    public void initPoints(int pNum) {
        // Counts below 1 leave the existing dots and the count untouched.
        if (pNum >= 1) {
            mPointNum = pNum;
            setOrientation(LinearLayout.HORIZONTAL);
            // Clears the old dots so repeated calls do not add to them.
            removeAllViews();

            int dismetor = (int) getResources().getDimension(R.dimen.red_point_diameter);
            // All dots share this one params object, so they get the same size and margins.
            LinearLayout.LayoutParams params = new LayoutParams(dismetor, dismetor);
            params.leftMargin = (int) getResources().getDimension(R.dimen.red_point_left_margin);
            params.rightMargin = (int) getResources().getDimension(R.dimen.red_point_right_margin);
            params.topMargin = (int) getResources().getDimension(R.dimen.red_point_top_margin);

            for (int i = 0; i < mPointNum; i++) {
                ImageView point = new ImageView(getContext());
                point.setLayoutParams(params);
                addView(point);
            }

            // Highlights the first dot so the row starts in step with page 0.
            selectPoint(0);
        }
    }

    public int getPointNum() {
        return mPointNum;
    }

    public void setPointNum(int mPointNum) {
        // Changes only the stored count; no dots are added or removed.
        this.mPointNum = mPointNum;
    }
}
