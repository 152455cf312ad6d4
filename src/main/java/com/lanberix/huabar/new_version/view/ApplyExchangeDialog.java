package com.lanberix.huabar.new_version.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.util2.AppHelper;
import app.util.AppUtils;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.ui.HuabaWebViewActivity;

public class ApplyExchangeDialog extends Dialog implements View.OnClickListener {
    public Context context;
    /**
     * Written only by setBtnState and by the uncheck branch of onClick.
     */
    public boolean isAgree = false;
    public TextView checkView;
    public Button confirmBtn;

    public ApplyExchangeDialog(Context context) {
        this(context, R.style.center_dialog_style);
    }

    public ApplyExchangeDialog(Context context, int style) {
        super(context, style);
        this.context=context;
        init();
    }

    public ApplyExchangeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context=context;
    }

    private void init() {
        View view = UiUtils.inflateView(R.layout.apply_exchange_dialog);
        setContentView(view);

        checkView= (TextView) view.findViewById(R.id.apply_exchange_checkbox);
        // The string resource is parsed as HTML, so markup inside it is rendered.
        checkView.setText(Html.fromHtml(context.getResources().getString(R.string.noteinfo_copyright_agree)));
        checkView.setOnClickListener(this);

        Button cancelBtn= (Button) view.findViewById(R.id.cancel_button);
        confirmBtn= (Button) view.findViewById(R.id.confirm_button);
        cancelBtn.setText("我再想想");
        confirmBtn.setText("发送给作者");
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        // Starts in the unagreed state, so confirm is gray and ignores clicks.
        setBtnState(isAgree);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.apply_exchange_checkbox:
                if(isAgree){
                    isAgree=false;
                    setBtnState(isAgree);
                }else {
                    // Requires the context to be an Activity, because the page is started for a
                    // result with request code 0 through a cast.
                    Intent intent=new Intent(context, HuabaWebViewActivity.class);
                    intent.putExtra("url", AppHelper.buildCopyrightUrl("0", AppHelper.appendAppFolder(AppUtils.getAccountUsername()),"sell"));
                    intent.putExtra("show_btn",true); //显示底部按钮
                    intent.putExtra("title",context.getString(R.string.noteinfo_copyright_agree_title));
                    ((Activity)context).startActivityForResult(intent,0);
                }
                break;
            case R.id.cancel_button:
                dismiss();
                break;
            case R.id.confirm_button:
                UiUtils.showToast("消息已发送给作者");
                dismiss();
                break;
        }
    }

    /**
     * Stores the flag first, then swaps the check icon drawn beside the text and enables or
     * disables the confirm button to match.
     */
    public void setBtnState(boolean isAgree){
        this.isAgree=isAgree;
        if(this.isAgree){
            AppHelper.setTextDrawable(context,checkView, R.drawable.icon_check_checked,15,0);
            confirmBtn.setClickable(true);
            confirmBtn.setTextColor(UiUtils.getSkinColor(R.color.new_color_29CC88));
        }else {
            AppHelper.setTextDrawable(context,checkView, R.drawable.icon_check_normal,15,0);
            confirmBtn.setClickable(false);
            confirmBtn.setTextColor(context.getResources().getColor(R.color.gray_gray_bg));
        }
    }
}
