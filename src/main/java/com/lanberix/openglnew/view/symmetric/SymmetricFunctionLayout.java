/*
 * Drives a floating, draggable panel for symmetric drawing. The panel holds a horizontal list of
 * symmetry items, a seek bar with plus and minus buttons for the axis count, an axis lock toggle
 * and a close button. onFinishInflate looks up the child views and wires all listeners, so the
 * layout must come from XML that contains those ids. Open, close and axis count changes go to an
 * optional SymmetricFunctionCallback. The lock state is read from and written straight to
 * RenderLib. Item clicks are handled by a SymmetricFunctionItemClickListener, which receives this
 * layout, the item list and the adapter.
 */
package com.lanberix.openglnew.view.symmetric;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanberix.huabar.new_version.utils.ResourceHelper;
import shared.core.opengl.view.symmetric.SymmetricFunctionItem;
import shared.core.opengl.view.symmetric.SymmetricFunctionItemClickListener;
import shared.core.opengl.view.symmetric.SymmetricFunctionItems;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.SpaceDecorationHorizontal;
import com.lanberix.openglnew.RenderLib;

import java.util.List;

public class SymmetricFunctionLayout extends ConstraintLayout implements View.OnTouchListener
        , View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Minimum gap, in pixels, kept between the dragged panel and each edge of this layout.
     */
    public final int EDGE_SPACE = ResourceHelper.dpToPx(5);
    /**
     * Fraction of the screen width given to the panel, e.g. 1080 px × 0.816 = 881.28, truncated to
     * 881 px.
     */
    public final float WIDTH_RATIO = 0.816f;

    public View mSymmetricFunctionContentRoot;
    public View mSymmetricCenterSplitAreaRoot;
    public RecyclerView mRecyclerView;
    public ImageView mIvSymmetricLock;
    public TextView mTvSplitAreaCount;
    public View mIvIncrease;
    public View mIvDecrease;
    public SeekBar mSeekBar;
    public View mIvClose;
    public View mMoveRoot;

    /**
     * Local copy of the RenderLib axis lock, refreshed on each open and flipped by the lock
     * button.
     */
    public boolean isAxisLock;

    public SymmetricFunctionCallback mCallback;
    /**
     * Last raw touch position. Each move event uses it to compute a delta from the previous event,
     * not from the start of the drag.
     */
    public float mLastX;
    public float mLastY;

    public SymmetricFunctionLayout(Context context) {
        super(context);
    }

    public SymmetricFunctionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SymmetricFunctionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mSymmetricFunctionContentRoot = findViewById(R.id.root_symmetric_function_content);
        mSymmetricCenterSplitAreaRoot = findViewById(R.id.root_center_split_area);
        mIvIncrease = findViewById(R.id.iv_split_area_increase);
        mIvDecrease = findViewById(R.id.iv_split_area_decrease);
        mSeekBar = (SeekBar) findViewById(R.id.seekbar_split_area);
        mTvSplitAreaCount = (TextView) findViewById(R.id.tv_split_area_count);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mIvSymmetricLock = (ImageView) findViewById(R.id.iv_symmetric_lock);
        mIvClose = findViewById(R.id.iv_symmetric_close);
        mMoveRoot = findViewById(R.id.root_symmetric_move);
        mIvIncrease.setOnClickListener(this);
        mIvDecrease.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);
        mIvSymmetricLock.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        mMoveRoot.setOnTouchListener(this);

        // The width is set on the existing LayoutParams object before the first layout pass, so no
        // setLayoutParams call is needed here.
        mSymmetricFunctionContentRoot.getLayoutParams().width = (int) (ResourceHelper.getScreenWidth() * WIDTH_RATIO);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        List<SymmetricFunctionItem> items = SymmetricFunctionItems.getItems();
        SymmetricFunctionAdapter adapter = new SymmetricFunctionAdapter(getContext(), items);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new SpaceDecorationHorizontal(ResourceHelper.dpToPx(10), false));
        adapter.setOnItemClickListener(new SymmetricFunctionItemClickListener(this, items, adapter));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for user drags and also for setProgress calls from the plus and minus buttons,
        // because fromUser is ignored. Every progress change therefore updates the label and
        // notifies the callback.
        mTvSplitAreaCount.setText(ResourceHelper.getString(R.string.int_value_holder, progress));
        if (mCallback != null) {
            mCallback.onSymmetricFunctionAxisCountChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onClick(View v) {
        if (v == mIvClose) {
            // Closing only hides the content root. This layout itself stays attached, so
            // openSymmetricFunction can show the panel again.
            mSymmetricFunctionContentRoot.setVisibility(GONE);
            if (mCallback != null)
                mCallback.onSymmetricFunctionClose();
        } else if (v == mIvIncrease) {
            int progress = mSeekBar.getProgress();
            // Stops at the seek bar's max, so progress never goes past it. The resulting
            // setProgress triggers onProgressChanged, which reports the new count.
            if (progress >= mSeekBar.getMax()) {
                return;
            }
            mSeekBar.setProgress(progress + 1);
        } else if (v == mIvDecrease) {
            int progress = mSeekBar.getProgress();
            // Stops at 0, so progress never drops below it.
            if (progress <= 0) {
                return;
            }
            mSeekBar.setProgress(progress - 1);
        } else if (v == mIvSymmetricLock) {
            isAxisLock = !isAxisLock;
            // RenderLib takes the lock as an int: 1 for locked, 0 for unlocked.
            RenderLib.setSymmetricalAxisLock(isAxisLock ? 1 : 0);
            changeLockStatusImage(isAxisLock);
        }
    }

    private void changeLockStatusImage(boolean isLocked) {
        if (mIvSymmetricLock == null) return;
        mIvSymmetricLock.setImageResource(isLocked ? R.drawable.icon_symm_lock : R.drawable.icon_symm_unlock);
    }

    public void openSymmetricFunction() {
        // Returns early when ResourceHelper reports the panel as already shown, so a repeated open
        // neither resyncs the lock nor fires onSymmetricFunctionOpen again.
        if (ResourceHelper.isViewShown(mSymmetricFunctionContentRoot)) {
            return;
        }
        mSymmetricFunctionContentRoot.setVisibility(VISIBLE);
        // The lock is re-read from RenderLib on every open, so the icon follows the renderer even
        // if the state changed while the panel was hidden.
        isAxisLock = RenderLib.getSymmetricalAxisLock() == 1;
        changeLockStatusImage(isAxisLock);
        if (mCallback != null)
            mCallback.onSymmetricFunctionOpen();
    }

    // Item types 3 and 4 show the center split area controls
    public final boolean isShowSplitRoot(SymmetricFunctionItem item) {
        // A null item returns false, so the split area controls stay hidden.
        if (item == null) return false;
        int type = item.getType();
        return type == 3 || type == 4;
    }

    public void setSymmetricFunctionCallback(SymmetricFunctionCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the callback stops notifications once the view is detached. A reattached layout
        // needs setSymmetricFunctionCallback to be called again.
        mCallback = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the drag handle moves the panel. Returning true for it consumes the whole gesture,
        // so later move events keep arriving.
        if (v != mMoveRoot) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mLastX = event.getRawX();
            mLastY = event.getRawY();
            android.support.constraint.ConstraintLayout.LayoutParams layoutParams
                    = (android.support.constraint.ConstraintLayout.LayoutParams) mSymmetricFunctionContentRoot.getLayoutParams();
            // Re-anchors the panel to this layout's start and top, with margins equal to its
            // current left and top. The panel stays where it is, and later moves only need to
            // change the two margins.
            layoutParams.startToStart = LayoutParams.PARENT_ID;
            layoutParams.endToEnd = LayoutParams.UNSET;
            layoutParams.topToTop = LayoutParams.PARENT_ID;
            layoutParams.bottomToBottom = LayoutParams.UNSET;
            layoutParams.setMarginStart(mSymmetricFunctionContentRoot.getLeft());
            layoutParams.topMargin = mSymmetricFunctionContentRoot.getTop();
            mSymmetricFunctionContentRoot.setLayoutParams(layoutParams);
        }
        if (action == MotionEvent.ACTION_MOVE) {
            // The delta is measured from the previous event, and the stored position is updated at
            // once, so moves add up step by step.
            float dx = event.getRawX() - mLastX;
            float dy = event.getRawY() - mLastY;
            mLastX = event.getRawX();
            mLastY = event.getRawY();
            int width = mSymmetricFunctionContentRoot.getWidth();
            int height = mSymmetricFunctionContentRoot.getHeight();
            float minX = EDGE_SPACE;
            // The panel is kept within EDGE_SPACE of each side. For example, with EDGE_SPACE 15, a
            // measured width of 1080 and a panel width of 881, newX is capped at 1065 − 881 = 184.
            float maxX = this.getMeasuredWidth() - EDGE_SPACE;
            float minY = EDGE_SPACE;
            float maxY = this.getMeasuredHeight() - EDGE_SPACE;
            float newX = mSymmetricFunctionContentRoot.getLeft() + dx;
            if (newX < minX)
                newX = minX;
            // The far-edge check runs after the near-edge check, so when both apply, the far-edge
            // position wins.
            if (newX + width > maxX) {
                newX = maxX - width;
            }
            float newY = mSymmetricFunctionContentRoot.getTop() + dy;
            if (newY < minY)
                newY = minY;
            if (newY + height > maxY) {
                newY = maxY - height;
            }
            ViewGroup.MarginLayoutParams lp = (ConstraintLayout.LayoutParams) mSymmetricFunctionContentRoot.getLayoutParams();
            lp.setMarginStart((int) newX);
            lp.topMargin = (int) newY;
            mSymmetricFunctionContentRoot.setLayoutParams(lp);
        }
        // Every event from the handle returns true, including up and cancel, which change nothing
        // here.
        return true;
    }
}
