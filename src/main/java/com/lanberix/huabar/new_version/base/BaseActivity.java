package com.lanberix.huabar.new_version.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;

import app.util.UiUtils;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.new_version.receivers.AccountExceptionReceiver;
import com.lanberix.huabar.new_version.receivers.interfaces.AccountExceptionCallback;
import com.lanberix.huabar.new_version.view.ContainerDialog;

/**
 * Base of the new screens. Drives the onActivityXxx hooks from the lifecycle, keeps the
 * activity in ExitApplication's stack, holds one loading or confirm dialog whose buttons go to
 * onClick, and answers the account exception broadcast while the screen is in front.
 * Subclasses set their layout in onCreate and call initView themselves.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener,
        OnRefreshListener, OnLoadMoreListener, AccountExceptionCallback, DialogInterface.OnDismissListener {

    public static final String ACTION_ACCOUNT_EXCEPTION = "com.haowanlab.huabar.security.AccountException";

    public final String TAG = getClass().getSimpleName();

    /**
     * Set in onDestroy; asynchronous callbacks check it before touching views.
     */
    public boolean isDestroyed = false;

    /**
     * The loading or confirm dialog shown by this activity, closed by dismissDialog.
     */
    public ContainerDialog mDialog;

    public boolean mIsFullScreen;

    public boolean mIsForeground;

    public AccountExceptionReceiver mAccountExceptionReceiver;

    protected abstract void initView();

    protected abstract void onActivityStart();

    protected abstract void onActivityRestart();

    protected abstract void onActivityResume();

    protected abstract void onActivityPause();

    protected abstract void onActivityStop();

    protected abstract void onActivityDestroy();

    @Override
    public abstract void onRefresh();

    @Override
    public abstract void onLoadMore();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this runs before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The app's settings are the default shared preferences; full screen unless turned off.
        mIsFullScreen = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("if_fullscreen", true);
        if (mIsFullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        isDestroyed = false;
        ExitApplication.getInstance().addActivity(this);
        mAccountExceptionReceiver = new AccountExceptionReceiver(this);
        try {
            IntentFilter filter = new IntentFilter(ACTION_ACCOUNT_EXCEPTION);
            // The broadcast comes from this app only.
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(mAccountExceptionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(mAccountExceptionReceiver, filter);
            }
        } catch (Exception e) {
            mAccountExceptionReceiver = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        onActivityStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        onActivityRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsForeground = true;
        onActivityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsForeground = false;
        onActivityPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        onActivityStop();
    }

    @Override
    protected void onDestroy() {
        isDestroyed = true;
        dismissDialog();
        if (mAccountExceptionReceiver != null) {
            mAccountExceptionReceiver.clearCallback();
            try {
                unregisterReceiver(mAccountExceptionReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mAccountExceptionReceiver = null;
        }
        ExitApplication.getInstance().removeActivity(this);
        onActivityDestroy();
        super.onDestroy();
    }

    /**
     * findViewById with the cast done by the compiler from the assignment. Given a view, the
     * search runs in that view (e.g. an inflated header) instead of the activity.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id, View... parent) {
        if (parent != null && parent.length > 0 && parent[0] != null) {
            return (T) parent[0].findViewById(id);
        }
        return (T) findViewById(id);
    }

    /**
     * Whether the window was set up without the status bar (the "if_fullscreen" setting).
     */
    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    /**
     * Whether this screen takes its top bar images from the current skin.
     */
    public boolean isChangeSkin() {
        return true;
    }

    /**
     * Called when the skin changed; screens that colour views themselves repaint here.
     */
    public void onThemeUpdate() {
        View content = findViewById(android.R.id.content);
        if (content != null) {
            content.invalidate();
        }
    }

    /**
     * Clears what the screen shows of the logged-in account; screens holding such data override it.
     */
    public void clearPageInfo() {
    }

    /**
     * Stops the refresh and load-more animations of the layout.
     */
    public void finishSwipe(SwipeToLoadLayout swipeToLoadLayout) {
        if (swipeToLoadLayout == null) {
            return;
        }
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    /**
     * Takes the view out of its parent, if it has one.
     */
    public void removeView(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    public void showLoadingDialog(String message, boolean cancelable) {
        showLoadingDialog(null, message, cancelable);
    }

    /**
     * Shows the loading dialog with an optional title; a cancelable one also closes by itself
     * after a while.
     */
    public void showLoadingDialog(String title, String message, boolean cancelable) {
        if (isDestroyed || isFinishing()) {
            return;
        }
        dismissDialog();
        mDialog = UiUtils.showTextLoadingDialog(this, message);
        mDialog.setTitleTxt(title);
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(cancelable);
        if (cancelable) {
            mDialog.postDelayed();
        }
    }

    /**
     * Shows a confirm dialog; its cancel_button and confirm_button go to onClick, which closes
     * it with dismissDialog.
     */
    public void showConfirmDialog(String content, String title, boolean cancelable) {
        if (isDestroyed || isFinishing()) {
            return;
        }
        dismissDialog();
        mDialog = UiUtils.showAlertDialog(this, content, this);
        mDialog.setTitleTxt(title);
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(cancelable);
    }

    /**
     * Dismissal of a dialog that was given this activity as its listener; screens that act on it
     * override this.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    public void dismissDialog() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                try {
                    mDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mDialog = null;
        }
    }

    /**
     * The account was logged in elsewhere: the screen in front clears its account data and
     * opens the login page, which closes the others.
     */
    @Override
    public boolean on_201_Coming() {
        return onAccountException(201);
    }

    /**
     * The login expired: handled like 201.
     */
    @Override
    public boolean on_202_Coming() {
        return onAccountException(202);
    }

    @Override
    public boolean on_301_Coming() {
        return false;
    }

    private boolean onAccountException(int code) {
        if (!mIsForeground || isDestroyed) {
            return false;
        }
        clearPageInfo();
        Intent intent = new Intent(ACTION_ACCOUNT_EXCEPTION);
        intent.setClassName(this, "com.lanberix.huabar.new_version.account.AccountLoginActivity");
        intent.putExtra("code", code);
        startActivity(intent);
        return true;
    }
}
