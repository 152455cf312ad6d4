/*
 * Builds a centred row holding a small spinner and a loading label, both hidden until setState is
 * given STATE_LOADING; it also keeps the last state passed in so getState can return it.
 */
package com.solraria.view;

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
 * Load-more footer of WaterfallXListView: a spinner and "loading" while the next page loads.
 */
public class WaterfallXListViewFooter extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    /**
     * No value 1 is defined here, so any other int, including the header's STATE_READY, counts as
     * not loading.
     */
    public static final int STATE_LOADING = 2;

    public ProgressBar mProgressBar;
    public TextView mHintView;
    public int mState = STATE_NORMAL;

    public WaterfallXListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public WaterfallXListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        // Reuses the header's package-private dp helper, so sizes scale with screen density; 10 dp
        // is 20 px at density 2.0.
        int padding = WaterfallXListViewHeader.dp(context, 10);
        setPadding(0, padding, 0, padding);
        setMinimumHeight(WaterfallXListViewHeader.dp(context, 40));
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgressBar.setVisibility(View.GONE);
        addView(mProgressBar, new LayoutParams(WaterfallXListViewHeader.dp(context, 20),
                WaterfallXListViewHeader.dp(context, 20)));
        mHintView = new TextView(context);
        mHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHintView.setTextColor(0xFF666666);
        mHintView.setPadding(padding, 0, 0, 0);
        mHintView.setText(R.string.loading);
        // Both views start hidden, so a new footer shows only its padding and minimum height until
        // it is set to loading.
        mHintView.setVisibility(View.GONE);
        addView(mHintView);
    }

    public void setState(int state) {
        mState = state;
        // Unlike the header, there is no early return for a repeated state; each call reapplies
        // visibility and stores the value even if it is unknown.
        boolean loading = state == STATE_LOADING;
        mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        mHintView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public int getState() {
        return mState;
    }
}
