/*
 * Marks the current language with a checkbox icon. When the user picks a language, the activity
 * stores the chosen Locale and opens a confirm dialog. initView picks the checked item from the
 * saved user_language preference and falls back to the system locale when that preference is
 * blank. Confirming posts a LanguageMainPageTask to the main handler with a one-second delay and
 * applies the locale to the app context at once, so the task runs after the change.
 */
package com.lanberix.huabar.new_version.main.me.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import app.ui.callbacks.LanguageMainPageTask;
import app.util.LocaleUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.CommonUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;

import java.util.Locale;

/**
 * Lets the user pick Chinese, English or Japanese. Picking one asks for confirmation first;
 * confirming applies the locale and posts a LanguageMainPageTask.
 */
public class ChoseLanguageActivity extends SubBaseActivity {
    /**
     * Holds the last language tapped and is read only on confirm; cancelling does not clear it, so
     * null means nothing has been picked yet.
     */
    public Locale mLocale;

    @Override
    public void initView() {
        UiUtils.setupTopBar(this, R.drawable.new_back, R.string.chose_language, -1, this);

        TextView tv_chinese = findView(R.id.tv_chinese);
        TextView tv_english = findView(R.id.tv_english);
        TextView tv_japanese = findView(R.id.tv_japanese);

        // A saved choice wins and is matched exactly: "en" ticks English, "ja" ticks Japanese, and
        // any other value, such as "fr", falls to Chinese; with no saved value the system language
        // is tested with contains instead, so "zh" or any unlisted language ticks Chinese.
        String sysLanguage = Locale.getDefault().getLanguage();
        String savedLanguage = SettingsPrefs.getStringPref("user_language", "");
        if (!CommonUtils.isBlank(savedLanguage)) {
            if (savedLanguage.equals(Locale.ENGLISH.getLanguage())) {
                // Only one item gets the checked drawable; the others keep what the layout gives
                // them.
                tv_english.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_checkbox_checked, 0);
            } else if (savedLanguage.equals(Locale.JAPAN.getLanguage())) {
                tv_japanese.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_checkbox_checked, 0);
            } else {
                tv_chinese.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_checkbox_checked, 0);
            }
        } else {
            if (sysLanguage.contains(Locale.ENGLISH.getLanguage())) {
                tv_english.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_checkbox_checked, 0);
            } else if (sysLanguage.contains(Locale.JAPAN.getLanguage())) {
                tv_japanese.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_checkbox_checked, 0);
            } else {
                tv_chinese.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_checkbox_checked, 0);
            }
        }

        tv_chinese.setOnClickListener(this);
        tv_english.setOnClickListener(this);
        tv_japanese.setOnClickListener(this);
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

            // The dialog is shown before the locale is stored, which works because nothing is
            // applied until the confirm button is tapped.
            case R.id.tv_chinese:
                showConfirmDialog(UiUtils.getString2(R.string.change_language_remind), UiUtils.getString2(R.string.reminder), true);
                mLocale = Locale.SIMPLIFIED_CHINESE;
                break;

            case R.id.tv_english:
                showConfirmDialog(UiUtils.getString2(R.string.change_language_remind), UiUtils.getString2(R.string.reminder), true);
                mLocale = Locale.ENGLISH;
                break;

            case R.id.tv_japanese:
                showConfirmDialog(UiUtils.getString2(R.string.change_language_remind), UiUtils.getString2(R.string.reminder), true);
                mLocale = Locale.JAPAN;
                break;

            // The confirm dialog's cancel and confirm buttons report to this same listener.
            case R.id.cancel_button:
                dismissDialog();
                break;

            case R.id.confirm_button:

                // Ignores a confirm when no language has been picked.
                if (mLocale == null) {
                    return;
                }

                // The task is posted before the locale is applied, but its 1000 ms delay makes it
                // run afterwards.
                Handler mainHandler = UiUtils.getMainHandler();
                mainHandler.postDelayed(new LanguageMainPageTask(this), 1000);

                LocaleUtils.applyLocale(UiUtils.getAppContext(), mLocale, true);

                dismissDialog();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, which finds its views in it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chose_language);
        initView();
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
}
