/*
 * Builds one TextView per adapter page inside a horizontal LinearLayout, keeps the row's scroll
 * and the title colours in step with the ViewPager, and paints the underline, the moving indicator
 * line and the dividers itself in onDraw. setViewPager has to be called first: it registers the
 * inner PageListener and then calls notifyDataSetChanged, and that method, which setIndicatorMode
 * also calls, reads the pager. PageListener writes currentPosition, currentPositionOffset and
 * selectedPosition, which onDraw and updateTabStyles read. Each of its three callbacks then passes
 * the event on to the optional delegate listener.
 */
package com.lanberix.huabar.view.pageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.recommend.tabs.SavedStateCreator;
import app.recommend.tabs.TabClick;
import app.recommend.tabs.TabGlobalLayout;

/**
 * Row of page titles above a ViewPager, with a line under the current title that follows the
 * swipe. Tapping a title shows its page. The mode says whether the titles share the width
 * equally (WEIGHT), whether they stretch to fill it (EXPAND), and whether the line is as wide
 * as the title's cell (SAME) or as its text (NOSAME).
 */
public class TabPageIndicator extends HorizontalScrollView {

    /**
     * Each constant packs three flags, and its name spells them in the order isWeight, isExpand,
     * isSame, so MODE_NOWEIGHT_EXPAND_SAME is (false, true, true). isWeight is read when tabs are
     * built, isExpand in onMeasure and isSame in indicatorBounds.
     */
    public enum IndicatorMode {
        MODE_WEIGHT_EXPAND_SAME(true, true, true),
        MODE_WEIGHT_EXPAND_NOSAME(true, true, false),
        MODE_WEIGHT_NOEXPAND_SAME(true, false, true),
        MODE_WEIGHT_NOEXPAND_NOSAME(true, false, false),
        MODE_NOWEIGHT_EXPAND_SAME(false, true, true),
        MODE_NOWEIGHT_EXPAND_NOSAME(false, true, false),
        MODE_NOWEIGHT_NOEXPAND_SAME(false, false, true),
        MODE_NOWEIGHT_NOEXPAND_NOSAME(false, false, false);

        public final boolean isWeight;
        public final boolean isExpand;
        public final boolean isSame;

        IndicatorMode(boolean isWeight, boolean isExpand, boolean isSame) {
            this.isWeight = isWeight;
            this.isExpand = isExpand;
            this.isSame = isSame;
        }
    }

    public LinearLayout tabsContainer;
    public ViewPager pager;
    /**
     * Receives each pager callback after PageListener has updated this view's state; null means
     * there is none.
     */
    public ViewPager.OnPageChangeListener delegatePageListener;
    /**
     * Added to the pager in setViewPager; it writes the position fields below during swipes and
     * selections.
     */
    private final PageListener pageListener = new PageListener();

    /**
     * Copied from the adapter on each rebuild; drawing and scrolling assume it equals the number
     * of children in tabsContainer.
     */
    public int tabCount;
    /**
     * Page the indicator line starts from, with currentPositionOffset (0..1) the fraction of the
     * way towards the next page.
     */
    public int currentPosition = 0;
    /**
     * Title painted in tabTextColorSelected; it changes on page selection, not during a swipe.
     */
    public int selectedPosition = 0;
    public float currentPositionOffset = 0f;

    private final Paint rectPaint;
    private final Paint dividerPaint;

