/*
 * Shows one text at seven fixed positions, one position at a time, and moves it to a random
 * position every five seconds. onDataPrepared writes the text into all seven TextViews, then
 * starts a repeating Handler message. Each message picks a random id from mWaterMarks, shows that
 * view and hides the one shown before. onViewDestroyed cancels the loop and clears the prepared
 * flag, so the next onDataPrepared writes the text again. The seven TextViews are found in
 * onFinishInflate, so the view must be inflated from a layout containing those ids before data
 * arrives.
 */
package com.lanberix.huabar.new_version.view.watermark;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanberix.huabar.R;

import java.util.Random;

public class WaterMarkView extends LinearLayout implements OnDataPreparedListener {

    public TextView mTvLeftTop;
    public TextView mTvRightTop;
    public TextView mTvLeftCenter;
    public TextView mTvRightCenter;
    public TextView mTvLeftBottom;
    public TextView mTvRightBottom;
    public TextView mTvCenter;

    /**
     * The view shown now; reset and showTextView hide it when the loop restarts or another view is
     * picked.
     */
    public TextView mLastText;
    /**
     * The what code of the repeating show message; it only has to match between send, remove and
     * handleMessage.
     */
    public final int SHOW_FIVE = 2;
    /**
     * new Handler() binds to the Looper of the thread that first calls onDataPrepared, so the show
     * steps run on that thread; it is set to null by onViewDestroyed.
     */
    public WaterMarkHandler mHandler;
    /**
     * Candidate positions for the random pick; each id has a matching case in handleMessage.
     */
    public int[] mWaterMarks = new int[] {
            R.id.watermark_left_top,
            R.id.watermark_right_top,
            R.id.watermark_left_center,
            R.id.watermark_center,
            R.id.watermark_right_center,
            R.id.watermark_left_bottom,
            R.id.watermark_rightt_bottom};
    public Random mRandom;
    /**
     * True once the text has been written; onViewDestroyed or setPrepared(false) allow it to be
     * written again.
     */
    public boolean isPrepared = false;


    public WaterMarkView(Context context) {
        super(context);
    }

    public WaterMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mTvLeftTop = (TextView) findViewById(R.id.watermark_left_top);
        mTvRightTop = (TextView) findViewById(R.id.watermark_right_top);
        mTvLeftCenter = (TextView) findViewById(R.id.watermark_left_center);
        mTvCenter = (TextView) findViewById(R.id.watermark_center);
        mTvRightCenter = (TextView) findViewById(R.id.watermark_right_center);
        mTvLeftBottom = (TextView) findViewById(R.id.watermark_left_bottom);
        mTvRightBottom = (TextView) findViewById(R.id.watermark_rightt_bottom);
    }

    public boolean isPrepared() {
        return isPrepared;
    }

    public void setPrepared(boolean prepared) {
        isPrepared = prepared;
    }

    /**
     * Hides the current view so a restart begins with nothing shown until the first message is
     * handled.
     */
    private void reset() {
        if (mLastText != null) {
            mLastText.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onDataPrepared(String data) {
        if (mRandom == null) {
            mRandom = new Random();
        }
        if (mHandler == null)
            mHandler = new WaterMarkHandler();
        // Later calls with a different string do not change the text until the flag is cleared.
        if (!isPrepared) {
            mTvLeftTop.setText(data);
            mTvRightTop.setText(data);
            mTvLeftCenter.setText(data);
            mTvCenter.setText(data);
            mTvRightCenter.setText(data);
            mTvLeftBottom.setText(data);
            mTvRightBottom.setText(data);
            isPrepared = true;
        }
        reset();
        // Removing before sending keeps a single loop running even when onDataPrepared is called
        // repeatedly.
        mHandler.removeMessages(SHOW_FIVE);
        mHandler.sendEmptyMessage(SHOW_FIVE);
    }

    @Override
    public void onViewDestroyed() {
        // The handler is still null if no data ever arrived.
        if (mHandler != null) {
            mHandler.removeMessages(SHOW_FIVE);
        }
        mHandler = null;
        isPrepared = false;
    }

    private class WaterMarkHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SHOW_FIVE) {
                // nextInt(7) gives 0–6 with equal chance, so the same position can be picked twice
                // in a row.
                int index = mRandom.nextInt(mWaterMarks.length);
                int msgWhat = mWaterMarks[index];
                switch (msgWhat) {
                    case R.id.watermark_left_top:
                        showTextView(mTvLeftTop);
                        break;
                    case R.id.watermark_right_top:
                        showTextView(mTvRightTop);
                        break;
                    case R.id.watermark_left_center:
                        showTextView(mTvLeftCenter);
                        break;
                    case R.id.watermark_center:
                        showTextView(mTvCenter);
                        break;
                    case R.id.watermark_right_center:
                        showTextView(mTvRightCenter);
                        break;
                    case R.id.watermark_left_bottom:
                        showTextView(mTvLeftBottom);
                        break;
                    case R.id.watermark_rightt_bottom:
                        showTextView(mTvRightBottom);
                        break;
                }

                // Re-arms itself every 5000 ms; only removeMessages in onDataPrepared or
                // onViewDestroyed stops the loop.
                sendEmptyMessageDelayed(SHOW_FIVE, 5000);
            }
        }

        public void showTextView(TextView tv) {
            tv.setVisibility(VISIBLE);
            // If the same view is picked again, it stays visible instead of being hidden.
            if (mLastText != null && mLastText != tv) {
                mLastText.setVisibility(INVISIBLE);
            }
            mLastText = tv;
        }
    }

}
