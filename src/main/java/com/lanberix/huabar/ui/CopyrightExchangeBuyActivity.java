package com.lanberix.huabar.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.net.request.ApiClient;
import app.net.request.HttpManager;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util.AppUtils;
import app.callback.CopyrightBuyDialogListener;
import app.callback.CopyrightRemunerationCallback;
import app.callback.CopyrightImageListener;
import app.callback.CopyrightExchangeChargeCallback;
import app.callback.CopyrightBuyConfirmListener;
import app.callback.CopyrightExchangeConfirmListener;
import app.callback.CopyrightExchangeEmptyCallback;
import app.callback.CopyrightPayResultCallback;
import app.callback.CopyrightBuyCallback;
import app.callback.CopyrightPayCallback;
import app.callback.PainterServiceCallback;
import app.callback.CopyrightSeekBarRunnable;
import app.util2.AppHelper;
import app.util2.EmojiText;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.manuscript.activity.CertificationActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.payment.HBPaymentActivity;
import com.lanberix.huabar.new_version.view.BottomStyledDialog;
import com.lanberix.huabar.new_version.view.NoteTradingRemindDialog;
import com.lanberix.huabar.new_version.view.dialog.ManuscriptEstimateDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the ResultCallback for pay-charge requests, so onSuccess and onFailure filter by
 * request name.
 */
public class CopyrightExchangeBuyActivity extends SubBaseActivity implements View.OnClickListener, ResultCallback {
    public static final String AUTHOR_NICKNAME_KEY = "author_nickname";
    public static final String OWNER_NICKNAME_KEY = "owner_nickname";
    public static final String AUTHOR_OPUS_TITLE_KEY = "author_opus_title";
    public static final String AUTHOR_NOTEID = "author_noteid";
    public static final String AUTHOR_JID = "author_jid";
    public static final String EXCHANGE_COIN_KEY = "exchange_coin";

    public static final String KEY_FROM_MANUSCRIPT = "isManuscript";

    public TextView mTvExchangeFee;
    public TextView mTvExchangeService;
    public TextView mTvExchangeServiceFee;
    public TextView mTvExchangeTotalFee;
    public Button btn_hb_confirm;
    public static final int REQUEST_CODE = 0;
    public TextView btn_hb_tv;
    public int exchangeCoin = 0;
    public int totalCost;
    public String ownerNickname;
    public String authorNickname;
    public String authorOpusTitle;
    public String mAuthorJid;
    public int mNoteid;
    public LinearLayout head_root_view;
    public View mRootNoteThumb;
    public SimpleDraweeView mImageNoteThumb;
    public String mNoteUrl = "";
    public String mNoteDes;
    public int mNoteStroke;
    public boolean mNoteHasVoice;
    public Long mNotePublishTime;
    /**
     * Pixel height of the text column beside the thumbnail, computed in initView and compared with
     * the image height in setImageSize.
     */
    public int rightTotal;
    public RelativeLayout user_info_bottom_layout;
    public TextView tv_vip_free_toast;
    public TextView tv_vip_service;
    public TextView tv_vip_service_fee;

    public static final String KEY_NOTE_URL = "url";
    public static final String KEY_NOTE_DES = "des";
    public static final String KEY_NOTE_STROKE = "stroke";
    public static final String KEY_HAS_VOICE = "voice";
    public static final String KEY_PUBLISH_TIME = "time";

    public BroadcastReceiver mReceiver;
    /**
     * Whether the agreement checkbox is ticked; setBtnState mirrors it into the confirm button.
     */
    public boolean isAgree = false;
    public ArrayList<ExchangeItem> mList = new ArrayList<>();

    /**
     * Tip chosen on the seek bar, as a fraction of mRemuneration; recomputed on every progress
     * change.
     */
    public float mRewardCash;
    /**
     * Amount left to pay after the deposit is deducted, clamped to be no less than zero.
     */
    public float mShouldPay;
    public RelativeLayout.LayoutParams paramsStrength;
    public float textW;
    /**
     * Pixel width of the seek bar, used to position the percentage label; it stays 0 until
     * assigned from outside this class.
     */
    public int seekBarWidth;
    public TextView tv_move_num;
    public TextView tv_reward_fee;
    public TextView tv_shoud_pay;
    public TextView tv_manuscript_total_fee;
    public SeekBar seekbar;
    public RelativeLayout rl_root_is_vip_service_manuscript;
    public TextView tv_no_vip_toast_manuscript;
    public TextView tv_exchange_service_fee_manuscript;
    public TextView tv_vip_service_manuscript;
    public TextView tv_vip_service_fee_manuscript;
    public String mPainterJid;
    public String mChargeId;
    /**
     * Set when the "reason" extra equals "1"; the reward row and seek bar are then hidden, and the
     * total is built on top of the deposit instead of the remuneration.
     */
    public boolean onlyCashPledge = false;

    public BottomStyledDialog mPayMethodDialog;
    public boolean isManuscript = false;//作品还是约稿

    public float mCashPledge, mRemuneration; // 保证金，稿酬
    /**
     * Service fee, with -1 meaning "not yet known". The confirm button refuses to continue in
     * commission mode while it is negative, and fee sums treat it as 0.
     */
    public float mServiceFee = -1;
    /**
     * Balance available for balance payment; while it is -1, any non-negative fee keeps the
     * balance option hidden in showPayTypeDialog.
     */
    public double mLocalRemuneration = -1;//手机里画币数目
    public String mDraftUrl = "";
    public String mOrderId;
    public TextView tv_manuscript_payment;
    public TextView tv_imprest_fee;
    public LinearLayout rl_root_manuscript_paylist;
    /**
     * Grand total shown to the user in commission mode; set by initSeekBarProgress and used for
     * the confirm dialog text and for getCharge.
     */
    public float mTotalFee;
    public ManuscriptEstimateDialog mEstimateDialog;

