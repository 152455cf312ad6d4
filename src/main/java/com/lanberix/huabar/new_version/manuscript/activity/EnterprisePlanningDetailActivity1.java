/*
 * Shows one enterprise planning demand, either to its publisher or to a prospective participant,
 * and handles bidding, accepting a bid, pausing, recalling and topping up the imprest. One
 * RecyclerView shows a shared header with two wrapped adapters, participants and comments, and the
 * two tab titles switch between them. The data requests are handed callback objects that hold this
 * activity, which is why bindData, agreeDemand, showPayTypeDialog, getPayCharge and paySuccess are
 * public. The fields mDemandStatus, mDemandPrice, mBeanAccept, mImprestShort and isSendingAccept
 * carry state between clicks, those callbacks and the payment flow. Accepting a bid can lead to a
 * payment screen opened with request code 6, and its result is checked by charge id.
 */
package com.lanberix.huabar.new_version.manuscript.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.apply.EventBusHelper;
import app.apply.TextPair;
import app.manuscript.callback.AgreeDemandDialogListener;
import app.manuscript.callback.AuthenticationDialogListener;
import app.manuscript.callback.ChattingCallback;
import app.manuscript.callback.CommentLoadCallback;
import app.manuscript.callback.DemandDetailCallback;
import app.manuscript.callback.FinishOrderRunnable;
import app.manuscript.callback.OperateResultCallback;
import app.manuscript.callback.OrderStatusCallback;
import app.manuscript.callback.ParticipatorLoadCallback;
import app.manuscript.callback.PayAmountCallback;
import app.manuscript.callback.PayResultCallback;
import app.manuscript.callback.PayResultCallback2;
import app.manuscript.callback.PriceCallback;
import app.manuscript.callback.PriceResultCallback;
import app.net.request.ApiClient;
import app.net.request.HttpManager;
import app.util.AppContext;
import app.util.AppUtils;
import app.util.ImageUtils;
import app.util.ServerRequests;
import app.util.SettingsPrefs;
import app.util2.AppHelper;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.manuscript.adapter.DetailParticipatorAdapter;
import com.lanberix.huabar.new_version.manuscript.adapter.EnterprisePlanningCommentAdapter;
import com.lanberix.huabar.new_version.manuscript.adapter.ParticipatorFooterAdapter;
import com.lanberix.huabar.new_version.manuscript.adapter.PlanningEmptyAdapter;
import com.lanberix.huabar.new_version.manuscript.interfaces.OnFooterLoadListener;
import com.lanberix.huabar.new_version.manuscript.listeners.ParticipatorScrollLoadListener;
import com.lanberix.huabar.new_version.model.enterprise_planning.EnterpriseDemandDetailBean;
import com.lanberix.huabar.new_version.model.enterprise_planning.EnterpriseDemandStatus;
import com.lanberix.huabar.new_version.model.enterprise_planning.EnterprisePlanningParticipator;
import com.lanberix.huabar.new_version.model.enterprise_planning.PlanningComment;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;
import com.lanberix.huabar.new_version.view.BottomStyledDialog;
import com.lanberix.huabar.new_version.view.dialog.ManuscriptSelectionDialog;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.lanberix.huabar.ui.HuabaPictureActivity;
import com.lanberix.huabar.ui.HuabaWebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the footer-scroll listener, the status source for DetailParticipatorAdapter and, through
 * ResultCallback, the receiver of the pay-charge response sent by getPayCharge.
 */
public class EnterprisePlanningDetailActivity1 extends SubBaseActivity implements OnFooterLoadListener, DetailParticipatorAdapter.OnGetStatusListener, ResultCallback {

    public SwipeToLoadLayout mSwipeLayout;
    public TextView mTvOrderStatus;
    public TextView mTvOrderTitle;
    public TextView mTvOrderInfo;
    public TextView mTvImageTitle;
    public TextView mTvTitleNoImage;
    public View mImageRoot;
    public SimpleDraweeView mImage1;
    public SimpleDraweeView mImage2;
    public SimpleDraweeView mImage3;
    public TextView mTvOrderPrice;
    public TextView mTvOrderEndTime;
    public TextView mTvOrderImprest;
    public TextView mTvMaxModifyAmount;
    public TextView mTvMustInHuaba;
    public TextView mTvPublicType;
    public TextView mTvTitleParticipator;
    public TextView mTvTitleComment;
    public TextView mTvPauseAndStart;

    /**
     * Created only in inflateFooter, so it exists only when the viewer is not the publisher;
     * bindData uses it when it is non-null and falls back to mParticipatorWrapper otherwise.
     */
    public ParticipatorFooterAdapter mFooterAdapter;
    public RecyclerView mRecyclerView;
    /**
     * Both wrappers get the same header view instance, and only one wrapper is attached to
     * mRecyclerView at a time.
     */
    public HeaderAndFooterWrapper mParticipatorWrapper;
    public HeaderAndFooterWrapper mCommentWrapper;
    public BottomStyledDialog mPayMethodDialog;

    /**
     * These strings are sent as the "actiontype" parameter of addRemark requests in operateDemand
     * and addImprest.
     */
    public final String OPERATE_RECALL = "recall";
    public final String OPERATE_PAUSE = "stop";
    public final String OPERATE_ACCEPT = "agreebid";
    public final String OPERATE_REPUBLISH = "republish";
    public final String OPERATE_ADD_IMPREST = "addimprest";

