/*
 * Switches a FrameLayout between a loading view, a shared empty/error result view and a lazily
 * created success view, according to mCurrentState. Construction inflates the loading and result
 * views and shows the loading state. A subclass supplies the data state through getLoadResult, the
 * success content through createSuccessView and the result text through getDataText. Calling
 * checkResult pulls a new result and updates visibility through showView, while a tap on the
 * result view returns to loading and calls reloadData. Within this class only checkResult leaves
 * the loading state, so the subclass has to call it once its data is ready.
 */
package com.lanberix.huabar.new_version.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.UiUtils;

import com.lanberix.huabar.R;

public abstract class LoadingPage extends FrameLayout implements View.OnClickListener {

    /**
     * The state of the page
     */
    public static final int STATE_LOADING = 0;
    /**
     * Integer codes carried by LoadingResult.mState; they do not follow declaration order, for
     * example SUCCESS is 1 and EMPTY is 2.
     */
    public static final int STATE_EMPTY = 2;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_ERROR = 3;
    /**
     * Starts at LOADING, so the first showView during construction shows only the loading view.
     */
    public LoadingResult mCurrentState = LoadingResult.LOADING;
    public View mLoadingView;
    public View mSuccessView;
    public View mNullDataView;
    public Context mContext;
    public ImageView mImgNullData;
    public TextView mTvNullData;

    public LoadingPage(Context context) {
        this(context, null);
    }

    public LoadingPage(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LoadingPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // initView reaches the abstract getDataText through showView, so a subclass override runs
        // before the subclass's own field initializers have run.
        initView();
    }

    private void initView() {
        // 1 Loading View
        mLoadingView = createLoadingView();
        if (null != mLoadingView)
            addView(mLoadingView);
        // 2 No Data View
        mNullDataView = createNullDataView();
        if (null != mNullDataView)
            addView(mNullDataView);

        // 3 Success View will be added later
        showView();
    }

    public void checkResult() {

        // Once SUCCESS is reached, further calls do nothing unless a subclass overrides
        // forceRecheck to return true; any other state is always re-queried.
        if (mCurrentState == LoadingResult.SUCCESS && !forceRecheck())
            return;
        mCurrentState = getLoadResult();
        showView();
    }

    public boolean forceRecheck() {
        return false;
    }

    /**
     * @return the loading view
     */
    private View createLoadingView() {
        return UiUtils.inflateLayout(mContext, R.layout.layout_data_loading);
    }

    /**
     * @return the null data page
     */
    public View createNullDataView() {
        View view = UiUtils.inflateLayout(mContext, R.layout.layout_data_result);
        // Taps anywhere on the result root go to onClick, which gives the empty and error pages
        // their retry.
        view.findViewById(R.id.data_result_root).setOnClickListener(this);
        mImgNullData = (ImageView) view.findViewById(R.id.iv_data_result);
        mTvNullData = (TextView) view.findViewById(R.id.tv_data_result);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.data_result_root:
                // State is set to LOADING before showView so the result view hides and the loading
                // view appears while reloadData runs; the page stays in LOADING until checkResult
                // is called.
                mCurrentState = LoadingResult.LOADING;
                showView();
                reloadData();
                break;
            default:
                break;
        }
    }

    /**
     * reload data to refresh the loading page
     */
    public abstract void reloadData();

    /**
     * @return the loading result of this page
     */
    public abstract LoadingResult getLoadResult();

    /**
     * create the success view, only invoked when mCurrentState == {@link
     * LoadingResult#SUCCESS}
     *
     * @return the successful view
     */
    public abstract View createSuccessView();

    /**
     * show the null data view for the empty and error states
     */
    public void showNullDataView(View nulldataView, LoadingResult currentResult) {
        // Decided from mCurrentState rather than the arguments: the view is shown for EMPTY and
        // ERROR, and the image only for ERROR.
        boolean success = (mCurrentState == LoadingResult.EMPTY ||
                mCurrentState == LoadingResult.ERROR);
        mNullDataView.setVisibility(success ? VISIBLE : GONE);
        mImgNullData.setVisibility(mCurrentState == LoadingResult.ERROR ? VISIBLE : GONE);
        String dataText = getDataText(mCurrentState);
        // A null or empty subclass text falls back to a default: EMPTY gets no_data_current, and
        // every other state gets data_wrong_click_retry, which is only visible for ERROR.
        if (TextUtils.isEmpty(dataText)) {
            dataText = mCurrentState == LoadingResult.EMPTY ? UiUtils.getString2(R.string.no_data_current)
                    : UiUtils.getString2(R.string.data_wrong_click_retry);
        }
        mTvNullData.setText(dataText);
    }

    public abstract String getDataText(LoadingResult currentResult);

    public void showView() {
        mLoadingView.setVisibility(mCurrentState == LoadingResult.LOADING ? VISIBLE : GONE);
        showNullDataView(mNullDataView, mCurrentState);
        if (mCurrentState == LoadingResult.SUCCESS) {
            // The success view is created and added once, on the first SUCCESS, and reused
            // afterwards; later states only hide it.
            if (null == mSuccessView) {
                mSuccessView = createSuccessView();
                addView(mSuccessView);
            }
            mSuccessView.setVisibility(VISIBLE);
        } else if (mSuccessView != null) {
            mSuccessView.setVisibility(GONE);
        }
    }

    public enum LoadingResult {
        LOADING(STATE_LOADING), EMPTY(STATE_EMPTY), SUCCESS(STATE_SUCCESS), ERROR(STATE_ERROR);

        public int mState;

        LoadingResult(int state) {
            mState = state;
        }

    }
}
