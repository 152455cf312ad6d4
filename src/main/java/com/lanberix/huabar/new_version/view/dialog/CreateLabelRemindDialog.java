/*
 * Shows a reminder before creating a custom label that may cost points. It displays the label name
 * and the cost, plus a warning whenever the stored "my_points" value is below creditNum. The
 * creditNum constructor registers a receiver for two purchase-success broadcasts so the warning
 * refreshes after buying, and sets the dismiss listener that unregisters it. The buttons only
 * notify mListener and do not dismiss. The naming-rules link opens a fixed web page.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util2.AppHelper;
import app.util.SettingsPrefs;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.ui.HuabaWebViewActivity;

/**
 * Description:
 * <p>作品组成自造词命名规则, 可扣费提示弹框</p>
 */

public class CreateLabelRemindDialog extends BaseDialog implements DialogInterface.OnDismissListener {

    public TextView mTvTip, mTvCoinTip, mTvNaming;
    public View view_underline;

    public CreateLabelRemindDialog(Context context) {
        super(context);
    }

    public CreateLabelRemindDialog(Context context, int title) {
        super(context, title);
    }

    public CreateLabelRemindDialog(Context context, String creditNum) {
        // creditNum is a BaseDialog field; a blank value is stored as "", which later parses to a
        // cost of 0.
        super(context, creditNum);
        if (AppHelper.isBlank(creditNum)) {
            this.creditNum = "";
        } else {
            this.creditNum = creditNum;
        }
        // Only this constructor registers the receiver and the dismiss listener that unregisters
        // it, so the pair stays balanced; the receiver field is already set because instance
        // initializers run before this body.
        setOnDismissListener(this);
        IntentFilter filter = new IntentFilter("com.lanberix.huabar.ui.buypointactivity.buypointsuccess");
        filter.addAction("com.lanberix.huabar.ui.buyhuabiactivity.buyhuabisuccess");
        mContext.registerReceiver(mPaySuccessReceiver, filter);
    }

    @Override
    public int getContainerHeight() {
        //9行15dp文字(1.2倍行距)加150dp
        return  (int) (UiUtils.dpToPxFloat(15.0f) * 9 * 1.2 + UiUtils.dpToPx(150));
    }

    @Override
    public boolean showTitleClose() {
        return true;
    }

    @Override
    public OnDialogOperateListener getOnDialogOperateListener() {
        return null;
    }

    @Override
    public String getDialogTitle() {
        return UiUtils.getString2(R.string.reminder);
    }

    @Override
    public View getDialogContentView() {
        View view = UiUtils.inflateLayout(mContext, R.layout.layout_dialog_create_label_remind);
        mTvTip = view.findViewById(R.id.tv_dialog_tip);
        mTvCoinTip = view.findViewById(R.id.tv_account_coin_remind);
        mTvNaming = view.findViewById(R.id.tv_naming_notations);
        view_underline = view.findViewById(R.id.view_underline);
        //得到View的宽度和高度
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mTvNaming.measure(w, h);
        //下划线宽度与文字一致
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_underline.getLayoutParams();
        layoutParams.width = mTvNaming.getMeasuredWidth();
        view_underline.setLayoutParams(layoutParams);

        TextView mTvRemind = view.findViewById(R.id.tv_dialog_remind);
        mTvRemind.setText(UiUtils.getFormattedString(R.string.create_selfmark, creditNum));
        view.findViewById(R.id.cancel_button).setOnClickListener(this);
        view.findViewById(R.id.confirm_button).setOnClickListener(this);
        mTvNaming.setOnClickListener(this);
        return view;
    }

    public void show(String labelName) {
        super.show();
        mTvTip.setText(UiUtils.getFormattedString(R.string._create_label_remind, labelName));
        int points = SettingsPrefs.getIntPref("my_points", 0);
        int labelCoin = 0;
        try {
            // Non-numeric or empty creditNum throws NumberFormatException, which is caught,
            // leaving the cost at 0.
            labelCoin = Integer.parseInt(creditNum);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (points < labelCoin) {
            mTvCoinTip.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the warning's space, so the layout does not shift when it toggles.
            mTvCoinTip.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // No branch dismisses the dialog; closing is left to the listener.
        if (v.getId() == R.id.cancel_button || v.getId() == R.id.image_dialog_close) {
            if (mListener != null) {
                mListener.onLeftBtnClicked();
            }
        } else if (v.getId() == R.id.confirm_button) {
            if (mListener != null) {
                mListener.onRightBtnClicked(null);
            }
        } else if (v.getId() == R.id.tv_naming_notations) {
            Intent naming = new Intent(mContext, HuabaWebViewActivity.class);
            naming.putExtra("url", "http://www.labsite.example/AboutCiyuan.html");
            mContext.startActivity(naming);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mContext.unregisterReceiver(mPaySuccessReceiver);
    }

    public BroadcastReceiver mPaySuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.lanberix.huabar.ui.buypointactivity.buypointsuccess".equals(action)
                    || "com.lanberix.huabar.ui.buyhuabiactivity.buyhuabisuccess".equals(action)) { //购买成功后,刷新提示信息
                // Re-reads the stored points with the same rule show() uses.
                if (isPointEnough()) {
                    mTvCoinTip.setVisibility(View.INVISIBLE);
                } else {
                    mTvCoinTip.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    private boolean isPointEnough(){
        int points = SettingsPrefs.getIntPref("my_points", 0);
        int labelCoin = 0;
        try {
            labelCoin = Integer.parseInt(creditNum);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Equal counts as enough. Example: 5 points for a cost of 5 hides the warning.
        return points>= labelCoin;
    }

}
