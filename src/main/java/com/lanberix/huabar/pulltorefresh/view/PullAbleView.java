/*
 * Wraps a content view in a RelativeLayout that can be dragged vertically to reveal a header above
 * it or a footer below it, and reports a completed pull to a listener. init builds five
 * LinearLayout containers: the content sits in a full-size center container, while the top and
 * bottom containers hold an arrow and a label and start hidden behind negative margins equal to
 * their measured heights. dispatchTouchEvent locks each gesture to one axis and asks the PullAble
 * content whether a vertical pull may start. It moves the containers through dragToTop and
 * dragToBottom, and dealWithDistanceY flips the arrow and label once the pull passes a threshold.
 * On ACTION_UP, clear() restores the layout; if the threshold was crossed, it shows the waiting
 * view, blocks touches and calls the listener, and release() must then be called to unblock.
 */
package com.lanberix.huabar.pulltorefresh.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanberix.huabar.R;

/**
 * Touch state lives in public fields shared across methods; drag_state, sTo, temp and the running
 * disY are reset together by clear() at the end of each gesture.
 */
public class PullAbleView extends RelativeLayout {
    public static final String TAG = "--->";
    /**
     * 向左的过度滚动标记
     */
    public static final int DRAG_STATE_LEFT = 1;

    /**
     * 向上的过度滚动标记
     */
    public static final int DRAG_STATE_TOP = 2;

    /**
     * 向右的过度滚动标记
     */
    public static final int DRAG_STATE_RIGHT = 3;

    /**
     * 向下的过度滚动标记
     */
    public static final int DRAG_STATE_BOTTOM = 4;

    public static final int LP_MATCH = LayoutParams.MATCH_PARENT;

    public static final int LP_WRAPP = LayoutParams.WRAP_CONTENT;
    public static final int CENTER_CONTAINER_ID = -190598463;

    // ---------------------------View区begin
    public View mContentView;

    public LinearLayout mLeftContainer;
    public LinearLayout mCenterContainer;
    public LinearLayout mRightContainer;
    public LinearLayout mTopContainer;
    public LinearLayout mBottomContainer;
    /**
     * Overlay with a progress spinner and waittingText; lockWaitting shows it after a completed
     * pull and release() hides it again.
     */
    public LinearLayout waittingView;
    public TextView waittingText;
    /**
     * tArrow and tText live in the top container and change when the content is pulled down;
     * bArrow and bText live in the bottom container and change when it is pushed up.
     */
    public ImageView tArrow, bArrow;
    public TextView tText, bText;
    // ---------------------------View区end

    // ---------------------------Margin区begin
    public int lInitMargin = 0;
    /**
     * Negative measured height of the top container, set in initContainers; it is the container's
     * resting top margin, which puts it fully above the visible area, and the base of the pull
     * threshold in dealWithDistanceY.
     */
    public int tInitMargin = 0;
    public int rInitMargin = 0;
    /**
     * Same for the bottom container, applied as its bottom margin.
     */
    public int bInitMargin = 0;
    // ---------------------------Margin区end

    public Animation mAnimation1, mAnimation2;
    /**
     * Notified from clear() after a pull past the threshold; while it is null, a release neither
     * locks touches nor shows the waiting view.
     */
    public OnReleasedToListener mOnReleasedToListener;
    // ========================临时变量区begin
    public int tempX = 0;
    public int tempY = 0;
    /**
     * Axis lock for the current gesture: 0 undecided, 1 horizontal, -1 vertical.
     */
    public int temp = 0;
    /**
     * Current drag direction: 0 none, DRAG_STATE_TOP while the content is pushed up (bottom
     * container showing), DRAG_STATE_BOTTOM while it is pulled down (top container showing).
     */
    public int drag_state = 0;
    /**
     * Signed sum of vertical moves since the gesture began, built up by dealWithDistanceY; a
     * negative value means the finger went up overall.
     */
    public int disY = 0;
    /**
     * Release target: STATE_PULLTO until dealWithDistanceY sees the threshold crossed, then
     * STATE_RELEASETO_TOP or STATE_RELEASETO_BOTTOM, which clear() turns into a listener call.
     */
    public int sTo = 81;
    public static final int STATE_PULLTO = 81;
    public static final int STATE_RELEASETO_TOP = 82;
    public static final int STATE_RELEASETO_BOTTOM = 83;
    /**
     * Top labels: idle prompt, prompt past the threshold, and waiting-view text; setTopText
     * replaces all three.
     */
    public String tStr1 = "pull todo";
    public String tStr2 = "cancel todo";
    public String tStr3 = "waitting for";
    public String bStr1 = "pull todo";
    public String bStr2 = "cancel todo";
    public String bStr3 = "waitting for";
    /**
     * While true, dispatchTouchEvent swallows every event; lockWaitting sets it, and release() or
     * setINC clears it.
     */
    public boolean INC = false;

