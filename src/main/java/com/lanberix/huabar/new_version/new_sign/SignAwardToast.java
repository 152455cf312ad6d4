/*
 * Toast that shows a custom layout with one detail text view in the center of the screen.
 */
package com.lanberix.huabar.new_version.new_sign;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.util.UiUtils;

import com.lanberix.huabar.R;

public class SignAwardToast extends Toast {
    public TextView mTvDetail;
    public SignAwardToast(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        View view = UiUtils.inflateLayout(context, R.layout.layout_award_toast);
        mTvDetail = (TextView) view.findViewById(R.id.tv_sign_award_detail);
        setView(view);
        setGravity(Gravity.CENTER, 0, 0);
    }

    public void setTextColor(int color) {
        mTvDetail.setTextColor(color);
    }

    /**
     * Queues the toast, then writes the detail text into its view; the color can be set beforehand
     * with setTextColor.
     */
    public void show(String detail) {
        super.show();
        mTvDetail.setText(detail);
    }
}
