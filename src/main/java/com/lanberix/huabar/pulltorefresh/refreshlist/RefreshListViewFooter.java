/*
 * Builds the list's load-more footer in code: a horizontal strip holding a small spinner and a
 * "loading" text, both hidden until setState switches to loading. The owning list drives it
 * through setState, through setBottomMargin while the user pulls up, and through hide and show to
 * collapse or restore the strip. The state is stored, but only the loading state changes what is
 * shown.
 */
package com.lanberix.huabar.pulltorefresh.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanberix.huabar.R;

/**
 * Load-more footer of RefreshListView: a spinner and "loading" while the next page loads,
 * an empty strip otherwise. Pulling up past the end lifts it by its bottom margin.
 */
public class RefreshListViewFooter extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_LOADING = 2;

    public LinearLayout mContentView;
    public ProgressBar mProgressBar;
    public TextView mHintView;
    public int mState = STATE_NORMAL;

    public RefreshListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public RefreshListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        mContentView = new LinearLayout(context);
        mContentView.setOrientation(HORIZONTAL);
        mContentView.setGravity(Gravity.CENTER);
        // Ten dp above and below plus a 20 dp minimum keep the strip about 20 dp tall even when
        // both children are gone. The dp converter is borrowed from RefreshListViewHeader.
        int padding = RefreshListViewHeader.dp(context, 10);
        mContentView.setPadding(0, padding, 0, padding);
        mContentView.setMinimumHeight(RefreshListViewHeader.dp(context, 20));
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgressBar.setVisibility(View.GONE);
        mContentView.addView(mProgressBar, new LayoutParams(RefreshListViewHeader.dp(context, 20),
                RefreshListViewHeader.dp(context, 20)));
        mHintView = new TextView(context);
        mHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHintView.setTextColor(0xFF666666);
        mHintView.setPadding(padding, 0, 0, 0);
        mHintView.setText(R.string.loading);
        mHintView.setVisibility(View.GONE);
        mContentView.addView(mHintView);
        addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Only STATE_LOADING shows the spinner and text, so STATE_NORMAL and STATE_READY look the
     * same. Unlike the header, the state is reapplied even when it has not changed.
     */
    public void setState(int state) {
        mState = state;
        boolean loading = state == STATE_LOADING;
        mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        mHintView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public int getState() {
        return mState;
    }

    public void setBottomMargin(int height) {
        // A negative height is ignored and the last margin stays, so a pull distance that has
        // dropped below zero leaves the footer where it was.
        if (height < 0) {
            return;
        }
        // The cast holds because initView attached mContentView with LinearLayout.LayoutParams;
        // getBottomMargin, hide and show rely on the same.
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.bottomMargin = height;
        mContentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * Collapses the footer when load-more is off.
     */
    public void hide() {
        // Height 0 and GONE together take the strip out of the layout; show reverses both steps.
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.height = 0;
        mContentView.setLayoutParams(lp);
        mContentView.setVisibility(View.GONE);
    }

    public void show() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        mContentView.setLayoutParams(lp);
        mContentView.setVisibility(View.VISIBLE);
    }
}
