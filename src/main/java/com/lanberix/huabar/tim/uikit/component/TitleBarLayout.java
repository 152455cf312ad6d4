/*
 * Builds the title bar in code as a horizontal row of three children: a left group holding a back
 * text, a centre title and a right group holding a right text. The row splits its width by weights
 * 1:2:1, so the centre title gets half of the row. setTitle picks one of the three TextViews by
 * position, the left click listener goes on the whole left group, and getRightGroup lets callers
 * add more views beside the right text.
 */
package com.lanberix.huabar.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanberix.huabar.tim.uikit.base.ITitleBarLayout;

/**
 * Title bar built in code: left group (back text), middle title, right group.
 */
public class TitleBarLayout extends LinearLayout implements ITitleBarLayout {

    public LinearLayout mLeftGroup;
    public LinearLayout mRightGroup;
    public TextView mLeftTitle;
    public TextView mCenterTitle;
    public TextView mRightTitle;

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mLeftGroup = new LinearLayout(context);
        mLeftGroup.setGravity(Gravity.CENTER_VERTICAL);
        mLeftTitle = new TextView(context);
        mLeftTitle.setText("<");
        mLeftGroup.addView(mLeftTitle);
        mCenterTitle = new TextView(context);
        mCenterTitle.setGravity(Gravity.CENTER);
        mRightGroup = new LinearLayout(context);
        mRightGroup.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        mRightTitle = new TextView(context);
        mRightGroup.addView(mRightTitle);
        // Zero widths with weights make the width split by weight alone: a 400 px bar gives each
        // group 100 px and the title 200 px.
        addView(mLeftGroup, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mCenterTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
        addView(mRightGroup, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    @Override
    public void setOnLeftClickListener(View.OnClickListener listener) {
        // The listener goes on the group rather than the "<" text, so a tap anywhere in the left
        // quarter counts.
        mLeftGroup.setOnClickListener(listener);
    }

    @Override
    public void setTitle(String title, POSITION position) {
        switch (position) {
            case LEFT:
                mLeftTitle.setText(title);
                break;
            case RIGHT:
                mRightTitle.setText(title);
                break;
            // MIDDLE sets the centre title; a null position throws a NullPointerException from the
            // switch.
            default:
                mCenterTitle.setText(title);
                break;
        }
    }

    @Override
    public LinearLayout getRightGroup() {
        return mRightGroup;
    }

    public LinearLayout getLeftGroup() {
        return mLeftGroup;
    }
}
