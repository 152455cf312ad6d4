package com.lanberix.openglnew.grouppainting.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 记录消息滚动列表是否处于触摸状态
 */
public class MessageListRecyclerView extends RecyclerView {

    public boolean isOnTouching = false;

    public MessageListRecyclerView(Context context) {
        super(context);
    }


    public MessageListRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    public MessageListRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Set before the list handles the press, and cleared on ACTION_UP or ACTION_CANCEL, so the flag reads
        // true for the whole gesture in between.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            isOnTouching = true;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP
                || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            isOnTouching = false;
        }
        return super.dispatchTouchEvent(ev);
    }


    public boolean isOnTouching() {
        return isOnTouching;
    }
}
