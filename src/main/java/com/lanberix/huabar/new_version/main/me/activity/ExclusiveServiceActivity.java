/*
 * Shows a customer-service contact screen where tapping a contact row passes a fixed contact
 * string to PGUtil.copy and then shows a "copied" toast. The business phone row prefers a number
 * stored under "business_tel" in SpUtil and otherwise uses the built-in TEL_NUMBER. initView reads
 * that stored value once into localPhone, and onClick reuses it, so the number shown and the
 * number copied come from the same read. The lifecycle, refresh and load-more hooks do nothing
 * here.
 */
package com.lanberix.huabar.new_version.main.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.utils.SpUtil;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.lanberix.huabar.utils.PGUtil;

/**
 * 专属客服 Activity
 */
public class ExclusiveServiceActivity extends SubBaseActivity {

    /**
     * These are final, so every constructor must assign all five before it returns.
     */
    private final String QQ_GROUP, WE_CHAT, WEI_BO, QQ_NUMBER, TEL_NUMBER;
    /**
     * Stays null until initView runs, and keeps the value read at creation even if the stored one
     * changes later.
     */
    private String localPhone;

    public ExclusiveServiceActivity() {
        QQ_GROUP = "123456789";
        WE_CHAT = "example_wechat";
        WEI_BO = "ExampleWeibo";
        QQ_NUMBER = "987654321";
        TEL_NUMBER = "13800000000";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because its findViewById calls would otherwise
        // find no views.
        setContentView(R.layout.activity_exclusive_service);
        initView();

    }

    @Override
    protected void onActivityRestart() {

    }

    @Override
    protected void onActivityStart() {

    }

    @Override
    protected void onActivityResume() {

    }

    @Override
    protected void onActivityPause() {

    }

    @Override
    protected void onActivityStop() {

    }

    @Override
    protected void onActivityDestroy() {

    }

    @Override
    protected void initView() {
        // Passing this as the listener sends the left back icon (iv_top_bar_left) to onClick,
        // which closes the screen.
        UiUtil.showTopTitleBar(this, R.drawable.new_back, R.string.exclusive_customer_service, -1, this);

        findViewById(R.id.ll_qq_group).setOnClickListener(this);
        findViewById(R.id.ll_tv_wechat).setOnClickListener(this);
        findViewById(R.id.ll_tv_wei_bo).setOnClickListener(this);
        findViewById(R.id.ll_tv_qq_number).setOnClickListener(this);
        View businessTelRoot = findViewById(R.id.ll_tv_tel_number);
        // Defaults to null when nothing is stored, which selects the TEL_NUMBER fallback below.
        localPhone = SpUtil.getString("business_tel", null);
        businessTelRoot.setOnClickListener(this);
        TextView tvPhone = (TextView) findViewById(R.id.tv_business_tel_number);
        // Fall back to the default number when no business phone has been stored
        if (PGUtil.isStringNull(localPhone)) {
            // Only the fallback is wrapped in the phone_or_wechat format, while a stored number is
            // shown as it is.
            tvPhone.setText(UiUtil.formatString(R.string.phone_or_wechat, TEL_NUMBER));
        } else {
            tvPhone.setText(localPhone);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {
        // Clicks on any view id not listed here are ignored.
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.ll_qq_group:
                PGUtil.copy(this, QQ_GROUP, 1);
                UiUtil.showToast(R.string.copied);
                break;
            case R.id.ll_tv_wechat:
                PGUtil.copy(this, WE_CHAT, 1);
                UiUtil.showToast(R.string.copied);
                break;
            case R.id.ll_tv_wei_bo:
                PGUtil.copy(this, WEI_BO, 1);
                UiUtil.showToast(R.string.copied);
                break;
            case R.id.ll_tv_qq_number:
                PGUtil.copy(this, QQ_NUMBER, 1);
                UiUtil.showToast(R.string.copied);
                break;
            case R.id.ll_tv_tel_number:
                // This repeats initView's check, so the copied number matches the one displayed.
                if (PGUtil.isStringNull(localPhone)) {
                    PGUtil.copy(this, TEL_NUMBER, 1);
                } else {
                    PGUtil.copy(this, localPhone, 1);
                }
                UiUtil.showToast(R.string.copied);
                break;
        }
    }
}
