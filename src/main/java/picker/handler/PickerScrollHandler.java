/*
 * Drives the settle step of a picker scroll on the looper it is given. Message 1 polls the
 * picker's scroller: while it is still running, message 1 is re-posted after 32 ms on the picker's
 * mHandlerInNewThread. Once it has finished, a partly shown first item is snapped forward or back,
 * and message 2 is posted with the previous and target indices. That message goes to the
 * main-thread or the new-thread handler, as mRespondChangeInMainThread selects. All state is read
 * from and written to the picker's own fields.
 */
package picker.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.ScrollerCompat;

import com.lanberix.huabar.new_version.view.pickers.widget.PickerView;

public class PickerScrollHandler extends Handler {
    public final PickerView pickerView;

    public PickerScrollHandler(PickerView view, Looper looper) {
        super(looper);
        this.pickerView = view;
    }

    // 1: settle the scroll onto an item, 2: report the picked value change
    @Override
    public void handleMessage(Message message) {
        int value = message.what;
        if (value != 1) {
            if (value == 2) {
                this.pickerView.respondPickedValueChanged(message.arg1, message.arg2, message.obj);
                return;
            }
            return;
        }
        // Stays 0 when no snap scroll starts, so in that case the change report is sent without
        // delay.
        int duration = 0;
        if (!this.pickerView.mScroller.isFinished()) {
            if (this.pickerView.mScrollState == 0) {
                this.pickerView.onScrollStateChange(1);
            }
            this.pickerView.mHandlerInNewThread.sendMessageDelayed(this.pickerView.getMsg(1, 0, 0, message.obj), 32);
            return;
        } else if (this.pickerView.mCurrDrawFirstItemY != 0) {
            if (this.pickerView.mScrollState == 0) {
                this.pickerView.onScrollStateChange(1);
            }
            // An offset past half an item height snaps forward by the rest of the item; e.g. item
            // height 100 and offset -70 give duration (100-70)*300/100 = 90, then a 30 px scroll
            // lasting 270 ms.
            if (this.pickerView.mCurrDrawFirstItemY < (-this.pickerView.mItemHeight) / 2) {
                duration = (int) (((this.pickerView.mItemHeight + this.pickerView.mCurrDrawFirstItemY) * 300.0f) / this.pickerView.mItemHeight);
                ScrollerCompat scrollerCompat = this.pickerView.mScroller;
                int globalY = this.pickerView.mCurrDrawGlobalY;
                int itemHeight = this.pickerView.mItemHeight;
                scrollerCompat.startScroll(0, globalY, 0, this.pickerView.mCurrDrawFirstItemY + itemHeight, duration * 3);
                value = this.pickerView.getWillPickIndexByGlobalY(this.pickerView.mCurrDrawGlobalY + this.pickerView.mItemHeight + this.pickerView.mCurrDrawFirstItemY);
            } else {
                // Otherwise it snaps back by the offset itself: offset -20 with item height 100
                // gives duration 60 and a -20 px scroll lasting 180 ms.
                duration = (int) ((this.pickerView.mCurrDrawFirstItemY * (-300.0f)) / this.pickerView.mItemHeight);
                this.pickerView.mScroller.startScroll(0, this.pickerView.mCurrDrawGlobalY, 0, this.pickerView.mCurrDrawFirstItemY, duration * 3);
                value = this.pickerView.getWillPickIndexByGlobalY(this.pickerView.mCurrDrawGlobalY + this.pickerView.mCurrDrawFirstItemY);
            }
            this.pickerView.postInvalidate();
        } else {
            this.pickerView.onScrollStateChange(0);
            value = this.pickerView.getWillPickIndexByGlobalY(this.pickerView.mCurrDrawGlobalY);
        }
        // The report is delayed by twice the duration so that it lands after the snap scroll has
        // had time to run.
        Message msg = this.pickerView.getMsg(2, this.pickerView.mPrevPickedIndex, value, message.obj);
        if (this.pickerView.mRespondChangeInMainThread) {
            this.pickerView.mHandlerInMainThread.sendMessageDelayed(msg, duration * 2);
        } else {
            this.pickerView.mHandlerInNewThread.sendMessageDelayed(msg, duration * 2);
        }
    }
}
