// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): a small working replacement, not the real library.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * Wraps one scrolling child (its first child). A pull down past the threshold while the child is at
 * its top calls the refresh listener; a pull up past it while the child is at its end calls the
 * load-more listener, unless load more is off or no more data is flagged. While a refresh or a load
 * is running, no pull fires; finishRefresh and finishLoadMore end them. A successful finish of a
 * running refresh clears the no-more-data flag, as the library's finishRefresh does. No header,
 * footer or animation is drawn.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int touchSlop;
    private final int threshold;
    private OnRefreshListener refreshListener;
    private OnRefreshLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;
    private boolean noMoreData = false;
    private boolean refreshing = false;
    private boolean loading = false;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.threshold = DensityUtil.dp2px(60);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    /** Sets one listener for both refresh and load more. */
    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.refreshListener = listener;
        this.loadMoreListener = listener;
    }

    /** Finish refresh, successfully. */
    @Override
    public void finishRefresh() {
        finishRefresh(true);
    }

    /** Finish refresh; the success of a running refresh clears the no-more-data flag. */
    @Override
    public void finishRefresh(boolean success) {
        if (success && this.refreshing) {
            this.noMoreData = false;
        }
        this.refreshing = false;
    }

    public void finishLoadMore() {
        this.loading = false;
    }

    /** Turns pull-up load more on or off (on at start). */
    public void setEnableLoadMore(boolean enabled) {
        this.enableLoadMore = enabled;
    }

    /** Flags that there is no more data, which stops load more while set. */
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    private boolean canRefresh() {
        return this.refreshListener != null && !this.refreshing && !this.loading
                && !getChildAt(0).canScrollVertically(-1);
    }

    private boolean canLoadMore() {
        return this.loadMoreListener != null && this.enableLoadMore && !this.noMoreData
                && !this.refreshing && !this.loading && !getChildAt(0).canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            this.downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = event.getY() - this.downY;
            // The gesture is taken from the child once it moves past the touch slop in a
            // direction whose pull can fire.
            return (dy > this.touchSlop && canRefresh()) || (-dy > this.touchSlop && canLoadMore());
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            this.downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = event.getY() - this.downY;
            if (dy >= this.threshold && canRefresh()) {
                this.refreshing = true;
                this.refreshListener.onRefresh(this);
            } else if (-dy >= this.threshold && canLoadMore()) {
                this.loading = true;
                this.loadMoreListener.onLoadMore(this);
            }
        }
        return true;
    }
}
