package com.lanberix.huabar.new_version.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.util2.AppHelper;
import app.util.AppUtils;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.ui.HuabaWebViewActivity;

public class CopyrightExchangeRemindDialog extends BaseDialog {
    public TextView mTvMsg;
    public CheckBox mCheckBox;
    /**
     * Given at construction and used only to build the agreement URL.
     */
    public int mNoteid;
    public int mInquiryCoin;

    public CopyrightExchangeRemindDialog(Context context, int noteid) {
        super(context);
        mNoteid = noteid;
    }

    @Override
    public int getContainerHeight() {
        return UiUtils.dpToPx(200);
    }

    @Override
    public OnDialogOperateListener getOnDialogOperateListener() {
        return null;
    }

    @Override
    public String getDialogTitle() {
        return UiUtils.getString2(R.string.noteinfo_copyright_exchange);
    }

    @Override
    public boolean showTitleClose() {
        return false;
    }

    @Override
    public View getDialogContentView() {
        View view = UiUtils.inflateLayout(mContext, R.layout.layout_dialog_exchange_remind);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mTvMsg = view.findViewById(R.id.tv_remind_info);
        mCheckBox = view.findViewById(R.id.btn_agreement_checkbox);
        view.findViewById(R.id.tv_note_exchange_agreement).setOnClickListener(this);
        view.findViewById(R.id.tv_dialog_btn_left).setOnClickListener(this);
        view.findViewById(R.id.tv_dialog_btn_right).setOnClickListener(this);
    }

    public void show(Object message, int inquiryCoin) {
        // Only String and SpannableStringBuilder are applied; null or any other type leaves the
        // current text unchanged.
        if (null != message) {
            if (message instanceof String) {
                mTvMsg.setText((String) message);
            } else if (message instanceof SpannableStringBuilder) {
                mTvMsg.setText((SpannableStringBuilder) message);
            }
        }
        mInquiryCoin = inquiryCoin;
        super.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_note_exchange_agreement:
                Intent intent = new Intent(mContext, HuabaWebViewActivity.class);
                String url = AppHelper.buildCopyrightUrl(mNoteid + "", AppHelper.appendAppFolder(AppUtils.getAccountUsername()), "apply");
                // Adds the coin amount as a query parameter. Example: coin 50 appends
                // "&huabacoin=50".
                url = url.concat("&huabacoin=").concat(mInquiryCoin + "");
                intent.putExtra("url", url);
                // The web view gets the agreement title and show_btn set to false.
                intent.putExtra("show_btn", false);
                intent.putExtra("title", UiUtils.getString2(R.string.noteinfo_copyright_agree_title));
                // Opening the agreement leaves this dialog open, so the user can come back and
                // tick the box.
                mContext.startActivity(intent);
                break;
            case R.id.tv_dialog_btn_left:
                dismiss();
                if (mListener != null) {
                    mListener.onLeftBtnClicked();
                }
                break;
            case R.id.tv_dialog_btn_right:
                // Without the tick, a toast appears, the dialog stays open and no callback runs.
                if (!mCheckBox.isChecked()) {
                    UiUtils.showShortToastRes(R.string.wether_agree_with_agreement);
                    return;
                }
                dismiss();
                if (mListener != null) {
                    mListener.onRightBtnClicked(null);
                }
                break;
            default:
                break;
        }
    }
}
