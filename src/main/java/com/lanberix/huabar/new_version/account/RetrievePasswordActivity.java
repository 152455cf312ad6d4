/*
 * Offers a choice of two ways to reset a password, by phone or by mail, and opens the matching
 * screen. Each screen is given a "type" extra that selects its starting mode.
 */
package com.lanberix.huabar.new_version.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;

public class RetrievePasswordActivity extends SubBaseActivity {

    @Override
    public void initView() {
        // The back arrow and both options route their clicks to onClick through this activity.
        View ivTopBarLeft = findViewById(R.id.iv_top_bar_left);
        ivTopBarLeft.setOnClickListener(this);
        View rootRetrieveByPhone = findViewById(R.id.root_retrieve_by_phone);
        rootRetrieveByPhone.setOnClickListener(this);
        View rootRetrieveByMail = findViewById(R.id.root_retrieve_by_mail);
        rootRetrieveByMail.setOnClickListener(this);

        TextView tvTopBarCenter = (TextView) findViewById(R.id.tv_top_bar_center);
        tvTopBarCenter.setText(R.string.retrieve_password);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.root_retrieve_by_phone:
                Intent retrieveByPhone = new Intent(this, SmsLoginActivity.class);
                // Type 1 tells SmsLoginActivity to open in its password-recovery mode.
                retrieveByPhone.putExtra("type", 1);
                startActivity(retrieveByPhone);
                break;
            case R.id.root_retrieve_by_mail:
                Intent retrieveByMail = new Intent(this, RetrievePasswordByMailActivity.class);
                // Type 0 matches TYPE_MAIL_BOX_INPUT, so the mail screen opens in address-input
                // mode.
                retrieveByMail.putExtra("type", 0);
                startActivity(retrieveByMail);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_password);
        initView();
    }
}
