/*
 * Shows a form with title and content EditTexts and exposes their current text through
 * getEditedTitle and getEditedContent. Its initData and onClick are empty, so the fragment only
 * holds input for its host to read.
 */
package com.lanberix.huabar.new_version.main.community.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.BaseFragmentImpl;

public class CreateNewPostFragment extends BaseFragmentImpl {
    public EditText mEtTitle;
    public EditText mEtContent;

    @Override
    public View getSubFragmentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return UiUtils.inflateView(R.layout.fragment_create_new_post);
    }

    @Override
    public void initView(View view) {
        mEtTitle = (EditText) view.findViewById(R.id.et_new_post_title);
        mEtContent = (EditText) view.findViewById(R.id.et_new_post_content);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Valid only after initView has bound the fields; before that, mEtTitle and mEtContent are
     * null.
     */
    public String getEditedTitle() {
        return mEtTitle.getText().toString();
    }

    public String getEditedContent() {
        return mEtContent.getText().toString();
    }
}
