/*
 * Shows the company authentication screen by inflating its layout in onCreate. Every other
 * lifecycle, paging and click hook required by SubBaseActivity is left empty, so the screen does
 * nothing beyond displaying that layout.
 */
package com.lanberix.huabar.new_version.main.authentication.activity;

import android.os.Bundle;
import android.view.View;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;

public class CompanyAuthenticationActivity extends SubBaseActivity{

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the only place the screen gets content; initView stays empty, so no view in this
        // layout is looked up or wired.
        setContentView(R.layout.activity_company_authentication);
    }

    @Override
    public void initView() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onClick(View v) {

    }

}
