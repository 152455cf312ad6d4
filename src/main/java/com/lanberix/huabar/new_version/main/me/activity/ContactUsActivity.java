/*
 * Shows a contact page with four kinds of entry. Fixed account numbers are copied to the clipboard
 * on tap, and profile pages and the agreement open in HuabaWebViewActivity. A business phone comes
 * from the business_tel preference when one is set, and a send button's state follows the length
 * of the feedback text. The activity also serves as the TextWatcher for the feedback field and as
 * the Runnable that scrolls the page, and the ScrollView's tag tells run() which scroll to
 * perform. Tapping an image creates a SoundPlayer on first use and toggles a hidden panel whose
 * views play sounds.
 */
package com.lanberix.huabar.new_version.main.me.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import app.net.request.HttpManager;
import app.ui.callbacks.FeedbackCallback;
import app.ui.callbacks.ContactUsLinkSpan;
import app.util.AppUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.CommonUtils;
import app.util2.SoundPlayer;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.message.spans.SpanUtil;
import com.lanberix.huabar.ui.HuabaWebViewActivity;

/**
 * 专属客服
 */
public class ContactUsActivity extends SubBaseActivity implements TextWatcher, Runnable {

    /**
     * Values copied to the clipboard by the matching rows in onClick.
     */
    public final String QQ_GROUP = "100000000";
    public final String WE_CHAT = "sample_account";
    public final String QQ_NUMBER = "100000001(业务)/100000002(画板)";
    public final String TEL_NUMBER = "10000000000";

    /**
     * Addresses opened in the web view through startWebActivity.
     */
    public final String SITE_BILI = "https://space.bilibili.com/10000000/";
    public final String SITE_TICK_TOK = "http://www.iesdouyin.com/share/user/10000000000?u_code=sample";
    public final String SITE_WEI_BO = "https://weibo.com/u/1000000000";
    public final String PROTOCOL_URL = "http://www.app-site.example/agreement.html";

    public EditText mEtFeedback;
    public TextView mTvSend;
    public SoundPlayer mSoundMgr;
    public View mDismissRoot;
    /**
     * Business phone from preferences; when null or blank, TEL_NUMBER is shown and copied instead.
     */
    public String localPhone;
    public ScrollView mScrollView;

    @Override
    public void initView() {
        mScrollView = findView(R.id.root_scroll_view);
        ScrollView scrollView = mScrollView;
        UiUtils.setupTopBar(this, R.drawable.new_back, R.string.contact_us, -1, this);

        // The top bar's right text opens HelpAndFeedbackActivity.
        TextView mRightText = findView(R.id.right_text);
        mRightText.setVisibility(View.VISIBLE);
        mRightText.setText(R.string.help1);
        mRightText.setTextColor(UiUtils.getSkinColor(R.color.new_color_333333));
        mRightText.setOnClickListener(this);

        TextView mTvVersion = findView(R.id.tv_app_version);
        // App name and version name are joined with no separator.
        mTvVersion.setText(UiUtils.getString2(R.string.app_name).concat(AppUtils.getVersionName()));

        findViewById(R.id.ll_qq_group).setOnClickListener(this);
        findViewById(R.id.ll_tv_wechat).setOnClickListener(this);
        findViewById(R.id.ll_tv_wei_bo).setOnClickListener(this);
        findViewById(R.id.ll_tv_tick_tok).setOnClickListener(this);
        findViewById(R.id.ll_tv_bili).setOnClickListener(this);
        findViewById(R.id.ll_tv_qq_number).setOnClickListener(this);
        findViewById(R.id.ll_tv_tel_number).setOnClickListener(this);
        localPhone = SettingsPrefs.getStringPref("business_tel", null);
        TextView tvPhone = findViewById(R.id.tv_business_tel_number);
        if (CommonUtils.isBlank(localPhone)) {
            tvPhone.setText(UiUtils.getFormattedString(R.string.phone_or_wechat, TEL_NUMBER));
        } else {
            tvPhone.setText(localPhone);
        }

        mEtFeedback = findView(R.id.et_edit_feedback);
        mEtFeedback.addTextChangedListener(this);

        mTvSend = findView(R.id.tv_send_feedback);
        mTvSend.setOnClickListener(this);

        setUnderlineText(findView(R.id.tv_app_protocol));

        findView(R.id.iv_lab_lanberix).setOnClickListener(this);
        mDismissRoot = findView(R.id.root_dismiss_info);

        findViewById(R.id.zhou).setOnClickListener(this);
        findViewById(R.id.zhu).setOnClickListener(this);
        findViewById(R.id.xiong).setOnClickListener(this);
        // Tag 1 makes run() scroll to the top; the 20 ms delay lets the first layout pass happen
        // before the scroll.
        scrollView.setTag(1);
        scrollView.postDelayed(this, 20);
    }