    /**
     * Ends a gesture: it drops the held arrow rotations, restores the idle labels, zeroes the
     * gesture state and rebuilds every container's layout params, so the top and bottom containers
     * return to their hidden margins and the center container to zero margins.
     */
    private void clear() {
        bArrow.clearAnimation();
        tArrow.clearAnimation();
        tText.setText(tStr1);
        bText.setText(bStr1);
        disY = 0;
        tempX = 0;
        tempY = 0;
        temp = 0;
        drag_state = 0;
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LP_MATCH, LP_MATCH);
        RelativeLayout.LayoutParams lpLeft = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LP_MATCH);
        RelativeLayout.LayoutParams lpTop = new RelativeLayout.LayoutParams(LP_MATCH, LP_WRAPP);
        RelativeLayout.LayoutParams lpRight = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LP_MATCH);
        RelativeLayout.LayoutParams lpBottom = new RelativeLayout.LayoutParams(LP_MATCH, LP_WRAPP);
        lpLeft.addRule(ALIGN_PARENT_LEFT);
        lpTop.addRule(ALIGN_PARENT_TOP);
        lpRight.addRule(ALIGN_PARENT_RIGHT);
        lpBottom.addRule(ALIGN_PARENT_BOTTOM);
        lpTop.topMargin = tInitMargin;
        lpBottom.bottomMargin = bInitMargin;
        // Padding is zeroed because dragToLeft and dragToRight grow the left and right containers'
        // padding.
        mLeftContainer.setPadding(0, 0, 0, 0);
        mTopContainer.setPadding(0, 0, 0, 0);
        mRightContainer.setPadding(0, 0, 0, 0);
        mBottomContainer.setPadding(0, 0, 0, 0);
        mLeftContainer.setLayoutParams(lpLeft);
        mTopContainer.setLayoutParams(lpTop);
        mRightContainer.setLayoutParams(lpRight);
        mBottomContainer.setLayoutParams(lpBottom);
        mCenterContainer.setLayoutParams(lp1);
        // The pending release is handled only after the layout is reset, and lockWaitting runs
        // before the callback, so touches are already blocked and the waiting view shown while the
        // listener runs; without a listener the pull just snaps back.
        switch (sTo) {
            case STATE_RELEASETO_TOP:
                if (mOnReleasedToListener != null) {
                    lockWaitting(OnReleasedToListener.RELEASE_TOP);
                    mOnReleasedToListener.onReleased(OnReleasedToListener.RELEASE_TOP);
                }
                break;
            case STATE_RELEASETO_BOTTOM:
                if (mOnReleasedToListener != null) {
                    lockWaitting(OnReleasedToListener.RELEASE_BOTTOM);
                    mOnReleasedToListener.onReleased(OnReleasedToListener.RELEASE_BOTTOM);
                }
                break;

            default:
                break;
        }
        // Reset after the switch so the next gesture starts in the pull state; ACTION_CANCEL sets
        // this before calling clear() so no callback fires.
        sTo = STATE_PULLTO;
    }

    /**
     * @param disY
     * @return true for in clamp
     */
    private boolean dealWithDistanceY(int disY) {
        // Adds this move to the running total and updates the labels. The switch reads drag_state
        // before the caller sets it, so the first step of a new drag falls to default and only
        // accumulates. The method returns true once the total has come back to or past zero
        // against the drag direction, telling the caller to hand the move to the children; a total
        // of exactly zero returns false.
        this.disY += disY;
        if (Math.abs(this.disY) > 0) {
            switch (drag_state) {
                case DRAG_STATE_BOTTOM:
                    boolean flag = this.disY <= 0;
                    // The threshold is a fifth of the top container's height: for a 100 px
                    // container tInitMargin is -100 and the limit is 20, so a total of 25 shows
                    // tStr2, rotates the arrow and arms STATE_RELEASETO_TOP, and falling back to
                    // 20 or below undoes it.
                    if (Math.abs(this.disY) > Math.abs((this.tInitMargin * 2) * 0.1)) {
                        // Checking sTo makes the rotation run once per crossing rather than on
                        // every move.
                        if (sTo == STATE_PULLTO) {
                            tText.setText(tStr2);
                            tArrow.startAnimation(mAnimation1);
                            sTo = STATE_RELEASETO_TOP;
                        }
                    } else {
                        if (sTo == STATE_RELEASETO_TOP) {
                            tText.setText(tStr1);
                            tArrow.startAnimation(mAnimation2);
                            sTo = STATE_PULLTO;
                        }
                    }
                    return flag;
                case DRAG_STATE_TOP:
                    flag = this.disY >= 0;
                    // Mirror case for an upward drag, measured against the bottom container's
                    // height and arming STATE_RELEASETO_BOTTOM.
                    if (Math.abs(this.disY) > Math.abs((this.bInitMargin * 2) * 0.1)) {
                        if (sTo == STATE_PULLTO) {
                            bText.setText(bStr2);
                            bArrow.startAnimation(mAnimation1);
                            sTo = STATE_RELEASETO_BOTTOM;
                        }
                    } else {
                        if (sTo == STATE_RELEASETO_BOTTOM) {
                            bText.setText(bStr1);
                            bArrow.startAnimation(mAnimation2);
                            sTo = STATE_PULLTO;
                        }
                    }
                    return flag;

                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Casts without a check; setContentView stores only PullAble views, so a content view must be
     * set before any vertical drag.
     */
    private PullAbleView.PullAble getContentView() {
        return (PullAble) mContentView;
    }

    private void init() {
        // our root
        setBackgroundColor(Color.WHITE);
        // init animations
        initAnimations();
        // init containers
        initContainers();
        initWaittingView();
    }

    /**
     * mAnimation1 turns an arrow half a turn about its center in 100 ms and keeps the end pose
     * through fillAfter; mAnimation2 turns it back, and clear() drops any held pose with
     * clearAnimation.
     */
    private void initAnimations() {
        mAnimation1 = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mAnimation1.setInterpolator(new LinearInterpolator());
        mAnimation1.setDuration(100);
        mAnimation1.setFillAfter(true);
        mAnimation2 = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mAnimation2.setInterpolator(new LinearInterpolator());
        mAnimation2.setDuration(100);
        mAnimation2.setFillAfter(true);
    }

    /**
     * Builds the center and four edge containers, fills the top and bottom ones with an arrow and
     * a label, measures them to find their hidden offsets, and adds all of them to this view.
     */
    private void initContainers() {
        mCenterContainer = new LinearLayout(getContext());
        mLeftContainer = new LinearLayout(getContext());
        mTopContainer = new LinearLayout(getContext());
        mRightContainer = new LinearLayout(getContext());
        mBottomContainer = new LinearLayout(getContext());
        mCenterContainer.setId(CENTER_CONTAINER_ID);
        final RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LP_MATCH, LP_MATCH);
        RelativeLayout.LayoutParams lpLeft = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LP_MATCH);
        final RelativeLayout.LayoutParams lpTop = new RelativeLayout.LayoutParams(LP_MATCH, LP_WRAPP);
        RelativeLayout.LayoutParams lpRight = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LP_MATCH);
        final RelativeLayout.LayoutParams lpBottom = new RelativeLayout.LayoutParams(LP_MATCH, LP_WRAPP);
        lpLeft.addRule(ALIGN_PARENT_LEFT);
        lpTop.addRule(ALIGN_PARENT_TOP);
        lpRight.addRule(ALIGN_PARENT_RIGHT);
        lpBottom.addRule(ALIGN_PARENT_BOTTOM);
        mTopContainer.setGravity(Gravity.CENTER);
        mTopContainer.setOrientation(LinearLayout.HORIZONTAL);
        tArrow = new ImageView(getContext());
        tArrow.setBackgroundResource(R.drawable.arrow_down);
        LayoutParams ll = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mTopContainer.addView(tArrow, ll);
        tText = new TextView(getContext());
        tText.setText(tStr1);
        tText.setTextColor(Color.WHITE);
        ll = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ll.leftMargin = getDimensionPixelSize(R.dimen.pullable_view_arrow_text_margin);
        mTopContainer.addView(tText, ll);

        // Replaces the white background set earlier in init, because init calls this method
        // afterwards.
        setBackgroundColor(getResources().getColor(R.color.new_color_F5F5F5));
        mTopContainer.setBackgroundColor(getResources().getColor(R.color.new_color_F5F5F5));
        mBottomContainer.setBackgroundColor(getResources().getColor(R.color.new_color_F5F5F5));

        mBottomContainer.setGravity(Gravity.CENTER);
        mBottomContainer.setOrientation(LinearLayout.HORIZONTAL);
        bArrow = new ImageView(getContext());
        bArrow.setBackgroundResource(R.drawable.arrow_up);
        ll = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mBottomContainer.addView(bArrow, ll);
        bText = new TextView(getContext());
        bText.setText(bStr1);
        bText.setTextColor(Color.WHITE);
        ll = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ll.leftMargin = getDimensionPixelSize(R.dimen.pullable_view_arrow_text_margin);
        mBottomContainer.addView(bText, ll);
        // Measured before they are added, while they still have no layout params, so measureView
        // uses its full-width, free-height fallback and the result is the height that the arrow
        // and label need.
        measureView(mTopContainer);
        measureView(mBottomContainer);
        // Negating the height hides each container just outside the view; for example, a 120 px
        // top container gets a top margin of -120.
        tInitMargin = -mTopContainer.getMeasuredHeight();
        bInitMargin = -mBottomContainer.getMeasuredHeight();
        lpTop.topMargin = tInitMargin;
        lpBottom.bottomMargin = bInitMargin;

        /**
         * 通过addView顺序来改变视图的z-index
         */
        addView(mLeftContainer, lpLeft);
        addView(mTopContainer, lpTop);
        addView(mRightContainer, lpRight);
        addView(mBottomContainer, lpBottom);
        // Added last so it draws above the edge containers, which show only where it has been
        // moved aside; initWaittingView adds the waiting view later, so it draws above everything.
        addView(mCenterContainer, lp1);
    }

    /**
     * Builds the overlay hidden; lockWaitting replaces its initial top alignment each time it is
     * shown.
     */
    private void initWaittingView() {
        waittingView = new LinearLayout(getContext());
        waittingView.setGravity(Gravity.CENTER);
        int wait_padding = getDimensionPixelSize(R.dimen.pullable_view_wait_padding);
        waittingView.setPadding(wait_padding, wait_padding, wait_padding, wait_padding);
        waittingView.setBackgroundResource(R.drawable.coner_layout);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LP_MATCH, LP_WRAPP);
        lp.leftMargin = wait_padding;
        lp.rightMargin = wait_padding;
        lp.addRule(ALIGN_PARENT_TOP);
        lp.addRule(CENTER_HORIZONTAL);
        addView(waittingView, lp);
        waittingView.setVisibility(GONE);

        ProgressBar pb = new ProgressBar(getContext());
        int wait_progress_width = getDimensionPixelSize(R.dimen.pullable_view_wait_progress_width);
        int wait_progress_height = getDimensionPixelSize(R.dimen.pullable_view_wait_progress_height);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(wait_progress_width, wait_progress_height);
        waittingView.addView(pb, lp1);

        waittingText = new TextView(getContext());
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        waittingText.setTextColor(Color.WHITE);
        waittingText.setSingleLine(true);
        lp2.leftMargin = getDimensionPixelSize(R.dimen.pullable_view_wait_text_leftmargin);
        waittingView.addView(waittingText, lp2);
    }

    /**
     * Blocks touches by setting INC, then shows the overlay against the edge that was pulled, with
     * the matching waiting text. New layout params are built each time so an earlier ALIGN_PARENT
     * rule does not carry over; any other value shows the overlay with no vertical rule.
     */
    private void lockWaitting(int to) {
        INC = true;
        int wait_padding = getDimensionPixelSize(R.dimen.pullable_view_wait_padding);
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LP_MATCH, LP_WRAPP);
        lp.leftMargin = wait_padding;
        lp.rightMargin = wait_padding;
        waittingView.setVisibility(VISIBLE);
        switch (to) {
            case OnReleasedToListener.RELEASE_TOP:
                lp.addRule(ALIGN_PARENT_TOP);
                waittingText.setText(tStr3);
                break;

            case OnReleasedToListener.RELEASE_BOTTOM:
                lp.addRule(ALIGN_PARENT_BOTTOM);
                waittingText.setText(bStr3);
                break;

            default:
                break;
        }
        waittingView.setLayoutParams(lp);
    }

    /**
     * Measures a view that has not been laid out so its height can be read. A spec of 0 is size 0
     * in UNSPECIFIED mode, so the width follows getChildMeasureSpec for an unbounded parent; a
     * positive fixed height is used exactly, while a wrap or match height is left unspecified so
     * the view reports what its content needs.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Shifts the center container left by disX through paired margins (the right margin grows and
     * the left margin is set to its negative), so its width is unchanged, and grows the right
     * container's left padding by the same amount.
     */
    private void dragToLeft(int disX) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mCenterContainer.getLayoutParams();
        lp.leftMargin = (lp.rightMargin += disX) * -1;
        mCenterContainer.setLayoutParams(lp);
        mRightContainer.setPadding(mRightContainer.getPaddingLeft() + disX, mRightContainer.getPaddingTop(),
                mRightContainer.getPaddingRight(), mRightContainer.getPaddingBottom());
    }

    /**
     * Mirror of dragToLeft: a positive disX moves the center container right and widens the left
     * container's left padding.
     */
    private void dragToRight(int disX) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mCenterContainer.getLayoutParams();
        lp.rightMargin = (lp.leftMargin += disX) * -1;
        mCenterContainer.setLayoutParams(lp);
        mLeftContainer.setPadding(mLeftContainer.getPaddingLeft() + disX, mLeftContainer.getPaddingTop(),
                mLeftContainer.getPaddingRight(), mLeftContainer.getPaddingBottom());
    }

    /**
     * Moves the content up by disY, which dispatchTouchEvent always passes as a positive amount.
     * The center and top containers slide up through the same paired-margin step, and the bottom
     * container's negative bottom margin shrinks toward zero so it rises into view: -100 plus 30
     * gives -70, with 30 px showing.
     */
    private void dragToTop(int disY) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mCenterContainer.getLayoutParams();
        lp.topMargin = (lp.bottomMargin += disY) * -1;
        mCenterContainer.setLayoutParams(lp);
        lp = (RelativeLayout.LayoutParams) mTopContainer.getLayoutParams();
        lp.topMargin = (lp.bottomMargin += disY) * -1;
        mTopContainer.setLayoutParams(lp);
        lp = (RelativeLayout.LayoutParams) mBottomContainer.getLayoutParams();
        lp.bottomMargin += disY;
        mBottomContainer.setLayoutParams(lp);
    }

    /**
     * Moves the content down by a non-negative disY. The center container's top margin grows with
     * its bottom margin as the negative, and the top container's top margin rises from its hidden
     * value (-100 plus 30 gives -70, so 30 px show above the content). The bottom container's
     * bottom margin drops by the same amount, pushing it further out of view.
     */
    private void dragToBottom(int disY) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mCenterContainer.getLayoutParams();
        lp.bottomMargin = (lp.topMargin += disY) * -1;
        mCenterContainer.setLayoutParams(lp);
        lp = (RelativeLayout.LayoutParams) mBottomContainer.getLayoutParams();
        lp.bottomMargin -= disY;
        mBottomContainer.setLayoutParams(lp);
        lp = (RelativeLayout.LayoutParams) mTopContainer.getLayoutParams();
        lp.bottomMargin = (lp.topMargin += disY) * -1;
        mTopContainer.setLayoutParams(lp);
    }

    /**
     * Resolves a dimension resource to whole pixels for the current display density.
     */
    private int getDimensionPixelSize(int id) {
        return getContext().getResources().getDimensionPixelSize(id);
    }

    /**
     * Each constructor runs init, so all containers and the waiting view exist before any setter
     * or touch event.
     */
    public PullAbleView(Context context) {
        super(context);
        init();
    }

    public PullAbleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public PullAbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    /**
     * Works at dispatch level, before the children see events. Moves of a vertical drag that this
     * view handles return true without reaching the children; all other events go to super, and
     * the method still returns true, so this view keeps getting the whole gesture even when no
     * child takes the down event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While a release is pending, every event is consumed and none reaches the children until
        // release() or setINC(false).
        if (INC)
            return INC;

        // Coordinates are relative to this view and truncated to whole pixels; the deltas below
        // are measured per event.
        int nowX = (int) ev.getX();
        int nowY = (int) ev.getY();
        int disX = 0;
        int disY = 0;

        switch (ev.getAction()) {

            // Ending the gesture restores the layout and fires the listener if the threshold was
            // crossed.
            case MotionEvent.ACTION_UP: {
                clear();
                break;
            }

            // Setting sTo first means a cancelled gesture resets the layout without calling the
            // listener, even if it was past the threshold.
            case MotionEvent.ACTION_CANCEL: {
                sTo = STATE_PULLTO;
                clear();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // 横向偏移量和纵向偏移量
                disX = nowX - tempX;
                disY = nowY - tempY;
                tempX = nowX;
                tempY = nowY;
                // The first move after ACTION_DOWN fixes the axis for the whole gesture: ties go
                // horizontal (1), everything else vertical (-1). It stays fixed until clear() runs
                // on ACTION_UP or ACTION_CANCEL.
                if (temp == 0) {
                    // 判定是左右滑动还是上下滑动
                    if (Math.abs(disX) >= Math.abs(disY)) {
                        // 横向滑动
                        temp = 1;
                    } else {
                        // 纵向滑动
                        temp = -1;
                    }
                } else if (temp > 0) { // 拖拽模式，左右
                    // This view never drags horizontal gestures; every path here reaches
                    // super.dispatchTouchEvent, either directly or after the switch.
                    if (disX < 0) {
                        if (drag_state == 0 || drag_state == DRAG_STATE_LEFT) {
                            return super.dispatchTouchEvent(ev);
                        }
                    } else {
                        if (drag_state == 0 || drag_state == DRAG_STATE_RIGHT) {
                            return super.dispatchTouchEvent(ev);
                        }
                    }
                } else { // 拖拽模式，上下
                    // The finger is moving up. Starting or continuing an upward drag needs
                    // pa.pullToTop() to be true, and because dealWithDistanceY runs before
                    // drag_state is set, the first step only records the distance.
                    if (disY < 0) {
                        PullAbleView.PullAble pa = getContentView();
                        if ((drag_state == 0 || drag_state == DRAG_STATE_TOP) && pa.pullToTop()) {
                            dealWithDistanceY(disY);
                            dragToTop(disY * -1);
                            drag_state = DRAG_STATE_TOP;
                            return true;
                        } else if (drag_state == DRAG_STATE_BOTTOM) {
                            if (dealWithDistanceY(disY)) {
                                return super.dispatchTouchEvent(ev);
                            } else {
                                dragToTop(disY * -1);
                                return true;
                            }
                        }
                    } else {
                        // The finger is moving down or not at all; this mirrors the upward case
                        // with pullToBottom and dragToBottom, and a zero delta changes nothing.
                        PullAbleView.PullAble pa = getContentView();
                        if ((drag_state == 0 || drag_state == DRAG_STATE_BOTTOM) && pa.pullToBottom()) {
                            dealWithDistanceY(disY);
                            dragToBottom(disY);
                            drag_state = DRAG_STATE_BOTTOM;
                            return true;
                        } else if (drag_state == DRAG_STATE_TOP) {
                            if (dealWithDistanceY(disY)) {
                                return super.dispatchTouchEvent(ev);
                            } else {
                                dragToBottom(disY);
                                return true;
                            }
                        }
                    }
                }
                // The first move and any move not claimed above fall through to super.
                break;
            }

            case MotionEvent.ACTION_DOWN: {
                // Records the starting point, which the first ACTION_MOVE measures from.
                tempX = nowX;
                tempY = nowY;
                break;
            }

            default:
                break;
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    public OnReleasedToListener getOnReleasedToListener() {
        return mOnReleasedToListener;
    }

    /**
     * After the RelativeLayout pass, the content and center container are measured again with the
     * specs this view received, so their measured size follows those specs rather than the size
     * computed in that pass.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mContentView != null)
            mContentView.measure(widthMeasureSpec, heightMeasureSpec);
        mCenterContainer.measure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Undoes lockWaitting; until it runs, all touches are swallowed.
     */
    public void release() {
        waittingView.setVisibility(GONE);
        INC = false;
    }

    /**
     * Null arguments fall back to the defaults. Only the idle label updates at once; to2 appears
     * when an upward pull crosses the threshold, and to3 appears in the waiting view.
     */
    public void setBottomText(final String to1, final String to2, final String to3) {
        bStr1 = to1 == null ? "pull todo" : to1;
        bStr2 = to2 == null ? "cancel todo" : to2;
        bStr3 = to3 == null ? "waitting for" : to3;
        bText.setText(bStr1);
    }

    /**
     * Null and non-PullAble views are ignored, the latter with a log entry, so mContentView always
     * implements PullAble once set. Each accepted call adds another child to the center container,
     * and mContentView holds the last one.
     */
    public void setContentView(View view) {
        if(view == null)
            return;
        if (!(view instanceof PullAbleView.PullAble)) {
            Log.e("PullAbleView", "The view must instanceof PullAble");
            return;
        }
        mContentView = view;
        RelativeLayout.LayoutParams lpMain = new RelativeLayout.LayoutParams(LP_MATCH, LP_MATCH);
        mCenterContainer.addView(mContentView, lpMain);
        invalidate();
    }

    public void setINC(boolean INC) {
        this.INC = INC;
    }

    public void setOnReleasedToListener(OnReleasedToListener onReleasedToListener) {
        mOnReleasedToListener = onReleasedToListener;
    }

    /**
     * Same as setBottomText, for the top labels that show on a downward pull.
     */
    public void setTopText(final String to1, final String to2, final String to3) {
        tStr1 = to1 == null ? "pull todo" : to1;
        tStr2 = to2 == null ? "cancel todo" : to2;
        tStr3 = to3 == null ? "waitting for" : to3;
        tText.setText(tStr1);
    }

    /**
     * Implemented by the content view; dispatchTouchEvent checks pullToTop before an upward drag
     * and pullToBottom before a downward one, and this class never calls pullToLeft or
     * pullToRight.
     */
    public interface PullAble {
        boolean pullToTop();
        boolean pullToBottom();
        boolean pullToLeft();
        boolean pullToRight();
    }
    /**
     * clear() sends RELEASE_TOP after a downward pull past the threshold and RELEASE_BOTTOM after
     * an upward one; this class never sends RELEASE_LEFT or RELEASE_RIGHT.
     */
    public interface OnReleasedToListener {
        int RELEASE_LEFT = 91;
        int RELEASE_TOP = 92;
        int RELEASE_RIGHT = 93;
        int RELEASE_BOTTOM = 94;
        void onReleased(int to);
    }
}
