/*
 * A fragment that adds no behavior of its own. getSubFragmentView returns null, and initView,
 * initData and onClick do nothing, so what this page shows is decided by how BaseFragmentImpl
 * handles a null view.
 */
package com.lanberix.huabar.new_version.ads.ymnovel;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanberix.huabar.new_version.base.BaseFragmentImpl;

public class YmNovelFragment extends BaseFragmentImpl {
    @Nullable
    @Override
    public View getSubFragmentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        return null;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }
}
