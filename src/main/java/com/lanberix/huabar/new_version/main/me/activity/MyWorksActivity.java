/*
 * Hosts a PersonalWorksFallFragment under three filter labels (in transfer, not transferred,
 * transferred) that behave as a single-choice toggle. mCurrentPosition holds the selected label
 * (0, 1, 2) or -1 for none. Each click repaints the backgrounds through reset and reports the new
 * on/off state to the fragment through OnWorkClassChangedListener. initView must run before any
 * click, because it sets the listener and the labels.
 */
package com.lanberix.huabar.new_version.main.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.main.me.fragment.PersonalWorksFallFragment;

@Deprecated
public class MyWorksActivity extends SubBaseActivity {

    /**
     * The same fragment instance that was committed, cast in initView; the cast throws
     * ClassCastException if the fragment does not implement the interface.
     */
    public OnWorkClassChangedListener mChangedListener;
    public TextView mTvInTransfer, mTvNotTransfer, mTvTransferred;
    /**
     * -1 means no label is highlighted and no filter is on.
     */
    public int mCurrentPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_works);
        initView();
    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void initView() {
        UiUtils.setupTopBar(this, R.drawable.new_back, R.string.my_note, -1, this);

        PersonalWorksFallFragment fragment = new PersonalWorksFallFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("subType", PersonalWorksFallFragment.PAGE_TYPES[0]);
        getSupportFragmentManager().beginTransaction().replace(R.id.works_fall_container, fragment, PersonalWorksFallFragment.class.getSimpleName()).commit();

        // The cast happens right after commit; the fragment's own views may not exist yet.
        mChangedListener = (OnWorkClassChangedListener) fragment;

        mTvInTransfer = (TextView) findViewById(R.id.tv_work_in_transfer);
        mTvNotTransfer = (TextView) findViewById(R.id.tv_work_not_transfer);
        mTvTransferred = (TextView) findViewById(R.id.tv_work_transferred);

        mTvInTransfer.setOnClickListener(this);
        mTvNotTransfer.setOnClickListener(this);
        mTvTransferred.setOnClickListener(this);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.tv_work_in_transfer:
                // Tapping the selected label turns it off. For example, with position 0, a tap
                // sets -1, clears every background and calls onInTransferClicked(false). Switching
                // from another label calls only the new label's callback with true; the previous
                // label's callback never receives false.
                if (mCurrentPosition == 0) {
                    mCurrentPosition = -1;
                    reset();
                    mChangedListener.onInTransferClicked(false);
                } else {
                    mCurrentPosition = 0;
                    reset();
                    mTvInTransfer.setBackgroundResource(R.drawable.shape_btn_bg_29cc88_r22);
                    mChangedListener.onInTransferClicked(true);
                }
                break;
            case R.id.tv_work_not_transfer:
                if (mCurrentPosition == 1) {
                    mCurrentPosition = -1;
                    reset();
                    mChangedListener.onNotTransferClicked(false);
                } else {
                    mCurrentPosition = 1;
                    reset();
                    mTvNotTransfer.setBackgroundResource(R.drawable.shape_btn_bg_29cc88_r22);
                    mChangedListener.onNotTransferClicked(true);
                }
                break;
            case R.id.tv_work_transferred:
                if (mCurrentPosition == 2) {
                    mCurrentPosition = -1;
                    reset();
                    mChangedListener.onTransferredClicked(false);
                } else {
                    mCurrentPosition = 2;
                    reset();
                    mTvTransferred.setBackgroundResource(R.drawable.shape_btn_bg_29cc88_r22);
                    mChangedListener.onTransferredClicked(true);
                }
                break;
        }
    }

    /**
     * Clears all three backgrounds before one is highlighted, so at most one label appears
     * selected.
     */
    private void reset() {
        mTvInTransfer.setBackgroundResource(R.drawable.transparent);
        mTvNotTransfer.setBackgroundResource(R.drawable.transparent);
        mTvTransferred.setBackgroundResource(R.drawable.transparent);
    }

    /**
     * Receives filter toggles: true when a label becomes selected, false when the selected label
     * is tapped again.
     */
    public interface OnWorkClassChangedListener {
        void onInTransferClicked(boolean isClicked);

        void onNotTransferClicked(boolean isClicked);

        void onTransferredClicked(boolean isClicked);
    }
}
