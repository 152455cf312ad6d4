/*
 * Shows a help screen of seven question titles, each with an answer text that opens and closes
 * when its title is tapped, plus a box for sending written feedback. Setup runs once: onCreate
 * inflates the layout and initView binds the views, fills them from two parallel string arrays and
 * points every click at this activity. onClick routes each tap by view id. A title tap goes to
 * showAndClose, which keeps each title's open or closed state in a view tag. The send button goes
 * to sendFeedback, which checks the text before handing it to HttpManager.
 */
package com.lanberix.huabar.new_version.main.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.util2.AppHelper;
import app.net.request.HttpManager;
import app.ui.callbacks.FeedbackCallback2;
import app.util.AppUtils;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;

/**
 * The class receives its own clicks, since it passes itself to setOnClickListener, so its
 * supertype must be a View.OnClickListener.
 */
public class HelpAndFeedbackActivity extends SubBaseActivity {

    /**
     * Each title view is paired with the detail view of the same number; the title shows a
     * question and the detail shows its answer.
     */
    public TextView mTvTitleOne;

    public TextView mTvDetailOne;

    public TextView mTvTitleTwo;

    public TextView mTvDetailTwo;

    public TextView mTvTitleThree;

    public TextView mTvDetailThree;

    public TextView mTvTitleFour;

    public TextView mTvDetailFour;

    public TextView mTvTitleFive;

    public TextView mTvDetailFive;

    public TextView mTvTitleSix;

    public TextView mTvDetailSix;

    public TextView mTvTitleSeven;

    public TextView mTvDetailSeven;

    /**
     * Holds the user's feedback text, which sendFeedback reads when the send button is tapped.
     */
    public EditText mEtFeedback;

    /**
     * Seven entries; index i fills the title view numbered i + 1, so order and count must match
     * mDialogue and the seven title ids.
     */
    public String[] mTitles = new String[]{"\u753b\u5427\u5982\u4f55\u8de8\u7ec8\u7aef\u767b\u5f55\uff1f",
            "\u753b\u753b\u8fc7\u7a0b\u4e2d\u7a0b\u5e8f\u5f02\u5e38\u7ec8\u6b62\u600e\u4e48\u529e\uff1f",
            "\u79ef\u5206\u6709\u4ec0\u4e48\u7528\uff1f\u5982\u4f55\u83b7\u53d6\uff1f",
            "exp\u548c\u7b49\u7ea7\u662f\u4ec0\u4e48\u5173\u7cfb\uff1f\u5982\u4f55\u5347\u7ea7\uff1f",
            "\u5982\u4f55\u67e5\u770b\u81ea\u5df1\u7684\u548c\u6536\u85cf\u7684\u4f5c\u54c1\uff1f",
            "\u4e3a\u4f55\u4f5c\u54c1\u52a0\u901f\u64ad\u653e\u8fc7\u7a0b\u4f1a\u5361\uff1f",
            "\u753b\u753b\u65f6\u5982\u4f55\u653e\u5927\u79fb\u52a8\u753b\u5e03\uff1f"};

