/*
 * Hosts a two-page pager, one page for notes and one for collections, with a tab view for each
 * page plus cancel and confirm buttons. Tapping a tab moves the pager, and any page change
 * recolours both tabs through changeStatus. Cancel and confirm are passed to every
 * OnButtonClickedListener added through registerListener, together with the current page index.
 * The listener list is shared state that exists only after the first registration and is cleared
 * on destroy.
 */
package com.lanberix.huabar.new_version.main.me.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import app.util.AppContext;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.main.me.adapter.RegretPagerAdapter;
import com.lanberix.huabar.new_version.main.me.interfaces.OnButtonClickedListener;

import java.util.ArrayList;

public class RegretActivity extends SubBaseActivity implements ViewPager.OnPageChangeListener {
    public View mRootMyNotes;
    public View mRootMyCollect;
    public TextView mTvMyNote2;
    public TextView mTvMyCollect2;
    public ViewPager mViewPager;
    /**
     * Stays null until the first registerListener call, so each reader checks for null or empty
     * first.
     */
    public ArrayList<OnButtonClickedListener> mListeners;

    @Override
    public void initView() {
        AppContext.setupTopBar(this, R.drawable.new_back, R.string.regret, -1, this);
        mRootMyNotes = findView(R.id.ll_root_my_note);
        mRootMyCollect = findView(R.id.ll_root_my_collect);
        mTvMyNote2 = (TextView) findView(R.id.tv_my_note2);
        mTvMyCollect2 = (TextView) findView(R.id.tv_my_collect2);
        mViewPager = (ViewPager) findView(R.id.pager_regret);
        mViewPager.setAdapter(new RegretPagerAdapter(getSupportFragmentManager()));
        mRootMyNotes.setOnClickListener(this);
        mRootMyCollect.setOnClickListener(this);
        // Cancel and confirm are handled in onClick, which passes them on to the registered
        // listeners.
        findView(R.id.tv_cancel).setOnClickListener(this);
        findView(R.id.tv_confirm).setOnClickListener(this);
        // Swiping pages reaches onPageSelected, which restyles the tabs; until the first page
        // change the tabs look as the layout defines them.
        mViewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_regret_activity);
        initView();
    }

    @Override
    public void onActivityDestroy() {
        if (mListeners != null) {
            mListeners.clear();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.ll_root_my_note:
                showPage(0);
                break;
            case R.id.ll_root_my_collect:
                showPage(1);
                break;
            case R.id.tv_cancel:
                // Each listener gets the same current page index and decides for itself whether
                // the click concerns it.
                if (!AppHelper.isListEmpty(mListeners)) {
                    for (OnButtonClickedListener l : mListeners) {
                        l.onCancelClicked(mViewPager.getCurrentItem());
                    }
                }
                break;
            case R.id.tv_confirm:
                if (!AppHelper.isListEmpty(mListeners)) {
                    for (OnButtonClickedListener l : mListeners) {
                        l.onConfirmClicked(mViewPager.getCurrentItem());
                    }
                }
                break;
        }
    }

    private void showPage(int index) {
        // Tapping the tab of the page already shown does nothing.
        if (mViewPager.getCurrentItem() == index) {
            return;
        }
        // The tabs are restyled here, and setCurrentItem's page change then restyles them again
        // through onPageSelected with the same index.
        changeStatus(index);
        mViewPager.setCurrentItem(index);
    }

    private void changeStatus(int index) {
        // Index 0 marks the notes tab as selected and the collections tab as not, and index 1 does
        // the reverse; each tab's text colour follows the same choice.
        mRootMyNotes.setBackgroundResource(index == 0 ? R.drawable.icon_regret_selected : R.drawable.icon_regret_unselected);
        mRootMyCollect.setBackgroundResource(1 == index ? R.drawable.icon_regret_selected : R.drawable.icon_regret_unselected);
        mTvMyNote2.setTextColor(AppContext.getColor2(index == 0 ? R.color.new_color_FF5F58 : R.color.new_color_999999));
        mTvMyCollect2.setTextColor(AppContext.getColor2(1 == index ? R.color.new_color_FF5F58 : R.color.new_color_999999));
    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Null and duplicate listeners are ignored, so a listener registered twice is still called
     * once per click.
     */
    public void registerListener(OnButtonClickedListener listener) {
        if (mListeners == null) {
            mListeners = new ArrayList<OnButtonClickedListener>();
        }
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    public void unregisterListener(OnButtonClickedListener listener) {
        if (listener != null && !AppHelper.isListEmpty(mListeners) && mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        changeStatus(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
