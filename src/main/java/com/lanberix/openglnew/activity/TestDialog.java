/*
 * Bottom-anchored, full-width dialog where the user picks a value with a seek bar running from 0
 * to 150, plus buttons that step it down or up by one. Every change, whether from a drag or a
 * button, takes the number typed in the edit text and adds fifty times the progress. The result is
 * shown in the text view and reported through the listener's onRightBtnClicked. setListener must
 * be called before the user touches any control, because every path uses listener without a null
 * check.
 */
package com.lanberix.openglnew.activity;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import app.util.AppContext;
import app.util.AppUtils;
import app.util2.ViewUtil;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class TestDialog extends Dialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    public SeekBar seekBar;
    public TextView textView;
    public BaseDialog.OnDialogOperateListener listener;
    public EditText editText;

    public TestDialog(@NonNull Context context) {
        super(context, R.style.bottom_dialog_style);
        initView(context);
    }

    private void initView(Context context) {
        View content = AppContext.inflateLayout(context, R.layout.layout_dialog_body_model_test);
        setContentView(content);

        View btnDecrease = ViewUtil.findView(R.id.iv_progress_decrease, content);
        btnDecrease.setOnClickListener(this);
        View btnIncrease = ViewUtil.findView(R.id.iv_progress_increase, content);
        btnIncrease.setOnClickListener(this);

        seekBar = (SeekBar) ViewUtil.findView(R.id.seekbar_progress, content);
        editText = (EditText) ViewUtil.findView(R.id.et_start, content);
        textView = (TextView) ViewUtil.findView(R.id.tv_value, content);
        // This upper bound matches the check in onClick, so the increase button stops at progress
        // 150, which is the offset plus 7500.
        seekBar.setMax(150);

        seekBar.setOnSeekBarChangeListener(this);

        // 设置属性
        Window window = this.getWindow();
        // Without a window the layout is still set and the listeners are still wired; only the
        // bottom gravity and the full width are skipped.
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        // Zero decor padding together with MATCH_PARENT width lets the dialog span the whole
        // screen width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }

    @Override
    public void onClick(View v) {
        String string = editText.getText().toString();
        int progress = seekBar.getProgress();
        // An empty field counts as an offset of 0. Non-empty text goes through parseIntOrDefault
        // with an empty array of fallback values.
        int defaultValue = TextUtils.isEmpty(string) ? 0 : AppUtils.parseIntOrDefault(string, new int[0]);

        if (v.getId() == R.id.iv_progress_decrease) {
            int newProgress = progress - 1;
            if (newProgress < 0) {
                return;
            }
            // Example: text "100" at progress 3; decrease gives newProgress 2 and value 100 + 2 ×
            // 50 = 200. At progress 0 the method returns without reporting anything.
            int value = defaultValue + newProgress * 50;
            listener.onRightBtnClicked(value);
            textView.setText("选定时间：" + value);
            // The seek bar listener is detached around setProgress so that onProgressChanged does
            // not report the same value a second time.
            seekBar.setOnSeekBarChangeListener(null);
            seekBar.setProgress(newProgress);
            seekBar.setOnSeekBarChangeListener(this);
        } else if (v.getId() == R.id.iv_progress_increase) {
            int newProgress = progress + 1;
            // Example: at progress 150 an increase would give 151, so the method returns and
            // nothing changes or is reported.
            if (newProgress > 150) {
                return;
            }
            int value = defaultValue + newProgress * 50;
            listener.onRightBtnClicked(value);
            textView.setText("选定时间：" + value);
            seekBar.setOnSeekBarChangeListener(null);
            seekBar.setProgress(newProgress);
            seekBar.setOnSeekBarChangeListener(this);
        }
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        String string = editText.getText().toString();
        int value;
        if (TextUtils.isEmpty(string)) {
            // Runs for user drags and for any setProgress made while this listener is attached.
            // Example: progress 4 with empty text gives 200.
            value = progress * 50;
        } else {
            value = progress * 50 + AppUtils.parseIntOrDefault(string, new int[0]);
        }
        textView.setText("选定时间：" + value);
        listener.onRightBtnClicked(value);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void setListener(BaseDialog.OnDialogOperateListener listener) {
        this.listener = listener;
    }
}
