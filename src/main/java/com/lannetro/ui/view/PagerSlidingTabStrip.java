/*
 * Lets the tab under the pager's current page take its own text color. setViewPager stores the
 * pager and repaints on every page change. updateTabTextColor walks the tab views in the strip's
 * first child and colors each by whether its index is the current item.
 */
package com.lannetro.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 选中的标签文字使用 selectedTextColor，其余使用 textColor
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {
    private ViewPager mPager;
    private int mSelectedTextColor;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Until setSelectedTextColor is called the selected color equals the normal one, so no
        // difference shows.
        mSelectedTextColor = getTextColor();
    }

    @Override
    public void setViewPager(ViewPager pager) {
        super.setViewPager(pager);
        mPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabTextColor();
            }
        });
        updateTabTextColor();
    }

    public void setSelectedTextColor(int color) {
        mSelectedTextColor = color;
        updateTabTextColor();
    }

    private void updateTabTextColor() {
        // Before a pager is attached there is no current item to compare against, so coloring is
        // skipped.
        if (mPager == null) {
            return;
        }
        ViewGroup tabs = (ViewGroup) getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(i == mPager.getCurrentItem() ? mSelectedTextColor : getTextColor());
            }
        }
    }
}
