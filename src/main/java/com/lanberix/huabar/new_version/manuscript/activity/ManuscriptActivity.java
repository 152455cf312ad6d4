/*
 * Hosts a screen of up to three fragment pages in a ViewPager, with a row of three tab labels and
 * a right-hand top-bar button whose text, style and click action depend on the current page. Page
 * changes, the starting page chosen in initView and a broadcast receiver registered on start all
 * go through setCurrentItem, which restyles the tabs and the right button. Fragments register as
 * OnButtonClickListener; when the bottom order-type dialog settles a choice, each one gets the
 * current page index and the matching content type. When the "type" extra is not
 * PAGE_TYPE_MANUSCRIPT, only one page is built and the tab row and right button are hidden.
 */
package com.lanberix.huabar.new_version.manuscript.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import app.manuscript.callback.EnterpriseRequirementDialogListener;
import app.manuscript.callback.PhoneStatusCallback;
import app.manuscript.callback.ReminderDialogRunnable;
import app.net.request.HttpManager;
import app.order.message.OrderMessageManager;
import app.util.AppUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.main.common.sectioncode.SectionCodeActivity;
import com.lanberix.huabar.new_version.manuscript.adapter.ManuscriptPagerAdapter;
import com.lanberix.huabar.new_version.manuscript.dialog.PhoneNumCheckDialog;
import com.lanberix.huabar.new_version.manuscript.fragment.ManuscriptFragment;
import com.lanberix.huabar.new_version.manuscript.interfaces.OnButtonClickListener;
import com.lanberix.huabar.new_version.manuscript.interfaces.OnChoseSectionCodeCallback;
import com.lanberix.huabar.new_version.model.OrderType;
import com.lanberix.huabar.new_version.view.dialog.BottomOrderTypeDialog;
import com.lanberix.huabar.new_version.view.dialog.ManuscriptSelectionDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 约稿页(新版)
 */
