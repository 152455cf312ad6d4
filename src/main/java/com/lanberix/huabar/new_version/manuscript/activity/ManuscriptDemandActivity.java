/*
 * Shows the manuscript-demand layout on create and leaves every other lifecycle, click, refresh
 * and load-more hook from the base class empty.
 */
package com.lanberix.huabar.new_version.manuscript.activity;

import android.os.Bundle;
import android.view.View;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;

public class ManuscriptDemandActivity extends SubBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No views are looked up or bound, so the layout stays as inflated.
        setContentView(R.layout.activity_manuscript_demand);
    }

    @Override
    public void initView() {
    }

    @Override
    public void onClick(View v) {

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
    public void onActivityRestart() {

    }

    @Override
    public void onActivityStart() {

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


}
