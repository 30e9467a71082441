package com.canyinghao.canrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for the CanRefreshLayout library (not served): a layout around one scrolling child.
 * Pulling down while the child is at its top calls the refresh listener; pulling up while it is
 * at its end calls the load-more listener. refreshComplete() and loadMoreComplete() end those two
 * states.
 */
public class CanRefreshLayout extends FrameLayout {

    /** Pull-down listener. */
    public interface OnRefreshListener {
        void onRefresh();

        void onEmptyRefresh();
    }

    /** Pull-up (load more) listener. */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loadingMore;
    private float startY;
    private final int touchSlop;

    public CanRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** Ends refreshing. */
    public void refreshComplete() {
        refreshing = false;
    }

    /** Ends loading more. */
    public void loadMoreComplete() {
        loadingMore = false;
    }

    private boolean canPull(float dy) {
        View child = getChildAt(0);
        return (dy > touchSlop && !child.canScrollVertically(-1)) || (dy < -touchSlop && !child.canScrollVertically(1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = ev.getY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && canPull(ev.getY() - startY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - startY;
            if (!canPull(dy) || refreshing || loadingMore) {
                return true;
            }
            if (dy > 0 && refreshListener != null) {
                refreshing = true;
                refreshListener.onRefresh();
            } else if (dy < 0 && loadMoreListener != null) {
                loadingMore = true;
                loadMoreListener.onLoadMore();
            }
        }
        return true;
    }
}
