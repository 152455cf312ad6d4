/*
 * ViewGroup that places children left to right and wraps them into rows. onMeasure rebuilds
 * lineList from scratch on each pass: it measures children to at most the content width, packs
 * them into FlowLine rows, and sums the row heights into an exact height. onLayout then walks the
 * same lines top to bottom, so it depends on the preceding measure pass. Each line centers its
 * views vertically, and when needSpreadLine is set, every row except the last is widened to fill
 * the width. The setters request a new layout so both passes rerun.
 */
package com.lanberix.huabar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.util.UiUtils;

import com.lanberix.huabar.R;

import java.util.ArrayList;

public class HuabarFlowLayout extends ViewGroup {

    /**
     * Both spacings default to 10dp; the XML attributes vertical_spacing and horizontal_spacing
     * override them in init.
     */
    public int mHorizontalSpacing = UiUtils.dpToPx(10);
    public int mVerticalSpacing = UiUtils.dpToPx(10);
    public int maxLines = 50; //控制添加的行数。
    /**
     * 使用这个变量表示当前行已经使用的宽度
     */
    public int mUsedWidth;
    public ArrayList<FlowLine> lineList = new ArrayList<>();//存放行的记录
    /**
     * 存放当前行的集合
     */
    public FlowLine mCurrentLine;

    /**
     * Whether full lines are stretched to the layout width (see FlowLine.layoutViews).
     */
    public boolean needSpreadLine = true;

    public void setNeedSpreadLine(boolean needSpreadLine) {
        this.needSpreadLine = needSpreadLine;
        requestLayout();
    }

    public void setHorizontalSpace(int horizontalSpacing) {
        this.mHorizontalSpacing = horizontalSpacing;
        requestLayout();
    }

    public void setVerticalSpace(int verticalSpacing) {
        this.mVerticalSpacing = verticalSpacing;
        requestLayout();
    }

    public HuabarFlowLayout(Context context) {
        this(context, null);
    }