    /**
     * Enables or disables the confirm button and swaps the checkbox icon. Clickability is toggled
     * rather than enabled state, so the button stays focusable while inactive.
     */
    private void setBtnState(boolean isAgree) {
        if (isAgree) {
            AppHelper.setTextDrawable(this, btn_hb_tv, R.drawable.checkbox_select, 15, 0);
            btn_hb_confirm.setClickable(true);
            btn_hb_confirm.setTextColor(UiUtils.getColorValue(R.color.new_color_FFFFFF));
            btn_hb_confirm.setBackgroundResource(R.drawable.shape_btn_bg_29cc88_r22);
        } else {
            AppHelper.setTextDrawable(this, btn_hb_tv, R.drawable.checkbox_unselect, 15, 0);
            btn_hb_confirm.setClickable(false);
            btn_hb_confirm.setTextColor(UiUtils.getColor(R.color.new_color_FFFFFF));
            btn_hb_confirm.setBackgroundDrawable(UiUtils.getDrawable(R.drawable.shape_dialog_reward_btn_bg_gray));
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv_note_exchange_agreement:
                if (isManuscript) {
                    Intent intent1 = new Intent(this, HuabaWebViewActivity.class);
                    intent1.putExtra("url", AppHelper.getManuscriptAgreementUrl("0", mOrderId));
                    intent1.putExtra("show_btn", false);
                    intent1.putExtra("title", "《约稿作品交易协议》");
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(this, HuabaWebViewActivity.class);
                    intent1.putExtra("url", AppHelper.getCopyrightAgreementUrl("" + mNoteid, AppHelper.formatJid(AppUtils.getCurrentJid()), "check"));
                    intent1.putExtra("show_btn", true);
                    intent1.putExtra("title", getString(R.string.noteinfo_copyright_agree_title));
                    startActivityForResult(intent1, REQUEST_CODE);
                }
                break;
            case R.id.btn_hb_checkbox:
                // Toggles locally; the agreement page result can also overwrite this value later.
                isAgree = !isAgree;
                setBtnState(isAgree);
                break;
            case R.id.btn_hb_confirm:
                // Each mode checks its own readiness value before the confirm dialog. Both early
                // returns skip the analytics event, so only attempts that reach the dialog are
                // counted.
                if (!isManuscript) {
                    if (exchangeCoin <= 0) {
                        UiUtils.showToast(R.string.noteinfo_copyright_hb_wrong);
                        return;
                    }
                    final float fee = totalCost;
                    showBuyConfirmDialog1(fee);
                } else {
                    if (mServiceFee < 0) {
                        UiUtils.showToast(R.string.noteinfo_copyright_hb_wrong);
                        return;
                    }
                    final float fee = mTotalFee;
                    showBuyConfirmDialog1(fee);
                }
                AppHelper.onEvent(this, "copyright_buy_btn", null, null);
                break;
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.tv_vip_free_toast:

                AppUtils.openVipPage(this);
                break;

            // The three third-party options share one path. Their tag holds the fee set by
            // showPayTypeDialog, so a view without a tag is ignored.
            case R.id.bottom_dialog_alipay:
            case R.id.bottom_dialog_wxpay:
            case R.id.bottom_dialog_qpay:
                if (v.getTag() == null) {
                    return;
                }
                if (!AppUtils.isNetworkAvailable()) {
                    UiUtils.showToast(R.string.please_ensure_network_connection);
                    return;
                }
                if (AppHelper.isEmpty(AppUtils.getCurrentJid())) {
                    UiUtils.showToast(R.string.account_wrong);
                    return;
                }
                String channel = null;
                // The tag was boxed from a float in showPayTypeDialog, so the cast unboxes it back
                // to the same value.
                float fee = (float) v.getTag();
                switch (v.getId()) {
                    case R.id.bottom_dialog_alipay:
                        channel = "alipay";
                        break;
                    case R.id.bottom_dialog_wxpay:
                        channel = "wx";
                        break;
                    case R.id.bottom_dialog_qpay:
                        channel = "qpay";
                        break;
                    default:
                        break;
                }
                // The chooser is closed before the request starts, so a second tap cannot start
                // another payment.
                AppUtils.dismissDialog(mPayMethodDialog);

                // Sends the payable amount without the tip as "money", and the dialog fee as the
                // total. For example, with mShouldPay 410 and mRewardCash 100, "310.0" is sent;
                // finishBusiness2 truncates it to "310".
                finishBusiness2(channel, String.valueOf(mShouldPay - mRewardCash), String.valueOf(fee));
                return;
            // Balance option; it has a tag only when showPayTypeDialog found the balance large
            // enough.
            case R.id.root_money:
                if (v.getTag() == null) {
                    return;
                }
                if (!AppUtils.isNetworkAvailable()) {
                    UiUtils.showToast(R.string.please_ensure_network_connection);
                    return;
                }
                if (AppHelper.isEmpty(AppUtils.getCurrentJid())) {
                    UiUtils.showToast(R.string.account_wrong);
                    return;
                }
                AppUtils.dismissDialog(mPayMethodDialog);
                // Fixed payid sent to the server for balance payments; it differs from PAY_ID2,
                // which finishBusiness2 sends for third-party payments.
                final String payId = "0000000000";
                float fee2 = (float) v.getTag();
                // The tip is subtracted from the dialog fee and sent separately as "tip" by
                // finishBusiness.
                finishBusiness(payId, String.valueOf(fee2 - mRewardCash));
                return;
            default:
                break;
        }
    }

