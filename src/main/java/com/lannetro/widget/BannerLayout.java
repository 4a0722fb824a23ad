/*
 * Shows a horizontally paging banner that advances itself on a timer and draws a row of dots
 * marking the current page. A ViewPager and a PointIndicatorLinearLayout are built in code and
 * stacked inside this RelativeLayout, and the dots are created from the adapter's real count when
 * setAdapter is called. A main-looper handler drives auto-scroll by re-posting one delayed
 * message. It pauses when the view leaves the window and resumes when it returns. currentIndex is
 * shared between that timer and the page listener. Touches also ask registered ancestor groups not
 * to intercept, so their own scrolling does not take the swipe.
 */
package com.lannetro.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.AspectRatioMeasure;
import com.lannetro.R;

import java.util.ArrayList;
import java.util.List;

public class BannerLayout extends RelativeLayout {

    /**
     * Delay in milliseconds between auto-scroll steps, also used when resuming after reattach.
     */
    public static final int DELAY_TIME = 3000;
    /**
     * The only message code the handler acts on; removing it cancels the pending step.
     */
    public static final int SCROLL_WHAT = 0;
    protected ViewPager bannerPager;
    protected PointIndicatorLinearLayout indicator;
    /**
     * Next page the timer will show; both the timer and the page listener write it, so after a
     * manual swipe the auto-scroll carries on from the page the user chose.
     */
    private int currentIndex;
    private boolean isPagingEnabled = true;
    private RelativeLayout.LayoutParams redPointLayoutParams;
    /**
     * Width-to-height ratio from the bannerAspectRatio attribute; the default 0 means onMeasure
     * applies no ratio.
     */
    private float mAspectRatio = 0f;
    /**
     * Reused across measure passes; its fields are overwritten on every call.
     */
    private final AspectRatioMeasure.Spec mMeasureSpec = new AspectRatioMeasure.Spec();

    /**
     * The background view to block touch events
     */
    private List<ViewGroup> blockedViewList = new ArrayList<>();

    public BannerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The listener is attached to the inner pager, not to this layout.
     */
    @Override
    public void setOnTouchListener(View.OnTouchListener touch) {
        bannerPager.setOnTouchListener(touch);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // The TypedArray must be recycled, hence the finally block, even if reading the float
            // fails.
            TypedArray blAttrs = context.obtainStyledAttributes(attrs, R.styleable.BannerLayout);
            try {
                mAspectRatio = blAttrs.getFloat(R.styleable.BannerLayout_bannerAspectRatio, mAspectRatio);
            } finally {
                blAttrs.recycle();
            }
        }


        bannerPager = new ViewPager(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        bannerPager.setLayoutParams(layoutParams);
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            public void onPageSelected(int position) {
                currentIndex = position;

                // The guard avoids a modulo by zero before any dots exist. Pages may outnumber
                // dots, so the position wraps: with 5 dots, position 12 lights dot 2.
                if (indicator.getPointNum() > 0)
                    indicator.selectPoint(position % indicator.getPointNum());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The id lets the indicator's layout rule refer to the pager.
        bannerPager.setId(R.id.banner_pager_view_id);
        addView(bannerPager);

        indicator = new PointIndicatorLinearLayout(getContext());
        redPointLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        redPointLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // 8dp converted to pixels; at density 2.0 that is 16px.
        redPointLayoutParams.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
        redPointLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, this.bannerPager.getId());
        indicator.setLayoutParams(redPointLayoutParams);
        addView(indicator);

        postInvalidate();
    }

    public void setAdapter(PagerAdapter adapter) {
        bannerPager.setAdapter(adapter);

        //initial the red point number
        if (adapter instanceof InfinitePagerAdapter) {
            // Only adapters implementing InfinitePagerAdapter get dots, and the dot count comes
            // from getRealCount rather than from the pager's page count.
            int num = ((InfinitePagerAdapter) adapter).getRealCount();
            indicator.initPoints(num);
        }

        // Restarts from the first page: startAutoScroll shows page 0 now and queues page 1 after
        // DELAY_TIME.
        currentIndex = 0;

        postInvalidate();

        startAutoScroll();
    }

    public void setCurrentItem(int index) {
        // Ignored until an adapter is set, so a timer tick before then changes nothing.
        if (bannerPager != null && bannerPager.getAdapter() != null) {
            bannerPager.setCurrentItem(index);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the ratio is positive and a side is wrap_content, Fresco's helper derives that side
        // from the other side, allowing for padding. For example, a width of exactly 1080 with
        // ratio 2 and no padding gives a height of 540. With ratio 0 the specs pass through
        // unchanged.
        mMeasureSpec.width = widthMeasureSpec;
        mMeasureSpec.height = heightMeasureSpec;
        AspectRatioMeasure.updateMeasureSpec(mMeasureSpec, mAspectRatio,
                getLayoutParams(), getPaddingLeft() + getPaddingRight(), getPaddingTop() + getPaddingBottom());
        super.onMeasure(mMeasureSpec.width, mMeasureSpec.height);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 重新显示时继续自动滚动
        if (bannerPager.getAdapter() != null && !handler.hasMessages(SCROLL_WHAT)) {
            handler.sendEmptyMessageDelayed(SCROLL_WHAT, DELAY_TIME);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending step so the handler stops moving a detached banner.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    public void startAutoScroll() {
        sendScrollMessage();
    }

    public void stopAutoScroll() {
        handler.removeMessages(SCROLL_WHAT);
    }

    /**
     * Shows currentIndex, advances it and re-arms the timer. Removing first keeps at most one step
     * queued, even when startAutoScroll is called while a tick is pending.
     */
    private void sendScrollMessage() {
        setCurrentItem(currentIndex);
        currentIndex++;
        handler.removeMessages(SCROLL_WHAT);
        handler.sendEmptyMessageDelayed(SCROLL_WHAT, DELAY_TIME);
    }

    /**
     * Bound to the main looper so page changes run on the UI thread. Each SCROLL_WHAT tick calls
     * sendScrollMessage, which queues the next tick, forming a repeating loop until stopAutoScroll
     * removes the message.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case SCROLL_WHAT:
                    sendScrollMessage();
                    break;
            }
        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);
        switch (action) {
            // While a finger is down or moving, each registered group is told not to intercept, so
            // it cannot take the gesture away from the pager; ACTION_UP lifts that request.
            case MotionEvent.ACTION_DOWN:
                for (ViewGroup viewGroup : blockedViewList) {
                    viewGroup.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                for (ViewGroup viewGroup : blockedViewList) {
                    viewGroup.requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //Synchronizing viewGroup Actions
                for (ViewGroup viewGroup : blockedViewList) {
                    viewGroup.requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // With paging disabled this layout never intercepts and leaves events to its children.
        return isPagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Consumes any event that reaches this layout while paging is enabled.
        return isPagingEnabled;
    }

    /**
     * Registers a view group that must not intercept touch events while the banner is being touched.
     */
    public void addToBlockList(ViewGroup viewGroup) {
        // Entries are never removed, and adding the same group twice keeps both entries.
        blockedViewList.add(viewGroup);
    }
}
