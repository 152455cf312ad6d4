/*
 * Shows a success screen after a phone or pay-password flow, choosing title and message from the
 * "type" extra: 1 and 3 use phone-binding strings, 5 reports pay-password setup, and 6 and 7
 * report a pay-password change.
 */
package com.lanberix.huabar.new_version.security.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;

public class PhoneRemindActivity extends SubBaseActivity {
    public int mCurrentPageType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_remind);
        initView();
    }

    @Override
    public void initView() {
        // Defaults to 0, which matches no branch and leaves title and content empty.
        mCurrentPageType = getIntent().getIntExtra("type", 0);
        TextView tv = (TextView) findView(R.id.tv_remind_content);
        String title = "";
        String content = "";
        if (mCurrentPageType == 1) {
            title = UiUtils.getString2(R.string.bind_phone_number);
            content = UiUtils.getString2(R.string.bind_success);
        } else if (mCurrentPageType == 3) {
            title = UiUtils.getString2(R.string.modify_bounded_phone);
            content = UiUtils.getString2(R.string.modify_success);
        } else if (mCurrentPageType == 5) {
            // Only a completed setup (type 5) is reported as the pay_password_success event, so
            // changes arriving as type 6 or 7 are not reported.
            AppHelper.reportEvent(this,"pay_password_success","","");
            title = "支付密码设置";
            content = "设置成功~";
        } else if (mCurrentPageType == 6
                || mCurrentPageType == 7) {
            title = "修改支付密码";
            content = "修改成功~";
        }
        UiUtils.setupTopBarWithTitle(this, R.drawable.new_back, title, -1, this);
        tv.setText(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the top-bar back arrow is handled here, and it simply closes the screen.
            case R.id.iv_top_bar_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityStop() {

    }
}
