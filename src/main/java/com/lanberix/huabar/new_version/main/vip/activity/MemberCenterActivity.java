/*
 * Shows a member center screen: a header pager of three card pages (green, gold and black at
 * positions 0 to 2) above a two-column grid of privileges for the selected card. Privilege lists
 * are requested per card type, cached in mPrivilegeMap and copied into mPrivilegeList, which the
 * grid adapter reads. Paging swaps that list from the cache or triggers a request for the new
 * card. Replies arrive in onSuccess and onFailure keyed by a type string, and they also drive the
 * daily-coin claim state, the user's owned cards and the stored avatar frame id. initView must run
 * before initData, because the first request reads the pager's current page.
 */
package com.lanberix.huabar.new_version.main.vip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.request.ApiClient;
import app.net.request.HttpManager;
import app.vip.MiGuInfo;
import app.vip.VipCardCache;
import app.vip.callback.MemberCenterCancelHandler;
import app.vip.callback.MemberCenterDismissListener;
import app.vip.callback.MemberCenterMiGuHandler;
import app.vip.callback.MemberCenterUnsubscribeHandler;
import app.shared.lib.ui.main.vip.callback.MemberCenterWebIdHandler;
import app.vip.privilege.adapter.MiguOperateDelegate;
import app.vip.privilege.adapter.VipPrivilegeDelegate;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.interfaces.Crown;
import com.lanberix.huabar.new_version.listeners.OnDataSettleListener;
import com.lanberix.huabar.new_version.main.vip.adapters.HeaderPagerAdapter;
import com.lanberix.huabar.new_version.model.UserExtras;
import com.lanberix.huabar.new_version.model.VipCard;
import com.lanberix.huabar.new_version.model.VipPrivilege;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.CustomUserAvatarLayout;
import com.lanberix.huabar.new_version.view.banner.FixedSpeedScroller;
import com.lanberix.huabar.new_version.view.pops.VipWelcomePopWindow;
import com.lanberix.huabar.new_version.view.recyclerview.MultiItemTypeAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.GridSpaceDecoration;
import com.lanberix.huabar.new_version.view.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.lanberix.huabar.ui.HuabaWebViewActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * run is the Runnable posted on the logo view to show and then hide the welcome popup, and the
 * Crown methods feed the header avatar its frame id and nickname.
 */
