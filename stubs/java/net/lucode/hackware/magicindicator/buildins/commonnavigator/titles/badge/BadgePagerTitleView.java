// Stand-in for MagicIndicator's BadgePagerTitleView (net.lucode.hackware), not served by any registry: a tab title with a badge view over it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Wraps an inner title (a View) and places an optional badge view against the edges of the
 * inner title's text, as the X and Y rules say. Title events are handed on to the inner title.
 */
public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView {
    private IPagerTitleView mInnerPagerTitleView;
    private View mBadgeView;
    private BadgeRule mXBadgeRule;
    private BadgeRule mYBadgeRule;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    public IPagerTitleView getInnerPagerTitleView() {
        return mInnerPagerTitleView;
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        if (mInnerPagerTitleView == innerPagerTitleView) {
            return;
        }
        mInnerPagerTitleView = innerPagerTitleView;
        rebuild();
    }

    public View getBadgeView() {
        return mBadgeView;
    }

    public void setBadgeView(View badgeView) {
        if (mBadgeView == badgeView) {
            return;
        }
        mBadgeView = badgeView;
        rebuild();
    }

    public void setXBadgeRule(BadgeRule rule) {
        mXBadgeRule = rule;
        requestLayout();
    }

    public void setYBadgeRule(BadgeRule rule) {
        mYBadgeRule = rule;
        requestLayout();
    }

    private void rebuild() {
        removeAllViews();
        if (mInnerPagerTitleView instanceof View) {
            addView((View) mInnerPagerTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (mBadgeView != null) {
            addView(mBadgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mBadgeView == null || !(mInnerPagerTitleView instanceof View)) {
            return;
        }
        View inner = (View) mInnerPagerTitleView;
        // The library reads the content edges from an inner title that reports them itself
        // (IMeasurablePagerTitleView); this stub measures the text of any TextView instead, and
        // otherwise uses the inner view's own bounds.
        int[] content = contentBounds(inner);
        int x = mBadgeView.getLeft();
        int y = mBadgeView.getTop();
        if (mXBadgeRule != null) {
            x = anchor(mXBadgeRule.getAnchor(), content) + mXBadgeRule.getOffset();
        }
        if (mYBadgeRule != null) {
            y = anchor(mYBadgeRule.getAnchor(), content) + mYBadgeRule.getOffset();
        }
        mBadgeView.offsetLeftAndRight(x - mBadgeView.getLeft());
        mBadgeView.offsetTopAndBottom(y - mBadgeView.getTop());
    }

    private static int anchor(BadgeAnchor anchor, int[] content) {
        switch (anchor) {
            case CONTENT_LEFT:
                return content[0];
            case CONTENT_TOP:
                return content[1];
            case CONTENT_RIGHT:
                return content[2];
            default:
                return content[3];
        }
    }

    /** left, top, right, bottom of the inner title's text (the whole view if it has none). */
    static int[] contentBounds(View view) {
        int[] bounds = new int[]{view.getLeft(), view.getTop(), view.getRight(), view.getBottom()};
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Paint paint = textView.getPaint();
            CharSequence text = textView.getText();
            int textWidth = text == null ? 0 : (int) paint.measureText(text.toString());
            Paint.FontMetrics metrics = paint.getFontMetrics();
            int textHeight = (int) (metrics.descent - metrics.ascent);
            int centerX = view.getLeft() + view.getWidth() / 2;
            int centerY = view.getTop() + view.getHeight() / 2;
            bounds[0] = centerX - textWidth / 2;
            bounds[1] = centerY - textHeight / 2;
            bounds[2] = centerX + textWidth / 2;
            bounds[3] = centerY + textHeight / 2;
        }
        return bounds;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onSelected(index, totalCount);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }
}
