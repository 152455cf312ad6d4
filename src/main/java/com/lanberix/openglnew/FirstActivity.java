package com.lanberix.openglnew;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import app.draw.FirstActivityHandler;
import app.draw.OpenWriterClickListener;
import app.util2.AppHelper;

import com.lanberix.huabar.R;

/**
 * Entry screen of the OpenGL board: copies the bundled draw icons from assets once (handler code
 * 0, then 1 closes the progress dialog) and opens NewOpenglWriter from its button.
 */
public class FirstActivity extends Activity {

    public Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setGravity(Gravity.CENTER);
        Button openButton = new Button(this);
        openButton.setText("NewOpenglWriter");
        openButton.setOnClickListener(new OpenWriterClickListener(this));
        root.addView(openButton);
        setContentView(root);

        mHandler = new FirstActivityHandler(this);
        AppHelper.showCommonDialog(this, mHandler, R.string.loading);
        mHandler.sendEmptyMessage(0);
        mHandler.sendEmptyMessage(1);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        AppHelper.dismissCommonDialog();
        super.onDestroy();
    }
}
