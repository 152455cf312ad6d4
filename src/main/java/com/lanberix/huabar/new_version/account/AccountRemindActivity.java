/*
 * Shows a reminder screen with three choices. The user can register through the SMS screen with
 * type 2, open the login screen, or close the reminder with the "later" row. The tip text is
 * rendered from an HTML string resource.
 */
package com.lanberix.huabar.new_version.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;

public class AccountRemindActivity extends SubBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_remind);
        initView();
    }

    @Override
    public void initView() {
        // The top-bar back arrow is hidden, which leaves the "later" row as the on-screen way to
        // close the reminder.
        findViewById(R.id.iv_top_bar_left).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.tv_top_bar_center)).setText(R.string.reminder);

        ((TextView) findViewById(R.id.tv_register_login_tip)).setText(Html.fromHtml(getString(R.string.bundle_account_toast)));

        findViewById(R.id.root_later).setOnClickListener(this);
        findViewById(R.id.tv_fish_register).setOnClickListener(this);
        findViewById(R.id.tv_already_registered).setOnClickListener(this);
    }

    @Override
    public void onActivityDestroy() {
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
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opening the SMS screen with type 2 is the same registration mode the login screen's
            // register button uses.
            case R.id.tv_fish_register:
                Intent intent = new Intent(this, SmsLoginActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;

            case R.id.root_later:
                finish();
                break;

            // This opens the login screen on top without finishing the reminder, so going back
            // from login returns here.
            case R.id.tv_already_registered:
                startActivity(new Intent(this, AccountLoginActivity.class));
                break;

            default:
                break;
        }
    }
}
