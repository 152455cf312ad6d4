// Stand-in for SwipeToLoadLayout (com.aspsine), not served by any registry: pull-down-to-refresh and pull-up-to-load-more around one scrolling child.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds the scrolling child with id swipe_target (else the first child) and optional children
 * with ids swipe_refresh_header and swipe_load_more_footer, shown while refreshing / loading.
 * Pulling the target down while it is at its top (or up while at its end) moves it; letting go
 * beyond the trigger distance starts a refresh (or load more) and calls the listener. The
 * owner ends it with setRefreshing(false) / setLoadingMore(false).
 */
public class SwipeToLoadLayout extends FrameLayout {
    private static final int STATUS_IDLE = 0;
    private static final int STATUS_REFRESHING = 1;
    private static final int STATUS_LOADING_MORE = 2;

    private View mTarget;
    private View mHeader;
    private View mFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private int mStatus = STATUS_IDLE;
    private final int mTouchSlop;
    private final int mTriggerOffset;
    private float mDownY;
    private boolean mDragging;
    private boolean mDraggingDown;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerOffset = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    private View childById(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    private void findChildren() {
        // When no child has the id swipe_target, this stub takes the first other child as the
        // target; the library looks the target up by that id only.
        mTarget = childById("swipe_target");
        mHeader = childById("swipe_refresh_header");
        mFooter = childById("swipe_load_more_footer");
        if (mTarget == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mHeader && child != mFooter) {
                    mTarget = child;
                    break;
                }
            }
        }
        showHeaderAndFooter();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mTarget == null || mTarget.getParent() != this) {
            mTarget = null;
            findChildren();
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == mTarget) {
            mTarget = null;
        } else if (child == mHeader) {
            mHeader = null;
        } else if (child == mFooter) {
            mFooter = null;
        }
    }

    private void showHeaderAndFooter() {
        if (mHeader != null) {
            // The header and footer here are only shown or hidden, never moved with the pull or
            // told of its progress. In the library they slide in with the target and, when they
            // implement its trigger interfaces, get callbacks as the pull goes on.
            mHeader.setVisibility(mStatus == STATUS_REFRESHING ? VISIBLE : GONE);
        }
        if (mFooter != null) {
            mFooter.setVisibility(mStatus == STATUS_LOADING_MORE ? VISIBLE : GONE);
        }
        if (mTarget != null && mStatus == STATUS_IDLE && !mDragging) {
            mTarget.setTranslationY(0);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enable) {
        mRefreshEnabled = enable;
    }

    public boolean isRefreshEnabled() {
        return mRefreshEnabled;
    }

    public void setLoadMoreEnabled(boolean enable) {
        mLoadMoreEnabled = enable;
    }

    public boolean isLoadMoreEnabled() {
        return mLoadMoreEnabled;
    }

    public boolean isRefreshing() {
        return mStatus == STATUS_REFRESHING;
    }

    public boolean isLoadingMore() {
        return mStatus == STATUS_LOADING_MORE;
    }

    /** Shows (true) or ends (false) the refreshing state; does not call the listener itself. */
    public void setRefreshing(boolean refreshing) {
        // In the library, setRefreshing(true) scrolls the header in and then calls the
        // OnRefreshListener itself; setLoadingMore(true) does the same for the footer and the
        // OnLoadMoreListener.
        if (refreshing) {
            if (mRefreshEnabled) {
                mStatus = STATUS_REFRESHING;
            }
        } else if (mStatus == STATUS_REFRESHING) {
            mStatus = STATUS_IDLE;
        }
        showHeaderAndFooter();
    }

    /** Shows (true) or ends (false) the loading-more state; does not call the listener itself. */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (mLoadMoreEnabled) {
                mStatus = STATUS_LOADING_MORE;
            }
        } else if (mStatus == STATUS_LOADING_MORE) {
            mStatus = STATUS_IDLE;
        }
        showHeaderAndFooter();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // the header sits at the top edge and the footer at the bottom edge, over the target
        int width = right - left;
        if (mHeader != null && mHeader.getVisibility() != GONE) {
            mHeader.layout(0, 0, width, mHeader.getMeasuredHeight());
        }
        if (mFooter != null && mFooter.getVisibility() != GONE) {
            int height = bottom - top;
            mFooter.layout(0, height - mFooter.getMeasuredHeight(), width, height);
        }
    }

    private boolean canPullDown() {
        return mRefreshEnabled && mStatus == STATUS_IDLE && mTarget != null && !mTarget.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return mLoadMoreEnabled && mStatus == STATUS_IDLE && mTarget != null && !mTarget.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && canPullDown()) {
                    mDragging = true;
                    mDraggingDown = true;
                } else if (dy < -mTouchSlop && canPullUp()) {
                    mDragging = true;
                    mDraggingDown = false;
                }
                break;
            default:
                break;
        }
        return mDragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mTarget != null) {
                    mTarget.setTranslationY(mDraggingDown ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mTarget != null) {
                    mTarget.setTranslationY(0);
                }
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(dy / 2) >= mTriggerOffset;
                if (released && mDraggingDown) {
                    setRefreshing(true);
                    if (mRefreshListener != null) {
                        mRefreshListener.onRefresh();
                    }
                } else if (released) {
                    setLoadingMore(true);
                    if (mLoadMoreListener != null) {
                        mLoadMoreListener.onLoadMore();
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
