/*
 * Builds an agreement dialog in code: a WebView 360dp tall sits above a row of two equal-width
 * text buttons, in a window 300dp wide. Both buttons route to this dialog's onClick, which tells
 * them apart by identity. A page is loaded only when setWebUrl receives a non-empty address.
 */
package com.lanberix.huabar.new_version.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanberix.huabar.R;

/**
 * Shows an agreement page (setWebUrl) with cancel and agree buttons; agreeing closes the dialog and
 * calls the OnConfirmClickedListener, cancelling only closes it.
 */
public class WebProtocolDialog extends Dialog implements View.OnClickListener {

    public interface OnConfirmClickedListener {
        void onConfirmClicked();
    }

    public WebView mWebView;
    public TextView mTvCancel;
    public TextView mTvConfirm;
    public OnConfirmClickedListener mListener;
    public String mUrl;

    public WebProtocolDialog(Context context) {
        super(context, R.style.center_dialog_style);
        init(context);
    }

    private void init(Context context) {
        // Sizes below are in dp multiplied by this density; at density 3 the web area is 1080px
        // tall and the window is 900px wide.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        mWebView = new WebView(context);
        // Setting a plain WebViewClient keeps link navigation inside this WebView rather than
        // handing it to another app.
        mWebView.setWebViewClient(new WebViewClient());
        root.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (360 * density)));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        mTvCancel = new TextView(context);
        mTvCancel.setText("取消");
        mTvConfirm = new TextView(context);
        mTvConfirm.setText("同意");
        int padding = (int) (14 * density);
        // Zero width with weight 1 gives the two buttons equal halves of the row; each shares this
        // dialog as its click listener.
        for (TextView button : new TextView[]{mTvCancel, mTvConfirm}) {
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, padding, 0, padding);
            button.setOnClickListener(this);
            buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(buttons);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.getAttributes().width = (int) (300 * density);
        }
    }

    public void setWebUrl(String url) {
        mUrl = url;
        // A null or empty URL is still stored in mUrl but leaves the current page unchanged.
        if (url != null && url.length() > 0) {
            mWebView.loadUrl(url);
        }
    }

    public void setOnConfirmClickedListener(OnConfirmClickedListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == mTvConfirm) {
            // The dialog closes before the listener runs; with no listener set, agreeing has the
            // same effect as cancelling.
            dismiss();
            if (mListener != null) {
                mListener.onConfirmClicked();
            }
        } else if (v == mTvCancel) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
