/*
 * Resets a password by mail in two modes, chosen by the "type" extra. In input mode (0) the user
 * types an address, which is checked and sent through HttpManager.sendPushMsg. In result mode (any
 * other type) a coloured message shows the address from the "key" extra, and the button returns to
 * login. isInput, set once in initView, decides what a tap on the send button does.
 * MailInputWatcher and RetrievePasswordMailHandler are each built with this activity and drive the
 * button state and the request result.
 */
package com.lanberix.huabar.new_version.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.net.request.HttpManager;
import app.account.callback.RetrievePasswordMailHandler;
import app.account.callback.MailInputWatcher;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;

public class RetrievePasswordByMailActivity extends SubBaseActivity {

    public TextView mTvSend;
    public EditText mEtMailInput;

    public final int TYPE_MAIL_BOX_INPUT = 0;

    public boolean isInput = true;

    public String mEmail = null;

    /**
     * The button is clickable exactly when it looks enabled: full-alpha white text on green, or
     * half-alpha otherwise.
     */
    public final void changeNextStepState(boolean canNext) {
        if (canNext) {
            mTvSend.setTextColor(UiUtils.getColor(R.color.new_color_FFFFFF));
            mTvSend.setBackgroundResource(R.drawable.shape_btn_bg_29cc88_r22);
        } else {
            mTvSend.setTextColor(UiUtils.getColor(R.color.new_color_FFFFFF_half_alpha));
            mTvSend.setBackgroundResource(R.drawable.shape_btn_bg_29cc88_r22_half_alpha);
        }
        mTvSend.setClickable(canNext);
    }

    /**
     * Joins three spans: grey prefix text, the address from mEmail in blue, and grey closing text.
     */
    private SpannableStringBuilder getColoredRemind() {
        // 从xml资源，获取提示文字，用不同颜色显示
        String string1 = UiUtils.getString(R.string.password_sent_to_mailbox);
        String string2 = mEmail;
        String string3 = UiUtils.getString(R.string.please_enclosed);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(UiUtils.createColoredText(string1, R.color.new_color_333333))
                .append(UiUtils.createColoredText(string2, R.color.new_color_4990E2))
                .append(UiUtils.createColoredText(string3, R.color.new_color_333333));
        return builder;
    }

    @Override
    public void initView() {
        int pageType = getIntent().getIntExtra("type", TYPE_MAIL_BOX_INPUT);
        mEmail = getIntent().getStringExtra("key");
        // Any type other than 0 shows the result mode.
        isInput = pageType == TYPE_MAIL_BOX_INPUT;
        View ivTopBarLeft = findViewById(R.id.iv_top_bar_left);
        mTvSend = (TextView) findViewById(R.id.tv_mail_password_send);
        mTvSend.setOnClickListener(this);
        if (isInput) {
            ivTopBarLeft.setOnClickListener(this);
            // Starts locked; MailInputWatcher is what can unlock it as the user types.
            mTvSend.setClickable(false);
            mEtMailInput = (EditText) findViewById(R.id.et_retrieve_mail);
            mEtMailInput.addTextChangedListener(new MailInputWatcher(this));
        } else {
            findViewById(R.id.root_mail_input).setVisibility(View.GONE);
            findViewById(R.id.root_success_remind).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_success_remind)).setText(getColoredRemind());
            // Result mode hides the back arrow and never attaches its listener, so the confirm
            // button is the way out.
            ivTopBarLeft.setVisibility(View.INVISIBLE);
            mTvSend.setText(R.string.confirm);
            changeNextStepState(true);
        }
        TextView tvTopBarCenter = (TextView) findViewById(R.id.tv_top_bar_center);
        tvTopBarCenter.setText(R.string.retrieve_password_by_mail);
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

    /**
     * Built as a field initializer during construction, before onCreate runs, and holds this
     * activity for sendPushMsg results.
     */
    public Handler mHandler = new RetrievePasswordMailHandler(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.tv_mail_password_send:
                if (isInput) {
                    String mail = mEtMailInput.getText().toString().replace(" ", "");
                    if (AppHelper.isBlank(mail)) {
                        UiUtils.showShortToastRes(R.string.email_can_not_null);
                        return;
                    }
                    if (!AppHelper.isPatternMatch(mail)) {
                        UiUtils.showShortToastRes(R.string.email_pattern_wrong);
                        return;
                    }
                    // Locked while the request is in flight, and mEmail keeps the address for the
                    // result message.
                    mTvSend.setClickable(false);
                    mEmail = mail;
                    HttpManager.getInstance().sendPushMsg(mHandler, mail);
                } else {
                    Intent intent = new Intent(this, AccountLoginActivity.class);
                    // CLEAR_TOP returns to an existing login screen and closes the recovery
                    // screens above it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_password_by_mail);
        initView();
    }
}
