/*
 * Sells VIP cards in three tiers (index 0, 1, 2, sent to the server as "green", "gold", "black")
 * for 1, 3 or 12 months, either for the signed-in user or as a gift to a friend looked up by an
 * 8-character id. Every server request carries a loadType tag that onSuccess and onFailure use to
 * dispatch. A price reply fills mPriceMap and starts a membership sync. The sync fills
 * mCardStatusList, which drives the status line, the bonus days and the reminder texts. The
 * selection lives in mCardType, mTimeType and isGiftingFriend; changeCard and itemChosen redraw it
 * through bindPrice, then changeRealCost, which sets mFinallyCost, the amount the confirm button
 * checks before paying. Payment ends in onActivityResult, in a local broadcast for coin payments,
 * or in run() polling the server after a QQ payment; any success goes through vipSuccess, which
 * broadcasts the change and reloads prices and membership.
 */
package com.lanberix.huabar.new_version.main.vip.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.apply.CountHolder;
import app.apply.EventBusHelper;
import app.util2.AppHelper;
import app.model.FriendInfo;
import app.net.request.ApiClient;
import app.net.request.HttpManager;
import app.vip.VipCardCache;
import app.vip.callback.DialogOperateListenerChain;
import app.vip.callback.VipPayResultCallback;
import app.vip.drawable.TagBadgeDrawable;
import app.pay.PaymentUtils;
import app.util.AppUtils;
import app.util.ImageUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.me.activity.MyAccountActivity;
import com.lanberix.huabar.new_version.model.VipCard;
import com.lanberix.huabar.new_version.model.VipPrice;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.payment.HBPaymentActivity;
import com.lanberix.huabar.new_version.payment.QPayResultCallback;
import com.lanberix.huabar.new_version.view.ContainerDialog;
import com.lanberix.huabar.new_version.view.LoadingPage;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.pingplusplus.android.Pingpp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Runnable has two jobs, chosen in run() by isQQPaying: scrolling after the coin row expands,
 * and polling the payment status once the user comes back from a QQ payment. As the ResultCallback
 * it receives every ApiClient reply sent by the request methods below.
 */