    public final String[] mChannel = new String[]{"alipay", "wx"};
    public final String PAY_ID2 = "2222222222";


    /**
     * 余额支付
     *
     * @param payId
     * @param money
     */
    public final void finishBusiness(final String payId, String money) {
        showLoadingDialog(null, UiUtils.getString(R.string.progress_paying), false);

        CopyrightBuyCallback buyCallback = new CopyrightBuyCallback(this);

        HashMap<String, String> params = new HashMap<>();
        params.put("jid", AppHelper.getJid());
        params.put("orderid", mOrderId);
        params.put("payid", payId);
        params.put("picurl", mNoteUrl);
        params.put("url", mDraftUrl);
        // A non-empty operate id, taken from the "reason" extra, is sent as ctext with reqtype
        // terminate.
        if (!AppHelper.isEmpty(mOperateId)) { //操作ID是否为空，为空就是确认交易，不为空就是终止交易
            params.put("ctext", mOperateId);
            params.put("reqtype", "terminate");
        } else {
            params.put("reqtype", "confirm");
        }
        // Drops any fractional part by cutting at the decimal point instead of rounding. For
        // example, "99.99" becomes "99", and a value such as "1.0E7" becomes "1".
        if (money.contains(".")) {
            money = money.substring(0, money.indexOf("."));
        }
        params.put("money", money);
        // The deal type follows whether a draft URL came with the intent: "pic" without one and
        // "note" with one.
        if (AppHelper.isEmpty(mDraftUrl)) {
            params.put("dealtype", "pic");
        } else {
            params.put("dealtype", "note");
        }
        // A negative tip is clamped to zero in the field itself, so later reads see 0 as well.
        if (mRewardCash < 0) {
            mRewardCash = 0;
        }
        // String.valueOf on a float always contains a dot, so the tip is always truncated toward
        // zero. For example, 12.5 becomes "12".
        String mCash = String.valueOf(mRewardCash);
        if (mCash.contains(".")) {
            mCash = mCash.substring(0, mCash.indexOf("."));
        }
        params.put("tip", mCash);

        ApiClient.getInstance().actionDemand(buyCallback, params);
    }

    /**
     * 第三方支付
     *
     * @param channel   渠道
     * @param money     支付余额
     * @param buyTotals 总金额
     */
    private void finishBusiness2(String channel, String money, final String buyTotals) {
        showLoadingDialog(null, UiUtils.getString(R.string.progress_paying), false);

        CopyrightPayCallback payCallback = new CopyrightPayCallback(this, channel, buyTotals);

        HashMap<String, String> params = new HashMap<>();
        params.put("jid", AppHelper.getJid());
        params.put("orderid", mOrderId);
        params.put("payid", PAY_ID2);
        params.put("picurl", mNoteUrl);
        params.put("url", mDraftUrl);
        if (!AppHelper.isEmpty(mOperateId)) {
            params.put("ctext", mOperateId);
            params.put("reqtype", "terminate");
        } else {
            params.put("reqtype", "confirm");
        }
        // Truncates at the dot in the same way as finishBusiness: "310.7" is sent as "310".
        if (money.contains(".")) {
            params.put("money", money.substring(0, money.indexOf(".")));
        } else {
            params.put("money", money);
        }
        if (AppHelper.isEmpty(mDraftUrl)) {
            params.put("dealtype", "pic");
        } else {
            params.put("dealtype", "note");
        }
        // Clamps a negative tip to zero, in the field itself as well as in the request.
        if (mRewardCash < 0) {
            mRewardCash = 0;
        }
        String mCash = String.valueOf(mRewardCash);
        if (mCash.contains(".")) {
            mCash = mCash.substring(0, mCash.indexOf("."));
        }
        params.put("tip", mCash);

        ApiClient.getInstance().actionDemand(payCallback, params);
    }

    /**
     * 购买确认的dialog
     *
     * @param fee
     */
    private void showBuyConfirmDialog1(final float fee) {
        // The dialog is shown before its text and listener are set; the cost line is always
        // hidden.
        final NoteTradingRemindDialog dialog = new NoteTradingRemindDialog(this);
        dialog.setmTvCostVisible(View.GONE);
        dialog.show();
        if (!isManuscript) {
            dialog.setmTvContent(Html.fromHtml(getString(R.string.noteinfo_copyright_buy_content, totalCost, authorNickname, authorOpusTitle)));
            dialog.setOnConfirmTradeListener(new CopyrightBuyConfirmListener(this, fee, dialog));
        } else {
            dialog.setmTvContent("您将花费 " + AppHelper.formatDecimal(String.valueOf(mTotalFee), 2) + " 元购买此作品");
            dialog.setOnConfirmTradeListener(new CopyrightExchangeConfirmListener(this));
        }
    }

    /**
     * Plain holder of a type code, URL and title for entries kept in mList.
     */
    public class ExchangeItem {
        public int type;
        public String url;
        public String title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_copyright_exchange);
        Intent intent = getIntent();

