/*
 * Defines an activity on SubBaseActivity in which onCreate only calls the parent. Every other
 * override, covering view setup, clicks, the lifecycle hooks, refresh and load-more, has an empty
 * body, so the activity adds no content or behaviour of its own.
 */
package com.lanberix.huabar.new_version.note.detail.activity;

import android.os.Bundle;
import android.view.View;

import com.lanberix.huabar.new_version.base.SubBaseActivity;

public class NoteInfoActivity extends SubBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