public class VipTradingActivity extends SubBaseActivity implements Runnable, ResultCallback,
        QPayResultCallback {

    /**
     * The three card constants are also list indexes: bindVipInfo, calculateExtraDays and
     * itemRemind read the membership list with get(GREEN_CARD/GOLD_CARD/BLACK_CARD), so that list
     * must hold at least three cards in green, gold, black order.
     */
    public static final int BLACK_CARD = 2;
    public static final int GOLD_CARD = 1;
    public static final int GREEN_CARD = 0;

    /**
     * Maps a card type string ("green", "gold" or "black") to its prices keyed by month count as a
     * string ("1", "3", "12"). An empty inner map is a placeholder for a request in flight. A null
     * value comes from resetPriceRequesting after a failure and makes getVipPrice request again.
     */
    public final LinkedHashMap<String, LinkedHashMap<String, VipPrice>> mPriceMap = new LinkedHashMap<>();
    public LoadingPage mLoadingPage;
    /**
     * These four tags go out as the "loadType" parameter and come back to onSuccess and onFailure,
     * which use them to tell the replies apart.
     */
    public final String TYPE_GET_MEMBER_PRICE = "member_price";
    public final String TYPE_BUY_MEMBER = "buymember";
    public final String TYPE_SYNC_MEMBER = "sync_member";
    public final String TYPE_QUERY_FRIEND = "query_friend";
    public TextView mTvOriginalCost1, mTvOriginalCost3, mTvOriginalCost12;
    public TextView mTvRealCost1, mTvRealCost3, mTvRealCost12;
    public TextView mTvDeltaDay1, mTvDeltaDay3, mTvDeltaDay12, mTvRemind1, mTvRemind3, mTvRemind12, mTvCostResult;
    public TextView mTvOtherPay, mTvVipStatus, mTvTitle, mTvUserNick;
    public EditText mEtFriendId;
    public View mItemMonth1, mItemMonth3, mItemMonth12, mPayConfirm, mRootCoinPay, mRootFriendInfo, mRootUserInfo;
    public CheckBox mCbWechat, mCbAliPay, mCbQqPay, mCbCoinPay;
    public SimpleDraweeView mFriendAvatar;
    public ArrayList<VipCard> mCardStatusList;
    /**
     * Returned by LoadingPage.getLoadResult. It stays unset until the first price reply, so early
     * failures show the error page; once it is SUCCESS, later empty replies only show a toast.
     */
    public LoadingPage.LoadingResult mResult;
    public TextView mTvGreenCard, mTvGoldenCard, mTvBlackCard;
    public ScrollView mScrollView;
    /**
     * Clicks on this dialog's confirm_button and cancel_button come through onClick; confirm
     * dismisses it and queries the status of mPayId.
     */
    public ContainerDialog mConfirmDialog;
    /**
     * Created at most once, by registerReceiver, before a coin payment; onActivityDestroy
     * unregisters it.
     */
    public BroadcastReceiver mReceiver;
    /**
     * A single drawable that itemChosen moves between the three month items, so only one item at a
     * time shows it.
     */
    public TagBadgeDrawable mItemSelectedBg;
    /**
     * Charge id taken from the buy reply. getPayResult sends it to the server to look up the
     * status of the payment.
     */
    public String mPayId;

    public final String RMB = "¥";
    /**
     * Friend ids are accepted only at exactly this length, both when confirming the friend and
     * when paying.
     */
    public final int ID_LENGTH = 8;
    /**
     * The month values match the inner keys of mPriceMap once turned into strings, so
     * map.get(mTimeType + "") finds the selected duration; for example, 3 gives key "3".
     */
    public final int MONTH1 = 1;
    public final int MONTH3 = 3;
    public final int MONTH12 = 12;
    /**
     * Current tier index and month count. initData replaces mCardType with the intent's "type"
     * extra before any content view exists.
     */
    public int mCardType = 0;
    public int mTimeType = 1;
    /**
     * Keeps at most one sync_member request in flight. Both onSuccess and onFailure clear it, so a
     * failed sync can run again.
     */
    public boolean isLoadingInfo = false;
    /**
     * In gift mode the full current price is charged, with no deduction for the user's own cards,
     * and the bonus-day and reminder labels are hidden.
     */
    public boolean isGiftingFriend = false;
    /**
     * -1 means no price has been bound yet, and the confirm button refuses to pay. Otherwise it
     * holds the price changeRealCost chose for the selected card, month and mode.
     */
    public float mFinallyCost = -1;
    /**
     * Set from the channel of the returned charge. While true, onActivityResult ignores results
     * and onActivityResume schedules run() to ask the server for the status instead.
     */
    public boolean isQQPaying;
    /**
     * Simple class name of the opening activity. It is passed on to analytics events and to the
     * coin payment screen.
     */
    public String comeFrom;

    public static void open(Activity activity) {
        open(activity, GREEN_CARD);
    }

    /**
     * Passes the caller's class name and the tier index as the "key_come_from" and "type" extras,
     * which initData reads back.
     */
    public static void open(Activity activity, int cardType) {
        HIntent.create(activity, VipTradingActivity.class).putExtra("key_come_from", activity.getClass().getSimpleName()).putExtra("type", cardType).start();
    }

    /**
     * Maps a numeric scene type (1 to 10) to a reminder text, a button label and the tier the shop
     * should open on, then shows a confirm dialog whose listener chain receives that tier. Types
     * 1, 2 and 7 keep a VIP user on the tier cached in VipCardCache. For example, type 6 for a
     * user who already has VIP shows the upgrade text and targets BLACK_CARD.
     */
    public static void showOpenVipDialog(Activity context, int type, BaseDialog.OnDialogOperateListener... listeners) {
        // Any type outside 1 to 10 skips every branch, so the dialog opens with an empty text, the
        // upgrade label and the green tier.
        String dialogRemind = "";
        int btnText = R.string.upgrade_vip;
        int cardType = GREEN_CARD;
        if (1 == type) {
            dialogRemind = UiUtils.getString(R.string.vip_privilege_open_remind);
            if (VipCardCache.getInstance().hasVip()) {
                dialogRemind = UiUtils.getString(R.string.upgrade_vip_upload_draft_remind);
                btnText = R.string.upgrade_vip;
                cardType = getPageType(VipCardCache.getInstance().getCardType());
            }
        } else if (2 == type) {
            dialogRemind = UiUtils.getString(R.string.vip_privilege_open_remind);
            if (VipCardCache.getInstance().hasVip()) {
                dialogRemind = UiUtils.getString(R.string.upgrade_vip_stick_note_remind);
                btnText = R.string.upgrade_vip;
                cardType = getPageType(VipCardCache.getInstance().getCardType());
            }
        } else if (3 == type) {
            cardType = GOLD_CARD;
            dialogRemind = UiUtils.getString(R.string.vip_privilege_open_remind);
        } else if (4 == type) {
            dialogRemind = UiUtils.getString(R.string.vip_privilege_open_remind_music);
            btnText = R.string.open_vip2;
        } else if (5 == type) {
            dialogRemind = UiUtils.getString(R.string.vip_privilege_open_remind);
            btnText = R.string.open_vip2;
        } else if (6 == type) {
            if (!VipCardCache.getInstance().hasVip()) {
                dialogRemind = UiUtils.getString(R.string.black_vip_privilege_open_remind);
                btnText = R.string.open_vip2;
            } else {
                dialogRemind = UiUtils.getString(R.string.black_vip_privilege_upgrade_remind);
                btnText = R.string.upgrade_vip;
                cardType = BLACK_CARD;
            }
        } else if (7 == type) {
            btnText = R.string.upgrade_vip;
            dialogRemind = UiUtils.getString(R.string.upgrade_vip_model_count_remind);
            if (!VipCardCache.getInstance().hasVip()) {
                dialogRemind = UiUtils.getString(R.string.vip_privilege_open_remind);
                btnText = R.string.open_vip2;
                cardType = GREEN_CARD;
            } else {
                cardType = getPageType(VipCardCache.getInstance().getCardType());
            }
        } else if (8 == type) {
            dialogRemind = UiUtils.getString(R.string.body_model_vip_action_remind);
            btnText = R.string.open_vip2;
            cardType = GREEN_CARD;
        } else if (9 == type) {
            if (VipCardCache.getInstance().hasVip()) {
                dialogRemind = UiUtils.getString(R.string.body_model_action_over_gold_remind1);
                btnText = R.string.upgrade_vip;
            } else {
                btnText = R.string.open_vip2;
                dialogRemind = UiUtils.getString(R.string.body_model_action_over_gold_remind2);
            }
            cardType = GOLD_CARD;
        } else if (10 == type) {
            if (VipCardCache.getInstance().hasVip()) {
                dialogRemind = UiUtils.getString(R.string.body_model_action_black_remind1);
                btnText = R.string.upgrade_vip;
            } else {
                btnText = R.string.open_vip2;
                dialogRemind = UiUtils.getString(R.string.body_model_action_black_remind2);
            }
            cardType = BLACK_CARD;
        }
        UiUtils.showConfirmDialog(context, UiUtils.getString(R.string.reminder), dialogRemind,
            UiUtils.getString(R.string.cancel), UiUtils.getString(btnText),
            false, -1, -1, new DialogOperateListenerChain(listeners, context, cardType));
    }

    /**
     * Compares without case, so "GOLD" gives 1. Null and any other string give GREEN_CARD, because
     * the literal is the receiver of equalsIgnoreCase.
     */
    public static int getPageType(String cardType) {
        int pageType = GREEN_CARD;
        if ("gold".equalsIgnoreCase(cardType)) {
            pageType = GOLD_CARD;
        } else if ("black".equalsIgnoreCase(cardType)) {
            pageType = BLACK_CARD;
        }
        return pageType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_trading);
        // initView must run before initData because the price request's reply calls
        // mLoadingPage.checkResult.
        initView();
        initData();
    }

    @Override
    public boolean isChangeSkin() {
        return false;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void initView() {
        FrameLayout root = (FrameLayout) findView(R.id.root_page_content);
        // The success view is only inflated when LoadingPage asks for it, which happens after a
        // price reply sets mResult to SUCCESS. Retrying from the error page runs initData again.
        mLoadingPage = new LoadingPage(this) {
            @Override
            public View createSuccessView() {
                View contentView = UiUtils.inflate(VipTradingActivity.this, R.layout.layout_vip_trading_success);
                initContentView(contentView);
                return contentView;
            }

            @Override
            public LoadingResult getLoadResult() {
                return mResult;
            }

            @Override
            public String getDataText(LoadingResult result) {
                return null;
            }

            @Override
            public void reloadData() {
                initData();
            }
        };
        // Clears the content root before adding the loading page, so the page is its only child.
        root.removeAllViews();
        root.addView(mLoadingPage);

        mTvCostResult = (TextView) findView(R.id.tv_cost_result);
        mPayConfirm = findView(R.id.tv_confirm_pay);
        // The confirm button and the cost text are in the activity layout, not in the lazily
        // inflated content, so they are wired here and exist before the first price arrives.
        mPayConfirm.setOnClickListener(this);

        mTvTitle = (TextView) findView(R.id.tv_top_bar_center);

        // Passing this as the listener sends the back arrow to onClick (iv_top_bar_left), which
        // leaves gift mode before it finishes the activity.
        UiUtils.initTopBar(this, R.drawable.new_back, R.string.huabar_vip, -1, this);
    }

    /**
     * Runs only when LoadingPage inflates the success view. Every field it assigns stays null
     * until then, so the other methods that touch views rely on a price having loaded first.
     */
    private void initContentView(View contentView) {
        mScrollView = (ScrollView) contentView;
        mRootUserInfo = findView(R.id.root_user_info, contentView);
        mRootFriendInfo = findView(R.id.root_friend_info, contentView);
        mEtFriendId = (EditText) findView(R.id.et_friend_id, contentView);
        mTvVipStatus = (TextView) findView(R.id.tv_vip_status, contentView);
        mFriendAvatar = (SimpleDraweeView) findView(R.id.iv_friend_avatar, contentView);
        SimpleDraweeView mUserAvatar = (SimpleDraweeView) findView(R.id.iv_user_avatar, contentView);
        mTvUserNick = (TextView) findView(R.id.tv_user_nickname, contentView);
        TextView mTvUserId = (TextView) findView(R.id.tv_user_id, contentView);
        mTvGreenCard = (TextView) findView(R.id.tv_green_card, contentView);
        mTvGoldenCard = (TextView) findView(R.id.tv_golden_card, contentView);
        mTvBlackCard = (TextView) findView(R.id.tv_black_card, contentView);
        mItemMonth1 = findView(R.id.item_a_month, contentView);
        mItemMonth3 = findView(R.id.item_three_month, contentView);
        mItemMonth12 = findView(R.id.item_twelve_month, contentView);
        mTvDeltaDay1 = (TextView) findView(R.id.tv_delta_day1, contentView);
        mTvDeltaDay3 = (TextView) findView(R.id.tv_delta_day3, contentView);
        mTvDeltaDay12 = (TextView) findView(R.id.tv_delta_day12, contentView);
        mTvOriginalCost1 = (TextView) findView(R.id.tv_original_cost1, contentView);
        mTvOriginalCost3 = (TextView) findView(R.id.tv_original_cost3, contentView);
        mTvOriginalCost12 = (TextView) findView(R.id.tv_original_cost12, contentView);
        mTvRealCost1 = (TextView) findView(R.id.tv_real_cost1, contentView);
        mTvRealCost3 = (TextView) findView(R.id.tv_real_cost3, contentView);
        mTvRealCost12 = (TextView) findView(R.id.tv_real_cost12, contentView);
        mTvRemind1 = (TextView) findView(R.id.tv_month_remind1, contentView);
        mTvRemind3 = (TextView) findView(R.id.tv_month_remind3, contentView);
        mTvRemind12 = (TextView) findView(R.id.tv_month_remind12, contentView);
        mTvOtherPay = (TextView) findView(R.id.tv_other_pay, contentView);
        mRootCoinPay = findView(R.id.root_coin_pay, contentView);
        mCbWechat = (CheckBox) findView(R.id.cb_wechat, contentView);
        mCbAliPay = (CheckBox) findView(R.id.cb_alipay, contentView);
        mCbQqPay = (CheckBox) findView(R.id.cb_qqpay, contentView);
        mCbCoinPay = (CheckBox) findView(R.id.cb_huabar_coin, contentView);

        mTvGreenCard.setOnClickListener(this);
        mTvGoldenCard.setOnClickListener(this);
        mTvBlackCard.setOnClickListener(this);
        mItemMonth1.setOnClickListener(this);
        mItemMonth3.setOnClickListener(this);
        mItemMonth12.setOnClickListener(this);
        mTvOtherPay.setOnClickListener(this);
        mRootCoinPay.setOnClickListener(this);

        findView(R.id.tv_gift_friend, contentView).setOnClickListener(this);
        findView(R.id.tv_confirm_friend, contentView).setOnClickListener(this);

        findView(R.id.root_wechat_pay, contentView).setOnClickListener(this);
        findView(R.id.root_ali_pay, contentView).setOnClickListener(this);
        findView(R.id.root_qq_pay, contentView).setOnClickListener(this);

        // The header shows the user's nickname, id and avatar straight from saved settings, not
        // from the server.
        mTvUserNick.setText(SettingsPrefs.getString("user_nickname", ""));
        mTvUserId.setText(UiUtils.getString(R.string.huabar_id1) + SettingsPrefs.getInt("my_invitation_code", 0));
        ImageUtils.loadImage(mUserAvatar, SettingsPrefs.getString("user_url", "res:///2131232225"));

        // initData has already run, so this selects the tier from the intent; it also binds any
        // cached prices and membership.
        changeCard(mCardType, mTimeType);
        // The highlight starts on the 1-month item, which matches the default mTimeType of MONTH1.
        mItemMonth1.setBackgroundDrawable(mItemSelectedBg = new TagBadgeDrawable());
    }

    private void initData() {
        // Also runs when the error page asks to reload, so the intent's tier is applied again each
        // time.
        comeFrom = getIntent().getStringExtra("key_come_from");
        mCardType = getIntent().getIntExtra("type", GREEN_CARD);
        // Calls the server directly rather than through getVipPrice, so no empty placeholder is
        // stored for this tier.
        loadVipPrice(cardType(mCardType));
    }

    private void loadVipPrice(String cardType) {
        ApiClient.getInstance().requestMember(this, ParamMap.create().add("reqtype", "member_price").add("jid", AppHelper.getJid()).add("cardtype", cardType).add("loadType", TYPE_GET_MEMBER_PRICE));
    }

    /**
     * Shows the selected tier's status (icon plus expiry date or "not open" text), fits the
     * nickname width to the space left, then updates bonus days. With no membership list yet, it
     * starts a sync whose reply calls this method again.
     */
    private void bindVipInfo(ArrayList<VipCard> vipCardList, int cardIndex, int timeIndex) {
        if (AppHelper.isEmptyList(vipCardList)) {
            loadUserVipInfo();
            return;
        }
        String tips;
        VipCard vipCard = vipCardList.get(cardIndex);
        if (GREEN_CARD == cardIndex) {
            if (vipCard.isOwned()) {
                mTvVipStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_vip_green, 0, 0, 0);
                tips = UiUtils.formatString(R.string.vip_card_expire_time2_, new Object[]{UiUtils.getString(R.string.green_card), vipCard.getCardEndTime()});
            } else {
                tips = UiUtils.formatString(R.string.card_not_open_remind_, new Object[]{UiUtils.getString(R.string.green_card)});
                mTvVipStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_vip_not, 0, 0, 0);
            }
        } else if (GOLD_CARD == cardIndex) {
            if (vipCard.isOwned()) {
                mTvVipStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_vip_gold, 0, 0, 0);
                tips = UiUtils.formatString(R.string.vip_card_expire_time2_, new Object[]{UiUtils.getString(R.string.gold_card), vipCard.getCardEndTime()});
            } else {
                tips = UiUtils.formatString(R.string.card_not_open_remind_, new Object[]{UiUtils.getString(R.string.gold_card)});
                mTvVipStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_vip_not, 0, 0, 0);
            }
        } else if (BLACK_CARD == cardIndex) {
            if (vipCard.isOwned()) {
                mTvVipStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_vip_black, 0, 0, 0);
                tips = UiUtils.formatString(R.string.vip_card_expire_time2_, new Object[]{UiUtils.getString(R.string.black_card), vipCard.getCardEndTime()});
            } else {
                tips = UiUtils.formatString(R.string.card_not_open_remind_, new Object[]{UiUtils.getString(R.string.black_card)});
                mTvVipStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_vip_not, 0, 0, 0);
            }
        } else {
            tips = "";
        }
        mTvVipStatus.setText(tips);
        // Worked example: tips measuring 200 px plus 190 dp (570 px at 3x density) on a 1080 px
        // screen leaves 310 px. A nickname measuring 400 px is then capped at 310, and a shorter
        // one keeps its own width.
        int width = (int) UiUtils.measureTextWidth(tips, 10) + UiUtils.dp2px(190);
        width = UiUtils.getScreenWidth() - width;
        int width2 = (int) UiUtils.measureTextWidth(mTvUserNick.getText().toString(), 15);
        if (width < width2) {
            width2 = width;
        }
        mTvUserNick.getLayoutParams().width = width2;
        calculateExtraDays(vipCardList, cardIndex, timeIndex);
    }

    /**
     * Shows how many extra days the purchase gets from higher tiers the user already owns. For
     * green, the days left on gold and black are summed; for gold, only black counts; black gets
     * none. Example: green with 10 gold days and 5 black days shows 15 on the selected month.
     */
    private void calculateExtraDays(ArrayList<VipCard> vipCardList, int cardIndex, int timeIndex) {
        if (AppHelper.isEmptyList(vipCardList)) {
            return;
        }
        // All three labels are cleared first, so only the selected month ever shows the bonus.
        mTvDeltaDay1.setText("");
        mTvDeltaDay3.setText("");
        mTvDeltaDay12.setText("");
        // In gift mode the user's own cards are irrelevant, so the reminders are hidden and
        // itemRemind is skipped.
        if (isGiftingFriend) {
            mTvRemind1.setVisibility(View.GONE);
            mTvRemind3.setVisibility(View.GONE);
            mTvRemind12.setVisibility(View.GONE);
            return;
        }
        int deltaDay = 0;
        VipCard blackVip = vipCardList.get(BLACK_CARD);
        if (GREEN_CARD == cardIndex) {
            if (vipCardList.get(GOLD_CARD).isOwned()) {
                deltaDay += vipCardList.get(GOLD_CARD).getDaysLeft();
            }
            if (blackVip.isOwned()) {
                deltaDay += blackVip.getDaysLeft();
            }
        } else if (GOLD_CARD == cardIndex && blackVip.isOwned()) {
            deltaDay += blackVip.getDaysLeft();
        }
        // A total of zero leaves every label empty.
        if (deltaDay > 0) {
            String days = UiUtils.formatString(R.string.add_extra_days_, new Object[]{deltaDay});
            if (MONTH1 == timeIndex) {
                mTvDeltaDay1.setText(days);
            } else if (MONTH3 == timeIndex) {
                mTvDeltaDay3.setText(days);
            } else {
                mTvDeltaDay12.setText(days);
            }
        }
        itemRemind(vipCardList, cardIndex, timeIndex);
    }

    /**
     * Picks a reminder about how the chosen tier combines with tiers already owned. Buying below
     * an owned tier uses the downgrade text; buying above the next lower tier uses the upgrade
     * text. Only the selected month's label shows it, and it stays hidden when no case applies.
     */
    private void itemRemind(ArrayList<VipCard> vipCardList, int cardIndex, int timeIndex) {
        if (AppHelper.isEmptyList(vipCardList)) {
            return;
        }
        String remind = "";
        VipCard greenCard = vipCardList.get(GREEN_CARD);
        VipCard goldCard = vipCardList.get(GOLD_CARD);
        VipCard blackCard = vipCardList.get(BLACK_CARD);
        if (GREEN_CARD == cardIndex) {
            if (goldCard.isOwned() && !blackCard.isOwned()) {
                remind = UiUtils.formatString(R.string.downgrade_vip_open_superposition_, new Object[]{UiUtils.getString(R.string.gold_card), UiUtils.getString(R.string.green_card)});
            } else if (!goldCard.isOwned() && blackCard.isOwned()) {
                remind = UiUtils.formatString(R.string.downgrade_vip_open_superposition_, new Object[]{UiUtils.getString(R.string.black_card), UiUtils.getString(R.string.green_card)});
            } else if (goldCard.isOwned() && blackCard.isOwned()) {
                remind = UiUtils.formatString(R.string.downgrade_vip_open_superposition_, new Object[]{UiUtils.getString(R.string.gold_and_black_card), UiUtils.getString(R.string.green_card)});
            }
        } else if (GOLD_CARD == cardIndex) {
            if (greenCard.isOwned()) {
                remind = UiUtils.formatString(R.string.upgrade_vip_open_superposition_, new Object[]{UiUtils.getString(R.string.green_card), UiUtils.getString(R.string.gold_card), UiUtils.getString(R.string.green_card)});
            } else if (blackCard.isOwned()) {
                remind = UiUtils.formatString(R.string.downgrade_vip_open_superposition_, new Object[]{UiUtils.getString(R.string.black_card), UiUtils.getString(R.string.gold_card)});
            }
        } else {
            if (goldCard.isOwned()) {
                remind = UiUtils.formatString(R.string.upgrade_vip_open_superposition_, new Object[]{UiUtils.getString(R.string.gold_card), UiUtils.getString(R.string.black_card), UiUtils.getString(R.string.gold_card)});
            }
        }
        // Hides all three before showing one, so switching months never leaves an old reminder
        // visible.
        mTvRemind1.setVisibility(View.GONE);
        mTvRemind3.setVisibility(View.GONE);
        mTvRemind12.setVisibility(View.GONE);
        if (MONTH1 == timeIndex) {
            mTvRemind1.setVisibility(AppHelper.isEmptyText(remind) ? View.GONE : View.VISIBLE);
            mTvRemind1.setText(remind);
        } else if (MONTH3 == timeIndex) {
            mTvRemind3.setVisibility(AppHelper.isEmptyText(remind) ? View.GONE : View.VISIBLE);
            mTvRemind3.setText(remind);
        } else {
            mTvRemind12.setVisibility(AppHelper.isEmptyText(remind) ? View.GONE : View.VISIBLE);
            mTvRemind12.setText(remind);
        }
    }

    /**
     * Draws a strikethrough across the whole string to mark the crossed-out original price.
     */
    private SpannableString getOriginalCost(String original) {
        if (AppHelper.isEmptyText(original)) {
            return new SpannableString("");
        }
        SpannableString spannableString = new SpannableString(original);
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        spannableString.setSpan(strikethroughSpan, 0, original.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Greys all three tier tabs, colours the chosen one, then rebinds prices and membership info
     * for it.
     */
    private void changeCard(int cardIndex, int monthIndex) {
        resetCard();
        if (GREEN_CARD == cardIndex) {
            mTvGreenCard.setBackgroundResource(R.drawable.shape_btn_bg_29cc88_r13);
            mTvGreenCard.setTextColor(UiUtils.getColor(R.color.new_color_FFFFFF));
        } else if (GOLD_CARD == cardIndex) {
            mTvGoldenCard.setBackgroundResource(R.drawable.shape_bg_rec_solid_f5a623_r13);
            mTvGoldenCard.setTextColor(UiUtils.getColor(R.color.new_color_FFFFFF));
        } else if (BLACK_CARD == cardIndex) {
            mTvBlackCard.setBackgroundResource(R.drawable.shape_bg_rec_solid_333333_r13);
            mTvBlackCard.setTextColor(UiUtils.getColor(R.color.new_color_FFFFFF));
        }
        bindPrice(cardIndex, monthIndex);
        bindVipInfo(mCardStatusList, cardIndex, monthIndex);
    }

    /**
     * Fills all three month rows for a tier. getVipPrice may start a request and return an empty
     * placeholder; in that case this returns, and the price reply calls bindPrice again if the
     * tier is still selected. A filled map must contain "1", "3" and "12", or the lookups below
     * dereference null.
     */
    private void bindPrice(int cardIndex, int monthIndex) {
        LinkedHashMap<String, VipPrice> map = getVipPrice(cardType(cardIndex));
        if (map.size() == 0) {
            return;
        }
        String month1 = map.get("1").getCurrentRmbText();
        String month1Origin = map.get("1").getOriginalRmbText();

        String month3 = map.get("3").getCurrentRmbText();
        String month3Origin = map.get("3").getOriginalRmbText();

        String month12 = map.get("12").getCurrentRmbText();
        String month12Origin = map.get("12").getOriginalRmbText();

        // One builder is reused: deleting up to the length of the string just taken empties it
        // each time. Example: a current price text of "30" becomes "¥ 30", and an original text of
        // "68" becomes " ¥ 68 " before the strikethrough.
        StringBuilder buffer = new StringBuilder();
        buffer.append(RMB).append(" ").append(month1);
        String realText1 = buffer.toString();
        buffer.delete(0, realText1.length());

        buffer.append(RMB).append(" ").append(month3);
        String realText3 = buffer.toString();
        buffer.delete(0, realText3.length());

        buffer.append(RMB).append(" ").append(month12);
        String realText12 = buffer.toString();
        buffer.delete(0, realText12.length());

        buffer.append(" ").append(RMB).append(" ").append(month1Origin).append(" ");
        String originalText1 = buffer.toString();
        buffer.delete(0, originalText1.length());

        buffer.append(" ").append(RMB).append(" ").append(month3Origin).append(" ");
        String originalText3 = buffer.toString();
        buffer.delete(0, originalText3.length());

        buffer.append(" ").append(RMB).append(" ").append(month12Origin).append(" ");
        String originalText12 = buffer.toString();
        buffer.delete(0, originalText12.length());

        mTvOriginalCost1.setText(getOriginalCost(originalText1));
        mTvOriginalCost3.setText(getOriginalCost(originalText3));
        mTvOriginalCost12.setText(getOriginalCost(originalText12));

        // Every row first shows the current price. changeRealCost then overwrites only the
        // selected row with the amount actually charged.
        mTvRealCost1.setText(realText1);
        mTvRealCost3.setText(realText3);
        mTvRealCost12.setText(realText12);
        changeRealCost(cardIndex, monthIndex);
    }

    /**
     * Sets mFinallyCost and the bottom total for the selected month. Buying for oneself uses the
     * real-cost getters; gift mode uses the current price. The confirm button later compares
     * mFinallyCost with the same getter, so a change of card, month or mode must call this again.
     */
    private void changeRealCost(int cardIndex, int monthIndex) {
        // Reads mPriceMap directly instead of calling getVipPrice, so it never starts a request. A
        // missing or placeholder map leaves mFinallyCost as it was.
        LinkedHashMap<String, VipPrice> map = mPriceMap.get(cardType(cardIndex));
        if (map == null || map.size() == 0) {
            return;
        }
        StringBuilder buffer = new StringBuilder();
        buffer.append(RMB).append(" ");
        if (MONTH1 == monthIndex) {
            String realCost = "";
            if (isGiftingFriend) {
                mFinallyCost = map.get("1").getCurrentPrice();
                realCost = map.get("1").getCurrentRmbText();
            } else {
                mFinallyCost = map.get("1").getRealCostF();
                realCost = map.get("1").getRealCostText();
            }
            buffer.append(realCost);
            mTvRealCost1.setText(buffer.toString());
        } else if (MONTH3 == monthIndex) {
            String realCost = "";
            if (isGiftingFriend) {
                mFinallyCost = map.get("3").getCurrentPrice();
                realCost = map.get("3").getCurrentRmbText();
            } else {
                mFinallyCost = map.get("3").getRealCostF();
                realCost = map.get("3").getRealCostText();
            }
            buffer.append(realCost);
            mTvRealCost3.setText(buffer.toString());
        } else {
            String realCost = "";
            if (isGiftingFriend) {
                mFinallyCost = map.get("12").getCurrentPrice();
                realCost = map.get("12").getCurrentRmbText();
            } else {
                mFinallyCost = map.get("12").getRealCostF();
                realCost = map.get("12").getRealCostText();
            }
            buffer.append(realCost);
            mTvRealCost12.setText(buffer.toString());
        }
        mTvCostResult.setText(buffer.toString());
    }

    /**
     * Returns the cached prices for a tier. The first time a tier is seen, it starts a request and
     * stores an empty map so that repeated calls while the request runs do not send it again.
     */
    private LinkedHashMap<String, VipPrice> getVipPrice(String cardType) {
        LinkedHashMap<String, VipPrice> map = mPriceMap.get(cardType);
        if (map == null) {
            loadVipPrice(cardType);
            map = new LinkedHashMap<>();
            mPriceMap.put(cardType, map);
        }
        return map;
    }

    private void resetCard() {
        mTvGreenCard.setBackgroundResource(R.drawable.shape_bg_rec_solid_f4f6f5_r13);
        mTvGoldenCard.setBackgroundResource(R.drawable.shape_bg_rec_solid_f4f6f5_r13);
        mTvBlackCard.setBackgroundResource(R.drawable.shape_bg_rec_solid_f4f6f5_r13);
        mTvGreenCard.setTextColor(UiUtils.getColor(R.color.new_color_999999));
        mTvGoldenCard.setTextColor(UiUtils.getColor(R.color.new_color_999999));
        mTvBlackCard.setTextColor(UiUtils.getColor(R.color.new_color_999999));
    }

    /**
     * Any index other than 0 or 1 maps to "black".
     */
    private String cardType(int cardIndex) {
        return GREEN_CARD == cardIndex ? "green" : GOLD_CARD == cardIndex ? "gold" : "black";
    }

    /**
     * Asks the server to create a charge for the given channel. The subject names the tier and
     * month count, using the gift wording in gift mode; a type other than "gold" or "black" is
     * named green. friendId is empty when buying for oneself. The reply reaches onSuccess under
     * TYPE_BUY_MEMBER.
     */
    private void getPayCharger(String channel, String cardType, int month, String friendId) {
        int cardName = "gold".equals(cardType) ? R.string.gold_card : R.string.green_card;
        cardName = "black".equals(cardType) ? R.string.black_card : cardName;
        String subject = UiUtils.formatString(isGiftingFriend ? R.string.gift_vip_months_ : R.string.open_vip_months_,
                new Object[]{UiUtils.getString(cardName), month});
        ApiClient.getInstance().requestMember(this, ParamMap.create().add("reqtype", TYPE_BUY_MEMBER).add("cardtype", cardType)
                .add("monthnum", "" + month).add("jid", AppHelper.getJid()).add("channel", channel).add("subject", subject)
                .add("body", subject).add("sendtojid", friendId).add("os", "android").add("loadType", TYPE_BUY_MEMBER));
    }

    /**
     * Opens the coin payment screen, or the account page when cost is above the cached coin
     * balance. A cost of -1 is how the other channels send a zero-price order through this screen:
     * have_pay_password becomes false and coin becomes 0.
     */
    private void payWithCoin(int cost, int month, String friendId) {
        if (cost > SettingsPrefs.getInt("my_coins", 0)) {
            MyAccountActivity.open(this);
            return;
        }
        // The receiver must exist before the payment screen starts, so it can catch the success
        // broadcast with subType 15 that this intent also sets.
        registerReceiver();
        Intent intent = new Intent(this, HBPaymentActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("have_pay_password", cost != -1);
        intent.putExtra("coin", cost < 0 ? 0 : cost);
        intent.putExtra("subType", 15);
        // The key combines tier string and months, for example "gold|3".
        intent.putExtra("key", cardType(mCardType).concat("|").concat(String.valueOf(month)));
        intent.putExtra("jid", friendId);
        intent.putExtra("eventId", "vip_result");
        intent.putExtra("key_come_from", comeFrom);
        intent.putExtra("result", String.valueOf(month));
        intent.putExtra("changeSkin", false);
        startActivity(intent);
    }

    /**
     * Turns empty placeholders into null after a failed or empty price reply, so the next
     * getVipPrice for that tier requests again. Maps that already hold prices are kept.
     * Overwriting existing keys does not change the map's structure, so iterating keySet while
     * doing it is allowed.
     */
    private void resetPriceRequesting() {
        if (mPriceMap.size() > 0) {
            for (String key : mPriceMap.keySet()) {
                if (mPriceMap.get(key) != null && mPriceMap.get(key).size() == 0) {
                    mPriceMap.put(key, null);
                }
            }
        }
    }

    private void loadUserVipInfo(){
        if (isLoadingInfo) {
            return;
        }
        isLoadingInfo = true;
        // The reply, a list of VipCard, comes back under TYPE_SYNC_MEMBER.
        ApiClient.getInstance().requestMember(this, ParamMap.create().add("reqtype", TYPE_SYNC_MEMBER).add("jid", AppHelper.getJid()).add("loadType", TYPE_SYNC_MEMBER));
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        String friendId = "";
        // Back in gift mode returns to the user's own view instead of closing the activity.
        if (R.id.iv_top_bar_left == i) {
            if (mRootFriendInfo != null && mRootFriendInfo.getVisibility() == View.VISIBLE) {
                resetGifting();
            } else {
                finish();
            }

        } else if (R.id.tv_confirm_pay == i) {
            // Checks run before any payment: a price must be bound; buying for oneself needs a
            // login and the real cost; a gift needs the current price plus a friend confirmed by
            // lookup whose id still matches the text field. An amount that does not match the
            // selection shows a data error.
            if (mFinallyCost < 0) {
                UiUtils.showDataError();
                return;
            }
            LinkedHashMap<String, VipPrice> map = mPriceMap.get(cardType(mCardType));
            if (map == null) {
                UiUtils.showDataError();
                return;
            }
            // mTimeType turned into a string is the month key, for example 12 gives "12".
            VipPrice priceItem = map.get(mTimeType + "");
            if (priceItem == null) {
                UiUtils.showDataError();
                return;
            }
            if (priceItem == null) {
                UiUtils.showDataError();
                return;
            }
            if (isGiftingFriend) {
                if (mFinallyCost != priceItem.getCurrentPrice()) {
                    UiUtils.showDataError();
                    return;
                }
                String id = mEtFriendId.getText().toString();
                if (AppHelper.isEmptyText(id) || id.length() != ID_LENGTH) {
                    UiUtils.showToast(R.string.please_enter_friend_id);
                    return;
                }
                // The tag is set only by a successful friend lookup, in onSuccess under
                // TYPE_QUERY_FRIEND, and cleared by resetGifting or a failed lookup.
                FriendInfo friendInfo = (FriendInfo) mEtFriendId.getTag();
                if (friendInfo == null) {
                    UiUtils.showToast(R.string.please_confirm_friend_info);
                    return;
                }
                if (!id.equals(friendInfo.huabarId)) {
                    UiUtils.showToast(R.string.id_entered_mismatch_confirmed);
                    return;
                }
                if (AppHelper.isEmptyText(friendInfo.jid)) {
                    UiUtils.showDataError();
                    return;
                }
                // The friend's jid becomes the recipient sent as "sendtojid" or as the coin
                // screen's "jid".
                friendId = friendInfo.jid;
            } else {
                if (AppUtils.needLogin(this)) {
                    return;
                }
                if (mFinallyCost != priceItem.getRealCostF()) {
                    UiUtils.showDataError();
                    return;
                }
            }
            // Coins are checked first. The other channels request a charge only for a positive
            // amount; a zero amount goes through the coin screen with cost -1. With no option
            // checked, nothing happens.
            if (mCbCoinPay.isChecked()) {
                payWithCoin((int) mFinallyCost, mTimeType, friendId);
            }
            else if (mCbWechat.isChecked()) {
                if (mFinallyCost > 0) {
                    getPayCharger("wx", cardType(mCardType), mTimeType, friendId);
                }
                else {
                    payWithCoin(-1, mTimeType, friendId);
                }
            }
            else if (mCbAliPay.isChecked()) {
                if (mFinallyCost > 0) {
                    getPayCharger("alipay", cardType(mCardType), mTimeType, friendId);
                }
                else {
                    payWithCoin(-1, mTimeType, friendId);
                }
            }
            else if (mCbQqPay.isChecked()) {
                if (mFinallyCost > 0) {
                    getPayCharger("qpay", cardType(mCardType), mTimeType, friendId);
                }
                else {
                    payWithCoin(-1, mTimeType, friendId);
                }
            }
        } else if (R.id.tv_green_card == i) {
            mCardType = GREEN_CARD;
            changeCard(mCardType, mTimeType);
        } else if (R.id.tv_golden_card == i) {
            mCardType = GOLD_CARD;
            changeCard(mCardType, mTimeType);
        } else if (R.id.tv_black_card == i) {
            mCardType = BLACK_CARD;
            changeCard(mCardType, mTimeType);
        } else if (R.id.item_a_month == i) {
            mTimeType = MONTH1;
            itemChosen();
        } else if (R.id.item_three_month == i) {
            mTimeType = MONTH3;
            itemChosen();
        } else if (R.id.item_twelve_month == i) {
            mTimeType = MONTH12;
            itemChosen();
        } else if (R.id.tv_other_pay == i) {
            if (mRootCoinPay.getVisibility() == View.VISIBLE) {
                mRootCoinPay.setVisibility(View.GONE);
                mTvOtherPay.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.new_arrow_right, 0);
            } else {
                mRootCoinPay.setVisibility(View.VISIBLE);
                mTvOtherPay.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.new_arrow_down, 0);
                mScrollView.post(this);
            }

        } else if (R.id.root_wechat_pay == i) {
            resetCheckBox();
            mCbWechat.setChecked(true);
        } else if (R.id.root_ali_pay == i) {
            resetCheckBox();
            mCbAliPay.setChecked(true);
        } else if (R.id.root_qq_pay == i) {
            resetCheckBox();
            mCbQqPay.setChecked(true);
        } else if (R.id.root_coin_pay == i) {
            resetCheckBox();
            mCbCoinPay.setChecked(true);
        } else if (R.id.tv_gift_friend == i) {
            mRootUserInfo.setVisibility(View.INVISIBLE);
            mRootFriendInfo.setVisibility(View.VISIBLE);
            mTvTitle.setText(R.string.gift_vip);
            isGiftingFriend = true;
            itemChosen();
        } else if (R.id.tv_confirm_friend == i) {
            String id = mEtFriendId.getText().toString();
            if (AppHelper.isEmptyText(id) || id.length() != ID_LENGTH) {
                UiUtils.showToast(R.string.please_enter_friend_id);
                return;
            }
            AppHelper.hideSoftInput(UiUtils.getContext(), mEtFriendId);
            isGiftingFriend = !String.valueOf(SettingsPrefs.getInt("my_invitation_code", 0)).equals(id);
            itemChosen();
            queryUserInfo(id);

        } else if (R.id.confirm_button == i) {
            AppUtils.dismissDialog(mConfirmDialog);
            // An empty client result with the stored charge id makes the server decide the payment
            // status.
            getPayResult("", mPayId, false);

        } else if (R.id.cancel_button == i) {
            AppUtils.dismissDialog(mConfirmDialog);
        }
    }

    private void resetCheckBox() {
        mCbWechat.setChecked(false);
        mCbAliPay.setChecked(false);
        mCbQqPay.setChecked(false);
        mCbCoinPay.setChecked(false);
    }

    private void queryUserInfo(String id) {
        ApiClient.getInstance().searchUser(this, ParamMap.create().add("keyword", id).add("type", "user").add("loadType", TYPE_QUERY_FRIEND));
    }

    /**
     * Rebinds prices and bonus days for the current selection, then moves the single highlight
     * drawable to the chosen month item.
     */
    private void itemChosen() {
        bindPrice(mCardType, mTimeType);
        calculateExtraDays(mCardStatusList, mCardType, mTimeType);
        resetSelectedItem();
        if (MONTH1 == mTimeType) {
            mItemMonth1.setBackgroundDrawable(mItemSelectedBg);
        } else if (MONTH3 == mTimeType) {
            mItemMonth3.setBackgroundDrawable(mItemSelectedBg);
        } else {
            mItemMonth12.setBackgroundDrawable(mItemSelectedBg);
        }
    }

    private void resetSelectedItem() {
        mItemMonth1.setBackgroundDrawable(null);
        mItemMonth3.setBackgroundDrawable(null);
        mItemMonth12.setBackgroundDrawable(null);
    }

    /**
     * Leaves gift mode: clears the friend field, its confirmed tag and the avatar, then rebinds
     * own prices.
     */
    private void resetGifting() {
        mRootFriendInfo.setVisibility(View.INVISIBLE);
        mRootUserInfo.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.huabar_vip);
        mEtFriendId.setText("");
        mEtFriendId.setTag(null);
        isGiftingFriend = false;
        ImageUtils.loadImage(mFriendAvatar, "");
        itemChosen();
    }

    @Override
    public void onSuccess(Object obj, String loadType) {
        // Replies can arrive after the activity is gone; they are dropped.
        if (isDestroyed) {
            return;
        }

        if (TYPE_BUY_MEMBER.equals(loadType)) {
            if (obj == null || !(obj instanceof Map)) {
                UiUtils.showDataError();
                return;
            }
            // The "key" value is the charge JSON. Its id is kept for status queries and its
            // channel picks how Pingpp opens. If parsing fails, channel stays empty.
            Map<String, String> returnMap = (Map<String, String>) obj;
            String payment = returnMap.get("key");
            if (!AppHelper.isEmptyText(payment)) {
                String channel = "";
                try {
                    JSONObject chargeObj = new JSONObject(payment);
                    mPayId = chargeObj.getString("id");
                    channel = chargeObj.getString("channel");
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                isQQPaying = PaymentUtils.isQpay(channel);
                if (isQQPaying) {
                    // QQ charges use the Pingpp call with an extra scheme argument. Their result
                    // is then read by run() after resume, not in onActivityResult.
                    Pingpp.createPayment(this, payment, "qwalletYOUR_QQ_APP_ID");
                }
                else {
                    Pingpp.createPayment(this, payment);
                }
            } else {
                UiUtils.showDataError();
            }
        } else if (TYPE_GET_MEMBER_PRICE.equals(loadType)) {
            // An empty or text reply is treated like a failure: placeholders are reset, and the
            // error page appears only if no price has loaded yet.
            if (obj == null || obj instanceof String) {
                resetPriceRequesting();
                if (mResult != LoadingPage.LoadingResult.SUCCESS) {
                    mResult = LoadingPage.LoadingResult.ERROR;
                    mLoadingPage.checkResult();
                }
                else {
                    UiUtils.showToast(R.string.no_data_current);
                }
                return;
            }
            Map<String, VipPrice> priceMap = (Map<String, VipPrice>) obj;
            if (priceMap.size() == 0) {
                resetPriceRequesting();
                if (mResult != LoadingPage.LoadingResult.SUCCESS) {
                    mResult = LoadingPage.LoadingResult.ERROR;
                    mLoadingPage.checkResult();
                }
                else {
                    UiUtils.showToast(R.string.no_data_current);
                }
                return;
            }
            // Each successful price reply also asks for membership; isLoadingInfo drops the call
            // if a sync is already running.
            loadUserVipInfo();
            mResult = LoadingPage.LoadingResult.SUCCESS;
            mLoadingPage.checkResult();
            // The tier is read from the "1" entry, so a reply lacking that key dereferences null.
            // Prices are merged into the placeholder map or a new one.
            String cardType = priceMap.get("1").getCardType();
            if (mPriceMap.get(cardType) == null) {
                mPriceMap.put(cardType, new LinkedHashMap<String, VipPrice>());
            }
            mPriceMap.get(cardType).putAll(priceMap);
            // A reply for a tier that is not selected is only cached and drawn when the user
            // switches to it.
            if (cardType(mCardType).equals(cardType)) {
                bindPrice(mCardType, mTimeType);
            }

        } else if (TYPE_SYNC_MEMBER.equals(loadType)) {
            // Cleared before the checks, so any reply allows a later sync.
            isLoadingInfo = false;
            if (obj == null || obj instanceof String) {
                UiUtils.showToast(R.string.no_data_current);
                return;
            }
            ArrayList<VipCard> cardsList = (ArrayList<VipCard>) obj;
            if (AppHelper.isEmptyList(cardsList)) {
                UiUtils.showDataError();
                return;
            }
            mCardStatusList = cardsList;
            // Updating the shared cache keeps showOpenVipDialog's hasVip and getCardType in step
            // with this screen.
            VipCardCache.getInstance().setCards(cardsList);
            bindVipInfo(cardsList, mCardType, mTimeType);
        } else if (TYPE_QUERY_FRIEND.equals(loadType)) {
            if (obj == null || obj instanceof String) {
                UiUtils.showToast(R.string.no_data_current);
                return;
            }
            ArrayList<FriendInfo> list = (ArrayList<FriendInfo>) obj;
            if (AppHelper.isEmptyList(list)) {
                UiUtils.showToast(R.string.search_friend_not_found);
                return;
            }
            // Only the first match is used. A reply for an id that no longer matches the text
            // field is ignored, so a stale lookup cannot confirm the wrong friend.
            FriendInfo friendInfo = list.get(0);
            if (!mEtFriendId.getText().toString().equals(friendInfo.huabarId)) {
                return;
            }
            mEtFriendId.setTag(friendInfo);
            ImageUtils.loadImage(mFriendAvatar, friendInfo.avatarUrl);
        }
    }

    @Override
    public void onFailure(Object err, String loadType) {
        if (isDestroyed) {
            return;
        }
        // A failed price request resets placeholders so a later switch to that tier can retry; the
        // error page appears only before the first success.
        if (TYPE_GET_MEMBER_PRICE.equals(loadType)) {
            resetPriceRequesting();
            if (mResult != LoadingPage.LoadingResult.SUCCESS) {
                mResult = LoadingPage.LoadingResult.ERROR;
                mLoadingPage.checkResult();
            }

        } else if (TYPE_SYNC_MEMBER.equals(loadType)) {
            isLoadingInfo = false;

        } else if (TYPE_QUERY_FRIEND.equals(loadType)) {
            // A failed lookup removes any earlier confirmation, so paying needs a new lookup.
            mEtFriendId.setTag(null);
        }
        // The network error toast appears for every failed type, including buy requests.
        UiUtils.showNetError();
    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ payments are settled by polling in run(), so their activity result is ignored here.
        if (isQQPaying) {
            return;
        }
        Bundle bundle = data.getExtras();
        String result = bundle.getString("pay_result");
        // "pay_result" is logged first. On "success" membership is refreshed at once. Other
        // results show a toast when no charge id exists, and otherwise ask the server for the
        // status.
        AppHelper.trackEvent(this, "buy_huabi_result", comeFrom, result);
        if (result.equals("success")) {
            vipSuccess();
            AppHelper.trackEvent(this, "vip_success", comeFrom, result);
            UiUtils.showToast(R.string.pay_success);

        } else {
            if (AppHelper.isEmptyText(mPayId)) {
                UiUtils.showToast(result.equals("fail") ? R.string.pay_fail : result.equals("cancel") ? R.string.pay_cancel : R.string.pay_invisible);
            } else {
                getPayResult(result, mPayId, false);
            }
        }
    }

    /**
     * Shows a "handling" dialog and asks the server for the status of the given charge id.
     * VipPayResultCallback receives the QQ flag and the client-side result and handles the reply.
     */
    private void getPayResult(String payResult, String pingId, boolean isQPayResult) {
        showLoadingDialog(null, UiUtils.getString(R.string.handling), false);
        HashMap<String, String> params = new HashMap<>();
        params.put("reqtype", "pingxx_pay_status");
        params.put("payid", pingId);
        if (isQPayResult) {
            HttpManager.getInstance().request(new VipPayResultCallback(this, true, payResult), params);
        }
        else {
            HttpManager.getInstance().request(new VipPayResultCallback(this, false, payResult), params);
        }
    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityPause() {
        // Cancels a pending poll while paused, so it never runs in the background.
        if (isQQPaying) {
            mPayConfirm.removeCallbacks(this);
        }
    }

    @Override
    public void onActivityResume() {
        if (isQQPaying) {
            // Returning from the QQ payment app triggers one status poll after 400 ms.
            mPayConfirm.postDelayed(this, 400);
        }
    }

    @Override
    public void onActivityDestroy() {
        AppUtils.unregisterLocalReceiver(mReceiver);
    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onBackPressed() {
        if (mRootFriendInfo != null && mRootFriendInfo.getVisibility() == View.VISIBLE) {
            resetGifting();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * While a QQ payment is pending, this polls the status once and clears the flag, so later
     * resumes do not poll again. Otherwise it scrolls the page down by a fixed dimension so the
     * coin row just shown is visible.
     */
    @Override
    public void run() {
        if (isQQPaying) {
            mPayConfirm.removeCallbacks(this);
            getPayResult("", mPayId, true);
            isQQPaying = false;
        }
        else {
            mScrollView.removeCallbacks(this);
            mScrollView.scrollBy(0, UiUtils.getDimen(R.dimen.new_dimen_49dp));
        }
    }

    @Override
    public void onQPayResult(String payId) {
        if (payId != null) {
            if (payId.equals(mPayId)) {

            }
        }
    }

    /**
     * Registers at most once per activity. It reacts only to the pay action with subType 15, the
     * value payWithCoin sets for VIP purchases.
     */
    private void registerReceiver() {
        if (mReceiver != null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int paySubType = intent.getIntExtra("subType", 0);
                if ("com.haowanlab.huabar.PAY".equals(intent.getAction()) && 15 == paySubType) {
                    vipSuccess();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("com.haowanlab.huabar.PAY");
        AppUtils.registerLocalReceiver(mReceiver, intentFilter);
    }

    /**
     * Called after any confirmed payment. In gift mode it shows a toast and stops, unless the
     * confirmed friend's id equals the user's own code. Otherwise it tells other screens through
     * local and global broadcasts and an event-bus post, then reloads prices and membership.
     */
    public final void vipSuccess() {
        if (isGiftingFriend) {
            int code = SettingsPrefs.getInt("my_invitation_code", 0);
            FriendInfo friendInfo = (FriendInfo) mEtFriendId.getTag();
            UiUtils.showToastText("朋友已收到你的会员啦~");
            if (friendInfo == null) {
                return;
            }
            if (!String.valueOf(code).equals(friendInfo.huabarId)) {
                return;
            }
        }
        Intent intent = new Intent("com.lanberix.huabar.ui.openmemberactivity.openvipsuccess");
        AppUtils.sendLocalBroadcast(intent);
        AppUtils.sendGlobalBroadcast(intent);
        EventBusHelper.post(new CountHolder(1));
        // Clearing every tier means the others are fetched again on their next selection, so their
        // real costs reflect the new membership.
        mPriceMap.clear();
        loadVipPrice(cardType(mCardType));
        loadUserVipInfo();
    }
}
