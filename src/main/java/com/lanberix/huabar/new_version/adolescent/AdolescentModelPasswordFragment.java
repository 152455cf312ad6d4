/*
 * Password page used both to open teen mode (type 1) and to close it (type 2); the adapter's
 * "type" argument picks the title and hint text. It listens to its PasswordEditText and shows the
 * confirm button only once the password is complete. On the close page it also shows or hides the
 * retrieve-password row. Confirm writes the static AdolescentModelActivity.isOpen and returns to
 * page 0, while retrieve asks for page 3, both through the host activity when it implements
 * OnAdolescentPageStateCallback.
 */
package com.lanberix.huabar.new_version.adolescent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import common.lib.app.ui.util.LogUtil;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.BaseFragmentImpl;

/**
 * Description: 输入密码页面
 */
public class AdolescentModelPasswordFragment extends BaseFragmentImpl implements PasswordEditText.OnPasswordListener {


    public OnAdolescentPageStateCallback mPageCallback;

    public PasswordEditText mPasswordEditText;
    public TextView mTvPasswordConfirm;
    public View mRetrievePasswordRoot;
    /**
     * Defaults to 1 (the open page) when no "type" argument is given; any value other than 1 is
     * treated as the close page.
     */
    public int mPageType = 1;

    @Override
    public void arguments(Bundle bundle) {
        super.arguments(bundle);
        mPageType = bundle.getInt("type", mPageType);
        LogUtil.d("PAGE_INDEX_STATE", "AdolescentModelPasswordFragment arguments: " + mPageType);
    }

    @Override
    public View getSubFragmentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_adolescent_model_password, container, false);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(View root) {
        // Stays null if the host activity does not implement the callback, and then confirm and
        // retrieve taps change no page.
        if (mActivity instanceof OnAdolescentPageStateCallback) {
            mPageCallback = (OnAdolescentPageStateCallback) mActivity;
        }
        mPasswordEditText = (PasswordEditText) findView(R.id.et_adolescent_password, root);
        TextView title = (TextView) findView(R.id.tv_password_title, root);
        TextView tip = (TextView) findView(R.id.tv_password_remind, root);
        mTvPasswordConfirm = (TextView) findView(R.id.tv_password_confirm, root);
        mRetrievePasswordRoot = findView(R.id.root_password_retrieve, root);
        View retrievePassword = findView(R.id.tv_retrieve_password, root);

        // This fragment handles clicks for both confirm and retrieve in onClick, while the
        // password listener drives their visibility as digits are typed.
        mPasswordEditText.setOnPasswordListener(this);
        retrievePassword.setOnClickListener(this);
        mTvPasswordConfirm.setOnClickListener(this);
        if (mPageType == 1) {
            title.setText(R.string.open_adolescent_model);
            tip.setText(R.string.adolescent_model_independent_password_remind);
        } else {
            title.setText(R.string.close_adolescent_model);
            tip.setText(R.string.please_enter_confirm_password);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tv_password_confirm:
                if (mPageCallback != null) {
                    // Confirm marks the mode open on the open page and closed on the close page,
                    // then goes back to state page 0. Retrieve goes to page 3, which the adapter
                    // shows with the state fragment.
                    AdolescentModelActivity.isOpen = mPageType == 1;
                    mPageCallback.onPageChanged(0);
                }
                break;
            case R.id.tv_retrieve_password:
                if (mPageCallback != null) {
                    mPageCallback.onPageChanged(3);
                }
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the activity reference and detaches from the edit text, so later text changes no
        // longer reach this fragment once its view is gone.
        mPageCallback = null;
        mPasswordEditText.setOnPasswordListener(null);
    }

    @Override
    public void onPasswordDisable() {
        mTvPasswordConfirm.setVisibility(View.INVISIBLE);
        // On the open page the retrieve row keeps whatever visibility the layout gives it; only
        // the close page hides it until the password is complete.
        if(mPageType == 1) return;
        mRetrievePasswordRoot.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPasswordEnable(String password) {
        // PasswordEditText calls this only when the text length equals its limit, which is 4 by
        // default.
        mTvPasswordConfirm.setVisibility(View.VISIBLE);
        if(mPageType == 1) return;
        mRetrievePasswordRoot.setVisibility(View.VISIBLE);
    }
}