        isManuscript = intent.getBooleanExtra(KEY_FROM_MANUSCRIPT, isManuscript);
        mCashPledge = intent.getFloatExtra("cashPledge", 0);
        mRemuneration = intent.getFloatExtra("remuneration", 0);
        mOrderId = intent.getStringExtra("orderId");
        mPainterJid = intent.getStringExtra("painterJid");
        mOperateId = intent.getStringExtra("reason");
        mDraftUrl = intent.getStringExtra("draftUrl");
        // Must be decided before initView, which reads onlyCashPledge to hide the reward and seek
        // bar rows.
        if ("1".equals(mOperateId)) {
            onlyCashPledge = true;
        }
        exchangeCoin = intent.getIntExtra(EXCHANGE_COIN_KEY, 0);

        ownerNickname = intent.getStringExtra(OWNER_NICKNAME_KEY);
        authorNickname = intent.getStringExtra(AUTHOR_NICKNAME_KEY);
        if (isManuscript) {
            ownerNickname = SettingsPrefs.getString("user_nickname", "");
        } else if (AppHelper.isEmpty(ownerNickname)) {
            ownerNickname = authorNickname;
        }
        authorOpusTitle = intent.getStringExtra(AUTHOR_OPUS_TITLE_KEY);
        mAuthorJid = intent.getStringExtra(AUTHOR_JID);
        mNoteid = intent.getIntExtra(AUTHOR_NOTEID, 0);
        mNoteUrl = intent.getStringExtra(KEY_NOTE_URL);
        mNoteDes = intent.getStringExtra(KEY_NOTE_DES);
        mNoteStroke = intent.getIntExtra(KEY_NOTE_STROKE, 0);
        mNoteHasVoice = intent.getBooleanExtra(KEY_HAS_VOICE, false);
        // Without a publish time extra, the current time is shown.
        mNotePublishTime = intent.getLongExtra(KEY_PUBLISH_TIME, System.currentTimeMillis());

        AppHelper.onEvent(this, "copyright_buy_activity", null, null);

        // Views must exist before loadImage, which uses the thumbnail view set up here, and before
        // the request callbacks update the screen.
        initView();
        if (!isManuscript) {
            getCharge();
        } else {
            getOrderInfo();
        }