    /**
     * Read from the "type" extra in initView, where it defaults to true if the extra is missing;
     * it decides which adapters, footer and bottom buttons are built.
     */
    public boolean isPublisherSelf = false;
    /**
     * Both lists are handed by reference to the adapters in getAdapter and inflateFooter, so a
     * change here must be followed by a notify call on the adapter that shows it.
     */
    public final ArrayList<PlanningComment> mCommentList = new ArrayList<>();
    public final ArrayList<EnterprisePlanningParticipator> mParticipatorList = new ArrayList<>();

    public String mEid;
    public String mDemandStatus;
    /**
     * Compared against price limits times 100, so it holds the amount in cents; -1 means the
     * demand has not been bound yet, and the participate click refuses to go on while it is
     * negative.
     */
    public float mDemandPrice = -1;
    public float mDemandImprest;
    /**
     * Set when the accept button is clicked and used later by agreeDemand and addImprest, so those
     * two must run only after a participator has been chosen.
     */
    public EnterprisePlanningParticipator mBeanAccept;
    /**
     * The extra imprest that the accepted bid needs, worked out in agreeDemand; the pay dialog
     * shows it and the pay buttons send it.
     */
    public float mImprestShort;
    public String mPainterType;
    /**
     * minPrice and maxPrice are in yuan and are multiplied by 100 before they are compared with
     * the demand price in cents.
     */
    public float maxPrice;
    public float minPrice;
    public float noaccessMinPrice;
    public float noaccessMaxPrice;
    /**
     * Set by operateDemand for an accept request; while it is true the accept, pause and recall
     * clicks return early.
     */
    public boolean isSendingAccept = false;
    public int mParticipatorCount = 0;
    public boolean isBid = false;
    /**
     * Public and only read in this class, by the participate click, which refuses to bid when it
     * is true.
     */
    public boolean haveOrder = false;
    /**
     * Filled from the "id" of the charge JSON in onSuccess and sent by getPayResult to look up the
     * payment status.
     */
    public String mChargeId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView runs before initData because the data requests and bindData write into views
        // that initView and inflateHeader create.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_planning_detail1);
        initView();
        initData();
        // Registration lets onEventAddRemark receive TextPair events, and onActivityDestroy
        // removes it again.
        EventBusHelper.register(this);
    }

    @Override
    public void onActivityDestroy() {
        // Closes any loading dialog before the EventBus registration is removed.
        dismissDialog();
        EventBusHelper.unregister(this);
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

    /**
     * Starts the screen's network requests, reading the cached painter type (default "no_cer") and
     * the audit status from settings.
     */
    private void initData() {
        mPainterType = SettingsPrefs.getStringPref("user_painter_type", "no_cer");

        mEid = getIntent().getStringExtra("keyEid");
        // An audit status of "i" triggers a fresh painter status request; any other value,
        // including the default "n", skips it.
        String mAuditStatus = SettingsPrefs.getStringPref("auditstatus", "n");
        if (mAuditStatus.equals("i")) {
            ServerRequests.getInstance().requestPainterStatus();
        }
        getDemandInfo();

        // Only certified painter types get a price range: defaults are set first so the
        // participate check has limits before getPriceRange returns.
        if (!"no_cer".equals(mPainterType)) {
            setDefaultRangePrice(mPainterType);
            getPriceRange(mPainterType);
        }

        // Sets the fallback limit of 30 yuan for uncertified painters before the noaccess range is
        // requested; the participate click compares the demand price against noaccessMaxPrice *
        // 100.
        noaccessMaxPrice = 30;
        getNoAccessPrice();
    }

    /**
     * For "normal" the range is 10 to 9999.9 yuan and for every other type it is 10 to 30 yuan;
     * these are the values used until getPriceRange answers.
     */
    private void setDefaultRangePrice(String painterType) {
        if ("normal".equals(painterType)) {
            minPrice = 10;
            maxPrice = 9999.9f;
        } else {
            minPrice = 10;
            maxPrice = 30;
        }
    }

    /**
     * Requests the price range for the "noaccess" painter type, with PriceCallback receiving the
     * result.
     */
    private void getNoAccessPrice() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("reqtype", "getPainterPriceRange");
        params.put("jid", AppHelper.getUserDirectory());
        params.put("paintertype", "noaccess");
        HttpManager.getInstance().getRankWithMap(new PriceCallback(this), params);
    }

    /**
     * Same request as getNoAccessPrice but for the current painter type, with PriceResultCallback
     * receiving the result.
     */
    private void getPriceRange(String painterType) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("reqtype", "getPainterPriceRange");
        params.put("jid", AppHelper.getUserDirectory());
        params.put("paintertype", painterType);
        HttpManager.getInstance().getRankWithMap(new PriceResultCallback(this), params);
    }

    /**
     * Loads the demand identified by mEid, which came from the "keyEid" intent extra, for the
     * current user.
     */
    private void getDemandInfo() {
        DemandDetailCallback callback = new DemandDetailCallback(this);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("jid", AppHelper.getUserDirectory());
        params.put("eid", mEid);
        ApiClient.getInstance().getEnterpriseDemandInfo(callback, params);
    }

    /**
     * Fills the header from a loaded demand and updates the shared state; nothing in this class
     * calls it, so its caller supplies the bean once the demand has been fetched.
     */
    public final void bindData(EnterpriseDemandDetailBean demandBean) {
        mParticipatorCount = demandBean.getBiddersnum();
        mDemandPrice = demandBean.getPrice();
        // The imprest arrives as a string and is parsed here, so a non-numeric value throws
        // NumberFormatException.
        mDemandImprest = Float.valueOf(demandBean.getImprest());
        mTvTitleParticipator.setText(AppContext.getFormattedString(R.string.participator_, mParticipatorCount));
        mTvTitleComment.setText(AppContext.getFormattedString(R.string.comment_, demandBean.getComnum()));

        mDemandStatus = demandBean.getDemandStatus();
        mTvOrderStatus.setText(EnterpriseDemandStatus.getStatusText(mDemandStatus));
        mTvOrderTitle.setText(demandBean.getTitle());
        mTvOrderInfo.setText(demandBean.getContent());

        // Price and imprest are formatted from cents with one decimal place before the currency
        // suffix is added.
        mTvOrderPrice.setText(AppHelper.formatCents(String.valueOf(mDemandPrice), 1) + " 元");
        mTvOrderEndTime.setText(demandBean.getEndTime());
        mTvOrderImprest.setText(AppHelper.formatCents(demandBean.getImprest(), 1) + " 元");
        mTvMaxModifyAmount.setText(demandBean.getMaxFixTimes() + " 次");
        if ("y".equals(demandBean.getMust_in_huaba())) {
            mTvMustInHuaba.setText(R.string.manuscript_must_in_huaba);
        } else {
            mTvMustInHuaba.setText(R.string.manuscript_can_use_other);
        }
        String isPublic = "private".equals(demandBean.getIsPublic()) ? AppContext.getString2(R.string.manuscript_is_private) : AppContext
                .getString2(R.string.manuscript_is_public);
        mTvPublicType.setText(isPublic);

        // Only indices 0 to 2 do anything, so at most three reference images are shown and extra
        // ones are ignored; each image view keeps its Note in its tag for openPicture.
        if (!AppHelper.isListEmpty(demandBean.getReferenceImages())) {
            for (int i = 0; i < demandBean.getReferenceImages().size(); i++) {
                if (i == 0) {
                    mImage1.setOnClickListener(this);
                    mImage1.setTag(demandBean.getReferenceImages().get(0));
                    ImageUtils.setDraweeUri(mImage1, demandBean.getReferenceImages().get(0).getNailPath());
                }
                if (i == 1) {
                    mImage2.setOnClickListener(this);
                    mImage2.setTag(demandBean.getReferenceImages().get(1));
                    ImageUtils.setDraweeUri(mImage2, demandBean.getReferenceImages().get(1).getNailPath());
                }
                if (i == 2) {
                    mImage3.setOnClickListener(this);
                    mImage3.setTag(demandBean.getReferenceImages().get(2));
                    ImageUtils.setDraweeUri(mImage3, demandBean.getReferenceImages().get(2).getNailPath());
                }
            }
        } else {
            mTvImageTitle.setVisibility(View.GONE);
            mImageRoot.setVisibility(View.GONE);
            mTvTitleNoImage.setVisibility(View.VISIBLE);
        }

        ArrayList<EnterprisePlanningParticipator> bidderList = demandBean.getBidderlist();
        // The list is replaced in place, not reassigned, because the adapters hold this same list;
        // an empty bidder list leaves the old entries untouched.
        if (!AppHelper.isListEmpty(bidderList)) {
            mParticipatorList.clear();
            mParticipatorList.addAll(bidderList);
            if (mFooterAdapter != null) {
                mFooterAdapter.notifyDataSetChanged();
            } else {
                mParticipatorWrapper.notifyDataSetChanged();
            }
        }

        // For a viewer who is not the publisher, an existing bid hides the bottom operate bar;
        // otherwise the order status between the viewer and the publisher is requested.
        if (!isPublisherSelf) {
            isBid = demandBean.isbid();
            if (isBid) {
                findView(R.id.root_operate).setVisibility(View.GONE);
            } else {
                syncOrderInfo(new OrderStatusCallback(this), demandBean.getPublishJid());
            }
        }

        // mTvPauseAndStart exists only for the publisher: "publish" offers pause, "stop" offers
        // publish again, and any other status hides the sponsor buttons.
        if (mTvPauseAndStart != null) {
            if ("publish".equals(mDemandStatus)) {
                mTvPauseAndStart.setText(R.string.pause);
            } else if ("stop".equals(mDemandStatus)) {
                mTvPauseAndStart.setText(R.string.publish2);
            } else {
                findViewById(R.id.ll_sponsor_operate_root).setVisibility(View.GONE);
            }
        }
    }

    @Override
   public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                return;
            // The three reference image views only open a picture when bindData has put a Note
            // into their tag.
            case R.id.board_image_one:
                if (view.getTag() != null) {
                    openPicture(view.getTag());
                }
                break;
            case R.id.board_image_two:
                if (view.getTag() != null) {
                    openPicture(view.getTag());
                }
                break;
            case R.id.board_image_three:
                if (view.getTag() != null) {
                    openPicture(view.getTag());
                }
                break;
            case R.id.iv_paint_type_help:
                Intent intent = new Intent(this, HuabaWebViewActivity.class);
                intent.putExtra("url", "http://www.studio.example/About_dealtype.html");
                intent.putExtra("is_dialog", true);
                startActivity(intent);
                break;
            // The bid checks run in order: account reminder, an existing order, an earlier bid,
            // network, loaded price, painter certification, the uncertified price limit, demand
            // status and the price ceiling.
            case R.id.tv_participate:
                if (AppUtils.openAccountRemind(this)) {
                    return;
                }
                if (haveOrder) {
                    AppContext.showToast("你与发布者已有进行中的订单,不可重复接单");
                    return;
                }
                if (isBid) {
                    AppContext.showToast(AppContext.getString2(R.string.can_not_participate_same_plan_remind));
                    return;
                }
                if (!AppUtils.isNetworkConnected()) {
                    AppContext.showShortToastRes(R.string.please_ensure_network_connection);
                    return;
                }
                if (mDemandPrice < 0) {
                    AppContext.showShortToastRes(R.string.data_wrong_retry);
                    return;
                }
                // The painter type is read again because it may have changed since initData ran.
                mPainterType = SettingsPrefs.getStringPref("user_painter_type", "no_cer");
                if ("no_cer".equals(mPainterType)) {
                    ManuscriptSelectionDialog dialog = new ManuscriptSelectionDialog(this);
                    dialog.setCalledFrom(EnterprisePlanningDetailActivity1.class.getSimpleName());
                    // Example: with noaccessMaxPrice 30 the limit is 3000 cents, so a 2500 demand
                    // keeps the normal choice enabled in the dialog and a 3500 demand disables it.
                    if (mDemandPrice > noaccessMaxPrice * 100) {
                        dialog.setNormalDisable();
                    }
                    dialog.show();
                    return;
                }

                // Uncertified painters cannot bid on demands above 3000 cents; they are offered
                // authentication instead.
                if ("noaccess".equals(mPainterType) && mDemandPrice > 30 * 100) {
                    AppContext.showConfirmDialog(this,
                            AppContext.getString2(R.string.reminder),
                            "普通画师不可竞选30元以上的订单\n是否申请认证画师？", AppContext.getString2(R.string.cancel),
                            AppContext.getString2(R.string.confirm), false, -1, -1, new AuthenticationDialogListener(this));
                    return;
                }

                if (!"publish".equals(mDemandStatus)) {
                    AppContext.showShortToastRes(R.string.plan_is_not_ing_remind);
                    return;
                }

                // Example: with maxPrice 30 a demand of 4000 cents is over 3000 and is refused,
                // while with maxPrice 9999.9 it is allowed.
                if (mDemandPrice > maxPrice * 100) {
                    AppContext.showShortToastRes(R.string.cannot_participate_plan_price_remind);
                    return;
                }

                // The bid form gets the price limits and the demand amounts; a RESULT_OK back with
                // request code 1 adds the user to the participant list in onActivityResult.
                Intent intentToParticipate = new Intent(this, EditPlanningInfoActivity.class);
                intentToParticipate.putExtra("minPrice", minPrice);
                intentToParticipate.putExtra("maxPrice", maxPrice);
                intentToParticipate.putExtra("demandPrice", mDemandPrice);
                intentToParticipate.putExtra("demandImprest", mDemandImprest);
                intentToParticipate.putExtra("keyEid", mEid);
                startActivityForResult(intentToParticipate, 1);
                break;
            // Chat needs the participator in the tag and a demand that is published or stopped;
            // the view is made unclickable before the request and is passed to ChattingCallback.
            case R.id.tv_plan_chat:
                if (view.getTag() == null) {
                    return;
                }
                if (!"publish".equals(mDemandStatus) && !"stop".equals(mDemandStatus)) {
                    return;
                }
                EnterprisePlanningParticipator beanChat = (EnterprisePlanningParticipator) view.getTag();
                view.setClickable(false);
                syncOrderInfo(new ChattingCallback(this, view, beanChat), beanChat.getJid());
                break;
            // The accept button's tag is the participator, kept in mBeanAccept, and the
            // confirmation dialog's listener is what leads to agreeDemand.
            case R.id.tv_plan_accept:
                if (view.getTag() == null) {
                    return;
                }
                if (isSendingAccept) {
                    return;
                }
                mBeanAccept = (EnterprisePlanningParticipator) view.getTag();
                AppContext.showConfirmDialog(this,
                        "提示",
                        AppContext.getFormattedString(R.string.confirm_accept_participator_remind, mBeanAccept.getNickname()),
                        AppContext.getString2(R.string.cancel), AppContext.getString2(R.string.confirm), false, -1, -1,
                        new AgreeDemandDialogListener(this));
                break;
            case R.id.tv_pause_plan:
                // The same button either republishes a stopped demand or pauses a published one;
                // only pausing is blocked while an accept is being sent.
                if ("stop".equals(mDemandStatus)) {
                    operateDemand(OPERATE_REPUBLISH, null, view, true);
                }
                if ("publish".equals(mDemandStatus)) {
                    if (isSendingAccept) {
                        return;
                    }
                    operateDemand(OPERATE_PAUSE, null, view, true);
                }
                break;
            case R.id.tv_retract_plan:
                if (isSendingAccept) {
                    return;
                }
                operateDemand(OPERATE_RECALL, null, view, true);
                break;
            // Switching tabs is ignored while load-more is running, so one list's page cannot
            // arrive while the other adapter is shown.
            case R.id.tv_title_participator:
                if (mRecyclerView.getAdapter() == mParticipatorWrapper) {
                    return;
                }
                if (mSwipeLayout.isLoadingMore()) {
                    return;
                }
                changeTextColor(true);
                mRecyclerView.setAdapter(mParticipatorWrapper);
                // A non-publisher pages participants through the horizontal footer list, so swipe
                // load-more stays off on this tab.
                if(!isPublisherSelf){
                    mSwipeLayout.setLoadMoreEnabled(false);
                }
                break;
            case R.id.tv_title_comment:
                if (mRecyclerView.getAdapter() == mCommentWrapper) {
                    return;
                }
                if (mSwipeLayout.isLoadingMore()) {
                    return;
                }
                changeTextColor(false);
                mRecyclerView.setAdapter(mCommentWrapper);
                // The comment tab always pages by swipe, and its first page is requested with
                // comment id "0" only when no comments are loaded and no comment load is running.
                mSwipeLayout.setLoadMoreEnabled(true);
                mSwipeLayout.setOnLoadMoreListener(this);
                if (!isCommentLoading && AppHelper.isListEmpty(mCommentList)) {
                    getCommentList("0");
                }
                break;
            // Pays the imprest shortfall from the account balance; isRapidClick filters repeated
            // taps.
            case R.id.root_money:
                if (AppContext.isRapidClick()) {
                    return;
                }
                AppUtils.dismissDialog(mPayMethodDialog);
                addImprest("huaba", mImprestShort, true);
                break;
            // The alipay, wx and qpay buttons follow the same steps: they need network, close the
            // pay dialog, need an account username and then send addImprest with their channel
            // code.
            case R.id.bottom_dialog_alipay:
                if (!AppUtils.isNetworkConnected()) {
                    AppContext.showShortToastRes(R.string.please_ensure_network_connection);
                    return;
                }
                AppUtils.dismissDialog(mPayMethodDialog);
                if (AppHelper.isBlank(AppUtils.getAccountUsername())) {
                    AppContext.showShortToastRes(R.string.account_wrong);
                    return;
                }
                showLoadingDialog(null, AppContext.getString2(R.string.handling), false);
                addImprest("alipay", mImprestShort, true);
                break;
            case R.id.bottom_dialog_wxpay:
                if (!AppUtils.isNetworkConnected()) {
                    AppContext.showShortToastRes(R.string.please_ensure_network_connection);
                    return;
                }
                AppUtils.dismissDialog(mPayMethodDialog);
                if (AppHelper.isBlank(AppUtils.getAccountUsername())) {
                    AppContext.showShortToastRes(R.string.account_wrong);
                    return;
                }
                showLoadingDialog(null, AppContext.getString2(R.string.handling), false);
                addImprest("wx", mImprestShort, true);
                break;
            case R.id.bottom_dialog_qpay:
                if (!AppUtils.isNetworkConnected()) {
                    AppContext.showShortToastRes(R.string.please_ensure_network_connection);
                    return;
                }
                AppUtils.dismissDialog(mPayMethodDialog);
                if (AppHelper.isBlank(AppUtils.getAccountUsername())) {
                    AppContext.showShortToastRes(R.string.account_wrong);
                    return;
                }
                showLoadingDialog(null, AppContext.getString2(R.string.handling), false);
                addImprest("qpay", mImprestShort, true);
                break;
            default:
                break;
        }
    }


    /**
     * Sends the add-imprest action for the accepted bid through the given channel, with
     * PayResultCallback getting the channel and the amount.
     */
    private void addImprest(String type, float price, boolean showLoading) {
        if (showLoading) {
            showLoadingDialog(null, AppContext.getString2(R.string.handling), false);
        }
        PayResultCallback callback = new PayResultCallback(this, type, price);
        String priceStr = String.valueOf(price);
        // Cuts the decimal part off the amount string: for example 12.75 becomes "12" and 500.0
        // becomes "500".
        if (priceStr.contains(".")) {
            priceStr = priceStr.substring(0, priceStr.indexOf("."));
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("jid", AppHelper.getUserDirectory());
        params.put("eid", mEid);
        params.put("actiontype", OPERATE_ADD_IMPREST);
        params.put("actioninfo", priceStr);
        params.put("paychannel", type);
        // mBeanAccept must already be set, so this is reached only after an accept click has
        // chosen a participator.
        params.put("bidid", mBeanAccept.getBidid());
        ApiClient.getInstance().addRemark(callback, params);
    }

    /**
     * 获取与指定用户之间的订单信息
     */
    private void syncOrderInfo(ResultCallback callback, String vsjid) {
        // The callback decides what the answer is used for: OrderStatusCallback when binding a
        // demand, ChattingCallback for chat.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("reqtype", "getOrdersInfoBetweenUsers");
        params.put("jid", AppHelper.getUserDirectory());
        params.put("vsjid", vsjid);
        HttpManager.getInstance().getRankWithMap(callback, params);
    }

    /**
     * 对企划执行撤回、暂停、重新发布、采纳等操作
     */
    private void operateDemand(String operateType, EnterprisePlanningParticipator participator, View view, boolean
            showLoading) {
        // An accept request sets isSendingAccept and disables the given view before sending; when
        // a participator is given its bid id goes out as "actioninfo".
        if (showLoading) {
            showLoadingDialog(null, AppContext.getString2(R.string.handling), false);
        }
        if (OPERATE_ACCEPT.equals(operateType)) {
            isSendingAccept = true;
        }
        if (view != null) {
            view.setClickable(false);
        }
        // OperateResultCallback gets the participator, the action and the view, so whatever
        // happens after the answer is left to it.
        OperateResultCallback callback = new OperateResultCallback(this, participator, operateType, view);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("jid", AppHelper.getUserDirectory());
        params.put("eid", mEid);
        params.put("actiontype", operateType);
        if (participator != null) {
            params.put("actioninfo", participator.getBidid());
        }
        ApiClient.getInstance().addRemark(callback, params);
    }

    /**
     * 获取参与者列表
     */
    private void getBidderList() {
        // Participants are paged by the bid id of the last loaded entry, so with an empty list
        // there is no key and no request is sent.
        if (mParticipatorList.size() == 0) {
            return;
        }
        ParticipatorLoadCallback callback = new ParticipatorLoadCallback(this);
        String lastBidId = "";
        if (mParticipatorList.size() != 0) {
            lastBidId = mParticipatorList.get(mParticipatorList.size() - 1).getBidid();
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("jid", AppHelper.getUserDirectory());
        params.put("eid", mEid);
        params.put("bidid", lastBidId);
        ApiClient.getInstance().getBidderList(callback, params);
    }

    /**
     * 获取评论列表
     */
    private void getCommentList(String commentId) {
        // The comment id is the paging key: "0" for the first page and the last loaded comment's
        // id for the next page.
        CommentLoadCallback callback = new CommentLoadCallback(this);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("jid", AppHelper.getUserDirectory());
        params.put("eid", mEid);
        params.put("comid", commentId);
        ApiClient.getInstance().getEnterpriseCommentList(callback, params);
    }

    @Override
    public void initView() {
        // The "type" extra decides publisher mode and defaults to true when it is absent.
        isPublisherSelf = getIntent().getBooleanExtra("type", true);
        mSwipeLayout = (SwipeToLoadLayout) findView(R.id.swipeToLoadLayout);
        mSwipeLayout.setOnLoadMoreListener(this);

        mRecyclerView = (RecyclerView) findView(R.id.swipe_target);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        View headerView = inflateHeader();
        CommonAdapter adapter = getAdapter(true);
        // The participant adapter depends on isPublisherSelf, which is why it is read before
        // getAdapter is called.
        mParticipatorWrapper = new HeaderAndFooterWrapper(adapter);
        mParticipatorWrapper.addHeaderView(headerView);

        // Only non-publishers get the horizontal participant footer, and for them swipe load-more
        // starts disabled.
        if (!isPublisherSelf) {
            View footerView = inflateFooter();
            mParticipatorWrapper.addFootView(footerView);
            mSwipeLayout.setLoadMoreEnabled(false);
        }

        CommonAdapter adapter2 = getAdapter(false);
        mCommentWrapper = new HeaderAndFooterWrapper(adapter2);
        mCommentWrapper.addHeaderView(headerView);

        mRecyclerView.setAdapter(mParticipatorWrapper);

        // The publisher sees pause and recall and no participate button; everyone else gets the
        // participate button and no sponsor buttons.
        if (isPublisherSelf) {
            findView(R.id.root_operate).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_sponsor_operate_root).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_participate).setVisibility(View.GONE);
            mTvPauseAndStart = (TextView) findViewById(R.id.tv_pause_plan);
            mTvPauseAndStart.setOnClickListener(this);
            findViewById(R.id.tv_retract_plan).setOnClickListener(this);
        } else {
            findViewById(R.id.tv_participate).setOnClickListener(this);
            findViewById(R.id.ll_sponsor_operate_root).setVisibility(View.GONE);
        }

        AppContext.setupTopBar(this, R.drawable.new_back, R.string.enterprise_planning, -1, this);
    }

    /**
     * Inflates the demand header without attaching it, keeps references to its views and wires the
     * tab titles and the help icon to onClick.
     */
    private View inflateHeader() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_activity_enterprise_planning_detail1, mRecyclerView, false);
        mTvOrderStatus = (TextView) findView(R.id.text_status, headerView);

        mTvOrderTitle = (TextView) findView(R.id.tv_order_title, headerView);
        mTvOrderInfo = (TextView) findView(R.id.tv_order_info, headerView);

        mTvImageTitle = (TextView) findView(R.id.tv_order_image, headerView);
        mTvTitleNoImage = (TextView) findView(R.id.tv_no_image_info, headerView);
        mImageRoot = findView(R.id.ll_root_image, headerView);
        mImage1 = (SimpleDraweeView) findView(R.id.board_image_one, headerView);
        mImage2 = (SimpleDraweeView) findView(R.id.board_image_two, headerView);
        mImage3 = (SimpleDraweeView) findView(R.id.board_image_three, headerView);

        mTvOrderPrice = (TextView) findView(R.id.tv_order_price, headerView);
        mTvOrderEndTime = (TextView) findView(R.id.tv_order_endtime, headerView);

        mTvOrderImprest = (TextView) findView(R.id.tv_order_imprest, headerView);
        mTvMaxModifyAmount = (TextView) findView(R.id.tv_order_maxfix, headerView);
        mTvMustInHuaba = (TextView) findView(R.id.tv_must_in_huaba, headerView);
        mTvPublicType = (TextView) findView(R.id.tv_order_ispublic, headerView);

        mTvTitleParticipator = (TextView) findView(R.id.tv_title_participator, headerView);
        mTvTitleComment = (TextView) findView(R.id.tv_title_comment, headerView);
        mTvTitleComment.setOnClickListener(this);
        mTvTitleParticipator.setOnClickListener(this);
        findView(R.id.iv_paint_type_help, headerView).setOnClickListener(this);
        // The recall notice in the header is always hidden on this screen.
        findView(R.id.tv_recall_info, headerView).setVisibility(View.GONE);

        return headerView;
    }

    /**
     * Builds the horizontal participant strip shown to non-publishers; its scroll listener gets
     * the shared list and this activity for footer loading.
     */
    private View inflateFooter() {
        View footerView = LayoutInflater.from(this).inflate(R.layout.layout_footer_planning_participator, mRecyclerView, false);
        RecyclerView recyclerView = (RecyclerView) findView(R.id.recycler_footer_participator, footerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mFooterAdapter = new ParticipatorFooterAdapter(this, R.layout.item_planning_footer_participator, mParticipatorList);
        recyclerView.setAdapter(mFooterAdapter);
        recyclerView.setOnScrollListener(new ParticipatorScrollLoadListener(mParticipatorList, this));
        return footerView;
    }

    /**
     * A non-publisher gets an empty placeholder adapter for the participant tab because
     * participants appear in the footer; the publisher sees the full list.
     */
    private CommonAdapter getAdapter(boolean isParticipator) {
        CommonAdapter adapter;
        if (isParticipator) {
            if (!isPublisherSelf) {
                adapter = new PlanningEmptyAdapter(this, R.layout.item_planning_empty, new ArrayList());
            } else {
                adapter = new DetailParticipatorAdapter(this, R.layout.item_participaror_user_self_, mParticipatorList);
            }
        } else {
            adapter = new EnterprisePlanningCommentAdapter(this, R.layout.item_note_detail_comment, mCommentList);
        }
        return adapter;
    }

    /**
     * Both flags are public and only read in this class, where they prevent a second comment or
     * footer load from starting.
     */
    public boolean isCommentLoading = false;
    public boolean isFooterLoading = false;

    @Override
    public void onFooterLoad(RecyclerView recyclerView) {
        if (isFooterLoading) {
            return;
        }
        getBidderList();
    }

    @Override
    public void onLoadMore() {
        if (mRecyclerView.getAdapter() == mParticipatorWrapper) {
            if (mParticipatorList.size() == 0) {
                finishSwipe(mSwipeLayout);
                return;
            }
            getBidderList();
        }
        if (mRecyclerView.getAdapter() == mCommentWrapper) {
            if (mCommentList.size() == 0) {
                finishSwipe(mSwipeLayout);
                return;
            }
            getCommentList(mCommentList.get(mCommentList.size() - 1).getCommentId());
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public String onGetStatus() {
        return mDemandStatus;
    }

    /**
     * The tag is cast to Note: a note id of 0 opens the plain picture viewer, and any other id
     * opens the note detail page.
     */
    private void openPicture(Object noteStr) {
        Note note = (Note) noteStr;
        if (note.getNoteId() == 0) {
            Intent intent = new Intent(this, HuabaPictureActivity.class);
            intent.putExtra("path", note.getNailPath());
            startActivity(intent);
            overridePendingTransition(R.anim.page_scale_in, R.anim.page_scale_in);
        } else {
            Intent intent = new Intent(this, NoteDetailActivity.class);
            intent.putExtra("come_from", EnterprisePlanningDetailActivity1.class.getSimpleName());
            intent.putExtra("jid", note.getNoteAuthorId());
            intent.putExtra("noteType", 3);
            intent.putExtra("noteId", note.getNoteId());
            startActivity(intent);
        }
    }

    @SuppressWarnings("unchecked")
    private void getAccountMoney() {
        showLoadingDialog(null, AppContext.getString2(R.string.handling), false);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("reqtype", "getMoney");
        params.put("jid", AppHelper.getUserDirectory());
        HttpManager.getInstance().getRankWithMap(new PayAmountCallback(this), params);
    }

    /**
     * The bid needs an imprest of half its price; if that is above the demand imprest the
     * difference is paid, otherwise the bid is accepted at once.
     */
    public final void agreeDemand() {
        // Example: a bid price of "4000" needs 2000; with a demand imprest of 1500, mImprestShort
        // becomes 500 and the balance is fetched, while with 2500 the accept is sent directly.
        float currentImprest = Float.valueOf(mBeanAccept.getPrice()) * 0.5f;
        if (currentImprest > mDemandImprest) {
            mImprestShort = currentImprest - mDemandImprest;
            getAccountMoney();
        } else {
            operateDemand(OPERATE_ACCEPT, mBeanAccept, null, true);
        }
    }

    /**
     * The active tab title gets color 666666 and the other one AAAAAA.
     */
    private void changeTextColor(boolean isParticipator) {
        int commentColor = isParticipator ? R.color.new_color_AAAAAA : R.color.new_color_666666;
        int participatorColor = isParticipator ? R.color.new_color_666666 : R.color.new_color_AAAAAA;
        mTvTitleComment.setTextColor(AppContext.getColor2(commentColor));
        mTvTitleParticipator.setTextColor(AppContext.getColor2(participatorColor));
    }

    @Override
    public void onSuccess(Object object, String action) {
        if (isDestroyed) {
            return;
        }
        dismissDialog();
        // The answer must be a String array whose first element is the charge JSON; anything else
        // shows a retry toast.
        if (object == null || !(object instanceof String[])) {
            AppContext.showShortToastRes(R.string.data_wrong_retry);
            return;
        }
        String strJson = ((String[]) object)[0];
        try {
            if (!AppHelper.isBlank(strJson)) {
                JSONObject jsonObj = new JSONObject(strJson);
                // The charge id is kept for the later status lookup, then the raw JSON is passed
                // to the pay entry activity in this package, started with request code 6.
                mChargeId = jsonObj.getString("id");
                Intent intent = new Intent();
                String packageName = getPackageName();
                ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                intent.setComponent(componentName);
                intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", strJson);
                startActivityForResult(intent, 6);
            } else {
                AppContext.showShortToastRes(R.string.data_wrong_retry);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Object object, String action) {
        if (isDestroyed) {
            return;
        }
        dismissDialog();
        AppContext.showShortToastRes(R.string.please_ensure_network_connection);
    }

    /**
     * 充值支付前dialog
     */
    public final void showPayTypeDialog(boolean isFromWallet) {
        View view = AppContext.inflateLayout(this, R.layout.layout_pay_method);
        view.findViewById(R.id.bottom_dialog_alipay).setOnClickListener(this);
        view.findViewById(R.id.bottom_dialog_wxpay).setOnClickListener(this);
        view.findViewById(R.id.bottom_dialog_qpay).setOnClickListener(this);
        View root_money = view.findViewById(R.id.root_money);
        if (isFromWallet) {
            root_money.setVisibility(View.VISIBLE);
            root_money.setClickable(true);
            root_money.setOnClickListener(this);
        } else {
            root_money.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.bottom_dialog_detail)).setText(R.string.you_need_pay_for_imprest);
        ((TextView) view.findViewById(R.id.bottom_dialog_price)).setText("¥ " + AppHelper.formatCents(String.valueOf
                (mImprestShort), 2));
        // The dialog is kept so the pay method clicks can dismiss it.
        mPayMethodDialog = AppContext.showBottomDialog(this, view);
    }

    public final void paySuccess() {
        // Waits 500 ms on the main thread before running FinishOrderRunnable with this activity.
        AppContext.getMainHandler().postDelayed(new FinishOrderRunnable(this), 500);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // After a successful bid the current user is added to the top of the list from
                // cached profile settings, the bottom bar is hidden and isBid blocks another bid.
                if (RESULT_OK == resultCode && requestCode == 1) {
                    EnterprisePlanningParticipator participator = new EnterprisePlanningParticipator();
                    participator.setJid(AppHelper.getUserDirectory());
                    participator.setNickname(SettingsPrefs.getStringPref("user_nickname", ""));
                    participator.setFaceUrl(SettingsPrefs.getStringPref("user_url", ""));
                    participator.setPainterType(SettingsPrefs.getStringPref("user_painter_type", "no_cer"));
                    participator.setVip(SettingsPrefs.getIntPref("user_is_member", 0));
                    mParticipatorList.add(0, participator);
                    mFooterAdapter.notifyItemInserted(0);
                    findViewById(R.id.root_operate).setVisibility(View.GONE);
                    mParticipatorCount++;
                    mTvTitleParticipator.setText(AppContext.getFormattedString(R.string.participator_, mParticipatorCount));
                    isBid = true;
                }
                break;
            // Request code 6 is the payment screen: "success" in the pay_result extra finishes at
            // once, and any other result asks the server for the payment status.
            case 6:
                if (resultCode == RESULT_OK) {
                    // 支付页面返回处理
                    Bundle b;
                    b = data.getExtras();
                    String result = b.getString("pay_result");
                    if (result.equals("success")) {
                        AppContext.showShortToastRes(R.string.pay_success);
                        paySuccess();
                    } else {
                        getPayResult(result);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks for a payment charge for the given fee and channel; the answer arrives in onSuccess or
     * onFailure of this activity.
     */
    public final void getPayCharge(String payType, float payFee) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("jid", AppHelper.getUserDirectory());
        params.put("reqtype", "add_enterprise_imprest");
        params.put("price", String.valueOf(payFee));
        params.put("channel", payType);
        params.put("eid", mEid);
        // Subject and body carry the same text with the fee formatted from cents to two decimals.
        params.put("subject", "企划补充押金" + AppHelper.formatCents(String.valueOf(payFee), 2));
        params.put("body", "企划补充押金" + AppHelper.formatCents(String.valueOf(payFee), 2));
        ApiClient.getInstance().getPayCharge(this, params);
    }

    /**
     * Looks up the payment status by mChargeId; the pay_result string goes to PayResultCallback2
     * as its type.
     */
    private void getPayResult(String payType) {
        showLoadingDialog(null, AppContext.getString2(R.string.handling), false);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("reqtype", "pingxx_pay_status");
        params.put("payid", mChargeId);
        HttpManager.getInstance().smallBusiness(new PayResultCallback2(this, payType), params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddRemark(TextPair pair) {
        if (isDestroyed) {
            return;
        }
        if (!AppHelper.isListEmpty(mParticipatorList)) {
            for (EnterprisePlanningParticipator participator : mParticipatorList) {
                if (pair.first.equals(participator.getJid())) {
                    participator.getUserExtras(0).setUserRemark(pair.second);
                    break;
                }
            }
        }
    }
}