    /**
     * Answer texts paired by index with mTitles, so index 2 here belongs under title 3; each
     * starts with a run of spaces that indents its first line.
     */
    public String[] mDialogue = new String[]{"       \u5728\u7cfb\u7edf\u5e2e\u52a9-\u8d26\u53f7\u7ba1\u7406\u4e2d\uff0c\u753b\u5427\u8001\u7528\u6237\u53ef\u4ee5\u5207\u6362\u5176\u4ed6\u5e10\u53f7\u767b\u5f55\uff0c\u753b\u5427\u65b0\u7528\u6237\u5347\u7ea7\u4e3a\u6ce8\u518c\u7528\u6237\uff0c\u5373\u53ef\u4f7f\u7528\u90ae\u7bb1/\u5bc6\u7801\u5728\u5176\u4ed6android\u6216ios\u8bbe\u5907\u767b\u5f55\u753b\u5427\u3002",
            "       \u91cd\u65b0\u542f\u52a8\u753b\u5427\uff0c\u70b9\u51fb\u753b\u753b\uff0c\u6253\u5f00\u81ea\u52a8\u4fdd\u5b58\uff0c\u57fa\u672c\u53ef\u4ee5\u6062\u590d\u7ec8\u6b62\u524d\u6240\u753b\u7684\u5185\u5bb9\uff0c\u521b\u4f5c\u91cd\u8981\u4f5c\u54c1\u65f6\u7ecf\u5e38\u624b\u52a8\u4fdd\u5b58\u4e5f\u662f\u597d\u4e60\u60ef\u3002",
            "       \u53d1\u8868\u4f5c\u54c1\u82b1\u8d395\u4e2a\u79ef\u5206\uff0c\u8ffd\u52a0\u6295\u82b1\u6bcf\u6735\u82b12\u4e2a\u79ef\u5206\uff0c\u65b0\u7528\u6237\u5b89\u88c5\u5956\u52b1200\u79ef\u5206\uff0c\u9996\u6b21\u767b\u5f55\u5956\u52b110\u79ef\u5206\uff0cl\u8fde\u7eed\u767b\u5f55\u6bcf\u59292\u79ef\u5206\uff0c\u4f5c\u54c1\u5f97\u82b1\u6bcf\u6735\u5956\u52b11\u79ef\u5206\uff0c\u6b21\u65e5\u4f53\u73b0\u3002\u79ef\u5206\u6570\u5728\u4e2a\u4eba\u8d44\u6599\u4e2d\u53ef\u67e5\u770b\u3002",
            "       exp\u662f\u7ecf\u9a8c\u503c\uff0c\u6bcf\u5929\u767b\u5f55+1,\u53d1\u8868\u4f5c\u54c1+1,\u4f5c\u54c1\u4e0a\u5468\u699c+5-40,exp\u51b3\u5b9a\u7b49\u7ea7\uff0c0-10\u4e3a0\u7ea7\uff0c11-20\u4e3a1\u7ea7\uff0c21-40\u4e3a2\u7ea7\uff0c41-80\u4e3a3\u7ea7...\u4f9d\u6b64\u7c7b\u63a8\u3002\u7b49\u7ea7\u51b3\u5b9a\u4f60\u53ef\u4ee5\u8ffd\u52a0\u6295\u82b1\u7684\u6570\u91cf\uff0c\u672a\u6765\u8fd8\u4f1a\u6709\u66f4\u591a\u9ad8\u7b49\u7ea7\u7528\u6237\u7684\u7279\u6743\u3002",
            "       \u5728\u4e2a\u4eba\u8d44\u6599\u4e2d\u70b9\u51fb\u6211\u7684\u4f5c\u54c1\uff0c\u6211\u7684\u6536\u85cf\u3002",
            "       \u7ed8\u753b\u8fc7\u7a0b\u64ad\u653e\u5bf9\u8bbe\u5907\u6027\u80fd\u8981\u6c42\u8f83\u9ad8\uff0c\u90e8\u5206\u4f5c\u54c1\u5728\u52a0\u901f\u64ad\u653e\u65f6\u4f1a\u51fa\u73b0\u5361\u987f\u7684\u73b0\u8c61\u3002",
            "       \u753b\u753b\u65f6\u4e24\u4e2a\u624b\u6307\u540c\u65f6\u89e6\u6478\u5c4f\u5e55\uff0c\u4e24\u6307\u5206\u5f00\uff0c\u53ef\u653e\u5927\u753b\u5e03\uff0c\u4e24\u6307\u5e73\u884c\u79fb\u52a8\uff0c\u53ef\u62d6\u52a8\u753b\u5e03\u3002"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since every findViewById there would otherwise
        // return null and the next call on it would throw.
        setContentView(R.layout.activity_help_feedback);

        initView();
    }

    @Override
    public void initView() {
        UiUtils.setupTopBar(this, R.drawable.new_back, R.string.help1, -1, this);

        mEtFeedback = (EditText) findViewById(R.id.et_help_feedback);

        // Order matters: on Android, setFocusableInTouchMode(true) also makes the view focusable
        // again, so the field ends up focusable in touch mode; reversing the two calls would leave
        // it unfocusable.
        mEtFeedback.setFocusable(false);
        mEtFeedback.setFocusableInTouchMode(true);

        // Taps on the send button go to onClick as help_feedback_send.
        findViewById(R.id.help_feedback_send).setOnClickListener(this);

        mTvTitleOne = (TextView) findViewById(R.id.feedback_one_title);
        mTvTitleOne.setOnClickListener(this);
        mTvTitleOne.setText(mTitles[0]);
        // The tag is keyed by the view's own id and holds whether the answer is shown; it must be
        // set here, because showAndClose unboxes it and a missing tag would throw on the first
        // tap.
        mTvTitleOne.setTag(R.id.feedback_one_title, false);

        mTvTitleTwo = (TextView) findViewById(R.id.feedback_two_title);
        mTvTitleTwo.setOnClickListener(this);
        mTvTitleTwo.setText(mTitles[1]);
        mTvTitleTwo.setTag(R.id.feedback_two_title, false);

        mTvTitleThree = (TextView) findViewById(R.id.feedback_three_title);
        mTvTitleThree.setOnClickListener(this);
        mTvTitleThree.setText(mTitles[2]);
        mTvTitleThree.setTag(R.id.feedback_three_title, false);

        mTvTitleFour = (TextView) findViewById(R.id.feedback_four_title);
        mTvTitleFour.setOnClickListener(this);
        mTvTitleFour.setText(mTitles[3]);
        mTvTitleFour.setTag(R.id.feedback_four_title, false);

        mTvTitleFive = (TextView) findViewById(R.id.feedback_five_title);
        mTvTitleFive.setOnClickListener(this);
        mTvTitleFive.setText(mTitles[4]);
        mTvTitleFive.setTag(R.id.feedback_five_title, false);

        mTvTitleSix = (TextView) findViewById(R.id.feedback_six_title);
        mTvTitleSix.setOnClickListener(this);
        mTvTitleSix.setText(mTitles[5]);
        mTvTitleSix.setTag(R.id.feedback_six_title, false);

        mTvTitleSeven = (TextView) findViewById(R.id.feedback_seven_title);
        mTvTitleSeven.setOnClickListener(this);
        mTvTitleSeven.setText(mTitles[6]);
        mTvTitleSeven.setTag(R.id.feedback_seven_title, false);

        // Detail visibility is not set here, so the first tap on a title always sets its detail to
        // VISIBLE, whatever the layout's starting state.
        mTvDetailOne = (TextView) findViewById(R.id.feedback_one_detail);
        mTvDetailOne.setText(mDialogue[0]);

        mTvDetailTwo = (TextView) findViewById(R.id.feedback_two_detail);
        mTvDetailTwo.setText(mDialogue[1]);

        mTvDetailThree = (TextView) findViewById(R.id.feedback_three_detail);
        mTvDetailThree.setText(mDialogue[2]);

        mTvDetailFour = (TextView) findViewById(R.id.feedback_four_detail);
        mTvDetailFour.setText(mDialogue[3]);

        mTvDetailFive = (TextView) findViewById(R.id.feedback_five_detail);
        mTvDetailFive.setText(mDialogue[4]);

        mTvDetailSix = (TextView) findViewById(R.id.feedback_six_detail);
        mTvDetailSix.setText(mDialogue[5]);

        mTvDetailSeven = (TextView) findViewById(R.id.feedback_seven_detail);
        mTvDetailSeven.setText(mDialogue[6]);
    }