        syncRemunerationBalance();
        loadImage();
    }

    private void loadImage() {
        CopyrightImageListener imageListener = new CopyrightImageListener(this);
        // Builds a Fresco controller for the note image with a listener that holds this activity.
        // Passing the old controller lets Fresco reuse it.
        AbstractDraweeController ctrl = Fresco.newDraweeControllerBuilder().setUri(Uri.parse(mNoteUrl)).setControllerListener(imageListener).setOldController(mImageNoteThumb.getController()).build();
        mImageNoteThumb.setController(ctrl);
    }

    /**
     * Sizes the thumbnail to half the screen width and keeps the image's aspect ratio, but caps
     * the height at the width. It then aligns the text column beside it. For example, on a 1080 px
     * screen an 800x600 image gives width 540 and k 0.75, so height 405. A 600x800 image has k
     * above 1, so the height becomes 540.
     */
    public final void setImageSize(int width, int height) {
        int sc_width = UiUtils.getScreenWidth();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRootNoteThumb.getLayoutParams();
        int ivWidth = sc_width / 2;
        // Float division: a width of 0 makes k infinite, which the k > 1 branch turns into a
        // square thumbnail.
        float k = (float) height / width;

        int imageHeight = (int) (ivWidth * k);

        if (k > 1) {
            imageHeight = ivWidth;
        }
        params.width = ivWidth;
        params.height = imageHeight;
        mRootNoteThumb.setLayoutParams(params);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) user_info_bottom_layout.getLayoutParams();
        // If the image is taller than the text column, the bottom info block is pushed down to
        // line up with the image's lower edge, 10dp above it. Otherwise the header height is set
        // from the text column plus 20dp.
        int stat = imageHeight - rightTotal;
        if (stat > 0) {
            params1.topMargin = stat - UiUtils.dp2px(10);
            user_info_bottom_layout.setLayoutParams(params1);
        } else {
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) head_root_view.getLayoutParams();
            params2.height = rightTotal + UiUtils.dp2px(20);
        }
    }

    /**
     * Returns one line's height for a given pixel text size: the span from font top to descent,
     * rounded up, plus 2 px. The top metric is negative, so the subtraction adds the two parts.
     */
    private int getTextHeight(final float textsize) {
        Paint paint = new Paint();
        paint.setTextSize(textsize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) (Math.ceil(fm.descent - fm.top) + 2);
    }

    @Override
    public void initView() {
        // Listeners are attached to this activity, so every tap flows into onClick.
        UiUtils.initTopBar(this, R.drawable.new_back, R.string.collect_opus, -1, this);
        user_info_bottom_layout = (RelativeLayout) findViewById(R.id.user_info_bottom_layout);

        if (isManuscript) {
            findViewById(R.id.rl_root_paylist1).setVisibility(View.GONE);
            findViewById(R.id.rl_root_manuscript_paylist).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.owner_text_title)).setText(UiUtils.getString(R.string.manuscript_user_colon));
            if (onlyCashPledge) {
                findViewById(R.id.rl_root_reward).setVisibility(View.GONE);
                findViewById(R.id.rl_root_seekbar).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.rl_root_paylist1).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_root_manuscript_paylist).setVisibility(View.GONE);
        }

        head_root_view = (LinearLayout) findViewById(R.id.head_root_view);
        TextView head_text_owner = (TextView) findViewById(R.id.owner_text);
        TextView head_text_author = (TextView) findViewById(R.id.author_text);
        head_text_owner.setText(ownerNickname);
        head_text_author.setText(authorNickname);

        TextView tv_note_title = (TextView) findViewById(R.id.tv_note_title);
        tv_note_title.setText(EmojiText.parse(authorOpusTitle));

        TextView tv_note_description = (TextView) findViewById(R.id.tv_note_description);
        tv_note_description.setText(EmojiText.parse(mNoteDes));

        TextView tv_note_stroke_count = (TextView) findViewById(R.id.tv_note_stroke_count);
        if (0 != mNoteStroke) {
            tv_note_stroke_count.setText(UiUtils.formatString(R.string.paint_num, new Object[]{mNoteStroke}));
        } else {
            tv_note_stroke_count.setVisibility(View.INVISIBLE);
        }

        TextView tv_note_voice = (TextView) findViewById(R.id.tv_note_voice);
        tv_note_voice.setText(mNoteHasVoice ? R.string.note_has_voice : R.string.note_has_no_voice);
        if (mNoteHasVoice) {
            tv_note_voice.setCompoundDrawablesWithIntrinsicBounds(R.drawable.new_icon_voice, 0, 0, 0);
        } else {
            tv_note_voice.setCompoundDrawablesWithIntrinsicBounds(R.drawable.new_icon_silent, 0, 0, 0);
        }
        TextView tv_note_publish_time = (TextView) findViewById(R.id.tv_note_publish_time);
        tv_note_publish_time.setText(UiUtils.formatString(R.string.time_publish, new Object[]{AppHelper.formatTime(mNotePublishTime)}));

        TextView tv_buy_opus_content = (TextView) findViewById(R.id.buy_opus_content);
        tv_buy_opus_content.setText(getColoredText());

        mTvExchangeFee = (TextView) findViewById(R.id.tv_exchange_fee);
        mTvExchangeService = (TextView) findViewById(R.id.tv_exchange_service);
        mTvExchangeServiceFee = (TextView) findViewById(R.id.tv_exchange_service_fee);
        tv_vip_free_toast = (TextView) findViewById(R.id.tv_vip_free_toast);
        tv_vip_free_toast.setOnClickListener(this);
        tv_vip_service = (TextView) findViewById(R.id.tv_vip_service);
        tv_vip_service_fee = (TextView) findViewById(R.id.tv_vip_service_fee);
        mTvExchangeTotalFee = (TextView) findViewById(R.id.tv_total_fee);

        btn_hb_tv = (TextView) findViewById(R.id.btn_hb_checkbox);
        btn_hb_tv.setOnClickListener(this);
        btn_hb_confirm = (Button) findViewById(R.id.btn_hb_confirm);
        btn_hb_confirm.setOnClickListener(this);
        setBtnState(isAgree);

        mRootNoteThumb = findViewById(R.id.root_note_thumb);
        mImageNoteThumb = (SimpleDraweeView) findViewById(R.id.image_note_thumb);
        TextView tv_note_exchange_argeement = (TextView) findViewById(R.id.tv_note_exchange_agreement);
        tv_note_exchange_argeement.setOnClickListener(this);
        // The text column height counts the description as two lines. Nine gaps are added to it:
        // three of 10dp and three of 5dp. setImageSize compares this total with the image height.
        int textHeight1 = getTextHeight(tv_note_title.getTextSize());
        int textHeight2 = getTextHeight(tv_note_description.getTextSize()) * 2;
        int textHeight3 = getTextHeight(head_text_owner.getTextSize());
        int textHeight4 = getTextHeight(head_text_author.getTextSize());
        int textHeight5 = getTextHeight(tv_note_voice.getTextSize());
        rightTotal = AppHelper.dp2px(this, 10f) * 3 + AppHelper.dp2px(this, 5f) * 3 + textHeight1 + textHeight2 + textHeight3 + textHeight4 + textHeight5;

        rl_root_manuscript_paylist = (LinearLayout) findViewById(R.id.rl_root_manuscript_paylist);
        tv_manuscript_payment = (TextView) findViewById(R.id.tv_manuscript_payment);
        tv_exchange_service_fee_manuscript = (TextView) findViewById(R.id.tv_exchange_service_fee_manuscript);
        tv_no_vip_toast_manuscript = (TextView) findViewById(R.id.tv_no_vip_toast_manuscript);
        rl_root_is_vip_service_manuscript = (RelativeLayout) findViewById(R.id.rl_root_is_vip_service_manuscript);
        tv_vip_service_manuscript = (TextView) findViewById(R.id.tv_vip_service_manuscript);
        tv_vip_service_fee_manuscript = (TextView) findViewById(R.id.tv_vip_service_fee_manuscript);
        tv_imprest_fee = (TextView) findViewById(R.id.tv_imprest_fee);
        tv_reward_fee = (TextView) findViewById(R.id.tv_reward_fee);
        tv_manuscript_total_fee = (TextView) findViewById(R.id.tv_manuscript_total_fee);
        tv_shoud_pay = (TextView) findViewById(R.id.tv_shoud_pay);
        tv_move_num = (TextView) findViewById(R.id.tv_move_num);
        seekbar = (SeekBar) findViewById(R.id.seekbar);
        // Deferred to the UI thread's queue, so the runnable runs after this setup finishes.
        seekbar.post(new CopyrightSeekBarRunnable(this));
        paramsStrength = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each progress change, from the user or from code, recomputes the tip and all totals
        // through initSeekBarProgress.
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                initSeekBarProgress(progress);
            }
        });

        if (isManuscript) {
            tv_note_exchange_argeement.setText("《约稿作品交易协议》");
            // A commission without a draft URL needs no agreement. The checkbox, protocol text and
            // link are hidden, and the button starts enabled. With a draft URL, the user must
            // agree first.
            if (AppHelper.isEmpty(mDraftUrl)) {
                btn_hb_tv.setVisibility(View.GONE);
                tv_buy_opus_content.setVisibility(View.GONE);
                tv_note_exchange_argeement.setVisibility(View.GONE);
                findViewById(R.id.root_exchange_protocol).setVisibility(View.GONE);
                setBtnState(true);
            } else {
                setBtnState(false);
            }
        }
        tv_manuscript_payment.setText(AppHelper.formatDecimal(mRemuneration + "", 2) + " 元"); //稿费
        tv_imprest_fee.setText(AppHelper.formatDecimal(mCashPledge + "", 2) + "元"); //保证金
    }

    /**
     * Moves the percentage label and derives the money fields from the slider. The tip is progress
     * percent of the remuneration; for example, 20% of 500 is 100. With a service fee of 10 and a
     * deposit of 200, the normal case gives total 610 and to-pay 410. In deposit-only mode it
     * gives to-pay 110 and total 310.
     */
    public final void initSeekBarProgress(int progress) {
        tv_move_num.setText(progress + "%");
        textW = tv_move_num.getPaint().measureText(tv_move_num.getText().toString()) / 2;
        // The float difference is truncated to int before it is multiplied by progress and divided
        // by 10 in integer math.
        paramsStrength.leftMargin = (int) (seekBarWidth - textW) * progress / 10;
        tv_move_num.setLayoutParams(paramsStrength);


        mRewardCash = progress / 100f * mRemuneration;
        tv_reward_fee.setText(AppHelper.formatDecimal(mRewardCash + "", 2) + " 元");

        // An unknown service fee, the -1 sentinel, counts as 0 here.
        mTotalFee = (mServiceFee < 0 ? 0 : mServiceFee) + mRewardCash;
        if (!onlyCashPledge) {
            mTotalFee = mTotalFee + mRemuneration;
            mShouldPay = mTotalFee - mCashPledge;

            tv_manuscript_total_fee.setText(AppHelper.formatDecimal(mTotalFee + "", 2) + " 元");
        } else {
            mShouldPay = mTotalFee;
            mTotalFee = mShouldPay + mCashPledge;
            tv_manuscript_total_fee.setText(AppHelper.formatDecimal(mTotalFee + "", 2) + " 元");
        }
        // A deposit larger than the total would make the to-pay amount negative, so it is floored
        // at 0.
        if (mShouldPay < 0) {
            mShouldPay = 0;
        }
        tv_shoud_pay.setText(AppHelper.formatDecimal(mShouldPay + "", 2) + " 元");
    }


    /**
     * Notifies other screens of the completed exchange by a broadcast that copies extras from the
     * launching intent.
     */
    public final void doSuccess() {
        Intent mintent2 = new Intent("com.taobao.openimui.sample.ChattingUICustomSample.OrderExchangeSuccess");
        mintent2.putExtra("imageUrl", getIntent().getStringExtra(KEY_NOTE_URL));
        mintent2.putExtra("draftUrl", getIntent().getStringExtra("draftUrl"));
        mintent2.putExtra("ywMsg", getIntent().getSerializableExtra("ywMsg"));
        mintent2.putExtra("buttonType", getIntent().getStringExtra("buttonType"));
        mintent2.putExtra("reason", getIntent().getStringExtra("reason"));
        sendBroadcast(mintent2);

        // With a draft URL the flow moves to the certificate screen and this activity closes.
        // Without one, the user is asked to rate, and closing that dialog finishes the activity
        // via onDismiss.
        if (!AppHelper.isEmpty(mDraftUrl)) {
            Intent data = new Intent(this, CertificationActivity.class);
            data.putExtra("come_from", "CopyrightBuyActivity");
            data.putExtra("orderId", mOrderId);
            data.putExtra("url", mNoteUrl);
            data.putExtra("is_manuscript", true);
            startActivity(data);
            finish();
            return;
        }
        showEstimateDialog();
    }

    private void showEstimateDialog() {
        // Guards against stacking a second rating dialog when success is reported twice.
        if (mEstimateDialog != null && mEstimateDialog.isShowing()) {
            return;
        }
        mEstimateDialog = new ManuscriptEstimateDialog(this);
        mEstimateDialog.show();
        mEstimateDialog.setOnDismissListener(this);
        mEstimateDialog.setOnDialogOperateListener(new CopyrightBuyDialogListener(this));
    }

    public final void getCharge() {
        HttpManager.getInstance().requestCharge(new CopyrightExchangeChargeCallback(this),
                !isManuscript ? "note_copyright_1" : "note_copyright_custom",
                !isManuscript ? exchangeCoin : (int) mTotalFee,
                !isManuscript ? mNoteid + "" : mOrderId);
    }

    public final void startToPay() {
        // The receiver is registered before the payment screen opens, so its result broadcast is
        // not missed.
        registerReceiver();
        Intent intent = new Intent(this, HBPaymentActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("have_pay_password", true);
        intent.putExtra("coin", exchangeCoin);
        // subType 12 is the value the receiver below checks, so only this kind of payment triggers
        // the follow-up.
        intent.putExtra("subType", 12);
        intent.putExtra("key", String.valueOf(mNoteid));
        intent.putExtra("jid", mAuthorJid);
        intent.putExtra("eventId", "copyright_buy_confirm");
        intent.putExtra("result", "key");

        startActivity(intent);
    }

    private void registerReceiver() {
        // Registers at most once per activity instance; onActivityDestroy unregisters it.
        if (mReceiver != null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.haowanlab.huabar.PAY".equals(intent.getAction())) {
                    if (12 == intent.getIntExtra("subType", 0)) {
                        CopyrightExchangeBuyActivity.this.sendBroadcast(new Intent("com.lanberix.huabar.NoteDetailActivity.noteCopyrightExchanged"));
                        Intent data = new Intent(CopyrightExchangeBuyActivity.this, CertificationActivity.class);
                        data.putExtra("url", mNoteUrl);
                        data.putExtra("title", authorOpusTitle);
                        data.putExtra("authorNick", authorNickname);
                        data.putExtra("collectorNick", SettingsPrefs.getString("user_nickname", "-"));
                        data.putExtra("noteId", mNoteid);
                        data.putExtra("date", "");
                        data.putExtra("owner_jid", AppUtils.getCurrentJid());
                        data.putExtra("come_from", "CopyrightBuyActivity");
                        CopyrightExchangeBuyActivity.this.startActivity(data);
                        HttpManager.getInstance().getUserInfoWithCallback(new CopyrightExchangeEmptyCallback(CopyrightExchangeBuyActivity.this), AppHelper.getJid(), AppHelper.getJid());
                        CopyrightExchangeBuyActivity.this.finish();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter("com.haowanlab.huabar.PAY");
        AppUtils.registerReceiver(mReceiver, filter);
    }

    /**
     * Builds the list of rights the buyer receives. Section headings are larger and green; the
     * item lines are smaller and grey.
     */
    private SpannableStringBuilder getColoredText() {
        SpannableString header = new SpannableString("购买者将获得：\n");
        SpannableString body1 = new SpannableString("一. 本作品受《中华人民共和国著作权法》保护的13项权利：\n");
        SpannableString body2 = new SpannableString("1.复制权 2.发行权 3.出租权 4.展览权 5.表演权 6.放映权 7.广播权 8.信息网络传播权 9.摄制权 10.改编权 11.翻译权 12.汇编权 13.应当由著作权人享有的其他权利。\n");
        SpannableString body3 = new SpannableString("二. 本作品在画吧的3项权利：\n");
        SpannableString body4 = new SpannableString("1.作品数据控制权\n2.增值收入归属权\n3.所有者信息展示权");

        SpannableStringBuilder style = new SpannableStringBuilder();
        // 设置字体大小，颜色
        header.setSpan(new AbsoluteSizeSpan(UiUtils.sp2px(13)), 0, header.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        header.setSpan(new ForegroundColorSpan(UiUtils.getColor(R.color.new_color_333333)), 0, header.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        body1.setSpan(new AbsoluteSizeSpan(UiUtils.sp2px(15)), 0, body1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        body1.setSpan(new ForegroundColorSpan(UiUtils.getColor(R.color.new_color_29CC88)), 0, body1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        body2.setSpan(new AbsoluteSizeSpan(UiUtils.sp2px(13)), 0, body2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        body2.setSpan(new ForegroundColorSpan(UiUtils.getColor(R.color.new_color_999999)), 0, body2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        body3.setSpan(new AbsoluteSizeSpan(UiUtils.sp2px(15)), 0, body3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        body3.setSpan(new ForegroundColorSpan(UiUtils.getColor(R.color.new_color_29CC88)), 0, body3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        body4.setSpan(new AbsoluteSizeSpan(UiUtils.sp2px(13)), 0, body4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        body4.setSpan(new ForegroundColorSpan(UiUtils.getColor(R.color.new_color_999999)), 0, body4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置样式追加到builder中
        style.append(header).append(body1).append(body2).append(body3).append(body4);
        return style;
    }

    /**
     * Shows the given amount text in an accent color, followed by a space and the coin unit in
     * dark grey.
     */
    public final SpannableStringBuilder getColoredText(String content) {
        String coins = UiUtils.getString(R.string.huaba_coin);
        SpannableString contentSS = new SpannableString(content);
        SpannableString coinsSS = new SpannableString(coins);
        SpannableStringBuilder style = new SpannableStringBuilder();
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(UiUtils.getColor(R.color.new_color_F5A623));
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(UiUtils.getColor(R.color.new_color_333333));
        coinsSS.setSpan(blackSpan, 0, coins.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentSS.setSpan(blueSpan, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.append(contentSS).append(" ").append(coinsSS);
        return style;
    }

    @Override
    public void onSuccess(Object result, String request) {
        // Ignores replies that arrive after the activity was destroyed.
        if (isDestroyed) {
            return;
        }
        if ("getPayCharge".equalsIgnoreCase(request)) {
            if (result != null && result instanceof String[]) {
                // The first array element is the raw charge JSON. Its "id" is kept as mChargeId
                // for the later status query, and the whole string is forwarded unchanged to the
                // payment component.
                String charge = ((String[]) result)[0];
                try {
                    if (!AppHelper.isEmpty(charge)) {
                        mChargeId = new JSONObject(charge).getString("id");
                        // 跳转到支付页面
                        Intent intent = new Intent();
                        String packageName = getPackageName();
                        // Targets the WXPayEntryActivity component inside this app's own package.
                        // Its result returns under request code 6.
                        intent.setComponent(new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity"));
                        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
                        startActivityForResult(intent, 6);
                    } else {
                        UiUtils.showToast(R.string.data_wrong_retry);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                UiUtils.showToast(R.string.data_wrong_retry);
            }
        }
    }

    private void getPayResult(String result) {
        Dialog dialog = UiUtils.createLoadingDialog(this, UiUtils.getString(R.string.handling));
        dialog.setCancelable(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("reqtype", "pingxx_pay_status");
        params.put("payid", mChargeId);
        HttpManager.getInstance().smallBusiness(new CopyrightPayResultCallback(this, dialog, result), params);

    }


    /**
     * Reports the order and charge ids joined by "#" without waiting for a reply, then shows the
     * customize-error UI.
     */
    private void uploadCustomizeError() {
        HashMap<String, String> params = new HashMap<>();
        params.put("reqtype", "upLoadCustomizeError");
        params.put("errorinfo", mOrderId + "#" + mChargeId);
        HttpManager.getInstance().getRankWithMap((ResultCallback) null, params);
        UiUtils.onCustomizeError(this, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 6 is the payment component started from onSuccess. Only "success" counts as
        // paid; any other result string is checked with the server.
        if (6 == requestCode) {
            // The loading dialog is closed whatever the payment outcome, including cancel.
            dismissDialog();
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                // 处理返回值
                if (result.equals("success")) {
                    UiUtils.showToast(R.string.pay_success);
                    doSuccess();
                } else {
                    getPayResult(result);
                }
            }
        } else {
            // Other request codes come from the agreement page. OK with data takes its "isagree"
            // value, 304 clears agreement, and any other result keeps the current state.
            if (resultCode == Activity.RESULT_OK && data != null) {
                isAgree = data.getBooleanExtra("isagree", false);

            } else if (resultCode == 304) {
                isAgree = false;
            }
            setBtnState(isAgree);
        }
    }

    @Override
    public void onFailure(Object object, String request) {
        if (isDestroyed) {
            return;
        }
        // A failed charge request leaves the screen open so the user can retry. Any other failed
        // request closes the screen after a failure toast.
        if ("getPayCharge".equalsIgnoreCase(request)) {
            UiUtils.showToast(R.string.please_ensure_network_connection);
            return;
        }
        AppHelper.dismissLoading();
        UiUtils.showToast(R.string.note_exchange_buy_failed);
        finish();

    }

    @Override
    public void onActivityStop() {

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
    public void onActivityRestart() {

    }

    @Override
    public void onActivityDestroy() {
        // Releases the payment receiver registered by startToPay.
        AppUtils.unregisterReceiver(mReceiver);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }

    private void syncRemunerationBalance() {
        CopyrightRemunerationCallback features = new CopyrightRemunerationCallback(this);

        Map<String, String> map = new HashMap<String, String>();
        map.put("jid", AppHelper.getJid());
        map.put("reqtype", "getMoney");
        HttpManager.getInstance().getRankWithMap(features, map);
    }

    /**
     * Copied from the "reason" intent extra; when not empty, payment requests are sent as
     * "terminate" with this value as ctext.
     */
    public String mOperateId;

    /**
     * Loads the commission order by id for commission mode; the reply is handled by
     * PainterServiceCallback with this activity.
     */
    private void getOrderInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("jid", AppHelper.getJid());
        params.put("orderid", mOrderId);
        ApiClient.getInstance().getCustomizeOrderInfo(new PainterServiceCallback(this), params);
    }

    /**
     * Requests a final-payment charge for the commission, passing this activity as the callback.
     * The price is also shown, formatted to two decimals, in the subject and body after a fixed
     * prefix.
     */
    public final void getPayCharge(String channel, String price) {
        HashMap<String, String> params = new HashMap<>();
        params.put("jid", AppHelper.getJid());
        params.put("reqtype", "final_payment");
        params.put("price", price);
        params.put("painterjid", mPainterJid);
        params.put("channel", channel);
        params.put("orderid", mOrderId);
        params.put("os", "android");
        params.put("subject", "尾款" + AppHelper.formatDecimal(price, 2));
        params.put("body", "尾款" + AppHelper.formatDecimal(price, 2));

        ApiClient.getInstance().getPayCharge(this, params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this screen from the app-wide activity registry once it is destroyed.
        ExitApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume so the analytics page span covers only the visible
        // period.
        MobclickAgent.onPageEnd(CopyrightExchangeBuyActivity.class.getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(CopyrightExchangeBuyActivity.class.getSimpleName());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only closing the rating dialog ends the activity; other dialogs routed here do not.
        if (dialog == mEstimateDialog) {
            finish();
        }
    }

    /**
     * Shows the pay-method sheet. The displayed price is fee divided by 100 with at most two
     * decimals; for example, 12345 shows "123.45". Each option carries the raw fee as its tag,
     * which onClick reads back.
     */
    public final void showPayTypeDialog(float fee) {
        DecimalFormat df = new DecimalFormat("#.##");
        String price = df.format(fee / 100f);

        View root = UiUtils.inflate(this, R.layout.layout_pay_method);
        View tag = root.findViewById(R.id.bottom_dialog_alipay);
        tag.setTag(fee);
        tag.setOnClickListener(this);
        tag = root.findViewById(R.id.bottom_dialog_wxpay);
        tag.setTag(fee);
        tag.setOnClickListener(this);
        tag = root.findViewById(R.id.bottom_dialog_qpay);
        tag.setTag(fee);
        tag.setOnClickListener(this);

        // 余额足够时显示余额支付
        if (mLocalRemuneration >= fee) {
            tag = root.findViewById(R.id.root_money);
            tag.setTag(fee);
            tag.setVisibility(View.VISIBLE);
            tag.setOnClickListener(this);
        }

        ((TextView) root.findViewById(R.id.bottom_dialog_detail)).setText(R.string.need_pay);
        ((TextView) root.findViewById(R.id.bottom_dialog_price)).setText("¥ " + price);


        // The sheet is kept in mPayMethodDialog so onClick can dismiss it once an option is
        // picked.
        mPayMethodDialog = UiUtils.showBottomDialog(this, root);
    }
}
