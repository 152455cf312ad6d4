/*
 * Base fragment that tracks lifecycle flags, chooses when initData runs, manages a loading dialog
 * and reports page views to MobclickAgent. onCreate reads the "lazy" argument into noLazyLoad.
 * When noLazyLoad is true, initData runs on every onViewCreated. Otherwise it runs once per view
 * lifetime, the first time the fragment is both created and visible, from onViewCreated or
 * setUserVisibleHint. onDestroyView clears isDataInitialized, so a recreated view loads again.
 */
package com.lanberix.huabar.new_version.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util.UiUtils;

import com.lanberix.huabar.new_version.view.ContainerDialog;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * The runtime subclass's simple name, also used as the analytics page name in onResume and
     * onPause.
     */
    public final String TAG = getClass().getSimpleName();

    public BaseActivity mActivity;

    public ContainerDialog mLoadingDialog;
    /**
     * 是否强制加载数据
     */
    public boolean noLazyLoad = true;

    /**
     * 是否初始化了数据
     */
    public boolean isDataInitialized;

    /**
     * view是否已初始化
     */
    public boolean isViewInitialized = false;

    /**
     * 是否被销毁
     */
    public boolean isDestroyed = false;

    public void showLoadingDialog(String message, boolean cancelable) {
        mLoadingDialog = UiUtils.showTextLoadingDialog(mActivity, message);
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.setCanceledOnTouchOutside(cancelable);
        if(cancelable){
            mLoadingDialog.postDelayed();
        }
    }

    /**
     * The reference is cleared only when the dialog is still showing. An already-closed dialog
     * stays referenced.
     */
    public void dismissLoadingDialog() {
        if(mLoadingDialog != null && mLoadingDialog.isShowing()){
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    public void arguments(Bundle arguments) {
    }

    public abstract View createFragmentView(LayoutInflater inflater, @Nullable ViewGroup container,
                                            @Nullable Bundle savedInstanceState);
    public abstract void initData();

    public abstract void initView(View view);

    /**
     * Only the first view passed is searched. With no view, or a null array, it returns null. The
     * cast is unchecked, so a wrong T fails with ClassCastException at the caller's assignment, as
     * in TextView tv = findView(R.id.x, root) when x is an ImageView.
     */
    public <T extends View> T findView(int viewId, View... view) {
        T t = null;
        if (null != view && 0 != view.length) {
            View v = view[0].findViewById(viewId);
            if (null == v) {
                return null;
            }
            t = (T)v;
        }
        return t;
    }
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        if (null != context) {
            mActivity = (BaseActivity) context;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Falls back to getActivity when onAttach(Activity) has not set mActivity.
        if (null == mActivity) {
            mActivity = (BaseActivity) getActivity();
        }

        final Bundle arguments = getArguments();
        if (null != arguments) {
            // A missing "lazy" key keeps the default of true.
            noLazyLoad = arguments.getBoolean("lazy", true);

            arguments(arguments);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return createFragmentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isDestroyed = false;
        // Example: with noLazyLoad false and the fragment not visible, nothing loads here. The
        // later setUserVisibleHint(true) runs initData once.
        if (noLazyLoad || (getUserVisibleHint() && !isDataInitialized)) {
            initData();
            isDataInitialized = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // With noLazyLoad true, visibility changes never trigger loading, because onViewCreated
        // already handles it.
        if (noLazyLoad) {
            return;
        }
        if (getUserVisibleHint() && !isDataInitialized) {
            initData();
            isDataInitialized = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the next onViewCreated or visibility change loads data again for the new
        // view.
        isViewInitialized = false;
        isDataInitialized = false;
        isDestroyed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
    @Override
    public void onResume() {
        super.onResume();
        Log.i("BaseFragment","-----tag:" + TAG);
        MobclickAgent.onPageStart(TAG);
    }
}
