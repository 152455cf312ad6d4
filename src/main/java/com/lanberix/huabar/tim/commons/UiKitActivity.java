/*
 * Subclasses BaseActivity with every lifecycle, view setup, click, refresh and load-more hook left
 * as an empty body. Subclasses can therefore override only the hooks they use, and any hook they
 * do not override does nothing.
 */
package com.lanberix.huabar.tim.commons;

import android.view.View;

import com.lanberix.huabar.new_version.base.BaseActivity;

/**
 * 类说明：腾讯聊天BaseActivity
 */

public class UiKitActivity extends BaseActivity {

    @Override
    public void initView() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {

    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
