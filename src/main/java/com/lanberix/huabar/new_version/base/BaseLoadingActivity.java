/*
 * Activity whose layout has top, middle and bottom FrameLayout containers, with a LoadingPage
 * placed in the bottom one. onCreate runs readIntent, initView and initData in that order.
 * initView passes each container to its setter. setBottomContainer creates mLoadingPage, and
 * subclasses report outcomes through setLoadingResult, which stores mResult and asks the page to
 * recheck. The page inflates the success view from getSucceedLayoutId and sends reloads to
 * pageReloadData.
 */
package com.lanberix.huabar.new_version.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.LoadingPage;

public abstract class BaseLoadingActivity extends SubBaseActivity {

    public LoadingPage mLoadingPage;

    public LoadingPage.LoadingResult mResult;

    public CharSequence getEmptyText() {
        return UiUtils.getString2(R.string.no_data_current);
    }

    public int getEmptyImageResId() {
        return R.drawable.icon_my_manuscript_empty;
    }

    public int getEmptyTextColor() {
        return UiUtils.getSkinColor(R.color.new_color_999999);
    }

    public View getCustomEmptyView() {
        return null;
    }

    /**
     * Defaults to false, the opposite of BaseDataFragmentImplEx, so activities keep LoadingPage's
     * default displays unless they opt in.
     */
    public boolean showCustom() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, which looks the containers up in this layout.
        setContentView(R.layout.activity_with_loading);
        // Runs before initView and initData so both can use values read from the intent.
        readIntent();
        initView();
        initData();
    }


    @Override
    public void initView() {
        setTopContainer((FrameLayout) findView(R.id.root_top_container));
        setMiddleContainer((FrameLayout) findView(R.id.root_middle_container));
        setBottomContainer((FrameLayout) findView(R.id.root_bottom_container));
    }

    public void readIntent() {
    }

    public void setTopContainer(FrameLayout topContainer) {

    }

    public void setMiddleContainer(FrameLayout middleContainer) {
    }

    /**
     * The only place mLoadingPage is created. A subclass that overrides this without calling super
     * leaves it null.
     */
    public void setBottomContainer(FrameLayout bottomContainer) {
        mLoadingPage = new LoadingPage(this) {
            @Override
            public View createSuccessView() {
                return pageCreateSuccessView();
            }

            @Override
            public LoadingPage.LoadingResult getLoadResult() {
                // Reads mResult directly, so the page sees whatever setLoadingResult last stored.
                return mResult;
            }

            @Override
            public View createNullDataView() {
                View view = getCustomEmptyView();
                if (null != view) {
                    return view;
                }

                return super.createNullDataView();
            }

            @Override
            public void showNullDataView(View view, LoadingResult result) {
                if (!showCustomEmptyView(view, result)) {
                    super.showNullDataView(view, result);
                }
            }

            @Override
            public String getDataText(LoadingResult result) {
                // Activities never supply custom result text, so the page always gets null here.
                return null;
            }

            @Override
            public void reloadData() {
                pageReloadData();
            }


        };
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The page fills the whole bottom container.
        bottomContainer.addView(mLoadingPage, params);
    }

    /**
     * A layout id of 0 or less means no success view, so null is returned. Otherwise the freshly
     * inflated view goes through initSuccessView before the page gets it.
     */
    private View pageCreateSuccessView() {
        int layoutId = getSucceedLayoutId();
        if (layoutId <= 0) {
            return null;
        }
        View view = UiUtils.inflateLayout(this, layoutId);
        initSuccessView(view);
        return view;
    }

    public abstract int getSucceedLayoutId();

    public abstract void initSuccessView(View view);

    public abstract void pageReloadData();

    public abstract void initData();

    /**
     * mLoadingPage has no null check, so this must run after initView has created the page.
     */
    public void setLoadingResult(LoadingPage.LoadingResult result) {
        mResult = result;
        mLoadingPage.checkResult();
    }

    /**
     * Mirrors BaseDataFragmentImplEx. The ERROR branch here also hides tv_no_data_info, so the
     * result layout must contain that id too.
     */
    public boolean showCustomEmptyView(View view, LoadingPage.LoadingResult result) {
        if (!showCustom()) {
            return false;
        }

        if (LoadingPage.LoadingResult.EMPTY == result) {

            ImageView iv = view.findViewById(R.id.iv_data_result);
            iv.setImageResource(getEmptyImageResId());

            TextView tv = view.findViewById(R.id.tv_data_result);

            tv.setText(getEmptyText());
            tv.setTextColor(getEmptyTextColor());
            view.setVisibility(View.VISIBLE);

            view.setOnClickListener(mLoadingPage);

            return true;
        } else if (LoadingPage.LoadingResult.ERROR == result) {
            ImageView iv = view.findViewById(R.id.iv_data_result);
            iv.setImageResource(R.drawable.new_network_error);
            TextView tv = view.findViewById(R.id.tv_data_result);
            tv.setVisibility(View.VISIBLE);
            tv.setText(R.string.data_wrong_click_retry);
            view.findViewById(R.id.tv_no_data_info).setVisibility(View.GONE);

            view.setVisibility(View.VISIBLE);

            view.setOnClickListener(mLoadingPage);

            return true;
        }else {
            // Still returns true, so the page's default display is skipped and the view is hidden
            // for SUCCESS or other results.
            view.setVisibility(View.GONE);
            return true;
        }

    }
}
