/*
 * A confirmation dialog with no title bar or close icon. getDialogContentView inflates the layout,
 * makes the confirm button report clicks to this dialog and keeps the count label. show(int)
 * writes the formatted count into that label and then shows the dialog. Tapping confirm dismisses
 * it.
 */
package com.lanberix.huabar.new_version.ads.ymnovel;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.util.UiUtils;
import app.util2.ViewUtil;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class ExchangeCoinSucceedDialog extends BaseDialog {
    /**
     * Assigned only in getDialogContentView, so show(int) works only after the base dialog has
     * built its content view.
     */
    public TextView mTvCount;

    public ExchangeCoinSucceedDialog(Context context) {
        super(context);
    }

    @Override
    public boolean showTitleClose() {
        return false;
    }

    @Override
    public String getDialogTitle() {
        return null;
    }

    @Override
    public int getContainerHeight() {
        return -4;
    }

    @Override
    public View getDialogContentView() {
        View contentView = UiUtils.inflateLayout(mContext, R.layout.layout_dialog_exchange_coin_succeed);
        // The click goes to this dialog's onClick, which first runs BaseDialog's handling and then
        // dismisses for this button.
        ViewUtil.findView(R.id.tv_confirm, contentView).setOnClickListener(this);
        mTvCount= (TextView) ViewUtil.findView(R.id.tv_count_remind, contentView);
        return contentView;
    }

    @Override
    public BaseDialog.OnDialogOperateListener getOnDialogOperateListener() {
        return null;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId()==R.id.tv_confirm) dismiss();
    }

    public void show(int count) {
        // The label text comes from the exchange_coin_count format string with the count filled
        // in. YmNovelAccountFragment passes the exchanged amount, for example 200.
        mTvCount.setText(UiUtils.getFormattedString(R.string.exchange_coin_count, new Object[]{Integer.valueOf(count)}));
        super.show();
    }
}
