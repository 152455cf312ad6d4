/*
 * Runs a trading screen with two pages in a ViewPager, a tab indicator above them, and a top-right
 * control that opens a bottom dialog for choosing an order type. onCreate sets the layout, reports
 * an event and then calls initView, which wires the pager, the indicator and the top bar. The
 * chosen type is stored per page: mLatestTradedType for page 0 and mTradingType for page 1. Each
 * choice is pushed to the registered OnOrderSettledListener objects as (current page, order type).
 * On destroy the listener list is cleared and set to null, after which register and unregister do
 * nothing.
 */
package com.lanberix.huabar.new_version.main.home.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.trading.tabs.TradingPagerAdapter;
import app.util.UiUtils;
import app.util.AppUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.main.home.adapter.WorksTradingPagerAdapter;
import com.lanberix.huabar.new_version.main.home.fragment.HomePageFragment;
import com.lanberix.huabar.new_version.view.BottomStyledDialog;

import java.util.ArrayList;
import java.util.Random;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

public class WorksTradingActivity extends SubBaseActivity {

    public int[] mSubPageTitleIds;
    public MagicIndicator mIndicator;
    public ViewPager mViewPager;
    public TextView mTvTopRight;
    public ImageView mIvTopRight;
    /**
     * Holds each listener at most once, because registerOnOrderSettledListener skips null and
     * duplicate entries; it is set to null in onActivityDestroy.
     */
    public ArrayList<OnOrderSettledListener> mListeners = new ArrayList<>();
    /**
     * Kept so that showBottomSelectionDialog can skip opening a second dialog while one is
     * showing, and so that the row clicks in onClick can dismiss it.
     */
    public BottomStyledDialog mOrderDialog;
    /**
     * Order type for page 0; changed only by the first two dialog rows (row one sets 2, row two
     * sets 1).
     */
    public int mLatestTradedType = HomePageFragment.TRADING_LATEST_TRADED_REQ_TYPE;
    /**
     * Order type for page 1; set by any of the four dialog rows and re-drawn at random each time
     * page 1 is selected.
     */
    public int mTradingType = HomePageFragment.TRADING_SQUARE_REQ_TYPE;

    /**
     * Pool for randomTradingType; it holds only 1 to 3, so a random draw never gives type 4
     * (highest price).
     */
    public final int[] TRADING_ORDER_TYPE = {1, 2, 3};