public class ManuscriptActivity extends SubBaseActivity implements
        BottomOrderTypeDialog.OnDataSettledListener, OnChoseSectionCodeCallback {

    /**
     * Values of the "type" intent extra read in initView; any value other than
     * PAGE_TYPE_MANUSCRIPT gives the single-page layout.
     */
    public static final int PAGE_TYPE_MANUSCRIPT = 1;
    public static final int PAGE_TYPE_CREATE_SERVICE = 2;
    public final int mSubPageCount = 3;//page总数
    /**
     * Page indexes compared with mViewPager.getCurrentItem() in onClick and with the index passed
     * to setCurrentItem.
     */
    public final int INDEX_ENTERPRISE_PLANNING = 0;// tab一tag
    public final int INDEX_MANUSCRIPT_AREA = 1;// tab二tag
    public final int INDEX_SERVICE_LIST = 2;// tab三tag
    public ViewPager mViewPager;
    public TextView mTvRight, mTvManuscriptArea, mTvServiceList, mTvEnterprisePlanning;
    public ManuscriptPagerAdapter adapter;
    public BottomOrderTypeDialog mOrderDialog;
    /**
     * Notified by onDataSettled and, for ManuscriptFragment entries, handed activity results with
     * codes 301 to 303.
     */
    public ArrayList<OnButtonClickListener> mListeners = new ArrayList<>();
    public String paniterType;
    /**
     * Right-button text for page 1, recomputed on every resume.
     */
    public String tempPosition0;
    /**
     * Labels for the bottom dialog; entry i pairs with contentType[i], so only indexes 0 and 1 are
     * used.
     */
    public String[] showType;
    public int mPageType = PAGE_TYPE_MANUSCRIPT;
    /**
     * Right-button text for page 2; starts as showType[0] and is replaced by setTopText when the
     * dialog settles a choice.
     */
    public String tempPosition2;
    public String[] contentType = new String[]{"waitanding", "end"};
    public BroadcastReceiver mReceiver;
    /**
     * Guards the delayed reminder so it is posted at most once per activity; initView presets it
     * from preferences.
     */
    public boolean isRemindDialogShown = false;
    public PhoneNumCheckDialog checkPhoneDialog;
    /**
     * Checked with the "have_enterprise_order" preference to decide whether the page-0 button
     * skips the verification dialog.
     */
    public boolean isHavePhone = false;

    /**
     * Text is "i_want_be_invited" unless the painter type is not "no_cer" and "create_ability" is
     * "y"; for example, a certified type with "n" still gets "i_want_be_invited".
     */
    @Override
    public void onActivityResume() {
        paniterType = SettingsPrefs.getStringPref("user_painter_type", "no_cer");
        if (paniterType.equals("no_cer")) {
            tempPosition0 = UiUtils.getString2(R.string.i_want_be_invited);
        } else {
            if (SettingsPrefs.getStringPref("create_ability", "n").equals("y")) {
                tempPosition0 = UiUtils.getString2(R.string.my_services);
            } else {
                tempPosition0 = UiUtils.getString2(R.string.i_want_be_invited);
            }
        }
        // Only page 1 shows tempPosition0, so the button is refreshed only when that page is
        // current; other pages keep their own text.
        if (mPageType == PAGE_TYPE_MANUSCRIPT) {
            if (mViewPager.getCurrentItem() == 1) {
                mTvRight.setTextSize(14);
                mTvRight.setText(tempPosition0);
            }
        }
        if (!isRemindDialogShown) {
            isRemindDialogShown = true;
            // Posted on the pager with a 500 ms delay; the flag is set first so later resumes do
            // not post it again.
            mViewPager.postDelayed(new ReminderDialogRunnable(this), 500);
        }
    }

    /**
     * showType and the views must be set up before the starting page is chosen at the end, because
     * setCurrentItem reads tempPosition2 and restyles mTvRight and all three tabs.
     */
    @Override
    public void initView() {
        showType = UiUtils.getStringArray2(R.array.manuscript_service_list_type_two);
        tempPosition2 = showType[0];
        int pageCount = 3;
        // A missing extra defaults to the three-page manuscript layout.
        mPageType = getIntent().getIntExtra("type", PAGE_TYPE_MANUSCRIPT);
        mTvRight = (TextView) findViewById(R.id.right_text);
        mTvRight.setVisibility(View.VISIBLE);
        String title = getString(R.string.entrance1);
        if (mPageType != PAGE_TYPE_MANUSCRIPT) {
            title = UiUtils.getString2(R.string.chose_service_area);
            pageCount = 1;
            mTvRight.setVisibility(View.GONE);
            findViewById(R.id.root_page_title).setVisibility(View.GONE);
        }
        UiUtils.setupTopBarWithTitle(this, R.drawable.new_back, title, Color.WHITE, this);
        mTvRight.setTextColor(UiUtils.getColor2(R.color.new_color_29CC88));
        mTvRight.setOnClickListener(this);
        mTvManuscriptArea = ((TextView) findViewById(R.id.tv_manuscript_area));
        mTvManuscriptArea.setOnClickListener(this);
        mTvServiceList = ((TextView) findViewById(R.id.tv_my_service_list));
        mTvServiceList.setOnClickListener(this);
        mTvEnterprisePlanning = ((TextView) findViewById(R.id.tv_enterprise_planning));
        mTvEnterprisePlanning.setOnClickListener(this);
        mViewPager = ((ViewPager) findViewById(R.id.pager_manuscript_activity));
        // The limit equals the page count, so every page stays alive when not visible.
        mViewPager.setOffscreenPageLimit(pageCount);
        adapter = new ManuscriptPagerAdapter(getSupportFragmentManager(), pageCount);
        mViewPager.setAdapter(adapter);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every page change, from a swipe or a pager setCurrentItem call, restyles the
                // tabs and right button here.
                setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The activity opens on page 2 when either order count is positive or the "isFromHasDates"
        // extra is true.
        boolean have_order = OrderMessageManager.getInstance().computeOrderCount() > 0 || OrderMessageManager.getInstance().getOrderIdCount() > 0;
        boolean isFromHasOrderNotificationEntrance = getIntent().getBooleanExtra("isFromHasDates", false);
        if (have_order || isFromHasOrderNotificationEntrance) {
            mViewPager.setCurrentItem(2);
        } else {
            // The pager already starts on page 0, so no page-change event would fire; the styling
            // is applied directly instead.
            setCurrentItem(0);
        }
        // With "notification_remind" true (the default) the reminder is never posted; otherwise it
        // is posted only if "msg_remind_dialog_shown" is false.
        if (SettingsPrefs.getBooleanPref("notification_remind", true)) {
            isRemindDialogShown = true;
        } else {
            isRemindDialogShown = SettingsPrefs.getBooleanPref("msg_remind_dialog_shown", false);
        }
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
    public void onActivityStart() {
        // The receiver is created and registered only once; onActivityDestroy unregisters it and
        // clears the field.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ("com.lanberix.huabar.EnterprisePlanningDetailActivity1.enterprisePlanningOrderOperating".equals(intent.getAction())) {
                        String status = intent.getStringExtra("status");
                        // Status "ing" jumps to page 2 without animation, and the pager's listener
                        // then restyles for that page.
                        if ("ing".equals(status)) {
                            if ((mViewPager != null) && (mViewPager.getCurrentItem() != 2)) {
                                mViewPager.setCurrentItem(2, false);
                            }
                        }

                        if ("publish".equals(status)) {
                            // This calls the activity's own setCurrentItem, which restyles the tab
                            // row and right button for page 0 but does not move the pager.
                            setCurrentItem(0);
                        }
                    }
                }
            };
            IntentFilter filter = new IntentFilter("com.lanberix.huabar.EnterprisePlanningDetailActivity1.enterprisePlanningOrderOperating");
            AppUtils.registerGlobalReceiver(mReceiver, filter);
        }
    }

    /**
     * Clears listeners, detaches the page listener and unregisters the receiver; nulling mReceiver
     * lets a later onActivityStart register a fresh one.
     */
    @Override
    public void onActivityDestroy() {
        if (mListeners != null) {
            mListeners.clear();
        }
        if (mViewPager != null) {
            mViewPager.setOnPageChangeListener(null);
        }
        if (mReceiver != null) {
            AppUtils.unregisterGlobalReceiver(mReceiver);
        }
        mReceiver = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            // The right button's action depends on the current page, and each branch first returns
            // if AppUtils.openAccountRemind reports true.
            case R.id.right_text:
                if (mViewPager.getCurrentItem() == INDEX_MANUSCRIPT_AREA) {
                    if (AppUtils.openAccountRemind(this)) {
                        return;
                    }
                    String panterType = SettingsPrefs.getStringPref("user_painter_type", "no_cer");
                    // Uncertified users get the selection dialog; everyone else opens
                    // CommonPainterActivity.
                    if (panterType.equals("no_cer")) {
                        ManuscriptSelectionDialog dialog = new ManuscriptSelectionDialog(this);
                        dialog.show();
                    } else {
                        startActivity(new Intent(this, CommonPainterActivity.class));
                    }
                }
                if (mViewPager.getCurrentItem() == INDEX_ENTERPRISE_PLANNING) {
                    if (AppUtils.openAccountRemind(this)) {
                        return;
                    }
                    boolean state = SettingsPrefs.getBooleanPref("have_enterprise_order", false);
                    // The list opens if the preference says an enterprise order exists or
                    // isHavePhone is true; otherwise phone verification is shown first.
                    if (state || isHavePhone) {
                        startActivity(new Intent(this, MyEnterprisePlanningListActivity.class));
                    } else {
                        showVerificationDialog();
                    }
                }
                if (mViewPager.getCurrentItem() == INDEX_SERVICE_LIST) {
                    if (AppUtils.openAccountRemind(this)) {
                        return;
                    }
                    showBottomDialog();
                }
                break;
            // Tab taps only move the pager; styling follows through onPageSelected.
            case R.id.tv_enterprise_planning:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tv_manuscript_area:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.tv_my_service_list:
                mViewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    /**
     * Returns all three tabs to the unselected look so that setCurrentItem can highlight exactly
     * one.
     */
    private void resetTabs() {
        mTvEnterprisePlanning.setBackgroundDrawable(UiUtils.getSkinDrawable(R.drawable.shape_bg_f5f5f5_r4));
        mTvEnterprisePlanning.setTextColor(UiUtils.getSkinColor(R.color.new_color_333333));
        mTvManuscriptArea.setBackgroundDrawable(UiUtils.getSkinDrawable(R.drawable.shape_bg_f5f5f5_r4));
        mTvManuscriptArea.setTextColor(UiUtils.getSkinColor(R.color.new_color_333333));
        mTvServiceList.setBackgroundDrawable(UiUtils.getSkinDrawable(R.drawable.shape_bg_f5f5f5_r4));
        mTvServiceList.setTextColor(UiUtils.getSkinColor(R.color.new_color_333333));
    }

    /**
     * Only restyles; it never moves the pager. Index 2 gets 12-size dark text with a down arrow
     * and tempPosition2, index 0 gets text chosen by the "have_enterprise_order" preference, and
     * any other index gets tempPosition0.
     */
    public final void setCurrentItem(int index) {
        resetTabs();
        if (index == INDEX_SERVICE_LIST) {
            mTvRight.setTextColor(UiUtils.getSkinColor(R.color.new_color_333333));
            mTvRight.setTextSize(12);
            mTvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.new_arrow_down, 0);
            mTvRight.setText(tempPosition2);
            mTvServiceList.setBackgroundResource(R.drawable.shape_bg_f6a623_r4);
            mTvServiceList.setTextColor(UiUtils.getColor2(R.color.new_color_FFFFFF));
        } else {
            mTvRight.setTextSize(14);
            mTvRight.setTextColor(UiUtils.getColor2(R.color.new_color_29CC88));
            mTvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            if (index == INDEX_ENTERPRISE_PLANNING) {
                boolean isHaveOrder = SettingsPrefs.getBooleanPref("have_enterprise_order", false);
                if (isHaveOrder) {
                    mTvRight.setText(R.string.my_enterprise_planning);
                } else {
                    mTvRight.setText(R.string.publish_enterprise_planning);
                }
                mTvEnterprisePlanning.setBackgroundResource(R.drawable.shape_bg_f6a623_r4);
                mTvEnterprisePlanning.setTextColor(UiUtils.getColor2(R.color.new_color_FFFFFF));
            } else {
                mTvRight.setText(tempPosition0);
                mTvManuscriptArea.setBackgroundResource(R.drawable.shape_bg_f6a623_r4);
                mTvManuscriptArea.setTextColor(UiUtils.getColor2(R.color.new_color_FFFFFF));
            }
        }
    }

    /**
     * Storing the text lets setCurrentItem show the chosen label again when the user returns to
     * page 2.
     */
    private void setTopText(String s) {
        tempPosition2 = s;
        mTvRight.setText(s);
    }

    /**
     * Built lazily once with two items, showType[0]/contentType[0] and showType[1]/contentType[1],
     * then reused on later taps.
     */
    private void showBottomDialog() {
        if (mOrderDialog == null) {
            final ArrayList<OrderType> items = new ArrayList<OrderType>();
            items.add(new OrderType(0, showType[0], contentType[0]));
            items.add(new OrderType(0, showType[1], contentType[1]));
            mOrderDialog = new BottomOrderTypeDialog(this, items);
            mOrderDialog.setOnDataSettledListener(this);
        }
        mOrderDialog.show();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }

    /**
     * Null and already-registered listeners are ignored, so each listener is notified at most once
     * per event.
     */
    public void registerListener(OnButtonClickListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterListener(OnButtonClickListener listener) {
        if (listener != null && mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }

    /**
     * position indexes both showType and contentType; for example, position 1 sets the button to
     * showType[1] and sends (current page, "end") to every listener.
     */
    @Override
    public void onDataSettled(int position) {
        setTopText(showType[position]);
        for (OnButtonClickListener l : mListeners) {
            if (l != null) {
                l.onButtonClicked(mViewPager.getCurrentItem(), contentType[position]);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 passes RESULT_OK back to the caller and closes this screen; request 999
        // applies the "section_code" extra only while the phone dialog is still showing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                setResult(RESULT_OK);
                finish();
            } else if (requestCode == 999) {
                if (checkPhoneDialog != null && checkPhoneDialog.isShowing()) {
                    String sectionCode = data.getStringExtra("section_code");
                    checkPhoneDialog.setCurrentAreaCode(sectionCode);
                }
            }
        } else if (resultCode == 301 || resultCode == 302 || resultCode == 303) {
            if (adapter.getCount() > 1) {
                mViewPager.setCurrentItem(2);
                for (int i = 0; i < mListeners.size(); i++) {
                    if (mListeners.get(i) instanceof ManuscriptFragment) {
                        ((ManuscriptFragment) mListeners.get(i)).onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, which looks up views from it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manuscript);
        initView();
        initData();
    }

    private void initData() {
        requestCustomerTel();
    }

    /**
     * Asks the server for the "customer" phone of the current user; the response goes to a
     * PhoneStatusCallback holding this activity.
     */
    private void requestCustomerTel() {
        Map<String, String> params = new HashMap<>();
        params.put("reqtype", "getTel");
        params.put("jid", AppHelper.getUserDirectory());
        params.put("type", "customer");
        HttpManager.getInstance().getRankWithMap(new PhoneStatusCallback(this), params);
    }

    /**
     * Returns early while a dialog is already showing, so repeated taps do not stack dialogs. The
     * new dialog's operate listener and callback both point back to this activity.
     */
    private void showVerificationDialog() {
        if (checkPhoneDialog != null && checkPhoneDialog.isShowing()) {
            return;
        }
        checkPhoneDialog = (PhoneNumCheckDialog) UiUtils.createTitleContentDialog(this, -2, "", "");
        checkPhoneDialog.setOnDialogOperateListener(new EnterpriseRequirementDialogListener(this));
        checkPhoneDialog.setCallback(this);
    }

    @Override
    public void onChoseSectionCode() {
        // Triggered by the phone dialog through the callback set in showVerificationDialog; opens
        // the section code picker for this activity.
        SectionCodeActivity.choseSectionCode(this);
    }
}