    public HuabarFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HuabarFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        mVerticalSpacing = (int) types.getDimension(R.styleable.FlowLayout_vertical_spacing, mVerticalSpacing);
        mHorizontalSpacing = (int) types.getDimension(R.styleable.FlowLayout_horizontal_spacing, mHorizontalSpacing);
        types.recycle();
    }

    /**
     * Closes the current line into lineList and opens a new one. It returns false once the list
     * grows past maxLines; at that point the closed line is already in the list and no new line is
     * created.
     */
    private boolean newLine() {        //换行的约定
        lineList.add(mCurrentLine);
        if (lineList.size() > maxLines) {
            return false;
        }
        mCurrentLine = new FlowLine();
        mUsedWidth = 0;
        return true;
    }

    private void reset() {//重置。
        lineList.clear();
        mUsedWidth = 0;
        mCurrentLine = new FlowLine();

    }

    /**
     * 布局
     *
     * @see #onMeasure(int, int) 测量的结果
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int curL = getPaddingLeft();
        int curT = getPaddingTop();

        for (int i = 0; i < lineList.size(); i++) {
            FlowLine line = lineList.get(i);
            // The index tells the line whether it is the last row, which is never stretched.
            line.layoutViews(curL, curT, i);
            curT += line.lineHeight + mVerticalSpacing;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Lines are rebuilt on each measure, so stale rows from an earlier pass never reach
        // onLayout.
        reset();

        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int selfWidth = sizeWidth - getPaddingLeft() - getPaddingRight();

        mCurrentLine = new FlowLine();//新建一行

        for (int i = 0, size = getChildCount(); i < size; i++) {
            View child = getChildAt(i);
            //测量子View的宽高
            child.measure(MeasureSpec.makeMeasureSpec(selfWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Each child is offered at most the content width and unlimited height, so a child
            // wider than a row is capped to the row.
            int childW = child.getMeasuredWidth();
            int childH = child.getMeasuredHeight();

            // mUsedWidth includes one spacing after each placed child, and a child fits only if
            // the sum stays strictly below selfWidth or the line is still empty. With selfWidth 300
            // and spacing 10, two 140px
            // children fit (140, then 290). A third child of 10px reaches 310 and wraps.
            mUsedWidth += childW;
            if (mUsedWidth < selfWidth || mCurrentLine.views.isEmpty()) {
                mCurrentLine.addView(child);
                mUsedWidth += mHorizontalSpacing;
            } else {
                // Once maxLines is exceeded, the remaining children are left out of every line and
                // get no layout call.
                if(!newLine()){
                    break;
                }
                mCurrentLine.addView(child);
                // The new line starts with this child's width plus one spacing, the same amount
                // the first branch would have added.
                mUsedWidth += childW + mHorizontalSpacing;
            }
        }

        // After a break the current line is already in lineList, so the contains check avoids
        // adding it twice; otherwise this adds the final, still-open line.
        if (mCurrentLine != null && !lineList.contains(mCurrentLine)) {
            lineList.add(mCurrentLine);
        }

        int selfHeight = 0;
        for (int i = 0; i < lineList.size(); i++) {
            FlowLine line = lineList.get(i);
            selfHeight += line.lineHeight + mVerticalSpacing;
        }

        // Removes the spacing added after the last line. With no children, the single empty line
        // leaves a height of padding only.
        selfHeight -= mVerticalSpacing;
        selfHeight += getPaddingTop() + getPaddingBottom();

        // Height is forced to an exact value. Width goes through View's default measuring, which
        // takes the spec size for AT_MOST and EXACTLY.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(selfHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    class FlowLine {
        public int lineHeight;
        public ArrayList<View> views = new ArrayList<>();

        public void addView(View view) {
            // A view is added at most once, and lineHeight tracks the tallest view added.
            if (!views.contains(view)) {
                int measuredHeight = view.getMeasuredHeight();
                if (measuredHeight > lineHeight) {
                    lineHeight = measuredHeight;
                }
                views.add(view);
            }
        }

        public void stretchViews() {
            if (views.size() == 0) {
                return;
            }
            int totalWidth = 0;
            for (int i = 0; i < views.size(); i++) {
                View view = views.get(i);
                totalWidth += view.getMeasuredWidth() + mHorizontalSpacing;
            }
            totalWidth -= mHorizontalSpacing;
            // The leftover is the content width minus the views and their inner spacings. For
            // example, content 300 with widths 100 and 120 and spacing 10 leaves 70, so each view
            // grows by 35 to 135 and 155, filling 300 exactly. Integer division may leave a few
            // pixels unused at the right.
            int tempWidth = HuabarFlowLayout.this.getMeasuredWidth() - getPaddingLeft() - getPaddingRight()
                    - totalWidth;
            if (tempWidth > 0) {//利用差值，并等分给每一个View
                int avgWidth = tempWidth / views.size();
                for (int i = 0; i < views.size(); i++) {
                    View view = views.get(i);
                    int w = view.getMeasuredWidth();
                    int h = view.getMeasuredHeight();

                    w += avgWidth;
                    //重新测量子View，将会触发子View下一次布局的时候使用新的宽高
                    view.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
                }
            }
        }

        public void layoutViews(int curL, int curT, int index) {
            // Only rows above the last are stretched, and only when there are at least two rows.
            if (needSpreadLine && lineList.size() > 1 && index < lineList.size() - 1) {
                stretchViews();
            }
            for (int i = 0; i < views.size(); i++) {
                View view = views.get(i);
                int w = view.getMeasuredWidth();
                int h = view.getMeasuredHeight();
                //上下高度不一样的时候，这里默认采用居中对齐。
                int top = curT;
                if (h < lineHeight) {
                    // For example, lineHeight 40 and a 20px view give a top offset of 10.
                    top += lineHeight / 2 - h / 2;
                }
                int right = curL + w;
                int bottom = top + h;
                view.layout(curL, top, right, bottom);
                curL += w + mHorizontalSpacing;//添加一个横向的边距
            }
        }

    }
}
