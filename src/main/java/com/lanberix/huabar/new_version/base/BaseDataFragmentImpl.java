/*
 * Builds the success view from getSubSuccessView and runs initView on it before handing it to the
 * loading page.
 */
package com.lanberix.huabar.new_version.base;

import android.view.View;

public abstract class BaseDataFragmentImpl extends BaseDataFragment {
    @Override
    public View getSuccessView() {
        View view = getSubSuccessView();
        initView(view);
        return view;
    }

    public abstract View getSubSuccessView();
}
