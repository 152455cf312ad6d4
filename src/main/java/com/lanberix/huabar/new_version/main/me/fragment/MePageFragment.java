/*
 * Builds and keeps current the user's profile tab inside MainPageActivity. initView finds the
 * views, wires every click to onClick and registers a broadcast receiver. initData runs from
 * onResume and whenever the tab becomes visible; it repaints nickname, level, counters, balances
 * and badges from SettingsPrefs and starts server checks whose callbacks are given this fragment.
 * The header shows either a static cover image or a 3D web view, chosen in setCoverOrSpace.
 * Broadcasts about purchases, profile edits and messages trigger a user-info refetch or a badge
 * recount, and the receiver is unregistered in onDestroy.
 */
package com.lanberix.huabar.new_version.main.me.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.request.ApiClient;
import app.net.request.HttpManager;
import app.space.WebViewUtils3D;
import app.web.bridge.BridgeUrlCallback;
import app.web.bridge.BridgeWebViewClient;
import app.web.bridge.DisallowInterceptTouchListener;
import app.web.bridge.JsBridgeDispatcher;
import app.me.callback.MeEventCheckCallback;
import app.me.callback.SyncTaskRewardCallback;
import app.me.callback.PainterAuthCallback;
import app.me.callback.SignCheckCallback;
import app.me.callback.VersionUpdateDialogListener;
import app.me.callback.MeRefreshCallback;
import app.order.message.OrderMessageManager;
import app.crown.grid.CrownManager;
import app.util.ImageUtils;
import app.util.AppLogger;
import app.util.StatusBarUtil;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util.UserUtils;
import app.util.AnimationHelper;
import app.util.AppUtils;
import app.util2.AppHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.TestActivity;
import com.lanberix.huabar.new_version._3d.web.HWebView_3D;
import com.lanberix.huabar.new_version.base.BaseFragmentImpl;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.interfaces.Crown;
import com.lanberix.huabar.new_version.main.activity.MainPageActivity;
import com.lanberix.huabar.new_version.main.authentication.activity.PainterAuthenticationActivity;
import com.lanberix.huabar.new_version.main.me.activity.DailyTaskActivity;
import com.lanberix.huabar.new_version.main.me.activity.FansAndFocusActivity;
import com.lanberix.huabar.new_version.main.me.activity.MyAccountActivity;
import com.lanberix.huabar.new_version.main.me.activity.PagerActivity;
import com.lanberix.huabar.new_version.main.me.activity.PreciousCollectionsActivity;
import com.lanberix.huabar.new_version.main.me.activity.SettingsActivity;
import com.lanberix.huabar.new_version.main.me.activity.UserLevelInfoActivity;
import com.lanberix.huabar.new_version.main.vip.activity.MemberCenterActivity;
import com.lanberix.huabar.new_version.manuscript.activity.PainterSmsInputActivity;
import com.lanberix.huabar.new_version.message.activity.MessageActivity;
import com.lanberix.huabar.new_version.model.UserExtras;
import com.lanberix.huabar.new_version.net.runnables.SkinPkgDownloadRunnable;
import com.lanberix.huabar.new_version.new_sign.SignNewActivity;
import com.lanberix.huabar.new_version.store.ToolsStoreActivity;
import com.lanberix.huabar.new_version.view.CustomUserAvatarLayout;
import com.lanberix.huabar.new_version.view.dialog.ManuscriptSelectionDialog;
import com.lanberix.huabar.new_version.view.dialog.SkinModePickDialog;
import com.lanberix.huabar.new_version.view.dialog3.AppUpgradeDialog;
import com.lanberix.huabar.ui.HuabaWebViewActivity;
import com.lanberix.huabar.ui.MyBookListActivity;
import com.lanberix.huabar.ui.PersonalInfoActivity;
import com.taobao.openimui.demo.FragmentTabs;
import com.taobao.openimui.sample.LoginSampleHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Several of the implemented interfaces are served here. Crown supplies a frame id and nickname to
 * the avatar layout and to the crown width lookup. OnGlobalLayoutListener drives a one-shot
 * bottom-padding check. Runnable's run only refreshes the header cover. The skin pick and skin
 * download callbacks are mostly empty.
 */
