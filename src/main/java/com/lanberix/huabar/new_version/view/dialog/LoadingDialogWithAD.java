/*
 * Shows a loading dialog that cannot be cancelled while a native express ad loads into a
 * 300dp-wide container. onCreateView inflates the layout, creates a CustomTimer and calls loadAd.
 * loadAd either skips the ad and allows dismissal at once, or sizes the container, starts the
 * timer and requests one ad through a NativeAdListener that holds this fragment. When the timer
 * ends, canDismiss and cancelability are switched on. getDeltaTime tells callers how much of the
 * wait is left.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ads.AdHelper;
import app.util.UiUtils;
import app.manuscript.pricing.NativeAdListener;
import app.ad.settings.AdSettingManager;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.utils.CustomTimer;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;

public class LoadingDialogWithAD extends DialogFragment implements CustomTimer.TimerCallback, Runnable {
    public FrameLayout mADContainer;
    public final int AD_WIDTH = 300;//在dp中
    /**
     * CustomTimer is given AD_TIME for both arguments, and getDeltaTime treats AD_TIME as seconds.
     */
    public final int AD_TIME = 2;
    public CustomTimer mTimer;
    /**
     * Set only when an ad is requested. If loadAd skips the ad, this stays 0 and getDeltaTime
     * returns 0.
     */
    public long mStartTime;
    public Activity mActivity;
    /**
     * Becomes true either from onEnd or when loadAd skips the ad, and is always paired with
     * setCancelable(true).
     */
    public boolean canDismiss;//是否可以隐藏

    public boolean canDismiss() {
        return canDismiss;
    }

    public View mImageAdHolder;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.center_dialog_style);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_dialog_with_ad, container, false);
        initView(view);
        loadAd();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(UiUtils.dpToPx(AD_WIDTH), UiUtils.getDimenPx(R.dimen.new_dimen_200dp));
        }
    }

    @Override
    public void onTime(int node) {
    }

    @Override
    public void onEnd() {
        canDismiss = true;
        setCancelable(true);
    }

    @Override
    public void run() {
    }

    /**
     * Any exception from super.dismiss is swallowed, such as the IllegalStateException a fragment
     * commit throws after state is saved.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    private void initView(View view) {
        mADContainer = (FrameLayout) view.findViewById(R.id.root_ad_container);
        mImageAdHolder = view.findViewById(R.id.image_ad_holder);
        mTimer = new CustomTimer(AD_TIME, AD_TIME);
        mTimer.setTimerCallback(this);
    }

    private void loadAd() {
        // A true result from the setting check skips the ad entirely and makes the dialog
        // cancelable at once.
        if (AdSettingManager.shouldShowAd(6)) {
            canDismiss = true;
            setCancelable(true);
            return;
        }
        int width = UiUtils.dpToPx(AD_WIDTH);
        // The height follows the aspect ratio of landscapeSize, multiplied before dividing so that
        // integer division loses less. For example, a 640x360 size on an 840px width gives 840 *
        // 360 / 640 = 472. The container is sized in pixels, while ADSize takes the same ratio in
        // dp.
        int height = width * AdHelper.landscapeSize.getHeight() / AdHelper.landscapeSize.getWidth();
        mADContainer.getLayoutParams().height = height;
        ADSize adSize = new ADSize(AD_WIDTH, AD_WIDTH * AdHelper.landscapeSize.getHeight() / AdHelper.landscapeSize.getWidth());
        mTimer.start();
        mStartTime = System.currentTimeMillis();
        NativeExpressAD.NativeExpressADListener adListener = new NativeAdListener(this);
        NativeExpressAD nativeAd =
                new NativeExpressAD(mActivity, adSize, "YOUR_AD_APP_ID", "YOUR_AD_PLACEMENT_ID", adListener);
        nativeAd.loadAD(1);
    }

    /**
     * Only the first NativeExpressADView child is destroyed. The timer always exists here because
     * initView creates it during onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mADContainer.getChildCount() > 0) {
            for (int i = 0; i < mADContainer.getChildCount(); i++) {
                if (mADContainer.getChildAt(i) instanceof NativeExpressADView) {
                    ((NativeExpressADView) mADContainer.getChildAt(i)).destroy();
                    break;
                }
            }
        }

        mTimer.cancel();
    }

    public long getDeltaTime() {
        // Elapsed milliseconds since loadAd are subtracted from AD_TIME in milliseconds. The result
        // is clamped at 0 and is never negative.
        long result = AD_TIME * 1000L - (System.currentTimeMillis() - mStartTime);
        if (result >= 0)
            return result;
        return 0;
    }
}