    private IndicatorMode indicatorMode = IndicatorMode.MODE_NOWEIGHT_NOEXPAND_SAME;
    private int indicatorColor = 0xFF29CC88;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private int indicatorHeight;
    private int underlineHeight;
    private int dividerPadding;
    private int dividerWidth;
    private int tabPadding;
    /**
     * scrollToChild subtracts this from its target x, so this much of the row left of the tab
     * stays in view.
     */
    private int scrollOffset;
    private float tabTextSize;
    private int tabTextColor = 0xFF666666;
    private int tabTextColorSelected = 0xFF29CC88;
    /**
     * Last x passed to scrollTo, used to skip repeated calls with the same value.
     */
    private int lastScrollX = 0;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabPageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Lets the tab container be stretched to the view's width when its content is narrower,
        // which weighted tabs need in order to share the width.
        setFillViewport(true);
        // ViewGroups skip onDraw by default; the line, underline and dividers are painted there,
        // so drawing has to be turned on.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        indicatorHeight = dp(2);
        underlineHeight = 0;
        dividerPadding = dp(12);
        dividerWidth = dp(1);
        tabPadding = dp(16);
        scrollOffset = dp(52);
        tabTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics());

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        // The divider stroke width is set once here from dividerWidth.
        dividerPaint.setStrokeWidth(dividerWidth);
    }

    /**
     * Converts dp to pixels and truncates, e.g. 2 dp at density 3 gives 6.
     */
    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Throws when the pager has no adapter, so the adapter must be set on the pager before this
     * call.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /**
     * Rebuilds every tab from the adapter's count and titles; a null title becomes an empty tab.
     * Each call also registers a new TabGlobalLayout with this view's tree observer.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        tabCount = pager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = pager.getAdapter().getPageTitle(i);
            addTextTab(i, title == null ? "" : title.toString());
        }
        // Taken from the pager so the highlighted title matches the page that is shown.
        selectedPosition = pager.getCurrentItem();
        updateTabStyles();
        getViewTreeObserver().addOnGlobalLayoutListener(new TabGlobalLayout(this));
    }

    /**
     * The layout depends on indicatorMode at build time: with isWeight each tab gets width 0 and
     * weight 1, so all share the row equally; otherwise each is as wide as its text plus
     * tabPadding on both sides. The tab's click listener is given this view and the tab's index.
     */
    private void addTextTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setOnClickListener(new TabClick(this, position));
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        LinearLayout.LayoutParams params;
        if (indicatorMode.isWeight) {
            params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        } else {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
        }
        tabsContainer.addView(tab, position, params);
    }

    /**
     * Reapplies the text size and colours to every tab; only the child at selectedPosition gets
     * the selected colour, and children that are not TextViews are skipped.
     */
    private void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
                tab.setTextColor(i == selectedPosition ? tabTextColorSelected : tabTextColor);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without weights, EXPAND stretches the titles when together they are narrower than the
        // view.
        if (indicatorMode.isWeight || !indicatorMode.isExpand || tabCount == 0) {
            return;
        }
        // Example: tabs measuring 100, 120 and 80 px in a 400 px view sum to 300 < 400, so each is
        // switched to width 0 and weight 1, and the second pass gives each about a third of 400.
        // If the tabs already fill the view, they keep their natural widths and the row scrolls.
        int myWidth = getMeasuredWidth();
        int childWidth = 0;
        for (int i = 0; i < tabCount; i++) {
            childWidth += tabsContainer.getChildAt(i).getMeasuredWidth();
        }
        if (childWidth > 0 && childWidth < myWidth) {
            for (int i = 0; i < tabCount; i++) {
                View child = tabsContainer.getChildAt(i);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
                // These changed params stay on the children until the next notifyDataSetChanged
                // builds new tabs.
                lp.width = 0;
                lp.weight = 1.0f;
                child.setLayoutParams(lp);
            }
            // Measured again because the new layout params only take effect on a fresh measure
            // pass.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Scrolls the row so the tab at position (plus offset pixels) is in view.
     */
    public void scrollToChild(int position, int offset) {
        // An empty row or a position outside the built tabs is ignored.
        if (tabCount == 0 || position < 0 || position >= tabCount) {
            return;
        }
        // Only the first tab with no offset scrolls to its exact left edge; any other target is
        // moved left by scrollOffset. Example: tab 2 at left 300 with offset 40 and scrollOffset
        // 156 scrolls to 184.
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    /**
     * Returns the x range of the line under one tab: the tab's whole cell when isSame, otherwise
     * the width of its text centred in the cell. Example: a cell from 100 to 300 with text 80 px
     * wide gives 160 to 240.
     */
    private float[] indicatorBounds(int position) {
        View tab = tabsContainer.getChildAt(position);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (!indicatorMode.isSame && tab instanceof TextView) {
            TextView tv = (TextView) tab;
            float textWidth = tv.getPaint().measureText(tv.getText().toString());
            float center = (left + right) / 2f;
            left = center - textWidth / 2f;
            right = center + textWidth / 2f;
        }
        return new float[]{left, right};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        final int height = getHeight();

        rectPaint.setColor(underlineColor);
        // The underline spans the whole container width, which can be wider than the view when the
        // row scrolls.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        // The line moves from the current tab towards the next as the page is swiped.
        float[] bounds = indicatorBounds(currentPosition);
        float lineLeft = bounds[0];
        float lineRight = bounds[1];
        // The last tab has no next tab, so its own bounds are used unchanged.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            float[] next = indicatorBounds(currentPosition + 1);
            // Linear blend of the two tabs' bounds: with offset 0.25, left 100 and next left 300
            // the line starts at 0.25 * 300 + 0.75 * 100 = 150.
            lineLeft = currentPositionOffset * next[0] + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * next[1] + (1f - currentPositionOffset) * lineRight;
        }
        rectPaint.setColor(indicatorColor);
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

        dividerPaint.setColor(dividerColor);
        // One divider at the right edge of every tab except the last, inset by dividerPadding at
        // top and bottom.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The row is scrolled by the same fraction of the current tab's width, so it follows
            // the swipe; invalidate redraws the line at the new blend.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (tabCount > 0 && position < tabCount) {
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When the pager comes to rest, the row snaps to the pager's current tab with no
            // offset.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            // Without a swipe (e.g. a tap) onPageScrolled may not come, so the line is moved here.
            currentPosition = position;
            currentPositionOffset = 0f;
            updateTabStyles();
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }

    /**
     * The weight layout is fixed when the tabs are built, so a mode change rebuilds them if a
     * pager is attached; without a pager the mode takes effect at setViewPager.
     */
    public void setIndicatorMode(IndicatorMode mode) {
        this.indicatorMode = mode;
        if (pager != null) {
            notifyDataSetChanged();
        }
    }

    public IndicatorMode getIndicatorMode() {
        return indicatorMode;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorHeight(int indicatorLineHeightPx) {
        this.indicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setDividerPadding(int dividerPaddingPx) {
        this.dividerPadding = dividerPaddingPx;
        invalidate();
    }

    /**
     * Title size in pixels.
     */
    public void setTextSize(float textSizePx) {
        this.tabTextSize = textSizePx;
        updateTabStyles();
    }

    public void setTextColor(int textColor) {
        this.tabTextColor = textColor;
        updateTabStyles();
    }

    public void setTextColorSelected(int textColorSelected) {
        this.tabTextColorSelected = textColorSelected;
        updateTabStyles();
    }

    /**
     * Only currentPosition is restored; the line is drawn there until the pager's next callback
     * overwrites it.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPosition = savedState.currentPosition;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // currentPosition is saved alongside the scroll view's own state.
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.currentPosition = currentPosition;
        return savedState;
    }

    public static class SavedState extends BaseSavedState {
        public int currentPosition;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Fields are read in the order writeToParcel wrote them: the superclass state first, then
         * currentPosition.
         */
        public SavedState(Parcel in, ClassLoader loader) {
            super(in);
            currentPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPosition);
        }

        /**
         * Parcelable requires a static CREATOR field; this one is a SavedStateCreator.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
    }
}
