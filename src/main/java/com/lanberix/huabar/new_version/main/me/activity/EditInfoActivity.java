/*
 * Edits one profile field, chosen by the type extra, on a single screen. initView sets up the
 * input and title for that field. The confirm button checks the text and sends it through
 * changeUserInfo, and EditInfoSubmitCallback gets the reply. saveResult stores an accepted value
 * in local preferences, and goBack returns it to the caller together with the field type. The
 * local TYPE_ constants are not the field codes sent to the server; onClick maps one to the other.
 */
package com.lanberix.huabar.new_version.main.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Selection;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.net.request.HttpManager;
import app.ui.callbacks.EditInfoSubmitCallback;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;

public class EditInfoActivity extends SubBaseActivity{

    /**
     * Local field ids, read from the type extra. The codes sent to the server differ and are
     * mapped in onClick.
     */
    public final int TYPE_NICKNAME=1;
    public final int TYPE_AGE=2;
    public final int TYPE_GENDER=3;
    public final int TYPE_LOCATION=4;
    public final int TYPE_SIGNATURE=5;

    public int mCurrentType;
    public TextView mTvTitle;
    public RadioGroup mGenderGroup;
    public EditText mEtInputShort;
    public EditText mEtInputLong;

    @Override
    public void initView() {
        Intent intent=getIntent();
        // Without a type extra, the screen edits the nickname.
        mCurrentType=intent.getIntExtra("type", TYPE_NICKNAME);
        findViewById(R.id.iv_top_bar_left).setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_top_bar_title);
        TextView tvRight = (TextView) findViewById(R.id.tv_top_bar_right);
        tvRight.setText(R.string.confirm);
        tvRight.setOnClickListener(this);
        mEtInputShort = (EditText) findViewById(R.id.profile_info_input_short);
        mEtInputLong = (EditText) findViewById(R.id.profile_info_input_long);
        mGenderGroup = (RadioGroup) findViewById(R.id.profile_info_rg);
        int titleId = R.string.nickname;
        switch (mCurrentType){
            case TYPE_NICKNAME:
                // Nickname keeps the default title. The subType extra carries the current value,
                // which is filled in and fully selected so that typing replaces it.
                mEtInputShort.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                String oldName=intent.getStringExtra("subType");
                if (!AppHelper.isBlank(oldName)){
                    mEtInputShort.setText(oldName);
                    Selection.selectAll(mEtInputShort.getText());
                    AppHelper.postDelayedAction(mEtInputShort);
                }
                break;
            case TYPE_AGE:
                titleId = R.string.age;
                // Age takes at most two characters, limited to digits.
                mEtInputShort.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                mEtInputShort.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
                break;
            case TYPE_GENDER:
                titleId = R.string.sex;
                // Gender uses the radio group instead of a text input.
                mEtInputShort.setVisibility(View.GONE);
                mGenderGroup.setVisibility(View.VISIBLE);
                break;
            case TYPE_LOCATION:
                titleId = R.string.location;
                mEtInputShort.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                break;
            case TYPE_SIGNATURE:
                titleId = R.string.signature;
                // Signature switches to the long input with a 50-character limit, and its current
                // value is filled in the same way as the nickname.
                mEtInputLong.setVisibility(View.VISIBLE);
                mEtInputLong.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                mEtInputShort.setVisibility(View.GONE);
                String oldSignature=intent.getStringExtra("subType");
                if (!AppHelper.isBlank(oldSignature)){
                    mEtInputLong.setText(oldSignature);
                    Selection.selectAll(mEtInputLong.getText());
                    AppHelper.postDelayedAction(mEtInputLong);
                }
                break;
        }
        mTvTitle.setText(titleId);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.iv_top_bar_left:
                super.finish();
                break;
            case R.id.tv_top_bar_right:
                // Maps the local type to the server field code. For example, TYPE_AGE (2) sends 4
                // and TYPE_SIGNATURE (5) sends 2. An unknown type leaves 0.
                int type = 0;
                switch (mCurrentType) {
                    case TYPE_NICKNAME:
                        type = 1;
                        break;
                    case TYPE_AGE:
                        type = 4;
                        break;
                    case TYPE_GENDER:
                        type = 3;
                        break;
                    case TYPE_LOCATION:
                        type = 5;
                        break;
                    case TYPE_SIGNATURE:
                        type = 2;
                        break;
                }
                switch (mCurrentType) {
                    case TYPE_NICKNAME:
                    case TYPE_AGE:
                    case TYPE_LOCATION:
                        // The checks run in order. Nickname and age must not be blank. Nickname
                        // and location must pass the spam and long-digit checks. Every short field
                        // must pass isSafeText. The first failure shows a toast and nothing is
                        // sent.
                        String text = mEtInputShort.getText().toString();
                        if (mCurrentType == TYPE_NICKNAME && AppHelper.isBlank(text)) {
                            UiUtils.showShortToastRes(R.string.nickname_not_null);
                            return;
                        }
                        if (mCurrentType == TYPE_NICKNAME && (AppHelper.isSpamText(text) || AppHelper.hasLongDigitRun(text))) {
                            UiUtils.showShortToastRes(R.string.please_check_words);
                            return;
                        }
                        if (mCurrentType == TYPE_LOCATION && (AppHelper.isSpamText(text) || AppHelper.hasLongDigitRun(text))) {
                            UiUtils.showShortToastRes(R.string.please_check_words);
                            return;
                        }
                        if (mCurrentType == TYPE_AGE && AppHelper.isBlank(text)) {
                            UiUtils.showShortToastRes(R.string.age_not_null);
                            return;
                        }
                        if (!AppHelper.isSafeText(text)) {
                            UiUtils.showShortToastRes(R.string.special_character);
                            return;
                        }
                        changeUserInfo(type, text);
                        break;
                    case TYPE_GENDER:
                        // Sends 2 when the female button is checked and 1 otherwise, including
                        // when no button is checked.
                        changeUserInfo(type, "" + (mGenderGroup.getCheckedRadioButtonId() == R.id.profile_info_rb_female ? 2 : 1));
                        break;
                    case TYPE_SIGNATURE:
                        // An empty signature is allowed. It is checked for unsafe characters
                        // first, then for spam and long digit runs.
                        String signature = mEtInputLong.getText().toString();
                        if (!AppHelper.isSafeText(signature)) {
                            UiUtils.showShortToastRes(R.string.special_character);
                            return;
                        }
                        if (AppHelper.isSpamText(signature) || AppHelper.hasLongDigitRun(signature)) {
                            UiUtils.showShortToastRes(R.string.please_check_words);
                            return;
                        }
                        changeUserInfo(type, signature);
                        break;
                }
                break;
        }
    }

    /**
     * Shows a loading dialog, then submits for the stored account_username as passed through
     * AppHelper.appendAppFolder. The callback also receives the type and content.
     */
    private void changeUserInfo(int type, String content) {
        showLoadingDialog(null, UiUtils.getString2(R.string.info_submitting), false);
        HttpManager.getInstance().submitUserInfo(new EditInfoSubmitCallback(this,type,content), AppHelper.appendAppFolder(SettingsPrefs.getStringPref("account_username","")),type,content,0);
    }

    /**
     * Hands the result back in the launching intent together with the local field type, so the
     * caller can tell which field changed.
     */
    public final void goBack(String result) {
        Intent intent=getIntent();
        intent.putExtra("type", mCurrentType);
        intent.putExtra("result",result);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Writes the accepted value to the preference for its field. Gender is stored as an int, so
     * the result must be a numeric string like the 1 or 2 that onClick sends, or parseInt throws.
     */
    public final void saveResult(final String result) {
        switch (mCurrentType){
            case TYPE_NICKNAME:
                SettingsPrefs.putStringPref("user_nickname", result);
                break;
            case TYPE_AGE:
                SettingsPrefs.putStringPref("user_age", result);
                break;
            case TYPE_GENDER:
                SettingsPrefs.putIntPref("user_sex", Integer.parseInt(result));
                break;
            case TYPE_LOCATION:
                SettingsPrefs.putStringPref("user_area", result);
                break;
            case TYPE_SIGNATURE:
                SettingsPrefs.putStringPref("user_signature", result);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        // initView must run after setContentView because it looks up views from that layout.
        initView();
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