public class MePageFragment extends BaseFragmentImpl implements SkinModePickDialog.OnPickSkinListener,
        SkinPkgDownloadRunnable.SkinDownloadCallback, ViewTreeObserver.OnGlobalLayoutListener, Crown,
        Runnable {
    public SimpleDraweeView mImgAvatar;
    public TextView mTvNick;
    public TextView mTvFans;
    public TextView mTvFocus;
    public TextView mTvNote;
    public TextView mTvBook;
    public TextView mTvPoints;
    public TextView mTvCoins;
    public TextView mTvMsgNum;
    public TextView mTvImMsgNum;
    public TextView mTvInquiryNum;
    public TextView me_tv_payment;
    public TextView mTvLevel;
    public ImageView mImageVipLevel;
    public ImageView mImageVipAnim;
    public ImageView mImageVipCrown;
    public View mTvGuest;
    public FrameLayout mCoverRoot;
    /**
     * Created in initView only when a storage root is available. onSkinConfirmed looks up skin ids
     * as file names inside it.
     */
    public File mSkinFolder;
    public View mView;
    public TextView tv_painter_type;
    public ImageView image_painter_v;
    public View mCoverRootView;
    /**
     * The last avatar URL handed to mAvatarLayout. setAvatar compares against it so repeated
     * initData calls do not reload an unchanged image.
     */
    public String mPreAvatarUrl;
    public TextView me_tv_id;
    public int account_id;
    /**
     * Set by setPainterV from the stored painter type. It is also passed to mAvatarLayout, and
     * onClick branches on it for the painter badge.
     */
    public String painterType;
    public CustomUserAvatarLayout mAvatarLayout;
    public View mSettingsReminder;
    public View mTvDailyTaskReminder;
    public View sign_msg_reminder;

    public SimpleDraweeView mImageViewCover;
    public View mVersionUpdateRoot;
    public TextView mTvVersionUpdate;
    /**
     * The last cover URL loaded into mImageViewCover, so setCoverOrSpace skips reloading the same
     * image.
     */
    public String mPreCoverUrl;
    /**
     * Holds the lazily created 3D header web view. setCoverOrSpace creates it, and onDestroyView
     * clears it so the next refresh builds a new one.
     */
    public WeakReference<HWebView_3D> mWebSpace_3D;
    public MainPageActivity mMainPageActivity;
    //是否已检查签到
    public boolean isSignChecked = false;
    //是否已经同步任务完成奖励
    public boolean isSyncTaskReward = false;
    /**
     * Static, so one value is shared by every instance. syncEvent does nothing while it is false,
     * and nothing in this class assigns it.
     */
    public static boolean checkEvent = true;
    public int mEventId;
    /**
     * Registered in registerReceiver with exactly the actions tested below. Purchase and
     * profile-edit actions refetch user info; message actions only recount the badges.
     */
    public BroadcastReceiver mMePageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.lanberix.huabar.ui.openmemberactivity.openvipsuccess".equals(action)
                    || "com.lanberix.huabar.ui.buyhuabiactivity.buyhuabisuccess".equals(action)
                    || "com.lanberix.huabar.ui.buypointactivity.buypointsuccess".equals(action)
                    || "com.lanberix.huabar.ui.EditInfoActivity.modifyprofile".equals(action)) {
                getUserInfo();
            } else if ("chang.have.forum.reply".equals(action) || "chang.have.comment.message".equals(action)
                    || "chang.system.action".equals(action)) {
                initMessages();
            } else if ("chang.chat.action".equals(action)) {
                initMessages();
            }

            // This is a separate if, not part of the chain above. As a result, a system action
            // carrying the boolean extra both recounts messages and then logs an event and
            // refetches user info.
            if ("change_inquiry_action".equals(action)) {
                initMessages();
            }

            if ("chang.system.action".equals(action) && intent.getBooleanExtra("ismigu", false)) {
                AppHelper.onEvent(getActivity(), "vip_migu_success", intent.getStringExtra("migu_result"), null);
                getUserInfo();
            }
        }
    };

    @Override
    public View getSubFragmentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // The inflated root is stored in mView, which initView and onGlobalLayout read instead of
        // the view argument.
        mView = UiUtils.inflateLayout(mActivity, R.layout.fragment_me_new);
        return mView;
    }

    @Override
    public UserExtras getUserExtras(int position) {
        UserExtras extras = new UserExtras();
        extras.setFrameId(SettingsPrefs.getStringPref("user_framed_id", ""));
        extras.setUserRemark(null);
        return extras;
    }

    @Override
    public String getUserNick(int position) {
        return SettingsPrefs.getStringPref("user_nickname", "");
    }

    @Override
    public void initView(View view) {
        mMainPageActivity = (MainPageActivity) mActivity;
        mCoverRootView = mView.findViewById(R.id.me_title_root);

        mImageViewCover = mView.findViewById(R.id.me_iv_cover);
        int screenWidth = UiUtils.getScreenWidth();
        // The cover height follows the screen width, for example 1080 / 1.6304347 ≈ 662 px.
        // setCoverOrSpace uses the same formula for the 3D web view.
        int height = (int) (screenWidth / 1.6304347f);
        boolean isFullScreen = SettingsPrefs.getBooleanPref("if_fullscreen", true);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                height);
        mImageViewCover.setLayoutParams(layoutParams);
        // The preference defaults to true. Only when it is false is the title row pushed down by
        // the status bar height, so it does not sit under the bar.
        if (!isFullScreen) {
            int statusHeight = StatusBarUtil.getStatusBarHeight();
            mCoverRootView.setPadding(0, statusHeight, 0, 0);
        }

        mView.findViewById(R.id.me_tv_title).setOnClickListener(this);
        mImgAvatar = (SimpleDraweeView) mView.findViewById(R.id.image_user_avatar);
        mImgAvatar.setOnClickListener(this);
        // A 1 dp padding over the white oval background leaves a thin white ring around the avatar
        // image.
        int border = UiUtils.dpToPx(1);
        mImgAvatar.setPadding(border, border, border, border);
        mImgAvatar.setBackgroundResource(R.drawable.shape_bg_oval_white_border);
        mTvNick = (TextView) mView.findViewById(R.id.me_tv_nickname);
        mTvLevel = (TextView) mView.findViewById(R.id.me_tv_level);
        mTvLevel.setOnClickListener(this);
        tv_painter_type = (TextView) mView.findViewById(R.id.tv_painter_type);
        image_painter_v = (ImageView) mView.findViewById(R.id.image_painter_v);
        tv_painter_type.setOnClickListener(this);
        mTvGuest = mView.findViewById(R.id.mt_tv_guest);
        mTvGuest.setOnClickListener(this);
        mImageVipLevel = (ImageView) mView.findViewById(R.id.image_vip_level);
        mImageVipLevel.setOnClickListener(this);
        mImageVipAnim = (ImageView) mView.findViewById(R.id.image_vip_anim);
        mImageVipCrown = (ImageView) mView.findViewById(R.id.image_vip_crown);
        mView.findViewById(R.id.me_rl_opus).setOnClickListener(this);
        mView.findViewById(R.id.me_rl_book).setOnClickListener(this);
        mView.findViewById(R.id.tv_me_vip).setOnClickListener(this);
        mView.findViewById(R.id.me_copy_id).setOnClickListener(this);
        mView.findViewById(R.id.me_root_sign).setOnClickListener(this);
        sign_msg_reminder = mView.findViewById(R.id.sign_msg_reminder);
        mTvPoints = (TextView) mView.findViewById(R.id.me_tv_points);
        mTvCoins = (TextView) mView.findViewById(R.id.me_tv_coin);
        me_tv_payment = (TextView) mView.findViewById(R.id.me_tv_payment);
        mView.findViewById(R.id.tv_my_collect).setOnClickListener(this);
        mView.findViewById(R.id.tv_my_precious_collect).setOnClickListener(this);
        mView.findViewById(R.id.me_rl_setting).setOnClickListener(this);
        mView.findViewById(R.id.me_root_focus).setOnClickListener(this);
        mView.findViewById(R.id.me_root_fans).setOnClickListener(this);
        mView.findViewById(R.id.me_root_msg).setOnClickListener(this);
        mView.findViewById(R.id.tv_my_account).setOnClickListener(this);
        mView.findViewById(R.id.tv_my_manuscript).setOnClickListener(this);
        mView.findViewById(R.id.rl_root_friend).setOnClickListener(this);
        mView.findViewById(R.id.rl_root_daily_task).setOnClickListener(this);
        mView.findViewById(R.id.rl_root_shop).setOnClickListener(this);
        mTvMsgNum = (TextView) mView.findViewById(R.id.me_tv_msg_num);
        mTvImMsgNum = (TextView) mView.findViewById(R.id.me_tv_im_message_num);
        // registerReceiver uses mMainPageActivity, so this call must stay after the cast at the
        // top of initView.
        registerReceiver();

        String root = AppUtils.getStorageRoot();
        if (null != root) {
            mSkinFolder = new File(root + "/huaba/common/.cache/");
            if (!mSkinFolder.exists()) {
                mSkinFolder.mkdirs();
            }
        }

        mAvatarLayout = view.findViewById(R.id.note_author_avatar_layout1);
        me_tv_id = mView.findViewById(R.id.me_tv_id);
        mSettingsReminder = findView(R.id.iv_settings_reminder, view);
        mTvNote = findView(R.id.me_tv_note, view);
        mTvBook = findView(R.id.me_tv_book, view);
        mTvFans = findView(R.id.me_tv_fans, view);
        mTvFocus = findView(R.id.me_tv_focus, view);
        mTvDailyTaskReminder = findView(R.id.me_daily_task_reminder, view);
        mCoverRoot = findView(R.id.me_cover_root, view);
        // The listener fires once after the first layout pass and then removes itself in
        // onGlobalLayout.
        mTvFocus.getViewTreeObserver().addOnGlobalLayoutListener(this);

        mVersionUpdateRoot = findView(R.id.root_version_update, view);
        mVersionUpdateRoot.setOnClickListener(this);
        mTvVersionUpdate = findView(R.id.tv_version_update, view);
    }

    @Override
    public void initData() {
        // run refreshes the header first (cover image or 3D view) before the text fields are
        // filled.
        run();
        setAvatar();
        // An audit status of "i" asks the server for the painter status through
        // PainterAuthCallback. Any other value, including the default "n", renders the stored
        // painter type directly.
        String haveVRe = SettingsPrefs.getStringPref("auditstatus", "n");
        if (haveVRe.equals("i")) {
            getPainterStatus();
        } else {
            setPainterV();
        }

        // The three server checks below are each guarded by a flag, so calling initData repeatedly
        // does not necessarily repeat the requests.
        getIsSign();

        syncTaskAward();

        syncEvent();

        mTvNick.setText(AppHelper.getNicknameOrUsername());

        boolean isVip = SettingsPrefs.getIntPref("user_is_member", 0) == 1;
        UiUtils.setLevelIconPair(mActivity, isVip, SettingsPrefs.getIntPref("my_grade", 0),
                mImageVipLevel, mImageVipAnim, UserLevelInfoActivity.class, 8);
        mTvLevel.setText("LV " + SettingsPrefs.getIntPref("my_grade", 0));
        mTvLevel.setVisibility(isVip ? View.GONE : View.VISIBLE);
        UiUtils.setViewVisibility(mImageVipCrown, isVip);
        // The guest row is shown only when AppUtils.isLoggedIn returns true.
        mTvGuest.setVisibility(AppUtils.isLoggedIn() ? View.VISIBLE : View.GONE);

        int intPoints = SettingsPrefs.getIntPref("my_points", 0);
        String points;
        // Points above 99999 go through formatTenThousand and get a "万" suffix. For example, 99999
        // is shown as is, while 123456 is formatted.
        if (intPoints > 99999) {
            points = AppHelper.formatTenThousand(String.valueOf(intPoints)).concat("万");
        } else {
            points = String.valueOf(intPoints);
        }
        int intCoin = SettingsPrefs.getIntPref("my_coins", 0);
        String coin;
        // Coins switch to the "万" form at a lower threshold than points: 10000 coins is already
        // formatted.
        if (intCoin > 9999) {
            coin = AppHelper.formatTenThousand(String.valueOf(intCoin)).concat("万");
        } else {
            coin = String.valueOf(intCoin);
        }
        //余额
        String payment = SettingsPrefs.getStringPref("my_payment", "");
        String payStr;
        // The stored payment is a string, so the test is on its character count. "1234567" (7
        // characters) is passed through formatCents and then formatTenThousand; "123456" is only
        // passed through formatCents.
        if (payment.length() > 6) {
            payStr = AppHelper.formatTenThousand(AppHelper.formatCents(String.valueOf(payment), 1)).concat("万");
        } else {
            payStr = AppHelper.formatCents(String.valueOf(payment), 1);
        }
        mTvPoints.setText(points);
        mTvCoins.setText(coin);
        me_tv_payment.setText(payStr);
        //笔记
        int noteNum = SettingsPrefs.getIntPref("note_num", 0);
        // Zero and negative counts both display as "0". The same rule applies to books, follows
        // and fans below.
        mTvNote.setText(noteNum > 0 ? noteNum + "" : "0");
        //书籍
        int bookNum = SettingsPrefs.getIntPref("book_num", 0);
        mTvBook.setText(bookNum > 0 ? bookNum + "" : "0");
        //关注
        int attention = SettingsPrefs.getIntPref("follow_num", 0);
        mTvFocus.setText(attention > 0 ? attention + "" : "0");
        //粉丝
        int fans = SettingsPrefs.getIntPref("fans_num", 0);
        mTvFans.setText(fans > 0 ? fans + "" : "0");

        account_id = SettingsPrefs.getIntPref("my_invitation_code", 0);
        me_tv_id.setText(account_id + "");

        initMessages();

        // painterType here is whatever setPainterV last stored; it stays unchanged on the
        // server-check path.
        mAvatarLayout.setIsVip(isVip)
                .setPainterType(painterType).setUserJid(AppHelper.getUserDirectory())

                .setAvatarSize(UiUtils.getDimenPx(R.dimen.new_dimen_60dp))
                .setPainterVSize(UiUtils.getDimenPx(R.dimen.new_dimen_15dp))
                .setCrown(this)
                .show();

        // 缩小字号，直到积分、余额和画币能放进剩余宽度
        int screenWidth = UiUtils.getScreenWidth();
        int crownWidth = CrownManager.getInstance().getScaledSize(UserUtils.getFrameId(this, null),
                UiUtils.getDimenPx(R.dimen.new_dimen_60dp));
        // This is the width left for the three numbers. For example, a 1080 px screen with a 180
        // px crown and 115 dp = 345 px at 3x density leaves 555 px.
        int distance = screenWidth - crownWidth - UiUtils.dpToPx(115);

        float pointsSize = 16;

        TextPaint textPaint = new TextPaint();
        int size = UiUtils.dpToPxFloat(pointsSize);

        textPaint.setTextSize(size);
        String text = points + payStr + coin;
        // The font is reduced one pixel at a time until the three strings joined together measure
        // no wider than distance, so one size fits all three views.
        while (textPaint.measureText(text) > distance) {
            textPaint.setTextSize(--size);
        }
        // The size is in pixels, so the unit must be COMPLEX_UNIT_PX; the same value goes to all
        // three views so they match.
        mTvPoints.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        mTvCoins.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        me_tv_payment.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);


        // While AppHelper.busy is set, the update row shows AppHelper.currentKeyword (or an empty
        // string) and the settings reminder dot appears. Otherwise the row is hidden and the dot
        // is made invisible.
        if (AppHelper.busy) {
            mVersionUpdateRoot.setVisibility(View.VISIBLE);
            String text1 = "";
            if (!TextUtils.isEmpty(AppHelper.currentKeyword)) {
                text1 = AppHelper.currentKeyword;
            }
            mTvVersionUpdate.setText(text1);
            mSettingsReminder.setVisibility(View.VISIBLE);
        } else {
            mVersionUpdateRoot.setVisibility(View.GONE);
            mTvVersionUpdate.setText("");
            mSettingsReminder.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Asks the server for the current event through MeEventCheckCallback, but only while the
     * shared checkEvent flag is true.
     */
    private void syncEvent() {
        if (!checkEvent) {
            return;
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("jid", AppHelper.getUserDirectory());
        params.put("reqtype", "ad_lottery");
        ApiClient.getInstance().drawLottery(new MeEventCheckCallback(this), params);
    }

    /**
     * The flag is set before the request is sent. Later initData calls on this instance skip the
     * request whatever its result.
     */
    private void syncTaskAward() {
        if (isSyncTaskReward) {
            return;
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("reqtype", "hasTaskAward");
        params.put("jid", AppHelper.getUserDirectory());
        isSyncTaskReward = true;
        HttpManager.getInstance().getRankWithMap(new SyncTaskRewardCallback(this), params);
    }

    /**
     * This path is taken only for audit status "i". PainterAuthCallback receives the server answer
     * together with this fragment.
     */
    private void getPainterStatus() {
        HashMap<String, String> params = new HashMap<>();
        params.put("reqtype", "getPainterStatus");
        params.put("jid", AppHelper.getUserDirectory());

        HttpManager.getInstance().getRankWithMap(new PainterAuthCallback(this), params);

    }

    /**
     * isSignChecked is only read in this class. While it stays false, every initData call sends
     * another isSign request.
     */
    private void getIsSign() {
        if (isSignChecked) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("reqtype", "isSign");
        params.put("jid", AppHelper.getUserDirectory());
        HttpManager.getInstance().getRankWithMap(new SignCheckCallback(this), params);
    }

    /**
     * The account username is passed for both user arguments; MeRefreshCallback gets the result
     * together with this fragment.
     */
    private void getUserInfo() {
        HttpManager.getInstance().requestUserInfo(new MeRefreshCallback(this), AppUtils.getAccountUsername(),
                AppUtils.getAccountUsername());
    }

    /**
     * The receiver is registered on the activity rather than the fragment, so onDestroy must
     * unregister it from the same activity.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter("com.lanberix.huabar.ui.openmemberactivity.openvipsuccess");
        filter.addAction("com.lanberix.huabar.ui.buyhuabiactivity.buyhuabisuccess");
        filter.addAction("com.lanberix.huabar.ui.buypointactivity.buypointsuccess");
        filter.addAction("chang.have.forum.reply");
        filter.addAction("chang.chat.action");
        filter.addAction("chang.have.comment.message");
        filter.addAction("chang.system.action");
        filter.addAction("com.lanberix.huabar.ui.EditInfoActivity.modifyprofile");
        filter.addAction("change_inquiry_action");
        mMainPageActivity.registerReceiver(mMePageReceiver, filter);
    }

    /**
     * The badge is capped at 99. For example, 150 pending orders display as "99".
     */
    private int getSystemMessageCount() {
        int total = OrderMessageManager.getInstance().getPendingTotal();
        return total > 99 ? 99 : total;
    }

    /**
     * The chat badge count is read directly from AppHelper.bannerIndex.
     */
    private int getChatMessageCount() {
        return AppHelper.bannerIndex;
    }

    /**
     * Called from initData and from the receiver. It ends by asking MainPageActivity to refresh
     * its own message reminder, so the activity's indicator is updated too.
     */
    public final void initMessages() {
        int nNum = getSystemMessageCount();
        if (nNum > 0) {
            mTvMsgNum.setVisibility(View.VISIBLE);
            mTvMsgNum.setText(nNum + "");
        } else {
            mTvMsgNum.setVisibility(View.GONE);
            mTvMsgNum.setText("");
        }

        nNum = getChatMessageCount();
        if (nNum > 0) {
            mTvImMsgNum.setVisibility(View.VISIBLE);
            mTvImMsgNum.setText(nNum + "");
        } else {
            mTvImMsgNum.setVisibility(View.GONE);
            mTvImMsgNum.setText("");
        }

        // INVISIBLE rather than GONE keeps the reminder dot's space, so the surrounding layout
        // does not shift when it toggles.
        if (AppHelper.dailyTaskReminderCount > 0) {
            mTvDailyTaskReminder.setVisibility(View.VISIBLE);
        } else {
            mTvDailyTaskReminder.setVisibility(View.INVISIBLE);
        }

        if (AppHelper.signReminderCount > 0) {
            sign_msg_reminder.setVisibility(View.VISIBLE);
        } else {
            sign_msg_reminder.setVisibility(View.INVISIBLE);
        }

        mMainPageActivity.msgRemind();
    }

    /**
     * A blank stored URL leaves the current avatar untouched. A new URL is applied at 60 dp with a
     * 15 dp badge size.
     */
    public void setAvatar() {
        String imgUrl = SettingsPrefs.getStringPref("user_url", "");
        if (AppHelper.isBlank(imgUrl)) {
            return;
        }
        if (!imgUrl.equals(mPreAvatarUrl)) {
            mAvatarLayout.setAvatarUrl(imgUrl).setAvatarSize(UiUtils.dpToPx(60), UiUtils.dpToPx(15));
            mPreAvatarUrl = imgUrl;
        }
    }

    /**
     * The stored type defaults to "no_cer". Only "no_cer", "noaccess" and "normal" change the
     * badge; any other value only updates the avatar layout.
     */
    public void setPainterV() {
        painterType = SettingsPrefs.getStringPref("user_painter_type", "no_cer");
        mAvatarLayout.setPainterType(painterType);
        if (painterType.equals("no_cer")) {//未认证
            image_painter_v.setVisibility(View.GONE);
            tv_painter_type.setText(UiUtils.getResString(R.string.painter_authentication_type_apply));
        } else if (painterType.equals("noaccess")) {
            image_painter_v.setVisibility(View.VISIBLE);
            image_painter_v.setBackgroundResource(R.drawable.normal_painter_v);
            tv_painter_type.setText(UiUtils.getResString(R.string.painter_authentication_type_normal));
            tv_painter_type.setBackgroundResource(R.drawable.shape_rectangle_ffffff_r3);
        } else if (painterType.equals("normal")) {
            image_painter_v.setVisibility(View.VISIBLE);
            image_painter_v.setBackgroundResource(R.drawable.access_painter_v);
            tv_painter_type.setText(UiUtils.getResString(R.string.painter_authentication_type_access));
            tv_painter_type.setBackgroundResource(R.drawable.shape_rectangle_f5a623_r3);
        }
    }

    /**
     * Every clickable view wired in initView is dispatched here by its id. Most cases start an
     * activity with type extras that select which page or list it shows.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.me_tv_title:
                break;
            case R.id.image_user_avatar: // 我的头像 我的信息
                Intent intent = new Intent(mActivity, PersonalInfoActivity.class);
                intent.putExtra("jid", AppUtils.getAccountUsername());
                mActivity.startActivity(intent);
                break;
            case R.id.me_tv_level:
            case R.id.image_vip_level:
                intent = new Intent(mActivity, UserLevelInfoActivity.class);
                mActivity.startActivity(intent);
                break;
            case R.id.me_copy_id: //复制邀请码
                // In debug builds, tapping the copy-id view opens the test screen instead of
                // copying the invitation code.
                if (AppLogger.isDebugMode()) {
                    startTest();
                    return;
                }
                AppHelper.copyToClipboard(String.valueOf(account_id), 1);
                UiUtils.showToastRes(R.string.copy_success);

                break;
            case R.id.me_rl_book: //我的书籍
                intent = new Intent(mActivity, MyBookListActivity.class);
                intent.putExtra("type", 6);
                intent.putExtra("activityname", UiUtils.getResString(R.string.my_book));
                intent.putExtra("showmode", 0);
                mActivity.startActivity(intent);
                break;
            case R.id.tv_me_vip: //会员中心
                intent = new Intent(mActivity, MemberCenterActivity.class);
                intent.putExtra("key_come_from", MePageFragment.class.getSimpleName());
                mActivity.startActivity(intent);
                break;
            case R.id.tv_my_precious_collect://我的珍藏
                intent = new Intent(mActivity, PreciousCollectionsActivity.class);
                intent.putExtra("type", 5);
                mActivity.startActivity(intent);
                break;
            case R.id.tv_my_manuscript://我的投稿
                intent = new Intent(mActivity, PreciousCollectionsActivity.class);
                intent.putExtra("type", 6);
                mActivity.startActivity(intent);
                break;
            case R.id.tv_my_account://我的账户
                intent = new Intent(mActivity, MyAccountActivity.class);
                intent.putExtra("click_type", 0);
                intent.putExtra("key_come_from", MePageFragment.class.getSimpleName());
                mActivity.startActivity(intent);
                break;
            case R.id.me_rl_opus: //我的作品
                intent = new Intent(mActivity, PagerActivity.class);
                intent.putExtra("type", 0);
                mActivity.startActivity(intent);
                break;
            case R.id.tv_my_collect://我的收藏
                intent = new Intent(mActivity, PagerActivity.class);
                intent.putExtra("type", 1);
                mActivity.startActivity(intent);
                break;
            case R.id.me_root_focus: // 关注
                intent = new Intent(mActivity, FansAndFocusActivity.class);
                intent.putExtra("type", 0);
                mActivity.startActivity(intent);
                break;
            case R.id.me_root_fans: // 粉丝
                intent = new Intent(mActivity, FansAndFocusActivity.class);
                intent.putExtra("type", 1);
                mActivity.startActivity(intent);
                break;
            case R.id.me_root_msg: // 消息
                intent = new Intent(mActivity, MessageActivity.class);
                mActivity.startActivity(intent);
                break;
            case R.id.rl_root_shop: // 积分商城
                mActivity.startActivity(new Intent(mActivity, ToolsStoreActivity.class));
                break;
            case R.id.me_root_sign://签到中心
                intent = new Intent(mActivity, SignNewActivity.class);
                mActivity.startActivity(intent);
                break;
            case R.id.rl_root_daily_task: //每日任务
                mActivity.startActivity(new Intent(mActivity, DailyTaskActivity.class));
                break;
            // The action depends on the stored painter type. Uncertified users get the selection
            // dialog, unless openAccountRemind returns true. "noaccess" opens the SMS input
            // screen, and "normal" opens the authentication screen.
            case R.id.tv_painter_type:{
                    //不是画师身份，显示画师身份认证、否则显示画师认证信息
                    if (painterType.equals("no_cer")) {
                        if (AppUtils.openAccountRemind(mActivity)) {
                            break;
                        }
                        new ManuscriptSelectionDialog(mActivity).show();

                    } else if (painterType.equals("noaccess")) {
                        intent = new Intent(mActivity, PainterSmsInputActivity.class);
                        mActivity.startActivity(intent);

                    } else if (painterType.equals("normal")) {
                        intent = new Intent(mActivity, PainterAuthenticationActivity.class);
                        mActivity.startActivity(intent);
                    }
                }
                break;
            case R.id.mt_tv_guest:{
                if (AppUtils.openAccountRemind(mActivity)) {
                    break;
                }
            }
            break;
            case R.id.rl_root_friend:{
                // Nothing happens unless AppHelper.shouldShowCloseTip returns true.
                if(!AppHelper.shouldShowCloseTip()){
                    return;
                }
                // The IM kit is created on first use. If it is still null after initYWKit, a
                // network-failure toast is shown instead of opening the chat tabs.
                if (LoginSampleHelper.getInstance().getIMKit() == null){
                    LoginSampleHelper.getInstance().initYWKit();
                }
                if (LoginSampleHelper.getInstance().getIMKit() == null){
                    UiUtils.showToastRes(R.string.net_connect_failed);
                    return;
                }
                Intent i = new Intent(mActivity, FragmentTabs.class);
                mActivity.startActivity(i);
            }
            break;
            case R.id.me_rl_setting://设置界面
                Intent intent2 = new Intent(mActivity, SettingsActivity.class);
                mActivity.startActivity(intent2);
                break;
            // Opens the upgrade dialog; the row is visible only while AppHelper.busy was set in
            // initData.
            case R.id.root_version_update:
                showAppUpgradeDialog();
                break;
            // Opens HuabaWebViewActivity with a fixed URL and title.
            case R.id.tv_migu_read://咪咕阅读
                HIntent.create(mActivity, HuabaWebViewActivity.class)
                        .putExtra("url", "http://wap.cmread.com/r/p/yxqzbqy.jsp?activityId=473&cm=M32T001N&vt=3&vcode=thgrhWmM0+EasSHO5Ld2GQ%3D%3D")
                        .putExtra("title", "咪咕阅读")
                        .start();
                break;
                default:
                break;
        }
    }

    @Override
    public void onSkinConfirmed(String skinId, String skinIcon) {
        // The skin is stored only if a file named after the skin id exists in mSkinFolder, or if
        // the id is the literal FFFFFF compared without case.
        if (new File(mSkinFolder, skinId).exists() || "FFFFFF".equalsIgnoreCase(skinId)) {
            SettingsPrefs.putStringPref("skin_using", skinId);
            SettingsPrefs.putStringPref("skin_icon", skinIcon);
        }
    }

    @Override
    public void onVipSkinSettled(String skinId, String skinIcon) {

    }

    @Override
    public void onNormalSkinSettled(String skinId) {

    }

    /**
     * The Me page keeps the stored skin (onSkinConfirmed writes it only on confirm), so there is
     * nothing to restore here.
     */
    @Override
    public void onRecoverSkin() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unregistering, the field is set to null, so a second onDestroy call skips the
        // unregister.
        if (null != mMePageReceiver) {
            mMainPageActivity.unregisterReceiver(mMePageReceiver);
        }
        mMePageReceiver = null;

        // Stops the VIP frame animation that UiUtils.setLevelIconPair may have started on
        // mImageVipAnim.
        AnimationHelper.stopFrameAnimation(mImageVipAnim);
    }

    // ----下载皮肤的监听
    @Override
    public void onDownload() {

    }

    @Override
    public void onFinishDownload(String fileName) {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume repaints the whole page and then clears the global refresh flag.
        initData();

        AppHelper.mePageNeedsRefresh = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This runs when the tab becomes visible in a pager, so switching to the tab repaints it
        // without waiting for onResume.
        if (getUserVisibleHint()) {
            initData();
        }
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the weak reference is cleared. The next setCoverOrSpace finds it null and creates
        // and adds a fresh web view.
        if (null != mWebSpace_3D) {
            mWebSpace_3D.clear();
            mWebSpace_3D = null;
        }
    }

    @Override
    public void run() {
        // Refreshes only the header cover. initData calls it directly at the start.
        setCoverOrSpace();
    }

    private void setCoverOrSpace() {
        int coverType = SettingsPrefs.getIntPref("cover_type", 1);
        // Cover type 3 selects the 3D view; the default type 1, or any other value, uses the image
        // cover. With type 3 and a blank element id, the web view is still created but then hidden
        // by the image path below.
        if (coverType == 3) {
            String eId = SettingsPrefs.getStringPref("user_element_id", "");
            WeakReference<HWebView_3D> webSpace_3D = mWebSpace_3D;
            if (null == webSpace_3D) {
                int viewWidth = UiUtils.getScreenWidth();
                int height = (int) (viewWidth / 1.6304347f);
                HWebView_3D webView_3D = WebViewUtils3D.createWebView(height);
                mWebSpace_3D = new WeakReference<>(webView_3D);
                // Inserting at index 0 places the web view beneath the other children of
                // mCoverRoot.
                mCoverRoot.addView(webView_3D, 0);

                webView_3D.setWebViewClient(new BridgeWebViewClient(new BridgeUrlCallback(new JsBridgeDispatcher())));
                webView_3D.setOnTouchListener(new DisallowInterceptTouchListener());
            }
            if (!AppHelper.isBlank(eId)) {
                mImageViewCover.setVisibility(View.GONE);
                // The placeholder "EID" in the base URL is replaced with the stored element id,
                // and "&ignore_addnum=y" is appended. The method then returns, so the image cover
                // stays hidden.
                String url = WebViewUtils3D.getFormalUrl().replace("EID", eId);
                mWebSpace_3D.get().loadUrl(url.concat("&ignore_addnum=y"));

                return;
            }
        }

        // Reached for any non-3D case; an existing web view is hidden but kept attached.
        if (null != mWebSpace_3D && null != mWebSpace_3D.get()) {
            mWebSpace_3D.get().setVisibility(View.INVISIBLE);
        }

        mImageViewCover.setVisibility(View.VISIBLE);

        String cover = SettingsPrefs.getStringPref("cover_url", null);

        // The image is reloaded only for a non-blank URL that differs from mPreCoverUrl.
        if (null == mImageViewCover || AppHelper.isBlank(cover) || cover.equals(mPreCoverUrl)) {
            return;
        }

        ImageUtils.setDraweeUri(mImageViewCover, cover);
        mPreCoverUrl = cover;
    }

    private void showAppUpgradeDialog() {
        AppUpgradeDialog dialog = new AppUpgradeDialog(mActivity);
        // The dialog shows the same AppHelper.currentKeyword text as the update row.
        // VersionUpdateDialogListener handles the dialog actions for this fragment.
        dialog.show(AppHelper.currentKeyword);
        dialog.setOnDialogOperateListener(new VersionUpdateDialogListener(this));
    }

    @Override
    public void onGlobalLayout() {
        // removeOnGlobalLayoutListener exists from Jelly Bean on; older versions use the
        // deprecated removeGlobalOnLayoutListener. Either way, the check runs once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mTvFocus.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            mTvFocus.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        LinearLayout mLLMePage = findView(R.id.ll_me_page, mView);
        int height = mLLMePage.getMeasuredHeight();
        int screenHeight = UiUtils.getScreenHeight();
        // If the content leaves 70 dp or less of the screen free, 70 dp of bottom padding is
        // added. For example, 1920 − 1800 = 120 px ≤ 210 px at 3x, so 210 px is padded.
        if (screenHeight - height <= UiUtils.dpToPx(70)) {
            mLLMePage.setPadding(0, 0, 0, UiUtils.dpToPx(70));
        }
    }

    private void startTest() {
        HIntent.create(mActivity, TestActivity.class)
                .start();
    }
}
