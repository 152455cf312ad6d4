/*
 * Shows a success screen after registration (type 0, the default) or after binding (any other
 * type). In registration mode this activity acts as its own Runnable: it ticks once a second on
 * the main handler and shows a countdown, and when the countdown runs out it resets the session
 * and opens the splash screen. In binding mode the timer is hidden and the right-hand buttons and
 * a touch listener are active. The "subType" extra chooses the exit: 1 returns result 1 to the
 * caller, and anything else reopens AccountManagementActivity with CLEAR_TOP.
 */
package com.lanberix.huabar.new_version.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.logout.AccountLogoutHelper;
import app.account.callback.AccountManagementTouchListener;
import app.util.UiUtils;
import app.util.AppUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;

public class RegisterSucceedActivity extends SubBaseActivity implements Runnable {
    public final int TYPE_REGISTER_SUCCEED = 0;
    public int mPageType;
    public TextView mTvTimer;
    /**
     * Worked example: ticks after resume show 2, 1 and 0, and the fourth tick, with mCount at 0,
     * leaves the page, about four seconds in all.
     */
    public int mCount = 3;

    @Override
    public void initView() {
        mPageType = getIntent().getIntExtra("type", TYPE_REGISTER_SUCCEED);
        // The back arrow is hidden in both modes; back presses go through onBackPressed instead.
        findViewById(R.id.iv_top_bar_left).setVisibility(View.INVISIBLE);
        TextView tvTopBarCenter = (TextView) findViewById(R.id.tv_top_bar_center);
        TextView tvSuccessRemind = (TextView) findViewById(R.id.tv_success_remind);
        int stringRemindTopBar;
        int stringRemindSuccess;
        View rootTimer = findViewById(R.id.root_timer);
        // Any type other than 0 is treated as binding mode.
        if (mPageType != TYPE_REGISTER_SUCCEED) {
            stringRemindTopBar = R.string.reminder;
            stringRemindSuccess = R.string.congratulations_bind_success;
            rootTimer.setVisibility(View.INVISIBLE);
            findViewById(R.id.tv_jump_tip).setVisibility(View.INVISIBLE);
            ImageView ivLogout = (ImageView) findViewById(R.id.iv_top_bar_right);
            ivLogout.setVisibility(View.VISIBLE);
            ivLogout.setOnClickListener(this);
            findViewById(R.id.iv_image_right).setOnClickListener(this);
            View rootRegisterSucceed = findViewById(R.id.root_register_succeed);
            rootRegisterSucceed.setOnTouchListener(new AccountManagementTouchListener(this));
        } else {
            stringRemindSuccess = R.string.congratulations_register_success;
            stringRemindTopBar = R.string.register_success;
        }
        tvTopBarCenter.setText(stringRemindTopBar);
        tvSuccessRemind.setText(stringRemindSuccess);
        // Looked up in both modes but used only by run.
        mTvTimer = (TextView) findViewById(R.id.tv_timer_number);
    }

    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityRestart() {
    }

    @Override
    public void onActivityResume() {
        // Removing before posting keeps repeated resumes from queuing two runnables. mCount is not
        // reset, so the countdown carries on from where it paused.
        UiUtils.getMainHandler().removeCallbacks(this);
        if (mPageType == TYPE_REGISTER_SUCCEED)
            UiUtils.getMainHandler().postDelayed(this, 1000);
    }

    @Override
    public void onActivityPause() {
        // Stops ticking while paused and keeps the current mCount.
        UiUtils.getMainHandler().removeCallbacks(this);
    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public void onActivityDestroy() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_right:
                if (mPageType == TYPE_REGISTER_SUCCEED) {
                    new AccountLogoutHelper(this).resetSessionState();
                    Intent intent = new Intent(this, AppUtils.getSplashClass());
                    startActivity(intent);
                    AppUtils.resetSkin();
                    finish();
                } else {
                    // subType 1 marks a caller that expects a result, so this path returns code 1
                    // instead of opening the management page.
                    boolean fromBindingSucceed = getIntent().getIntExtra("subType", 0) == 1;
                    if (fromBindingSucceed) {
                        setResult(1);
                        finish();
                    } else {
                        Intent intent = new Intent(this, AccountManagementActivity.class);
                        // CLEAR_TOP brings back an existing AccountManagementActivity and drops
                        // the activities above it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.iv_image_right:
                boolean fromBindingSucceed = getIntent().getIntExtra("subType", 0) == 1;
                if (fromBindingSucceed) {
                    setResult(1);
                    finish();
                } else {
                    Intent intent = new Intent(this, AccountManagementActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_succeed);
        initView();
    }

    @Override
    public void onBackPressed() {
        // The pending tick is cancelled first, so run cannot open the splash screen a second time
        // after the user leaves.
        UiUtils.getMainHandler().removeCallbacks(this);
        if (mPageType == TYPE_REGISTER_SUCCEED) {
            new AccountLogoutHelper(this).resetSessionState();
            Intent intent = new Intent(this, AppUtils.getSplashClass());
            startActivity(intent);
            AppUtils.resetSkin();
            finish();
        } else {
            boolean fromBindingSucceed = getIntent().getIntExtra("subType", 0) == 1;
            if (fromBindingSucceed) {
                setResult(1);
                finish();
            } else {
                Intent intent = new Intent(this, AccountManagementActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void run() {
        // Runs on the main handler; mCount is checked before it is decremented, so 0 is still
        // shown for a full second.
        if (mCount == 0) {
            new AccountLogoutHelper(this).resetSessionState();
            Intent intent = new Intent(this, AppUtils.getSplashClass());
            startActivity(intent);
            AppUtils.resetSkin();
            finish();
        } else {
            mTvTimer.setText(--mCount + "");
            UiUtils.getMainHandler().postDelayed(this, 1000);
        }
    }
}
