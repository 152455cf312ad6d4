/*
 * Hosts the teen-mode screens in a single ViewPager and starts on the state page. To switch
 * screens it swaps in a new AdolescentPageAdapter for the requested page number. The fragments
 * reach it through OnAdolescentPageStateCallback and call onPageChanged with 0 to 3, the values of
 * the PAGE_ constants. The open or closed result lives in the static isOpen flag, which the
 * adapter reads when it builds a state page. The back arrow in the top bar finishes the activity.
 */
package com.lanberix.huabar.new_version.adolescent;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;

/**
 * Description: 青少年模式管理
 */
public class AdolescentModelActivity extends SubBaseActivity implements OnAdolescentPageStateCallback {

    public ViewPager mViewPager;

    /**
     * Static and shared by every instance. The adapter reads it when it builds a state page, and
     * the password fragment sets it when the open or close page confirms.
     */
    public static boolean isOpen = false;
    public static final int PAGE_STATE = 0; //青少年模式状态页面
    public static final int PAGE_OPEN = 1; //开启青少年模式页面
    public static final int PAGE_CLOSE = 2; //关闭青少年模式页面
    public static final int PAGE_RETRIEVE_PASSWORD = 3; //找回密码页面

    @Override
    public void initView() {
        View backView = findView(R.id.iv_top_bar_left);
        backView.setOnClickListener(this);
        backView.setVisibility(View.VISIBLE);
        mViewPager = (ViewPager) findView(R.id.viewPager);
        // Shows the state page first; isOpen is not reset here, so a value set earlier in the same
        // process is still in effect.
        onPageChanged(PAGE_STATE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_top_bar_left) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adelescent_model);
        initView();
    }

    @Override
    public void onPageChanged(int pageNumber) {
        // Returns early once the activity is destroyed, so no adapter is attached through a
        // torn-down fragment manager.
        if(isDestroyed()) return;
        // A fresh adapter is built on each call, rather than moving to another position, because
        // the adapter holds a single page whose fragment type is fixed when it is constructed.
        AdolescentPageAdapter adapter = new AdolescentPageAdapter(getSupportFragmentManager(), pageNumber);
        mViewPager.setAdapter(adapter);
    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityRestart() {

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
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
