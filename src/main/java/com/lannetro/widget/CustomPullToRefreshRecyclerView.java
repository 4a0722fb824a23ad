/*
 * RecyclerView inside the pull-to-refresh library's base, pullable at both ends. The library's
 * two-way refresh listener is turned into the simpler RefreshCallback, and the two readiness
 * checks decide when a drag at an edge becomes a pull instead of a scroll.
 */
package com.lannetro.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉刷新、上拉加载更多的 RecyclerView
 */
public class CustomPullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {
    /**
     * Set after construction through setRefreshCallback; while it is null both listener methods do
     * nothing.
     */
    private RefreshCallback mRefreshCallback;

    public interface RefreshCallback {
        void onPullDownToRefresh();

        void onPullUpToLoadMore();
    }

    public CustomPullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // BOTH enables pulling at the top (refresh) and at the bottom (load more).
        setMode(Mode.BOTH);
        setOnRefreshListener(new OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                if (mRefreshCallback != null) {
                    mRefreshCallback.onPullDownToRefresh();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                if (mRefreshCallback != null) {
                    mRefreshCallback.onPullUpToLoadMore();
                }
            }
        });
    }

    public void setRefreshCallback(RefreshCallback callback) {
        mRefreshCallback = callback;
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        // Built with the context only; the XML attributes stay with the outer layout.
        return new RecyclerView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A start pull is allowed only when the list cannot scroll further up (direction -1), that
        // is, its first row is fully at the top.
        return !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // Likewise, an end pull needs the list at its bottom; the tests' pull helper scrolls there
        // first for this reason.
        return !getRefreshableView().canScrollVertically(1);
    }
}
