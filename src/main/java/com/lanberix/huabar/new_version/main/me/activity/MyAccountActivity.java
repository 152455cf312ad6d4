/*
 * Shows the user's account: coin, point and sent-flower counts cached in SettingsPrefs, a balance
 * line, and four tabbed fragments in a ViewPager driven by a TabPageIndicator. A global broadcast
 * receiver, registered in onCreate and unregistered in onActivityDestroy, updates the balance text
 * and the coin fragment after purchase or withdraw broadcasts. After a purchase it also requests
 * fresh user info. The withdraw button opens the payment activity with type 111 and lazily
 * registers a local receiver that opens the withdraw screen when a matching PAY broadcast arrives.
 * mCoinFragment is shared by the adapter, both receivers and onActivityResult, and stays null
 * until the first page is created.
 */
package com.lanberix.huabar.new_version.main.me.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.net.request.HttpManager;
import app.ui.callbacks.AccountInfoCallback;
import app.ui.callbacks.AccountPaymentCallback;
import app.util.AppUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.me.fragment.AccountCoinFragment;
import com.lanberix.huabar.new_version.main.me.fragment.AccountFlowerRecordFragment;
import com.lanberix.huabar.new_version.main.me.fragment.AccountPaymentFragment;
import com.lanberix.huabar.new_version.main.me.fragment.AccountPointFragment;
import com.lanberix.huabar.new_version.payment.HBPaymentActivity;
import com.lanberix.huabar.new_version.view.BottomStyledDialog;
import com.lanberix.huabar.new_version.withdraw.activity.ApplyWithdrawActivity;
import com.lanberix.huabar.new_version.withdraw.activity.WithdrawActivity;
import com.lanberix.huabar.ui.CostRecordActivity;
import com.lanberix.huabar.view.pageindicator.TabPageIndicator;
import com.pingplusplus.android.Pingpp;

import java.util.ArrayList;
import java.util.HashMap;

