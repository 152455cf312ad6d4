/*
 * Builds a pull-down header: a small spinner beside a hint line and an optional time line, inside
 * a container that starts with zero height. Its visible size is set from outside with
 * setVisibleHeight, and bottom gravity keeps the content at the lower edge as that height grows.
 * setState switches the hint between pull, release and refreshing texts and shows the spinner only
 * while refreshing. getRefreshHeight gives a fixed 60 dp distance, and the static dp helper is
 * shared with the footer in the same package.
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
 * Pull-down header of WaterfallXListView: a hint that follows the pull and the time of the
 * last refresh. Its visible height is the distance pulled.
 */
public class WaterfallXListViewHeader extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;

    public LinearLayout mContainer;
    public ProgressBar mProgressBar;
    public TextView mHintTextView;
    public TextView mTimeTextView;
    public int mState = STATE_NORMAL;

    public WaterfallXListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public WaterfallXListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Converts dp to pixels with the display metrics and truncates the fraction through the int
     * cast; on a 1.5 density screen, dp(context, 20) gives 30.
     */
    static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
        int padding = dp(context, 10);
        mContainer = new LinearLayout(context);
        mContainer.setGravity(Gravity.CENTER);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgressBar.setVisibility(View.GONE);
        mContainer.addView(mProgressBar, new LayoutParams(dp(context, 20), dp(context, 20)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER);
        texts.setPadding(padding, 0, 0, 0);
        mHintTextView = new TextView(context);
        mHintTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHintTextView.setTextColor(0xFF666666);
        mHintTextView.setText(R.string.refresh_down_text);
        texts.addView(mHintTextView);
        mTimeTextView = new TextView(context);
        mTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        mTimeTextView.setTextColor(0xFF999999);
        mTimeTextView.setVisibility(View.GONE);
        texts.addView(mTimeTextView);
        mContainer.addView(texts);
        // The container's zero starting height is what keeps the header out of sight until
        // setVisibleHeight grows it.
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public int getRefreshHeight() {
        return dp(getContext(), 60);
    }

    public void setState(int state) {
        // Because mState starts at STATE_NORMAL, an early call to setState(STATE_NORMAL) changes
        // nothing, and the default hint text already matches that state.
        if (state == mState) {
            return;
        }
        mProgressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        int text;
        if (state == STATE_REFRESHING) {
            text = R.string.refresh_refreshing;
        } else if (state == STATE_READY) {
            text = R.string.refresh_release_text;
        } else {
            text = R.string.refresh_down_text;
        }
        mHintTextView.setText(text);
        mState = state;
    }

    public int getState() {
        return mState;
    }

    public void setVisibleHeight(int height) {
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        // Negative heights are clamped, so setVisibleHeight(-15) sets 0 and hides the content
        // rather than passing a negative size to layout.
        lp.height = Math.max(0, height);
        mContainer.setLayoutParams(lp);
    }

    public int getVisibleHeight() {
        // Returns the height last requested through the layout params, not a measured size; it is
        // 0 until setVisibleHeight is called.
        return mContainer.getLayoutParams().height;
    }

    public void setRefreshTime(String time) {
        // A null or empty string hides the time line; any other string is shown exactly as given,
        // with no formatting.
        if (time == null || time.length() == 0) {
            mTimeTextView.setVisibility(View.GONE);
        } else {
            mTimeTextView.setText(time);
            mTimeTextView.setVisibility(View.VISIBLE);
        }
    }
}