    /**
     * This screen has no list to page or refresh, and its lifecycle needs nothing extra, so these
     * hooks from SubBaseActivity are left empty.
     */
    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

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

    @Override
    public void onClick(View v) {
        // Routes by view id; any id not listed falls to default and does nothing.
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            // Each case passes its title, its detail and the same id that initView used as that
            // title's tag key; a mismatched key would read a missing tag.
            case R.id.feedback_one_title:
                showAndClose(mTvTitleOne, mTvDetailOne, R.id.feedback_one_title);
                break;
            case R.id.feedback_two_title:
                showAndClose(mTvTitleTwo, mTvDetailTwo, R.id.feedback_two_title);
                break;
            case R.id.feedback_three_title:
                showAndClose(mTvTitleThree, mTvDetailThree, R.id.feedback_three_title);
                break;
            case R.id.feedback_four_title:
                showAndClose(mTvTitleFour, mTvDetailFour, R.id.feedback_four_title);
                break;
            case R.id.feedback_five_title:
                showAndClose(mTvTitleFive, mTvDetailFive, R.id.feedback_five_title);
                break;
            case R.id.feedback_six_title:
                showAndClose(mTvTitleSix, mTvDetailSix, R.id.feedback_six_title);
                break;
            case R.id.feedback_seven_title:
                showAndClose(mTvTitleSeven, mTvDetailSeven, R.id.feedback_seven_title);
                break;
            case R.id.help_feedback_send:
                // The keyboard is hidden before any check, so it closes even when the text is
                // rejected.
                AppHelper.hideKeyboard(this, mEtFeedback);
                sendFeedback();
                break;
            default:
                break;
        }
    }

    private void sendFeedback() {
        // Leading and trailing whitespace is removed first, so the trimmed text is both what gets
        // checked and what gets sent.
        String content = mEtFeedback.getText().toString().trim();
        // 判断帮助与反馈框是否为空
        if (!AppHelper.isBlank(content)) {
            // 判断是否为特殊字符
            if (!AppHelper.isSafeText(content)) {
                // Rejected text gets a toast and returns early, so no request is made and the
                // input stays as typed.
                UiUtils.showShortToastRes(R.string.special_character);
                return;
            }

            // Sends the account username with the text; the reply goes to a FeedbackCallback2
            // built on this activity, and the input is not cleared here.
            HttpManager.getInstance().feedBack(new FeedbackCallback2(this), AppUtils.getAccountUsername(), content);
        } else {
            // Reached when the trimmed text counts as blank, for example input made only of
            // spaces.
            UiUtils.showShortToastRes(R.string.alert_feedback_empty);
        }
    }

    /**
     * Toggles one answer open or closed using the boolean stored under id on the title. Example:
     * the first tap reads false, sets the aliwx_arrow icon on the right, stores true and shows the
     * detail; the next tap reads true, sets aliwx_arrow_down, stores false and sets the detail to
     * GONE, so it takes no layout space.
     */
    private void showAndClose(TextView tvTitle, TextView tvDetail, int id) {
        // The cast unboxes a Boolean, so the tag under this id must be set before any call.
        boolean show = (boolean) tvTitle.getTag(id);
        if (!show) {
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.aliwx_arrow, 0);
            tvTitle.setTag(id, true);
            tvDetail.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.aliwx_arrow_down, 0);
            tvTitle.setTag(id, false);
            tvDetail.setVisibility(View.GONE);
        }
    }

}
