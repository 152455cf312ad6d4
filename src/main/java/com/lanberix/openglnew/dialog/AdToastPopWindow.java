/*
 * A small popup menu opens beside a tapped view and offers four ad feedback actions. Each action
 * notifies an optional callback and then closes the popup. The constructor inflates the layout and
 * wires all four buttons to onClick. noShowAdThank can hide the fourth button before show is
 * called. show places the popup to the right of the anchor when the anchor starts in the left half
 * of the screen, and to its left otherwise. It dims the host window while the popup is open and
 * restores full opacity when it closes.
 */
package com.lanberix.openglnew.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import app.util2.AppHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;

public class AdToastPopWindow extends PopupWindow implements View.OnClickListener {
    public int margin = 0;
    public View rootView;
    public ADToastCallback callback;
    public Context context;

    /**
     * Casts the stored context to Activity, so the popup must be built with an Activity context.
     * 0.4 dims the whole host window and 1 restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }


    public AdToastPopWindow(Context context, ADToastCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        initView(context);
    }


    private void initView(Context context) {

        rootView = LayoutInflater.from(context).inflate(R.layout.ad_toast_layout, null);
        rootView.findViewById(R.id.ad_close).setOnClickListener(this);
        rootView.findViewById(R.id.ad_dislike).setOnClickListener(this);
        rootView.findViewById(R.id.ad_dislook).setOnClickListener(this);
        rootView.findViewById(R.id.ad_thank).setOnClickListener(this);
        // Pixel overlap used in show to pull the popup back over the anchor's edge, so the two
        // touch.
        margin = AppHelper.dpToPx(context, 5.0f);
        // A non-null background lets the outside-touch dismissal set below take effect.
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(rootView);
        // Fixed width of 170dp. show reads it through getWidth() when it places the popup to the
        // left of the anchor.
        setWidth(AppHelper.dpToPx(context, 170.0f));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);

    }

    /**
     * Returns this so calls can chain, e.g. new AdToastPopWindow(ctx, cb).noShowAdThank().show(v).
     */
    public AdToastPopWindow noShowAdThank() {
        rootView.findViewById(R.id.ad_thank).setVisibility(View.GONE);
        return this;

    }

    @Override
    public void onClick(View v) {
        // Every branch dismisses even when callback is null, and dismissing fires the listener
        // that restores the window alpha.
        switch (v.getId()) {
            case R.id.ad_close:
                if (callback != null) {
                    callback.adClose();
                }
                this.dismiss();
                break;
            case R.id.ad_dislike:
                if (callback != null) {
                    callback.adDislike();
                }
                this.dismiss();
                break;
            case R.id.ad_dislook:
                if (callback != null) {
                    callback.adDislook();
                }
                this.dismiss();
                break;
            case R.id.ad_thank:
                if (callback != null) {
                    callback.addCredit();
                }
                this.dismiss();
                break;

        }
    }

    public void show(View selectView) {
        int[] a = new int[2];
        selectView.getLocationInWindow(a);
        // The popup's top edge sits at the anchor's vertical midpoint in window coordinates, e.g.
        // anchor top 400 and height 100 give 450.
        int offset_Y = a[1] + selectView.getHeight() / 2;
        // At density 3 (margin 15, width 510) on a 1080 px screen: an anchor at x=100, width 200
        // gives 100+200-15=285; an anchor at x=800 gives 800-510+15=305.
        int offset_X;
        //判断在左右哪边
        if (a[0] < HuabaApplication.getmScreenWidth() / 2) {
            //左边
            offset_X = a[0] + selectView.getWidth() - margin;
        } else {
            //右边
            offset_X = a[0] - getWidth() + margin;
        }
        backgroundAlpha(0.4f);
        // The listener is replaced on every show, so only the latest one restores the alpha.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        showAtLocation(selectView, Gravity.NO_GRAVITY, offset_X, offset_Y);

    }

    public interface ADToastCallback {
        void adClose();

        void adDislike();

        void adDislook();

        void addCredit();
    }

}
