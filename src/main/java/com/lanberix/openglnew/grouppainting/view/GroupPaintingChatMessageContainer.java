/*
 * Chat panel that sits in a ConstraintLayout over the painting room. Folded, it shows only the
 * message list and can be dragged around its parent. Unfolded, it spans the parent's full width at
 * a fixed height and shows the input row. While folded, touches are intercepted only when the list
 * can scroll no further, and those gestures move the whole container instead. A tap toggles the
 * fold unless it lands on a voice message bubble. Fold and keyboard changes are reported to an
 * IFoldStateListener, and switching between text and voice input asks for storage and recording
 * permissions first.
 */
package com.lanberix.openglnew.grouppainting.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.foundation.app.ui.builder.GroupMemberBuilder;
import app.permission.PermissionHelper;
import com.lanberix.huabar.new_version.utils.ResourceHelper;
import lib.app.main.utils.FileNameUtils;
import common.foundation.canvas.group.audio.RecordAudioTouchHandler;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.interfaces.IDetachable;
import com.lanberix.openglnew.grouppainting.interfaces.ILongClickRecordAudioStateListener;

import java.util.List;

/**
 * 拼画房间消息容器，折叠时只展示消息列表，展开时铺满父布局宽度并显示输入框
 */
public class GroupPaintingChatMessageContainer extends RelativeLayout implements View.OnClickListener, ILongClickRecordAudioStateListener {

    /**
     * Fixed unfolded height; changeSelfSize moves the container up when this height would run past
     * the parent's bottom.
     */
    public final int UNFOLD_HEIGHT = ResourceHelper.dp2px(180);//全展开时的高度
    public RecordAudioTouchHandler mRecordAudioEventListener;
    public GestureDetector mGestureDetector;
    public GestureClickListener mGestureClickListener;
    public IFoldStateListener mFoldStateListener;
    public View mRootInput;
    public RecyclerView mRecyclerView;
    public ImageView mIvContainerToggle;
    public ImageView mIvInputMode, mIvSendText;
    public EditText mEtTextInput;
    public TextView mTvVoiceInput;
    public List<String> mPermissionList;

    /**
     * Raw screen coordinates of the last handled event, shared between onInterceptTouchEvent and
     * handleDragEvent.
     */
    public float mLastX, mLastY;
    /**
     * Parent size is cached on first need; 0 means not read yet, and checkParentSize tries again.
     */
    public int mParentWidth, mParentHeight;
    /**
     * Size captured once, just before the first unfold, and restored on every fold.
     */
    public int mFoldWidth, mFoldHeight;
    /**
     * Horizontal position saved as margins when unfolding, so folding can put the container back.
     */
    public int mPreMarginStart, mPreMarginEnd;

    public boolean isFoldState = true;
    public boolean isVoiceInputMode = false;

    public GroupPaintingChatMessageContainer(Context context) {
        super(context);
    }


    public GroupPaintingChatMessageContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    public GroupPaintingChatMessageContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mRootInput = findViewById(R.id.root_room_chat_input);
        mRecyclerView = findViewById(R.id.recyclerView_room_message);
        mIvContainerToggle = findViewById(R.id.iv_chat_container_toggle);
        mIvInputMode = findViewById(R.id.iv_room_chat_mode);
        mEtTextInput = findViewById(R.id.et_chat_text_input);
        mTvVoiceInput = findViewById(R.id.tv_chat_voice_input);
        mIvSendText = findViewById(R.id.iv_chat_send_text);
        // The container listens to its own clicks; in onClick, any view other than the mode button
        // and the text field falls into the fold toggle.
        setOnClickListener(this);
        mEtTextInput.setOnClickListener(this);
        mIvContainerToggle.setOnClickListener(this);
        mIvInputMode.setOnClickListener(this);
        // The container registers itself first so its hint text follows the recording state;
        // addLongClickRecordAudioListener adds more listeners to the same handler.
        mRecordAudioEventListener = new RecordAudioTouchHandler();
        mRecordAudioEventListener.addStateListener(this);
        mTvVoiceInput.setOnTouchListener(mRecordAudioEventListener);
        mGestureClickListener = new GestureClickListener(this);
        mGestureDetector = new GestureDetector(getContext(), mGestureClickListener);
        GroupMemberBuilder builder = GroupMemberBuilder.create();
        builder.add("android.permission.WRITE_EXTERNAL_STORAGE");
        builder.add("android.permission.RECORD_AUDIO");
        mPermissionList = builder.build();
    }


    public void setFoldStateListener(IFoldStateListener foldStateListener) {
        mFoldStateListener = foldStateListener;
    }


    private double distanceOf(float x1, float y1, float x2, float y2) {
        return Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }


    private void handleDragEvent(MotionEvent event) {
        // DOWN only records the start point and the parent size; MOVE shifts the container by the
        // change since the last event.
        final int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                checkParentSize();
                break;

            case MotionEvent.ACTION_MOVE:
                float nowX = event.getRawX();
                float nowY = event.getRawY();
                float dx = nowX - mLastX, dy = nowY - mLastY;
                float targetX = getLeft() + dx, targetY = getTop() + dy;
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) getLayoutParams();
                // 0 is ConstraintLayout's parent id and -1 unset, so the view is anchored only to
                // the parent's start and top and its margins place it.
                params.startToStart = 0;//左上贴边
                params.endToEnd = -1;
                params.topToTop = 0;
                params.bottomToBottom = -1;
                int pageWidth = getWidth();
                int pageHeight = getHeight();
                float leftMargin = targetX, topMargin = targetY;
                // Only the right and bottom edges are clamped; with a parent 1000 wide, a view 300
                // wide and targetX 800, the start margin becomes 700.
                if (targetX + pageWidth > mParentWidth) {
                    leftMargin = mParentWidth - pageWidth;
                }
                if (targetY + pageHeight > mParentHeight) {
                    topMargin = mParentHeight - pageHeight;
                }
                params.setMarginStart((int) leftMargin);
                params.setMarginEnd(0);
                params.topMargin = (int) topMargin;
                params.bottomMargin = 0;
                setLayoutParams(params);
                // The last point moves with each event, so every MOVE applies only its own small
                // delta.
                mLastX = nowX;
                mLastY = nowY;
                break;

            default:
                break;
        }
    }


    private void checkParentSize() {
        // The product is positive only when both cached sizes are nonzero; a parent not laid out
        // yet leaves them 0, to be read again later.
        if (mParentWidth * mParentHeight > 0) {
            return;
        }
        ViewParent parent = getParent();
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        mParentWidth = ((ViewGroup) parent).getWidth();
        mParentHeight = ((ViewGroup) parent).getHeight();
    }


    @Override
    public void setVisibility(int visibility) {
        // Hiding the panel while it is unfolded folds it first, which restores its folded size and
        // hides the keyboard before it disappears.
        if ((visibility == View.GONE || visibility == View.INVISIBLE) && !isFoldState) {
            changeFoldState();
        }
        super.setVisibility(visibility);
    }


    @Override
    public void onClick(View view) {
        if (view == mIvInputMode) {//切换文本语音输入
            if (!(getContext() instanceof Activity)) {
                return;
            }
            // When the helper returns true, the mode stays as it is, and the user must tap again
            // to switch.
            if (PermissionHelper.newInstance().requestPermissionsIfNeeded((Activity) getContext(), mPermissionList, null)) {
                return;
            }
            isVoiceInputMode = !isVoiceInputMode;
            setInputMode(isVoiceInputMode);
        } else if (view == mEtTextInput) {
            // Tapping the text field tells the listener the soft keyboard is about to show.
            mFoldStateListener.onSoftInputChanged(true);
        } else {//折叠或展开消息列表和输入框
            changeFoldState();
        }
    }


    private void changeFoldState() {
        isFoldState = !isFoldState;
        changeViewState();
        // The toggle button is shown only while unfolded; folding also hides the keyboard before
        // the listener hears the new state.
        mIvContainerToggle.setVisibility(isFoldState ? GONE : VISIBLE);
        if (isFoldState) {//关闭键盘
            FileNameUtils.hideSoftInput(getContext().getApplicationContext(), mEtTextInput);
        }
        if (mFoldStateListener != null) {
            mFoldStateListener.onFoldStateChanged(isFoldState);
        }
    }


    private void setInputMode(boolean isVoiceMode) {
        // Voice mode shows the hold-to-talk label, hides the text field, disables the send button
        // and hides the keyboard; text mode does the reverse and tells the listener the keyboard
        // will show.
        if (isVoiceMode) {
            mIvInputMode.setImageResource(R.drawable.icon_font_keyboard);
            mTvVoiceInput.setVisibility(VISIBLE);
            mEtTextInput.setVisibility(GONE);
            mIvSendText.setClickable(false);
            FileNameUtils.hideSoftInput(getContext().getApplicationContext(), mEtTextInput);
        } else {
            mIvInputMode.setImageResource(R.drawable.icon_record_microphone);
            mTvVoiceInput.setVisibility(GONE);
            mEtTextInput.setVisibility(VISIBLE);
            mIvSendText.setClickable(true);
            mFoldStateListener.onSoftInputChanged(true);
            FileNameUtils.showSoftInput(mEtTextInput);
        }
    }


    private void changeViewState() {
        // Folding hides the input row before shrinking. Unfolding saves the folded size first,
        // only once since it then stays nonzero, before enlarging and showing the input row.
        if (isFoldState) {
            mRootInput.setVisibility(GONE);
            changeSelfSize();
        } else {
            if (mFoldWidth * mFoldHeight <= 0) {
                mFoldWidth = getWidth();
                mFoldHeight = getHeight();
            }
            changeSelfSize();
            mRootInput.setVisibility(VISIBLE);
        }
    }


    private void changeSelfSize() {
        // Sizing relies on ConstraintLayout parameters, so under any other parent the fold state
        // changes without a resize.
        if (!(getParent() instanceof ConstraintLayout)) {
            return;
        }
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) getLayoutParams();
        if (isFoldState) {
            params.width = mFoldWidth;
            params.height = mFoldHeight;
            params.setMarginStart(mPreMarginStart);
            params.setMarginEnd(mPreMarginEnd);
            setLayoutParams(params);
        } else {
            checkParentSize();
            // The current left gap and right gap are stored as margins so folding can restore the
            // horizontal position.
            mPreMarginStart = getLeft();
            mPreMarginEnd = mParentWidth - getRight();
            params.width = mParentWidth;
            params.height = UNFOLD_HEIGHT;
            params.setMarginStart(0);
            params.setMarginEnd(0);
            // With a parent 1000 high, a top of 900 and an unfolded height of 500, the top margin
            // drops by 400 so the bottom stays inside. The top margin is not restored on fold, so
            // the container stays at the raised position.
            if (getTop() + params.height > mParentHeight) {
                params.topMargin -= (getTop() + params.height - mParentHeight);
            }
            setLayoutParams(params);
        }
    }


    public boolean isFoldState() {
        return isFoldState;
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both helpers are detached and the references dropped; after this
        // addLongClickRecordAudioListener does nothing and the gesture detector checks below are
        // skipped.
        if (mRecordAudioEventListener != null) {
            mRecordAudioEventListener.detach();
        }
        if (mGestureClickListener != null) {
            mGestureClickListener.detach();
        }
        mRecordAudioEventListener = null;
        mFoldStateListener = null;
        mGestureDetector = null;
        mGestureClickListener = null;
    }


    @Override
    public void onRecordAudioStart() {
        // The hint switches between release-to-send and hold-to-record as the handler reports
        // recording start and end.
        mTvVoiceInput.setText(R.string.release_end_record_and_send);
    }


    @Override
    public void onRecordAudioEnd() {
        mTvVoiceInput.setText(R.string.long_press_start_record_audio);
    }


    public void addLongClickRecordAudioListener(ILongClickRecordAudioStateListener listener) {
        if (mRecordAudioEventListener == null) {
            return;
        }
        mRecordAudioEventListener.addStateListener(listener);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Unfolded, the list and input row get touches normally and the panel is never dragged.
        if (!isFoldState) {//全展开
            return super.onInterceptTouchEvent(event);
        }
        final int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getRawY();
                if (mGestureDetector != null) {//只处理点击事件，切换折叠和展开状态
                    // The DOWN is fed to the detector but not intercepted, so the list still gets
                    // the press and can scroll.
                    mGestureDetector.onTouchEvent(event);
                }
                return super.onInterceptTouchEvent(event);

            case MotionEvent.ACTION_MOVE:
                float dy = event.getRawY() - mLastY;
                mLastY = event.getRawY();
                //消息列表上下滑动到尽头时，改为拖动整个容器
                if (dy > 0 && (!mRecyclerView.canScrollVertically(-1))) {
                    // The event is rewritten as DOWN so handleDragEvent records the current point
                    // as the drag start instead of applying a jump. Returning true sends the rest
                    // of the gesture to onTouchEvent.
                    event.setAction(MotionEvent.ACTION_DOWN);
                    handleDragEvent(event);
                    return true;
                }
                if (dy < 0 && (!mRecyclerView.canScrollVertically(1))) {
                    event.setAction(MotionEvent.ACTION_DOWN);
                    handleDragEvent(event);
                    return true;
                }
        }
        // Any event not handled above reaches the detector, and its return value decides whether
        // the gesture is intercepted.
        if (mGestureDetector != null) {
            return mGestureDetector.onTouchEvent(event);
        }
        return super.onInterceptTouchEvent(event);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action keeps the rest of the gesture coming here once it
        // starts, so each MOVE drags the container.
        handleDragEvent(event);
        return true;
    }


    /**
     * 处理单击事件：点击语音消息以外的区域时切换折叠状态
     */
    private static class GestureClickListener extends GestureDetector.SimpleOnGestureListener implements IDetachable {

        public GroupPaintingChatMessageContainer container;
        /**
         * Allocated on the first tap that hits a voice bubble and reused afterwards.
         */
        public int[] locationBuffer;

        public GestureClickListener(GroupPaintingChatMessageContainer container) {
            this.container = container;
        }


        @Override
        public void detach() {
            container = null;
            locationBuffer = null;
        }


        @Override
        public boolean isDetached() {
            return container == null;
        }


        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (container == null) {
                return super.onSingleTapUp(e);
            }

            // A tap on empty list space toggles the fold. A tap on a row toggles it too, unless
            // the row's voice bubble is visible and the tap's raw point lies inside that bubble's
            // on-screen rectangle.
            View childView = container.mRecyclerView.findChildViewUnder(e.getX(), e.getY());
            if (childView == null) {
                container.changeFoldState();
                return super.onSingleTapUp(e);
            }

            View voiceChatView = childView.findViewById(R.id.tv_chat_voice_message);
            if (ResourceHelper.isVisible(voiceChatView)) {
                if (locationBuffer == null) {
                    locationBuffer = new int[2];
                }
                int[] location = locationBuffer;
                voiceChatView.getLocationOnScreen(location);
                int childWidth = voiceChatView.getWidth();
                int childHeight = voiceChatView.getHeight();
                RectF childRect = new RectF(location[0], location[1], location[0] + childWidth, location[1] + childHeight);
                if (childRect.contains(e.getRawX(), e.getRawY())) {
                    return super.onSingleTapUp(e);
                }
            }
            container.changeFoldState();
            return super.onSingleTapUp(e);
        }
    }


    public interface IFoldStateListener {

        /**
         * 折叠状态
         */
        void onFoldStateChanged(boolean isFold);

        /**
         * 键盘输入状态改变
         */
        void onSoftInputChanged(boolean showSoftInput);
    }
}