    // 下划线，前景色
    private void setUnderlineText(TextView textView) {
        String privacyText = UiUtils.getString2(R.string.about_proxy);
        SpannableString spannableString = new SpannableString(privacyText);
        int color = UiUtils.getColor2(R.color.new_color_5D90DB);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        spannableString.setSpan(colorSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ContactUsLinkSpan spanni = new ContactUsLinkSpan(this);
        spannableString.setSpan(spanni, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpanUtil.enableLinkMovement(textView);
        textView.setText(spannableString);
    }

    /**
     * 跳转到web页面
     */
    private void startWebActivity(String url) {
        // Every web page on this screen opens in HuabaWebViewActivity with its address in the url
        // extra.
        HIntent.create(this, HuabaWebViewActivity.class).putExtra("url", url).start();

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

            case R.id.right_text:
                HIntent.create(this, HelpAndFeedbackActivity.class).start();
                break;

            case R.id.ll_qq_group:
                // Each clipboard copy is followed by the same toast.
                CommonUtils.copyToClipboard(this, QQ_GROUP, 1);
                UiUtils.showShortToastRes(R.string.copied_to_clipboard);
                break;

            case R.id.ll_tv_wechat:
                CommonUtils.copyToClipboard(this, WE_CHAT, 1);
                UiUtils.showShortToastRes(R.string.copied_to_clipboard);
                break;

            case R.id.ll_tv_qq_number:
                CommonUtils.copyToClipboard(this, QQ_NUMBER, 1);
                UiUtils.showShortToastRes(R.string.copied_to_clipboard);
                break;

            case R.id.ll_tv_wei_bo:
                startWebActivity(SITE_WEI_BO);
                break;

            case R.id.ll_tv_tick_tok:
                startWebActivity(SITE_TICK_TOK);
                break;

            case R.id.ll_tv_bili:
                startWebActivity(SITE_BILI);
                break;

            case R.id.ll_tv_tel_number:
                // Copies the same number that initView displayed.
                if (CommonUtils.isBlank(localPhone)) {
                    CommonUtils.copyToClipboard(this, TEL_NUMBER, 1);
                } else {
                    CommonUtils.copyToClipboard(this, localPhone, 1);
                }
                UiUtils.showShortToastRes(R.string.copied_to_clipboard);
                break;

            case R.id.tv_app_protocol:
                startWebActivity(PROTOCOL_URL);
                break;

            case R.id.tv_send_feedback:
                // Nothing is sent while offline; this check comes before any validation in
                // sendFeedback.
                if (!AppUtils.isNetworkConnected()) {
                    UiUtils.showNetworkErrorToast();
                    return;
                }
                sendFeedback();
                break;

            case R.id.iv_lab_lanberix:
                // The SoundPlayer is built on the first tap of the image, with the application
                // context; onActivityDestroy releases it and nulls the field.
                if (mSoundMgr == null) {
                    mSoundMgr = new SoundPlayer(UiUtils.getAppContext(), 3);
                }
                if (mDismissRoot.getVisibility() != View.VISIBLE) {
                    mDismissRoot.setVisibility(View.VISIBLE);
                    // Tag 2 makes run() scroll down; post queues the scroll after the panel is
                    // made visible, so there is content to scroll to.
                    mScrollView.setTag(2);
                    mDismissRoot.post(this);
                } else {
                    mDismissRoot.setVisibility(View.GONE);
                }
                break;
            case R.id.xiong:
                // Each of the three views plays its own sound index.
                mSoundMgr.playSound(5, 0);
                break;

            case R.id.zhou:
                mSoundMgr.playSound(2, 0);
                break;

            case R.id.zhu:
                mSoundMgr.playSound(3, 0);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty box makes the send view unclickable and grey, and any character makes it
        // clickable and green; before the first edit the view keeps its layout state.
        int count = s.length();
        if (count == 0) {
            changeSendStatus(false);
        } else {
            changeSendStatus(true);
        }
    }

    private void changeSendStatus(boolean status) {
        mTvSend.setClickable(status);
        int color = status ? R.color.new_color_29CC88 : R.color.new_color_999999;
        mTvSend.setTextColor(UiUtils.getColor2(color));
    }

    /**
     * The send view's tag acts as an in-flight flag: non-null means a request is already running,
     * and it is set to 1 just before the request goes out.
     */
    private void sendFeedback() {
        Object data = mTvSend.getTag();
        if (data != null) {
            UiUtils.showShortToastRes(R.string.data_submitting);
            return;
        }
        // Trimmed text must pass isSafeText, or a special-character toast is shown and nothing is
        // sent.
        String content = mEtFeedback.getText().toString().trim();
        if (!CommonUtils.isSafeText(content)) {
            UiUtils.showShortToastRes(R.string.special_character);
            return;
        }

        content.replace(" ", "");

        // Text that is blank once newlines are removed is rejected with an empty-feedback toast.
        if (CommonUtils.isBlank(content.replace("\n", ""))) {
            UiUtils.showShortToastRes(R.string.alert_feedback_empty);
            return;
        }

        // The keyboard is hidden before the request is made.
        CommonUtils.hideKeyboard(this, mEtFeedback);

        mTvSend.setTag(1);
        // The result goes to a FeedbackCallback built on this activity; the user directory and the
        // content are the request arguments.
        HttpManager.getInstance().feedBack(new FeedbackCallback(this), CommonUtils.getUserDirectory(), content);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exclusive_service);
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
        // Setting the field to null afterwards lets the lazy creation in onClick build a fresh
        // SoundPlayer if needed.
        if (mSoundMgr != null) {
            mSoundMgr.release();
        }
        mSoundMgr = null;
    }

    @Override
    public void run() {
        // Reads the flag set by initView or by the image tap: 1 scrolls to the top, and any other
        // value scrolls down by 200 dp converted to pixels.
        Integer flag = (Integer) mScrollView.getTag();
        if (flag == 1) {
            mScrollView.scrollTo(0, 0);
        } else {
            mScrollView.scrollBy(0, UiUtils.dpToPx(200));
        }
    }
}