public class MemberCenterActivity extends SubBaseActivity implements ViewPager.OnPageChangeListener,
        Runnable, ResultCallback, Crown {
    /**
     * Sent as the event value when the open button is tapped.
     */
    public final int CURRENT_MIGU_MODE = 1;//当前咪咕支付 使用的模式
    /**
     * These tags are passed as loadType with requests and matched in onSuccess and onFailure. Case
     * labels can use them because each is a final field set from a constant.
     */
    public final String TYPE_GET_DAILY_COIN = "getdayhuabacoin";
    public final String TYPE_GET_MEMBER_RIGHTS = "member_rights";
    public final String TYPE_SYNC_MEMBER = "sync_member";
    public final String TYPE_GET_FRAME_ID = "getframeid";
    public CustomUserAvatarLayout mAvatarLayout;
    public HeaderAndFooterWrapper<VipPrivilege> mWrapper;
    public TextView mTvGiftFriend, mTvUserVipStatus;
    public ViewPager mHeaderPager;
    public View mImageLogo, mHeaderView;
    public ImageView mImageVipPrivilege;
    /**
     * Cache of privilege lists keyed by card type. A null or missing entry means not yet
     * requested, and an empty list means a request is in flight.
     */
    public final LinkedHashMap<String, ArrayList<VipPrivilege>> mPrivilegeMap = new LinkedHashMap<>();
    /**
     * The list the grid adapter shows. It is always refilled in place, never replaced, because the
     * adapter holds this instance.
     */
    public final ArrayList<VipPrivilege> mPrivilegeList = new ArrayList<>();
    public final ArrayList<OnDataSettleListener> mDataListeners = new ArrayList<>();
    /**
     * Pager positions, matching the order cardType maps them: 0 is green, 1 is gold, 2 is black.
     */
    public static final int INDEX_GREEN = 0;
    public static final int INDEX_GOLD = 1;
    public static final int INDEX_BLACK = 2;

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
    public void onActivityStart() {

    }

    @Override
    public void onActivityRestart() {
    }

    @Override
    public void onActivityResume() {
        // The welcome popup is scheduled only on the first resume. run() then shows it and
        // schedules its own dismissal.
        if (!isWelcomePopShowed) {
            isWelcomePopShowed = true;
            mImageLogo.postDelayed(this, 500);//延迟显示
        }
        // isMiguPay is set by ygPay just before the web view opens, so this one-time notice
        // appears when the user comes back. It is cleared so later resumes skip it.
        if (isMiguPay) {
            CommonDialog dialog = new CommonDialog(this);
            View view1 = LayoutInflater.from(this).inflate(R.layout.one_button_dialog, null);
            TextView tvMsg = (TextView) view1.findViewById(R.id.sd_text);
            tvMsg.setText(R.string.migu_buy_toast);
            Button btn = (Button) view1.findViewById(R.id.confirm_button);
            btn.setText(R.string.i_know);
            btn.setOnClickListener(new MemberCenterDismissListener(this, dialog));
            dialog.setContentView(view1);
            dialog.show();
            isMiguPay = false;
        }
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public void onActivityDestroy() {
        // Drops any pending show or hide of the welcome popup, then dismisses a popup still on
        // screen so it does not outlive the window.
        mImageLogo.removeCallbacks(this);
        VipWelcomePopWindow popWindow = (VipWelcomePopWindow) mImageLogo.getTag();
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
        mImageLogo.setTag(null);
        mPrivilegeList.clear();
        mPrivilegeMap.clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, whatever its request code, refreshes the owned cards and the avatar frame
        // id.
        switch (resultCode) {
            case RESULT_OK:
                loadUserVipInfo();//重新更新用户信息
                refreshAvatarFrame();
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_member_center);
        // initView must come first, since initData reads mHeaderPager.
        initView();
        initData();
    }

    @Override
    public void initView() {
        initHeaderView();
        UiUtils.setupTopBar(this, R.drawable.new_back, R.string.vip_center, -1, this);
        RecyclerView mRecyclerView = (RecyclerView) findView(R.id.recycler_vip_center);
        MultiItemTypeAdapter adapter = new MultiItemTypeAdapter(this, mPrivilegeList);
        adapter.addItemViewDelegate(new VipPrivilegeDelegate(this));
        adapter.addItemViewDelegate(new MiguOperateDelegate(this));
        // The wrapper puts mHeaderView at adapter position 0, so privilege i sits at wrapper
        // position i + 1.
        mWrapper = new HeaderAndFooterWrapper(adapter);
        mWrapper.addHeaderView(mHeaderView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setAdapter(mWrapper);
        mRecyclerView.addItemDecoration(new GridSpaceDecoration(UiUtils.dpToPx(12), 1, 1));
    }

    private void initHeaderView() {
        mHeaderView = UiUtils.inflateLayout(this, R.layout.layout_vip_privilege_header);
        mHeaderPager = (ViewPager) findView(R.id.pager_member_header, mHeaderView);
        ViewGroup.LayoutParams lp = mHeaderPager.getLayoutParams();
        // For example, with a 1080px screen at density 3, width = 1080 - 150 = 930 and height =
        // 930 * 155 / 325 (integer 443) + 9 = 452px.
        lp.width = UiUtils.getScreenWidth() - UiUtils.dpToPx(50); //155/325 * lp.width为其高度
        lp.height = lp.width * 155 / 325 + UiUtils.dpToPx(3);
        mHeaderPager.setPageMargin(UiUtils.dpToPx(13));
        //设置为固定的差速器来控制速度
        try {
            // Replaces the pager's private scroller through reflection so page changes animate
            // over 800ms at linear speed. If the field is not found, the exception is printed and
            // the default scroller stays.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            FixedSpeedScroller mScroller = new FixedSpeedScroller(this, new LinearInterpolator());
            mField.set(mHeaderPager, mScroller);
            mScroller.setmDuration(800);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mHeaderPager.setAdapter(new HeaderPagerAdapter(getSupportFragmentManager()));

        mAvatarLayout = (CustomUserAvatarLayout) findView(R.id.note_author_avatar_layout1, mHeaderView);
        // The avatar starts from locally stored profile values, so it renders before any network
        // reply.
        boolean isVip = SettingsPrefs.getIntPref("user_is_member", 0) == 1;
        mAvatarLayout.setUserJid("").setAvatarClickListener(null).setAvatarUrl(SettingsPrefs.getStringPref("user_url", "")).setIsVip(isVip)
                .setAvatarSize(UiUtils.dpToPx(45)).setCrown(this).show();

        TextView tvUserNick = (TextView) findView(R.id.tv_user_nickname, mHeaderView);
        mTvUserVipStatus = (TextView) findView(R.id.tv_vip_status, mHeaderView);
        mImageLogo = findView(R.id.iv_logo, mHeaderView);
        mTvGiftFriend = (TextView) findView(R.id.tv_gift_friend, mHeaderView);
        mImageVipPrivilege = (ImageView) findView(R.id.iv_vip_privilege, mHeaderView);
        mTvGiftFriend.setOnClickListener(this);

        tvUserNick.setText(UiUtils.formatString(R.string.dear_user_, new Object[]{SettingsPrefs.getStringPref("user_nickname", "")}));
        // Setting the start page before adding the listener means onPageSelected does not fire for
        // it. The title background is set directly instead.
        mHeaderPager.setCurrentItem(getVipIndex());
        setPrivilegeTitleBg(mHeaderPager.getCurrentItem());
        mHeaderPager.addOnPageChangeListener(this);
    }

    private int getVipIndex() {
        // An intent extra of 1 or 2 opens that card page directly. Otherwise the page is picked
        // from the cached owned cards, with black taking precedence over gold; with no extra and
        // neither owned, the result is 0.
        int currentItem = getIntent().getIntExtra("type", 0);
        if (currentItem > 0 && currentItem <= 2) {
            return currentItem;
        }
        currentItem = VipCardCache.getInstance().isGoldOwned() ? 1 : currentItem;
        currentItem = VipCardCache.getInstance().isBlackOwned() ? 2 : currentItem;
        return currentItem;
    }

    /**
     * Writes the status line for the card at currentItem: its end time if owned, otherwise a
     * not-a-member prompt.
     */
    private void bindVipInfo(ArrayList<VipCard> cardsInfo, int currentItem) {
        // A null list means the owned cards are unknown, for example after a failed sync. An empty
        // list is stored so this is not re-entered, and a fresh sync is requested. When that sync
        // succeeds, bindVipInfo is called again.
        if (cardsInfo == null) {
            mUserCardsInfo = new ArrayList<>();
            loadUserVipInfo();
            return;
        } else if (AppHelper.isListEmpty(cardsInfo)) {
            return;
        }

        // Indexes cards by pager position, so the reply is expected to list cards in green, gold,
        // black order.
        VipCard card = cardsInfo.get(currentItem);
        if (0 == currentItem) {
            if (card.isOwned()) {
                mTvUserVipStatus.setText(UiUtils.formatString(R.string.vip_card_expire_time2_,
                        new Object[]{UiUtils.getResString(R.string.green_card), card.getCardEndTime()}));
            } else {
                mTvUserVipStatus.setText(UiUtils.formatString(R.string.not_huaba_vip_user_remind_,
                        new Object[]{UiUtils.getResString(R.string.green_card)}));
            }
        } else if (1 == currentItem) {
            if (card.isOwned()) {
                mTvUserVipStatus.setText(UiUtils.formatString(R.string.vip_card_expire_time2_,
                        new Object[]{UiUtils.getResString(R.string.gold_card), card.getCardEndTime()}));
            } else {
                mTvUserVipStatus.setText(UiUtils.formatString(R.string.not_huaba_vip_user_remind_,
                        new Object[]{UiUtils.getResString(R.string.gold_card)}));
            }
        } else if (2 == currentItem) {
            if (card.isOwned()) {
                mTvUserVipStatus.setText(UiUtils.formatString(R.string.vip_card_expire_time2_,
                        new Object[]{UiUtils.getResString(R.string.black_card), card.getCardEndTime()}));
            } else {
                mTvUserVipStatus.setText(UiUtils.formatString(R.string.not_huaba_vip_user_remind_,
                        new Object[]{UiUtils.getResString(R.string.black_card)}));
            }
        }
    }

    /**
     * Any position other than 0 or 1 maps to "black".
     */
    private String cardType(int currentItem) {
        String type;
        if (currentItem == 0) {
            type = "green";
        } else if (1 == currentItem) {
            type = "gold";
        } else {
            type = "black";
        }
        return type;
    }

    private void loadPrivileges(String cardType) {
        // loadType carries TYPE_GET_MEMBER_RIGHTS so onSuccess and onFailure can route the reply.
        ParamMap params = ParamMap.create().add("reqtype", "member_rights").add("jid", AppHelper.getUserDirectory())
                .add("cardtype", cardType).add("loadType", TYPE_GET_MEMBER_RIGHTS);
        ApiClient.getInstance().addNewHuabaMember(this, params);
    }

    private void initData() {
        // Both flags default to 1 when unset. miguRead decides whether the green list gets the
        // extra inserted item.
        miguRead = SettingsPrefs.getIntPref("migu_play_read", 1);
        miguGame = SettingsPrefs.getIntPref("migu_flag", 1);
        mMiGuInfo = new MiGuInfo();
        loadPrivileges(cardType(mHeaderPager.getCurrentItem()));
        loadUserVipInfo();
    }

    @Override
    public UserExtras getUserExtras(int position) {
        // position is ignored. The frame id is taken from the first visible privilege, or is empty
        // when nothing is loaded yet.
        UserExtras userExtras = new UserExtras();
        if (AppHelper.isListEmpty(mPrivilegeList))
            userExtras.setFrameId("");
        else
            userExtras.setFrameId(mPrivilegeList.get(0).getFrameId());
        return userExtras;
    }

    @Override
    public String getUserNick(int position) {
        return SettingsPrefs.getStringPref("user_nickname", "");
    }

    private void refreshAvatarFrame() {
        ParamMap params = ParamMap.create().add("reqtype", "getframeid").add("jid", AppHelper.getUserDirectory()) .add("loadType", TYPE_GET_FRAME_ID);
        HttpManager.getInstance().getRankWithMap(this, params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // tv_get_daily_coin and the migu buttons are bound to this activity as click listener
            // by the delegates. The privilege rides on the view tag.
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.tv_migu_open:
                checkPayBtnClickMode();
                break;
            case R.id.tv_get_daily_coin:
                final VipPrivilege privilege = (VipPrivilege) v.getTag(R.id.tv_get_daily_coin);
                if (null == privilege) {
                    return;
                } else if (privilege.getStatus() == -1) {
                    return;
                }
                privilege.setStatus(-1);
                getDailyCoin();
                break;
            case R.id.tv_migu_close:
                checkUnPayBtnClickMode();
                break;
        }
    }

    /**
     * 咪咕开通按钮点击事件
     */
    private void checkPayBtnClickMode() {
        AppHelper.reportEvent(this, "vip_migu", CURRENT_MIGU_MODE + "", null);
        getMiGuInfo();
    }

    private void getDailyCoin() {
        // No loadType is added here, unlike the other requests.
        ParamMap params = ParamMap.create().add("jid", AppHelper.getUserDirectory()).add("reqtype", "getdayhuabacoin");
        HttpManager.getInstance().getRankWithMap(this, params);
    }

    public boolean isWelcomePopShowed = false;

    @Override
    public void run() {
        // The logo's tag is the popup-shown flag. The first run shows the popup, stores it in the
        // tag and reposts itself after 2000ms. That second run dismisses it and clears the tag.
        if (mImageLogo.getTag() == null) {
            VipWelcomePopWindow popupWindow = new VipWelcomePopWindow(this);
            popupWindow.showAsDropDown(mImageLogo, -UiUtils.dpToPx(85), -UiUtils.dpToPx(108));
            mImageLogo.setTag(popupWindow);
            mImageLogo.postDelayed(this, 2000);
        } else {
            VipWelcomePopWindow popWindow = (VipWelcomePopWindow) mImageLogo.getTag();
            if (popWindow != null && popWindow.isShowing()) {
                popWindow.dismiss();
            }
            mImageLogo.setTag(null);
        }
    }

    @Override
    public void onFailure(Object error, String type) {
        // Replies can arrive after destroy, when the views and lists have been torn down, so they
        // are ignored.
        if (isDestroyed) {
            return;
        }
        UiUtils.hideLoading();
        if (type == null) {
            return;
        }
        switch (type) {
            case TYPE_GET_DAILY_COIN:
                // Lets the user tap the daily-coin item again.
                setPrivilegeStatus(0);
                break;
            case TYPE_GET_MEMBER_RIGHTS:
                resetPrivilegeRequesting();
                break;
            case TYPE_SYNC_MEMBER:
                // A null card list makes the next bindVipInfo call request a new sync.
                mUserCardsInfo = null;
                break;
        }
    }

    @Override
    public void onSuccess(Object response, String type) {
        if (isDestroyed) {
            return;
        }
        if (type == null) {
            return;
        }
        ArrayList<VipPrivilege> privileges;
        String cardType = "";
        switch (type) {
            case TYPE_GET_DAILY_COIN:
                if (null == response || !(response instanceof Map)) {
                    UiUtils.showToast(R.string.no_data_current);
                    setPrivilegeStatus(0);
                    mWrapper.notifyDataSetChanged();
                    return;
                }
                Map result = (Map) response;
                // All three values are read as Strings. A status of "1" means the claim succeeded,
                // and key holds a server message shown on failure.
                String s_coin = (String) result.get("status");
                String coin = (String) result.get("coin");
                String key = (String) result.get("key");
                if ("1".equals(s_coin)) {
                    UiUtils.showToast(R.string.operate_success);
                    // Adds the granted amount to the local coin count, read through
                    // parseIntOrDefault rather than a plain parse.
                    AppUtils.addCoins(AppUtils.parseIntOrDefault(coin));
                    setPrivilegeStatus(1);
                    mWrapper.notifyDataSetChanged();
                } else {
                    if (AppHelper.isTextEmpty(key))
                        UiUtils.showToast(R.string.operate_failed);
                    else
                        UiUtils.showTextToast(key);
                    setPrivilegeStatus(0);
                    mWrapper.notifyDataSetChanged();
                }
                break;
            case TYPE_GET_MEMBER_RIGHTS:
                // A String or null reply is a failure. Empty placeholders are reset so the next
                // page visit asks again.
                if (null == response || response instanceof String) {
                    UiUtils.showNetError();
                    resetPrivilegeRequesting();
                    return;
                }
                AppLogger.logError("TYPE_GET_MEMBER_RIGHTS", "rights");
                privileges = (ArrayList<VipPrivilege>) response;
                if (AppHelper.isListEmpty(privileges)) {
                    UiUtils.showToast(R.string.no_data_current);
                    resetPrivilegeRequesting();
                } else {
                    cardType = privileges.get(0).getCardType();
                    if (("green" == cardType || "green".equals(cardType))) {
                        if (miguRead != 0) {
                            VipPrivilege privilegeTemp = new VipPrivilege();
                            privilegeTemp.setIcon("http://cdn.example/touxiangkuang.png");
                            privilegeTemp.setMiguGame(miguGame);
                            privilegeTemp.setMiguRead(miguRead);
                            // For green, an extra item carrying the two migu flags is inserted
                            // just before the last privilege. For example, with 6 items it goes to
                            // index 5, and the former last item moves to index 6 and stays last.
                            privileges.add(privileges.size() - 1, privilegeTemp);
                        }
                    }
                    // The reply's card type is read from its first item, so it may be cached and
                    // not shown when the user has already paged away.
                    mPrivilegeMap.put(cardType, privileges);

                    if (cardType(mHeaderPager.getCurrentItem()).equals(cardType)) {//只加载当前显示的数据
                        mPrivilegeList.clear();
                        mPrivilegeList.addAll(privileges);
                    }
                }
                mWrapper.notifyDataSetChanged();
                // Re-shows the avatar, since getUserExtras reads the frame id from the first
                // visible privilege.
                loadFramePreview();
                break;
            case TYPE_SYNC_MEMBER:
                if (!(response instanceof List<?>)) {
                    UiUtils.showNetError();
                } else {
                    ArrayList<VipCard> cardsInfo = (ArrayList<VipCard>) response;
                    if (!AppHelper.isListEmpty(cardsInfo)) {
                        mUserCardsInfo = cardsInfo;
                        // Listeners are notified by index, and only while i is below the card
                        // count. For example, 3 cards and 5 listeners notify just the first 3, in
                        // registration order.
                        for (int i = 0; i < cardsInfo.size(); i++) {
                            if (i < mDataListeners.size()) {
                                mDataListeners.get(i).onDataSettle(cardsInfo);
                            }
                        }
                        // Cached before bindVipInfo, so later getVipIndex and setPrivilegeStatus
                        // calls see the new ownership.
                        VipCardCache.getInstance().setCards(cardsInfo);
                        bindVipInfo(cardsInfo, mHeaderPager.getCurrentItem());
                    } else {
                        mUserCardsInfo = null;
                        UiUtils.showToast(R.string.no_data_current);
                    }
                }
                break;
            case TYPE_GET_FRAME_ID:
                // Only a non-empty value other than "0" replaces the stored frame id.
                if (null != response && !AppHelper.isTextEmpty(response.toString()) && !"0".equals(response.toString())) {
                    SettingsPrefs.putStringPref("user_framed_id", response.toString());
                }
                break;
        }
    }

    /**
     * Turns every empty placeholder list back into null, so getPrivileges issues a new request on
     * the next visit. Changing the value of an existing key during the loop does not change the
     * map's structure.
     */
    private void resetPrivilegeRequesting() {
        if (mPrivilegeMap.size() > 0) {
            for (String cardType : mPrivilegeMap.keySet()) {
                if (null != mPrivilegeMap.get(cardType) && mPrivilegeMap.get(cardType).size() == 0) {
                    mPrivilegeMap.put(cardType, null);
                }
            }
        }
    }

    /**
     * 设置每日领币特权的状态
     */
    private void setPrivilegeStatus(int status) {
        String type;
        // The daily-coin privilege is looked up under the highest card owned (black, then gold,
        // then green), not under the page on screen.
        if (VipCardCache.getInstance().isBlackOwned()) {
            type = "black";
        } else if (VipCardCache.getInstance().isGoldOwned()) {
            type = "gold";
        } else {
            type = "green";
        }
        ArrayList<VipPrivilege> privileges = getPrivileges(type);
        if (AppHelper.isListEmpty(privileges)) {
            return;
        }
        for (VipPrivilege privilege : privileges) {
            if (privilege.isDailyCoin()) {
                privilege.setStatus(status);
                if (type.equals(cardType(mHeaderPager.getCurrentItem()))) {
                    // The index is shifted by one because the wrapper's header holds position 0.
                    // The row is refreshed only when that card's page is visible.
                    mWrapper.notifyItemChanged(privileges.indexOf(privilege) + 1);
                }
                break;
            }
        }
    }

    /****会员中心咪咕参数**********************************************************************************************************************************************************/
    public MiGuInfo mMiGuInfo;
    /**
     * Set by ygPay and cleared in onActivityResume after the notice is shown.
     */
    public boolean isMiguPay;
    public int miguRead, miguGame;//咪咕权益是否开启

    private void getMiGuInfo() {
        MemberCenterMiGuHandler miGuCallBack = new MemberCenterMiGuHandler(this);
        HttpManager.getInstance().requestMiguInfo(miGuCallBack);
    }

    public final void ygPay(MiGuInfo miGuInfo) {
        StringBuffer mSuccUrl = new StringBuffer("https://g.10086.cn:5443/h5pay/api/ygPay?");
        // Only productDescribe is URL-encoded. The other values are appended as they are, so they
        // must already be safe in a query string.
        mSuccUrl.append("spCode=").append(miGuInfo.spCode).append("&channelCode=")
                .append(miGuInfo.channelCode).append("&productDescribe=")
                .append(AppHelper.urlEncode(miGuInfo.productDescribe)).append("&webId=")
                .append(miGuInfo.webId)
                .append("&monthStatus=1&serviceID=")
                .append(miGuInfo.serviceId);
        Intent intent = new Intent(MemberCenterActivity.this, HuabaWebViewActivity.class);
        intent.putExtra("url", mSuccUrl.toString());
        MemberCenterActivity.this.startActivity(intent);
        isMiguPay = true;
    }

    private void miguReadPay() {
        Intent intent = new Intent(this, HuabaWebViewActivity.class);
        // Opens a fixed page in the app's web view, with no parameters.
        intent.putExtra("url", "http://activity.unidian.com/MGDM/migu.html");
        startActivity(intent);
    }

    //上传咪咕参数
    public final void uploadWebId(String data) {
        // The upload result is handled by MemberCenterWebIdHandler, which holds this activity.
        MemberCenterWebIdHandler callback = new MemberCenterWebIdHandler(this);
        HttpManager.getInstance().uploadMiguWebId(callback, data);
    }

    /**
     * 某页面被选中
     */
    @Override
    public void onPageSelected(int position) {
        AppLogger.logError("TYPE_GET_MEMBER_RIGHTS", "onPageSelected cardType: " + cardType(position));
        // getPrivileges never returns null. If the type was never requested, or was reset after a
        // failure, it returns an empty list and starts a request, and the grid fills when the
        // reply arrives.
        ArrayList<VipPrivilege> list = getPrivileges(cardType(position));
        mPrivilegeList.clear();
        if (list.size() > 0) {
            mPrivilegeList.addAll(list);
        }
        loadFramePreview();
        mWrapper.notifyDataSetChanged();
        // Passing a null mUserCardsInfo makes bindVipInfo start a sync instead of writing a
        // status.
        bindVipInfo(mUserCardsInfo, position);
        setPrivilegeTitleBg(position);
    }

    private void loadFramePreview() {
        // Guards calls that come before initHeaderView has set the avatar view.
        if (null == mAvatarLayout) {
            return;
        }
        // setCrown makes the avatar read getUserExtras again, which picks up the current list's
        // frame id.
        mAvatarLayout.setCrown(this).show();
    }

    private void setPrivilegeTitleBg(int position) {
        int resId;
        if (1 == position) {
            resId = R.drawable.vip_gold_card_des;
        } else if (2 == position) {
            resId = R.drawable.vip_black_card_des;
        } else {
            resId = R.drawable.vip_green_card_des;
        }
        mImageVipPrivilege.setBackgroundResource(resId);
    }

    private ArrayList<VipPrivilege> getPrivileges(String cardType) {
        ArrayList<VipPrivilege> list = mPrivilegeMap.get(cardType);
        // The empty list is stored as an in-flight placeholder, so paging back and forth does not
        // send duplicate requests.
        if (null == list) {//还未进行过数据请求
            loadPrivileges(cardType);
            list = new ArrayList<>();
            mPrivilegeMap.put(cardType, list);
        }
        return list;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Returns null when the owned cards are unknown.
     */
    public ArrayList<VipCard> getUserCardsInfo() {
        return mUserCardsInfo;
    }

    public ArrayList<VipCard> mUserCardsInfo;

    private void unbuyMigu() {
        MemberCenterUnsubscribeHandler callback = new MemberCenterUnsubscribeHandler(this);
        // The subscription query result goes to MemberCenterUnsubscribeHandler, which holds this
        // activity.
        HttpManager.getInstance().queryMiguSubscription(callback, AppHelper.getUserDirectory());
    }

    //上传退定参数
    public final void unsubscribeMigu(String data) {
        MemberCenterCancelHandler callback = new MemberCenterCancelHandler(this);
        // The cancel result is handled by MemberCenterCancelHandler.
        HttpManager.getInstance().cancelMiguSubscription(callback, data);
    }

    private void checkUnPayBtnClickMode() {
        unbuyMigu();
    }

    private void loadUserVipInfo() {
        // Each reply calls bindVipInfo for the current page and notifies registered listeners.
        ParamMap params = ParamMap.create().add("reqtype", "sync_member").add("jid", AppHelper.getUserDirectory())
                .add("loadType", TYPE_SYNC_MEMBER);
        ApiClient.getInstance().addNewHuabaMember(this, params);
    }

    public void registerDataListener(OnDataSettleListener dataListener) {
        // Null and duplicate listeners are ignored. Registration order decides which listeners get
        // card updates, since notification stops at the card count.
        if (null != dataListener && !mDataListeners.contains(dataListener)) {
            mDataListeners.add(dataListener);
        }
    }

    public void unregisterDataListener(OnDataSettleListener dataListener) {
        // Removing a listener shifts those after it down one index, which changes which of them
        // are notified.
        if (null != dataListener && mDataListeners.contains(dataListener)) {
            mDataListeners.remove(dataListener);
        }
    }
}
