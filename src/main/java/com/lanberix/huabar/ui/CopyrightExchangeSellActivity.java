/*
 * Lets the user enter a positive whole-number price for note mNoteid and confirm it only after
 * ticking the agreement checkbox. The agreement page opens in HuabaWebViewActivity for a result
 * that can tick or clear the box, and setBtnState redraws the checkbox and confirm button after
 * every change. A confirmed price is written to HuabaApplication.coin before the screen finishes,
 * and no result intent is set. Screen views and key taps are reported through AppHelper and the
 * analytics agent.
 */
package com.lanberix.huabar.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.callback.CopyrightSellHandler;
import app.util.AppUtils;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.umeng.analytics.MobclickAgent;

public class CopyrightExchangeSellActivity extends SubBaseActivity implements View.OnClickListener {
    public static final String COME_FROM = "come_from";

    public static final String NOTEID = "noteid";

    public static final int REQUEST_CODE = 0;

    public static final String INPUT_PRICE = "input_price";

    public EditText etHbInput;
    public Button btn_hb_confirm;
    public TextView btn_hb_tv;

    /**
     * Starts unticked each time the screen is created; only a checkbox tap or onActivityResult
     * changes it.
     */
    public boolean isAgree = false;

    /**
     * Note id from the "noteid" extra, 0 if absent; used only to build the agreement URL.
     */
    public int mNoteid = 0;

    public String comeFrom;

    public int inputPrice;//从上次界面传递过来的出售价格

    public Handler mHandler = new CopyrightSellHandler(this);

    @SuppressWarnings("deprecation")
    private void setBtnState(boolean isAgree) {
        if (isAgree) {
            AppHelper.setTextDrawable(this, btn_hb_tv, R.drawable.checkbox_select, 15, 0);
            btn_hb_confirm.setClickable(true);
            btn_hb_confirm.setTextColor(UiUtils.getColor2(R.color.new_color_FFFFFF));
            btn_hb_confirm.setBackgroundResource(R.drawable.shape_btn_bg_29cc88_r22);
        } else {
            AppHelper.setTextDrawable(this, btn_hb_tv, R.drawable.checkbox_unselect, 15, 0);
            btn_hb_confirm.setClickable(false);
            btn_hb_confirm.setTextColor(UiUtils.getSkinColor(R.color.new_color_FFFFFF));
            btn_hb_confirm.setBackgroundDrawable(UiUtils.getSkinDrawable(R.drawable.shape_dialog_reward_btn_bg_gray));
        }
    }

    @Override
    public void initView() {
        UiUtils.setupTopBar(this, R.drawable.new_back, R.string.noteinfo_copyright_setting, -1, this);
        etHbInput = (EditText) findViewById(R.id.et_hb_input);
        // Prefills the field only for a positive price from the caller; 0, which is also the value
        // when the extra is missing, leaves it empty.
        if(inputPrice > 0){
            etHbInput.setText(inputPrice + "");
        }
        btn_hb_tv = (TextView) findViewById(R.id.btn_hb_checkbox);
        btn_hb_tv.setOnClickListener(this);
        btn_hb_confirm = (Button) findViewById(R.id.btn_hb_confirm);
        btn_hb_confirm.setOnClickListener(this);
        findViewById(R.id.tv_note_exchange_agreement).setOnClickListener(this);

        setBtnState(isAgree);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            isAgree = data.getBooleanExtra("isagree", false);
        }else if (resultCode == 304) {
            isAgree = false;
        }

        setBtnState(isAgree);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.btn_hb_checkbox:
                isAgree = !isAgree;
                setBtnState(isAgree);
                break;
            case R.id.btn_hb_confirm:
                final String doubleInput = etHbInput.getText().toString();
                // Empty text, or a value of zero or less, shows a toast and keeps the screen open.
                // Example: "0" is refused, while "15" is stored as 15.
                if (TextUtils.isEmpty(doubleInput) || Integer.valueOf(doubleInput) <= 0) {
                    AppHelper.showToastRes(this, R.string.coin_setting_zero_exchange);
                } else {
                    // The price is handed back only through this static field.
                    HuabaApplication.coin = Integer.valueOf(doubleInput);

                    AppHelper.hideKeyboard(this, etHbInput);
                    AppHelper.reportEvent(this, "copyright_sell_confirm", comeFrom, null);
                    finish();
                }
                break;
            case R.id.tv_note_exchange_agreement:
                // Opens the agreement page for this note id and the account folder path, with
                // show_btn set to true; its reply arrives in onActivityResult through
                // REQUEST_CODE.
                Intent copyrightInt = new Intent(this, HuabaWebViewActivity.class);
                copyrightInt.putExtra("url", AppHelper.buildCopyrightUrl("" + mNoteid,
                        AppHelper.appendAppFolder(AppUtils.getAccountUsername()), "sell"));
                copyrightInt.putExtra("show_btn", true);
                copyrightInt.putExtra("title", getString(R.string.noteinfo_copyright_agree_title));
                startActivityForResult(copyrightInt, REQUEST_CODE);

                AppHelper.reportEvent(this, "copyright_sell_looklaw", comeFrom, null);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.copyright_exchange_activity);
        ExitApplication.getInstance().addActivity(this);
        mNoteid = getIntent().getIntExtra(NOTEID, 0);
        comeFrom = getIntent().getStringExtra(COME_FROM);
        // Extras are read before initView, which uses inputPrice to prefill the field.
        inputPrice = getIntent().getIntExtra(INPUT_PRICE,0);

        AppHelper.reportEvent(this, "copyright_sell_activity", comeFrom, null);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ExitApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page that onResume starts, so each start is paired with an end.
        MobclickAgent.onPageEnd(CopyrightExchangeSellActivity.class.getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(CopyrightExchangeSellActivity.class.getSimpleName());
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
    public void onActivityRestart() {

    }
}
