/*
 * Builds the fragment view by calling getSubFragmentView, then runs initView on that view before
 * returning it from onCreateView, so subclasses inflate in one hook and bind in another.
 */
package com.lanberix.huabar.new_version.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragmentImpl extends BaseFragment {
    @Override
    public View createFragmentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = getSubFragmentView(inflater, container, savedInstanceState);
        initView(view);
        return view;
    }

    public abstract View getSubFragmentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);
}