    @Override
    public void initView() {
        mSubPageTitleIds = new int[]{R.string.latest_traded, R.string.in_transfer};
        mIndicator = (MagicIndicator) findViewById(R.id.activity_pager_indicator);
        mViewPager = (ViewPager) findViewById(R.id.activity_viewpager);
        /////viewpager initialize
        WorksTradingPagerAdapter pagerAdapter = new WorksTradingPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        //init navigator
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the tab titles evenly across the indicator width, and tab changes
        // jump rather than animate or follow the finger.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setSmoothScroll(false);
        commonNavigator.setFollowTouch(false);
        CommonNavigatorAdapter adapter = getNavigatorAdapter();
        commonNavigator.setAdapter(adapter);
        mIndicator.setNavigator(commonNavigator);
        // The indicator is not bound to the pager directly, so this listener forwards all three
        // pager callbacks to it to keep the tab highlight in step.
        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mIndicator.onPageSelected(position);
                // Selecting page 1 reports an event, draws a new random order type, tells the
                // listeners, shows the type as a label with a down arrow, and hides the icon; page
                // 0 restores the icon and hides the label.
                if (position == 1) {
                    AppHelper.reportEvent(WorksTradingActivity.this, "exchanging_click", null, null);
                    randomTradingType();
                    setTopRightText();
                    mIvTopRight.setVisibility(View.GONE);
                    mTvTopRight.setVisibility(View.VISIBLE);
                } else if (position == 0) {
                    mIvTopRight.setVisibility(View.VISIBLE);
                    mTvTopRight.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mIndicator.onPageScrollStateChanged(state);
            }
        };
        // This setter fills the pager's single listener slot, so any listener set earlier on
        // mViewPager is replaced.
        mViewPager.setOnPageChangeListener(onPageChangeListener);
        /////init activity view
        ImageView ivBack = (ImageView) findViewById(R.id.iv_top_bar_left);
        ivBack.setImageDrawable(UiUtils.getSkinDrawable(R.drawable.new_back));
        // Back clicks go to onClick, which finishes the activity.
        ivBack.setOnClickListener(this);
        ivBack.setVisibility(View.VISIBLE);
        TextView tvTitle = (TextView) findViewById(R.id.tv_top_bar_center);
        tvTitle.setText(R.string.trade);
        mIvTopRight = (ImageView) findViewById(R.id.iv_top_bar_right);
        // The icon starts visible because page 0 is the first page shown.
        mIvTopRight.setVisibility(View.VISIBLE);
        mIvTopRight.setOnClickListener(this);
        mTvTopRight = (TextView) findViewById(R.id.right_text);
        mTvTopRight.setOnClickListener(this);
        // The down arrow is drawn on the right of the label to show that tapping it opens the
        // dialog.
        mTvTopRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.new_arrow_down, 0);
    }

    /**
     * Supplies the tab titles to the CommonNavigator through a TradingPagerAdapter built on this
     * activity.
     */
    private CommonNavigatorAdapter getNavigatorAdapter() {
        TradingPagerAdapter adapter = new TradingPagerAdapter(this);
        return adapter;
    }

    /**
     * Example: nextInt(3) returns 0, 1 or 2; a result of 2 picks TRADING_ORDER_TYPE[2] = 3, which
     * setTopRightText shows as the highest-ratio label. Each listener gets the pager's current
     * item and the new type.
     */
    private void randomTradingType() {
        Random ran = new Random();
        int index = ran.nextInt(TRADING_ORDER_TYPE.length);
        mTradingType = TRADING_ORDER_TYPE[index];
        for (OnOrderSettledListener listener : mListeners) {
            listener.onOrderSettled(mViewPager.getCurrentItem(), mTradingType);
        }
    }

    /**
     * Maps 1 to latest, 2 to hottest and 3 to highest ratio; any other value, in practice 4, falls
     * through to highest price.
     */
    private void setTopRightText() {
        if (mTradingType == 1) {
            mTvTopRight.setText(R.string.latest);
        } else if (mTradingType == 2) {
            mTvTopRight.setText(R.string.hottest);
        } else if (mTradingType == 3) {
            mTvTopRight.setText(R.string.highest_ratio);
        } else {
            mTvTopRight.setText(R.string.highest_price);
        }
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
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {
        // The null check keeps a repeated destroy call from throwing; a null list then makes later
        // register and unregister calls return early.
        if (mListeners != null) {
            mListeners.clear();
            mListeners = null;
        }
    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {
        // Dialog row one means type 2 and row two means type 1, the reverse of their order.
        // showIndicatorView uses the same mapping, so the checkmark lands on the row that was
        // tapped.
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.iv_top_bar_right:
            case R.id.right_text:
                showBottomSelectionDialog();
                break;
            // On page 0 only the stored page-0 type changes and the label is left alone; on page 1
            // the label is refreshed. Listeners are told either way, with the current page.
            case R.id.root_bottom_order_type_one:
                AppUtils.dismissDialog(mOrderDialog);
                if (mViewPager.getCurrentItem() == 0) {
                    mLatestTradedType = 2;
                } else {
                    mTradingType = 2;
                    setTopRightText();
                }
                for (OnOrderSettledListener listener : mListeners) {
                    listener.onOrderSettled(mViewPager.getCurrentItem(), 2);
                }
                break;
            case R.id.root_bottom_order_type_two:
                AppUtils.dismissDialog(mOrderDialog);
                if (mViewPager.getCurrentItem() == 0) {
                    mLatestTradedType = 1;
                } else {
                    mTradingType = 1;
                    setTopRightText();
                }
                for (OnOrderSettledListener listener : mListeners) {
                    listener.onOrderSettled(mViewPager.getCurrentItem(), 1);
                }
                break;
            // Rows three and four get click listeners only on page 1, so types 3 and 4 are always
            // written to mTradingType.
            case R.id.root_bottom_order_type_three:
                AppUtils.dismissDialog(mOrderDialog);
                mTradingType = 3;
                setTopRightText();
                for (OnOrderSettledListener listener : mListeners) {
                    listener.onOrderSettled(mViewPager.getCurrentItem(), 3);
                }
                break;
            case R.id.root_bottom_order_type_four:
                AppUtils.dismissDialog(mOrderDialog);
                mTradingType = 4;
                setTopRightText();
                for (OnOrderSettledListener listener : mListeners) {
                    listener.onOrderSettled(mViewPager.getCurrentItem(), 4);
                }
                break;
            default:
                break;
        }

    }

    private void showBottomSelectionDialog() {
        // Stops a second tap on the icon or label from stacking another dialog on top of one that
        // is showing.
        if (mOrderDialog != null && mOrderDialog.isShowing()) {
            return;
        }
        View contentView = UiUtils.inflateLayout(this, R.layout.layout_bottom_order_type_trading);
        String[] titles;
        // The titles array is indexed directly, so the page-0 array needs at least two entries and
        // the page-1 array at least four.
        if (mViewPager.getCurrentItem() == 0) {
            titles = UiUtils.getStringArray2(R.array.home_order_common);
        } else {
            titles = UiUtils.getStringArray2(R.array.home_order_trading_square);
        }
        TextView titleText = (TextView) contentView.findViewById(R.id.text_bottom_order_type_one);
        titleText.setText(titles[0]);
        View intervalView = contentView.findViewById(R.id.root_bottom_order_type_one);
        intervalView.setOnClickListener(this);
        titleText = (TextView) contentView.findViewById(R.id.text_bottom_order_type_two);
        titleText.setText(titles[1]);
        intervalView = contentView.findViewById(R.id.root_bottom_order_type_two);
        intervalView.setOnClickListener(this);
        // the first page offers only the first two order types
        if (mViewPager.getCurrentItem() == 0) {
            contentView.findViewById(R.id.root_bottom_order_type_three).setVisibility(View.GONE);
            contentView.findViewById(R.id.root_bottom_order_type_four).setVisibility(View.GONE);
        } else {
            titleText = (TextView) contentView.findViewById(R.id.text_bottom_order_type_three);
            titleText.setText(titles[2]);
            intervalView = contentView.findViewById(R.id.root_bottom_order_type_three);
            intervalView.setOnClickListener(this);
            titleText = (TextView) contentView.findViewById(R.id.text_bottom_order_type_four);
            titleText.setText(titles[3]);
            intervalView = contentView.findViewById(R.id.root_bottom_order_type_four);
            intervalView.setOnClickListener(this);
        }
        // The row for the current page's stored type is marked, using the same type-to-row mapping
        // as onClick.
        showIndicatorView(contentView.findViewById(R.id.image_bottom_order_type_one), contentView.findViewById(R.id.image_bottom_order_type_two)
                , contentView.findViewById(R.id.image_bottom_order_type_three), contentView.findViewById(R.id.image_bottom_order_type_four),
                mViewPager.getCurrentItem() == 0 ? mLatestTradedType : mTradingType);
        mOrderDialog = UiUtils.showBottomDialog(this, contentView);
        // The dialog can be closed with the back key or by touching outside it; a closed dialog is
        // then replaced on the next open.
        mOrderDialog.setCancelable(true);
        mOrderDialog.setCanceledOnTouchOutside(true);
    }

    private void showIndicatorView(View indicatorOne, View indicatorTwo, View indicatorThree,
                                   View indicatorFour, int tradingType) {
        // All four markers are hidden first so that only one remains visible. Type 2 marks row
        // one, 1 marks row two, 3 marks row three, and any other value marks row four.
        indicatorOne.setVisibility(View.INVISIBLE);
        indicatorTwo.setVisibility(View.INVISIBLE);
        indicatorThree.setVisibility(View.INVISIBLE);
        indicatorFour.setVisibility(View.INVISIBLE);
        if (tradingType == 2) {
            indicatorOne.setVisibility(View.VISIBLE);
        } else if (tradingType == 1) {
            indicatorTwo.setVisibility(View.VISIBLE);
        } else if (tradingType == 3) {
            indicatorThree.setVisibility(View.VISIBLE);
        } else {
            indicatorFour.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_works_trading);
        AppHelper.reportEvent(this, "exchange_click", null, null);
        initView();
    }

    /**
     * Ignores null, already-added listeners and calls made after destroy, so each listener gets
     * each event once.
     */
    public void registerOnOrderSettledListener(OnOrderSettledListener listener) {
        if (listener == null || mListeners == null || mListeners.contains(listener)) {
            return;
        }
        mListeners.add(listener);
    }

    public void unregisterOnOrderSettledListener(OnOrderSettledListener listener) {
        if (listener == null || mListeners == null || !mListeners.contains(listener)) {
            return;
        }
        mListeners.remove(listener);
    }

    public interface OnOrderSettledListener {
        /**
         * currentPage is the pager index (0 or 1); orderType is 1 to 4, matching the values in
         * setTopRightText.
         */
        void onOrderSettled(int currentPage, int orderType);
    }

    public class TradingInfo {

        public String label;
    }

}
