/*
 * Shows one puzzle-collection event and lets the user exchange a full set for its award. The event
 * id and a first title come from the launching intent; a lottery-info request then reports back
 * through onSuccess or onFailure, which set mResult and tell the LoadingPage to switch between
 * success and error. Widgets inside the success view are bound only when the LoadingPage inflates
 * that view, and setPageData then fills in the award text, the 15-piece puzzle, the per-digit
 * collector count, the exchange button and the award image. Tapping the exchange button sends a
 * second request, whose reply goes to a separate callback that holds this activity.
 */
package com.lanberix.huabar.new_version.events.jinli.activities;

import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.request.ApiClient;
import app.events.jinli.exchange.JinLiExchangeCallback;
import app.events.jinli.exchange.AwardImageLoadListener;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util.AppUtils;
import app.util2.AppHelper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.events.jinli.JinLiExchangeDialog;
import com.lanberix.huabar.new_version.events.jinli.JinLiPuzzleView;
import com.lanberix.huabar.new_version.model.JinLiEvent;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.LoadingPage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 进礼合拼页面
 */
public class JinLiEventDetailActivity extends SubBaseActivity implements ResultCallback {
    /**
     * Last load outcome, returned to the LoadingPage through getLoadResult; it stays null until
     * the first reply arrives.
     */
    public LoadingPage.LoadingResult mResult;
    public LoadingPage mLoadingPage;
    public String mEventTitle;
    public TextView mTvEventTitle, mTvEventSummary, mTvAwardTitle, mTvCollectedFull,
            mTvAwardDescription, mTvEventDescription, mTvEventDeadline;
    public LinearLayout mRootUserAmount;
    public ImageView mImageExchange;
    public SimpleDraweeView mImageAwardInfo;
    public CheckBox mCbParticipate;
    public JinLiPuzzleView mPuzzleView;
    /**
     * Event id from the "classId" extra, defaulting to 0; both the info request and the exchange
     * request send it as "lotteryid".
     */
    public int mEventId;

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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jinli_event);
        mEventId = getIntent().getIntExtra("classId", 0);
        // This title is shown at once, then replaced by the server's event title once the data
        // loads.
        mEventTitle = getIntent().getStringExtra("key");
        initView();
        initData();
    }

    @Override
    public void initView() {
        findView(R.id.iv_back).setOnClickListener(this);
        mTvEventTitle = (TextView) findView(R.id.tv_event_title);
        mTvEventTitle.setText(mEventTitle);
        FrameLayout rootPageContent = (FrameLayout) findView(R.id.root_page_content);
        // The anonymous LoadingPage asks this activity for its state through getLoadResult and
        // retries through reloadData, so the activity and the page share mResult.
        mLoadingPage = new LoadingPage(this) {
            @Override
            public View createSuccessView() {
                View root = UiUtils.inflateView(R.layout.layout_load_event_success);
                bindViewAndData(root);
                return root;
            }

            @Override
            public String getDataText(LoadingPage.LoadingResult result) {
                return null;
            }

            @Override
            public LoadingPage.LoadingResult getLoadResult() {
                return mResult;
            }

            // A retry from the error state simply sends the info request again.
            @Override
            public void reloadData() {
                initData();
            }
        };
        rootPageContent.addView(mLoadingPage);
    }

    /**
     * Assigns every field that setPageData writes to, so those fields stay null until the success
     * view has been created.
     */
    private void bindViewAndData(View root) {
        mPuzzleView = (JinLiPuzzleView) findView(R.id.recycler_fragment, root);
        mTvEventSummary = (TextView) findView(R.id.tv_event_summary, root);
        mRootUserAmount = (LinearLayout) findView(R.id.root_user_amount, root);
        mTvAwardTitle = (TextView) findView(R.id.tv_award_title, root);
        mTvCollectedFull = (TextView) findView(R.id.tv_collected_full, root);
        mTvAwardDescription = (TextView) findView(R.id.tv_award_description, root);
        mImageExchange = (ImageView) findView(R.id.image_exchange, root);
        mCbParticipate = (CheckBox) findView(R.id.cb_participate, root);
        mCbParticipate.setOnClickListener(this);
        mTvEventDescription = (TextView) findView(R.id.tv_event_description, root);
        mTvEventDeadline = (TextView) findView(R.id.tv_event_deadline, root);
        mImageAwardInfo = (SimpleDraweeView) findView(R.id.image_award_info, root);
    }

    /**
     * The reply reaches onSuccess or onFailure of this activity, because the activity is passed as
     * the callback.
     */
    private void initData() {
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("reqtype", "ad_lottery_info");
        paramMap.put("jid", AppHelper.getUserDirectory());
        paramMap.put("lotteryid", String.valueOf(mEventId));
        ApiClient.getInstance().drawLottery(this, paramMap);
    }

    @Override
    public void onSuccess(Object originData, String type) {
        // Replies that arrive after the activity is destroyed are dropped, so no views are touched
        // once the screen has gone.
        if (isDestroyed) {
            return;
        }
        if (originData != null && originData instanceof JinLiEvent) {
            mResult = LoadingPage.LoadingResult.SUCCESS;
            // checkResult runs before setPageData because the success view, and so every widget
            // field, must exist before data can be written into it.
            mLoadingPage.checkResult();
            setPageData((JinLiEvent) originData);
        } else {
            mResult = LoadingPage.LoadingResult.ERROR;
            mLoadingPage.checkResult();
        }
    }

    private void setPageData(JinLiEvent jinLiEvent) {
        mTvEventTitle.setText(jinLiEvent.eventTitle);
        mTvEventSummary.setText(jinLiEvent.getH1Title());
        mTvAwardTitle.setText(UiUtils.getFormattedString(R.string.front_user_award_, new Object[]{jinLiEvent.getFirstCollectedNum(), jinLiEvent.getEventTheme()}));
        mTvCollectedFull.setText(UiUtils.getFormattedString(R.string.collected_full_, new Object[]{jinLiEvent.getEventTheme()}));
        mTvAwardDescription.setText(jinLiEvent.getFirstCollectedAwardDes());

        // A null or empty owned list counts as 0 pieces.
        int owned = AppHelper.isListEmpty(jinLiEvent.getOwned()) ? 0 : jinLiEvent.getOwned().size();
        int exchangeRes = 0;
        int exchangeTag = 0;
        mImageExchange.setOnClickListener(this);
        // The button tag holds the state that onClick reads back: 2 already exchanged, 1 all 15
        // pieces owned and exchangeable, 0 otherwise. For example, 14 owned pieces that have not
        // been exchanged give tag 0.
        if (jinLiEvent.isExchanged()) {
            exchangeTag = 2;
            exchangeRes = R.drawable.icon_jinli_exchanged;
        } else if (owned == 15) {
            exchangeTag = 1;
            exchangeRes = R.drawable.icon_jinli_exchange;
        } else {
            exchangeTag = 0;
            exchangeRes = R.drawable.icon_jinli_unexchangable;
        }
        mImageExchange.setBackgroundResource(exchangeRes);
        mImageExchange.setTag(exchangeTag);

        // The checkbox shows the stored preference and not a server value; 1 means checked.
        mCbParticipate.setChecked(SettingsPrefs.getIntPref("participate_jinli_event", 0) == 1);
        mTvEventDescription.setText(jinLiEvent.getEventInfo());
        mTvEventDeadline.setText(jinLiEvent.getEventTime());

        addObtainedUserAmount(jinLiEvent.getCollectedNum());
        addPuzzleItem(jinLiEvent);

        // When the URL is blank the award image is left as it is.
        if (!AppHelper.isBlank(jinLiEvent.getAwardInfoUrl())) {
            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(jinLiEvent.getAwardInfoUrl()))
                    .setAutoPlayAnimations(true)
                    .setOldController(mImageAwardInfo.getController());
            controller.setControllerListener(new AwardImageLoadListener(this));
            mImageAwardInfo.setController(controller.build());
        }
    }

    /**
     * Builds one URL per piece for the puzzle view, taking the colored image for owned pieces and
     * the gray image for the rest.
     */
    private void addPuzzleItem(JinLiEvent jinLiEvent) {
        ArrayList<String> urlList = new ArrayList<>();
        List<String> colorFragment = jinLiEvent.getColorFragmentList();
        List<String> grayFragment = jinLiEvent.getGrayFragmentList();
        List<Integer> ownedList = jinLiEvent.getOwned();
        // With no owned pieces the whole gray list is used as it is, whatever its length.
        if (AppHelper.isListEmpty(ownedList)) {
            urlList.addAll(grayFragment);
        } else {
            // Owned entries are 1-based piece numbers. Owned [1, 3] gives colored images at
            // indexes 0 and 2 and gray images at the other 13. Both lists need at least 15 entries
            // here.
            for (int i = 0; i < 15; i++) {
                if (ownedList.contains(i + 1)) {
                    urlList.add(colorFragment.get(i));
                } else {
                    urlList.add(grayFragment.get(i));
                }
            }
        }
        mPuzzleView.setData(urlList);
    }

    /**
     * Shows the count as one boxed digit per character and rebuilds the row on each call.
     */
    private void addObtainedUserAmount(String collectedNum) {
        mRootUserAmount.removeAllViews();
        if (AppHelper.isBlank(collectedNum)) {
            collectedNum = "0";
        }
        // "128" becomes three boxes, "1", "2" and "8"; a blank count shows a single "0".
        for (int i = 0; i < collectedNum.length(); i++) {
            mRootUserAmount.addView(getAmountView(String.valueOf(collectedNum.charAt(i))));
        }
        // Starting at index 1 leaves the first box flush and puts a 5 dp gap before each later
        // one.
        for (int index = 1; index < mRootUserAmount.getChildCount(); index++) {
            LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) mRootUserAmount.getChildAt(index).getLayoutParams();
            layoutParam.leftMargin = UiUtils.dpToPx(5);
        }
    }

    private TextView getAmountView(String amount) {
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        textView.setTextColor(UiUtils.getColor2(R.color.new_color_FDFFBB));
        textView.setBackgroundResource(R.drawable.icon_jinli_count_bg);
        textView.setWidth(UiUtils.dpToPx(25));
        textView.setHeight(UiUtils.dpToPx(35));
        textView.setText(amount);
        return textView;
    }

    @Override
    public void onFailure(Object originData, String type) {
        if (isDestroyed) {
            return;
        }
        // A toast is shown and the page switches to its error state, from which reloadData can
        // retry.
        UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
        mResult = LoadingPage.LoadingResult.ERROR;
        mLoadingPage.checkResult();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.image_exchange:
                // The tag is only set in setPageData, so the button has no state until data has
                // loaded.
                int exchangeTag = (int) v.getTag();
                // When the account reminder is shown, the participate box is cleared and the
                // exchange is not attempted.
                if (AppUtils.openAccountRemind(this)) {
                    mCbParticipate.setChecked(false);
                    return;
                }
                // Only tag 1 starts an exchange; taps in states 0 and 2 do nothing.
                if (exchangeTag == 1) {
                    exchange();
                } else {
                    // 不能兑换
                }
                break;
            case R.id.cb_participate:
                // Only members have their choice saved; for other users the box changes on screen
                // while the stored value stays as it was.
                int isMember = SettingsPrefs.getIntPref("user_is_member", 0);
                if (isMember == 1) {
                    SettingsPrefs.putIntPref("participate_jinli_event", mCbParticipate.isChecked() ? 1 : 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks the network first, then sends the exchange request.
     */
    private void exchange() {
        if (!AppUtils.isNetworkConnected()) {
            UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
            return;
        }
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("reqtype", "exchange_award");
        paramMap.put("jid", AppHelper.getUserDirectory());
        paramMap.put("lotteryid", String.valueOf(mEventId));
        // The button is made unclickable before the request is sent, so repeated taps cannot send
        // duplicate exchanges.
        mImageExchange.setClickable(false);
        ApiClient.getInstance().drawLottery(new JinLiExchangeCallback(this), paramMap);
    }

    /**
     * Public so that code outside this class, given this activity, can show the exchange result.
     */
    public final void showExchangeSuccessDialog(String title, String content, String tip) {
        new JinLiExchangeDialog(this).show(title, content, tip);
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityRestart() {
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