public class MyAccountActivity extends SubBaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Intent extra that initView reads as the index of the tab to show first; when absent it
     * defaults to 0, the coin tab.
     */
    public static final String KEY_CLICKED_TYPE = "click_type";
    public static final ArrayList<Activity> mWithdrawActivities = new ArrayList<>();

    /**
     * Tab titles in page order; the array length also sets the page count and the offscreen limit,
     * so its order must match the positions in getItem (0 coin, 1 payment, 2 point, 3 flower).
     */
    public final int[] mTabId = new int[]{R.string.obtain_coin, R.string.remuneration, R.string.obtain_point, R.string.sent_flower};

    public TextView mTvCoinCount, mTvPointCount, mTvSentFlowerCount, tv_account_payment;
    public ViewPager mViewPager;
    public AccountCoinFragment mCoinFragment;
    public BottomStyledDialog mOrderDialog;
    /**
     * Created on the first withdraw click and kept until destroy, so repeated clicks reuse one
     * registration instead of stacking duplicates.
     */
    public BroadcastReceiver mLocalReceiver;

    /**
     * Sends a getMoney request for the current user's jid; the result goes to an
     * AccountPaymentCallback holding this activity. It is called once, at the end of initView.
     */
    private void getPayment() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("reqtype", "getMoney");
        param.put("jid", AppHelper.getUserDirectory());
        HttpManager.getInstance().getRankWithMap(new AccountPaymentCallback(this), param);
    }

    /**
     * Starts the screen and records the caller's simple class name under key_come_from; no
     * KEY_CLICKED_TYPE is passed, so the coin tab opens.
     */
    public static void open(Context context) {
        HIntent.create(context, MyAccountActivity.class)
                .putExtra("key_come_from", context.getClass().getSimpleName())
                .start();
    }

    /**
     * Handles the three actions registered in onCreate; the money extra is the new balance shown
     * with formatCents and passed as a double to the coin fragment.
     */
    public BroadcastReceiver mPaySuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Purchase branch: a blank money extra leaves the UI untouched. A parse failure is
            // swallowed, but by then the balance text has already been set, because setText runs
            // before parseDouble.
            if ("com.lanberix.huabar.ui.buyhuabiactivity.buyhuabisuccess1".equals(action) || "com.lanberix.huabar.ui.buypointactivity.buypointsuccess1".equals(action)) {
                String money = intent.getStringExtra("money");
                try {
                    if (!AppHelper.isBlank(money)) {
                        tv_account_payment.setText(UiUtils.getFormattedString(R.string.service_price, AppHelper.formatCents(money, 1))); //设置页面上余额
                        if (mCoinFragment != null) {
                            mCoinFragment.setAccountMoneyBalance(Double.parseDouble(money));
                        }
                    }
                } catch (Exception e) {
                }

                String current_jid = AppHelper.getUserDirectory();
                // Both ids are the current user, so the request refreshes the user's own info
                // whether or not money was usable.
                String jid = current_jid;
                HttpManager.getInstance().getUserInfoWithCallback(new AccountInfoCallback(MyAccountActivity.this), jid, current_jid);
            } else if ("com.lanberix.huabar.ui.buyhuabiactivity.withdrawmoney".equals(action)) {
                String money = intent.getStringExtra("money");
                try {
                    if (mCoinFragment != null) {
                        mCoinFragment.setAccountMoneyBalance(Double.parseDouble(money));
                    }
                } catch (Exception e) {
                }
                tv_account_payment.setText(UiUtils.getFormattedString(R.string.service_price, AppHelper.formatCents(money, 1))); //设置页面上余额
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account2);
        initView();
        // Registered after initView, so tv_account_payment already exists when any of these
        // broadcasts arrives.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lanberix.huabar.ui.buyhuabiactivity.buyhuabisuccess1");
        intentFilter.addAction("com.lanberix.huabar.ui.buypointactivity.buypointsuccess1");
        intentFilter.addAction("com.lanberix.huabar.ui.buyhuabiactivity.withdrawmoney");
        registerReceiver(mPaySuccessReceiver, intentFilter);
    }

    @Override
    public void onActivityRestart() {
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityDestroy() {
        // The global receiver is always registered in onCreate; the local one exists only if the
        // withdraw button was clicked.
        unregisterReceiver(mPaySuccessReceiver);
        if (mLocalReceiver != null) {
            AppUtils.unregisterLocalReceiver(mLocalReceiver);
            mLocalReceiver = null;
        }
        mPaySuccessReceiver = null;
    }

    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful Ping++ payment results reach the coin fragment; cancelled results and
        // other request codes are ignored.
        if (resultCode == RESULT_OK && requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (mCoinFragment != null) {
                mCoinFragment.onActivityResult(data);
            }
        }
    }


    /**
     * Weight-based tabs with an invisible divider, green indicator and selected text, grey
     * unselected text and 14dp text size.
     */
    private void setTabPagerIndicator(TabPageIndicator indicator) {
        indicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_NOSAME);
        indicator.setDividerColor(UiUtils.getColor2(R.color.transparent));
        indicator.setDividerPadding(10);
        indicator.setIndicatorColor(UiUtils.getColor2(R.color.new_color_29CC88));
        indicator.setTextColorSelected(UiUtils.getSkinColor(R.color.new_color_29CC88));
        indicator.setTextColor(UiUtils.getSkinColor(R.color.new_color_999999));
        indicator.setTextSize(UiUtils.dpToPxFloat(14));
    }

    @Override
    public void initView() {
        // Used as the initial page after the adapter is set; values outside 0..3 are left to
        // ViewPager.setCurrentItem.
        int tarType = getIntent().getIntExtra(KEY_CLICKED_TYPE, 0);

        findViewById(R.id.iv_top_bar_left).setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_top_bar_title)).setText(R.string.my_account);
        TextView rightTv = (TextView) findViewById(R.id.tv_top_bar_right);
        rightTv.setText(R.string.account_detail);
        rightTv.setOnClickListener(this);

        findViewById(R.id.account_apply_withdraw).setOnClickListener(this);

        mTvCoinCount = (TextView) findViewById(R.id.account_my_coins_count);

        tv_account_payment = (TextView) findViewById(R.id.tv_account_payment);

        mTvPointCount = (TextView) findViewById(R.id.account_my_points_count);

        mTvSentFlowerCount = (TextView) findViewById(R.id.account_sent_flower_count);

        mViewPager = (ViewPager) findViewById(R.id.account_pager);
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.account_pager_indicator);
        MyAccountPagerAdapter adapter = new MyAccountPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        // Keeping all four pages alive keeps mCoinFragment attached while other tabs are shown, so
        // the receiver and onActivityResult can still update it.
        mViewPager.setOffscreenPageLimit(mTabId.length);
        indicator.setViewPager(mViewPager);
        indicator.setOnPageChangeListener(this);
        setTabPagerIndicator(indicator);

        // Cached values with a default of 0; this screen only reads them and never writes them
        // back.
        int coins = SettingsPrefs.getIntPref("my_coins", 0);
        mTvCoinCount.setText(coins + "");
        int points = SettingsPrefs.getIntPref("my_points", 0);
        mTvPointCount.setText(points + "");

        int flowers = SettingsPrefs.getIntPref("sent_flower", 0);
        // A negative stored count is shown as zero: for example, -3 displays "0".
        mTvSentFlowerCount.setText((flowers < 0 ? 0 : flowers) + "");
        mViewPager.setCurrentItem(tarType);
        getPayment();

    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.tv_top_bar_right:
                startActivity(new Intent(this, CostRecordActivity.class));
                break;
            // Withdraw flow: the payment activity is opened with type 111 and have_pay_password,
            // and the local receiver waits for it to report success.
            case R.id.account_apply_withdraw: {
                Intent intent = new Intent(this, HBPaymentActivity.class);
                intent.putExtra("type", 111);
                intent.putExtra("have_pay_password", true);
                if (mLocalReceiver == null) {
                    mLocalReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            String action = intent.getAction();
                            if ("com.haowanlab.huabar.PAY".equals(action)) {
                                int type = intent.getIntExtra("type", 0);
                                // Only the PAY broadcast carrying type 111, the value sent in the
                                // extra above, opens WithdrawActivity; other payment types are
                                // ignored.
                                if (type == 111) {
                                    Intent intent1 = new Intent(MyAccountActivity.this, WithdrawActivity.class);
                                    startActivity(intent1);
                                }
                            }
                        }
                    };
                    IntentFilter filter = new IntentFilter("com.haowanlab.huabar.PAY");
                    AppUtils.registerLocalReceiver(mLocalReceiver, filter);
                }
                // Started after registration, so the receiver is already listening when the
                // payment screen broadcasts.
                startActivity(intent);
            }
            break;
            // Options from the dialog built in showBottomSelectionDialog: the first opens
            // ApplyWithdrawActivity plainly, the second adds subType "money".
            case R.id.root_bottom_order_type_one:
                mOrderDialog.dismiss();
                startActivity(new Intent(MyAccountActivity.this, ApplyWithdrawActivity.class));
                break;
            case R.id.root_bottom_order_type_two:
                mOrderDialog.dismiss();
                Intent intent1=new Intent(MyAccountActivity.this, ApplyWithdrawActivity.class);
                intent1.putExtra("subType","money");
                startActivity(intent1);
                break;
        }
    }

    /**
     * Fixed four-page adapter; fragment instances are cached by the fragment manager, so getItem
     * runs only when a page has no existing fragment.
     */
    private class MyAccountPagerAdapter extends FragmentPagerAdapter {

        public MyAccountPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return mTabId.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Keeps a reference to the coin fragment and passes it the launching intent's status
            // flag, which defaults to false.
            if (position == 0) {
                AccountCoinFragment fragment = new AccountCoinFragment();
                mCoinFragment = fragment;
                Bundle bundle = new Bundle();
                boolean isToResultPage = getIntent().getBooleanExtra("status", false);
                bundle.putBoolean("status", isToResultPage);
                fragment.setArguments(bundle);
                return fragment;
            } else if (position == 1) {
                return new AccountPaymentFragment();
            } else if (position == 2) {
                return new AccountPointFragment();
            } else {
                return new AccountFlowerRecordFragment();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a configuration change the manager may return a restored fragment without
            // calling getItem, so the reference is reassigned here to point at the live coin
            // fragment.
            Object item = super.instantiateItem(container, position);
            if (position == 0 && item instanceof AccountCoinFragment) {
                mCoinFragment = (AccountCoinFragment) item;
            }
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return UiUtils.getString2(mTabId[position]);
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Shows a cancelable bottom dialog with the first two entries of apply_withdraw_type and their
     * icons hidden; both rows route clicks to onClick. It returns early while a dialog is already
     * showing, so taps cannot stack dialogs.
     */
    private void showBottomSelectionDialog() {
        if (mOrderDialog != null && mOrderDialog.isShowing()) {
            return;
        }
        String[] datas = UiUtils.getStringArray2(R.array.apply_withdraw_type);
        View layout = UiUtils.inflateLayout(this, R.layout.layout_bottom_order_type);
        TextView one = (TextView) layout.findViewById(R.id.text_bottom_order_type_one);
        one.setText(datas[0]);
        layout.findViewById(R.id.root_bottom_order_type_one).setOnClickListener(this);
        TextView two = (TextView) layout.findViewById(R.id.text_bottom_order_type_two);
        two.setText(datas[1]);
        layout.findViewById(R.id.root_bottom_order_type_two).setOnClickListener(this);

        layout.findViewById(R.id.image_bottom_order_type_one).setVisibility(View.GONE);
        layout.findViewById(R.id.image_bottom_order_type_two).setVisibility(View.GONE);

        mOrderDialog = UiUtils.showBottomDialog(this, layout);
        mOrderDialog.setCancelable(true);
        mOrderDialog.setCanceledOnTouchOutside(true);
    }

}
