/*
 * Centered 288dp-wide dialog offering two recommendation targets and a cancel button. Every click
 * dismisses first. The two target buttons then pass "square" or "hot" to onConfirmedListener;
 * cancel passes nothing.
 */
package com.lanberix.huabar.new_version.view.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import app.util.UiUtils;
import app.util2.ViewUtil;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.manuscript.interfaces.OnConfirmedListener;

/**
 * @desc: 推荐作品
 */

public class NoteRecommendDialog extends Dialog implements View.OnClickListener {
    public OnConfirmedListener onConfirmedListener;

    public NoteRecommendDialog(Context context) {
        super(context, R.style.center_dialog_style);
        initView(context);
    }

    private void initView(Context context) {
        View view = UiUtils.inflateLayout(context, R.layout.layout_dialog_note_recommend);
        ViewUtil.findView(R.id.tv_recommend_square,view).setOnClickListener(this);
        ViewUtil.findView(R.id.tv_recommend_hot,view).setOnClickListener(this);
        ViewUtil.findView(R.id.tv_recommend_cancel,view).setOnClickListener(this);
        setContentView(view);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = UiUtils.dpToPx(288);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        switch(v.getId()) {
            case R.id.tv_recommend_square:
                if(null != onConfirmedListener){
                    onConfirmedListener.onConfirmed("square");
                }
                break;
            case R.id.tv_recommend_hot:
                if(null != onConfirmedListener){
                    onConfirmedListener.onConfirmed("hot");
                }
                break;

        }
        // The listener is cleared after every click, so it fires at most once per
        // setOnConfirmedListener call. A dialog shown again must be given the listener again, or
        // choices are dropped. Closing by back or an outside tap skips this line and keeps the
        // listener.
        onConfirmedListener = null;
    }

    public void setOnConfirmedListener(OnConfirmedListener listener) {
        onConfirmedListener = listener;
    }
}
