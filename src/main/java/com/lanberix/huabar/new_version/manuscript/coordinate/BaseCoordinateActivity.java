/*
 * Base activity for a ViewPager screen with a header view above it that slides up and down as
 * pages scroll. initView wires the pager, adds the subclass's header to a FrameLayout root and
 * waits for the first layout pass to measure it. The scroll distance is the measured height minus
 * the fixed height. onViewScrolling keeps the header's translationY within [-mScrollDistance, 0]
 * and relays scroll, selection and height events to registered PageOperateListeners.
 * setFixedHeight only counts if it is called before that first layout pass.
 */
package com.lanberix.huabar.new_version.manuscript.coordinate;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.BaseActivity;

import java.util.ArrayList;

public abstract class BaseCoordinateActivity extends BaseActivity implements ScrollStateListener, ViewPager.OnPageChangeListener,
        ViewTreeObserver.OnGlobalLayoutListener{
    public ViewPager mViewPager;
    // 此处定义在基类中，如果子类需要改动的话需要同时在布局和子类进行修改
    public final int VIEW_PAGER_ID = R.id.view_translate_pager;
    public final int VIEW_TRANSLATE_ROOT_ID = R.id.view_translate_root;
    public FrameLayout mTranslateViewRoot;
    /**
     * 固定高度（包含标题栏高度），不会随页面位移而变动，
     * 通过{@link #setFixedHeight(int)}设置。
     * */
    public int mFixedHeight;
    /**
     * 滑动视图高度
     */
    public int mViewScrollableHeight;
    /**
     * 上下翻页位移距离
     */
    public int mScrollDistance;
    // 页面操作监听器列表
    public ArrayList<PageOperateListener> mListeners = new ArrayList<>();
    /**
     * 44 dp for the title bar, converted to pixels and added to every fixed height.
     */
    public int mTitleBarHeight = UiUtils.dpToPx(44);
    public CoordinatePagerAdapter mPagerAdapter;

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

    @Override
    public void onActivityDestroy() {
        // Drops every listener reference when the activity is destroyed.
        if (mListeners != null) {
            mListeners.clear();
        }
        mListeners = null;
    }

    @Override
    public void initView() {
        mViewPager = (ViewPager) findViewById(VIEW_PAGER_ID);
        mTranslateViewRoot = (FrameLayout) findViewById(R.id.view_translate_root);
        mPagerAdapter = getPagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        // fragment 切换监听
        mViewPager.setOnPageChangeListener(this);
        // 设置ViewPager缓存数
        mViewPager.setOffscreenPageLimit(3);
        // 沉浸式滑动布局
        View translateView = getTranslateContentView();
        if (translateView != null) {
            mTranslateViewRoot.addView(translateView);
        }
        // 布局完成后测量滑动视图高度
        mTranslateViewRoot.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * The page count is passed to the default pager adapter.
     */
    public abstract int getTotalPageCount();

    public View getTranslateContentView() {
        return null;
    }

    public void onHeaderScrolling(int scrollableDistance, float translateDistance, float positionOffsetPixel) {

    }

    public CoordinatePagerAdapter getPagerAdapter() {
        return new CoordinatePagerAdapter(getSupportFragmentManager(), getTotalPageCount(), 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onViewScrolling(int positionIndex, float positionOffset, float positionOffsetPixels) {
        //通知其他fragment的滑动
        for (PageOperateListener listener : mListeners) {
            listener.onOtherFragmentScroll(positionIndex, positionOffsetPixels);
        }
        // Only scrolling on the current page moves the header.
        if (positionIndex != mViewPager.getCurrentItem()) {
            return;
        }
        // Example with mScrollDistance 300: a header at -280 scrolled by 40 px computes -320,
        // which is clamped to -300. Scrolling back by -40 from -20 computes +20, which is clamped
        // to 0, and listeners are then told the header is back. A positionOffset of 0 snaps the
        // header to the limit in its direction.
        float translateY = mTranslateViewRoot.getTranslationY() - positionOffsetPixels;
        if (positionOffsetPixels > 0) {
            if (!(Math.abs(translateY) < mScrollDistance) || positionOffset == 0) {
                translateY = -mScrollDistance;
            }
        } else {
            if (!(translateY < 0) || positionOffset == 0) {
                translateY = 0;
                for (PageOperateListener listener : mListeners) {
                    listener.onTranslateBack(mViewPager.getCurrentItem());
                }
            }
        }
        mTranslateViewRoot.setTranslationY(translateY);
        onHeaderScrolling(mScrollDistance, translateY, positionOffsetPixels);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The selection is broadcast first, then the measured heights are sent again so that the
        // newly shown page can lay out against the header.
        for (PageOperateListener listener : mListeners)
            listener.onPageSelected(position);
        for (PageOperateListener listener : mListeners)
            listener.onTranslateViewHeightMeasured(mViewScrollableHeight, mFixedHeight);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 注册页监听器
     *
     * @param listener
     */
    @SuppressWarnings("unused")
    public void registerPageOperateListener(PageOperateListener listener) {
        if (listener != null && (!mListeners.contains(listener))) {
            mListeners.add(listener);
        }
    }

    /**
     * 移除页监听器
     *
     * @param listener
     */
    @SuppressWarnings("unused")
    public void unregisterPageOperateListener(PageOperateListener listener) {
        if (listener != null && mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }

    /**
     * 设置特定高度，不会随页面位移而变动
     *
     * @param height
     */
    @SuppressWarnings("unused")
    public void setFixedHeight(int height) {
        // For example, on a screen where 44 dp is 132 px, setFixedHeight(100) stores 232.
        mFixedHeight = height + mTitleBarHeight;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onGlobalLayout() {
        // For example, a measured height of 800 with a fixed height of 232 gives a scroll distance
        // of 568.
        mViewScrollableHeight = mTranslateViewRoot.getMeasuredHeight();
        mScrollDistance = mViewScrollableHeight - mFixedHeight;
        for (PageOperateListener listener : mListeners)
            listener.onTranslateViewHeightMeasured(mViewScrollableHeight, mFixedHeight);
        // The listener removes itself after the first call, so later layout changes do not update
        // the heights or the scroll distance.
        mTranslateViewRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
