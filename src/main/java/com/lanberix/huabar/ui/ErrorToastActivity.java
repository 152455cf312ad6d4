/*
 * Shows a dialog-styled screen with one button: the one-button layout is inflated into the common
 * dialog's content area, its text comes from a string resource id in the intent, and the button is
 * wired to ErrorToastCloseListener.
 */
package com.lanberix.huabar.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback.ErrorToastCloseListener;

import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.BaseActivity;

public class ErrorToastActivity extends BaseActivity {
    public static final String TITLEID_KEY = "titleid";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog);

        LinearLayout mainContent = (LinearLayout) this.findViewById(R.id.common_content);
        TextView title = (TextView) this.findViewById(R.id.common_title);
        View content = LayoutInflater.from(this).inflate(R.layout.one_button_dialog, null);
        TextView text = (TextView) content.findViewById(R.id.sd_text);
        Button confirm = (Button) content.findViewById(R.id.confirm_button);

        int titleId = this.getIntent().getIntExtra(TITLEID_KEY, 0);
        // An id of 0 means no message, so the text view is hidden but still takes up its space.
        if (0 == titleId) {
            text.setVisibility(View.INVISIBLE);
        } else {
            text.setText(titleId);
        }

        confirm.setOnClickListener(new ErrorToastCloseListener(this));

        mainContent.addView(content);
    }


}
