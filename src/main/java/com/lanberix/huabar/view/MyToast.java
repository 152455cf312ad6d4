/*
 * Keeps one process-wide instance tied to the application context. Each showColorToast call builds
 * a fresh view in code: a dark rounded box holding a bordered colour swatch and the colour's ARGB
 * hex text. A toast still on screen from the previous call is cancelled before the new one shows,
 * so quick repeated picks do not queue up.
 */
package com.lanberix.huabar.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Short toast showing a picked color as a swatch with its hex value.
 */
public class MyToast {
    public static MyToast instance;

    public Context mContext;
    public Toast mToast;

    private MyToast(Context context) {
        // A static instance holding the application context does not keep an activity alive; the
        // given context is used only when it has no application context.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized MyToast getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used; contexts passed in later calls are ignored.
            instance = new MyToast(context);
        }
        return instance;
    }

    public void showColorToast(int color) {
        float density = mContext.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (8 * density);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(6 * density);
        root.setBackgroundDrawable(background);
        TextView swatch = new TextView(mContext);
        GradientDrawable swatchDrawable = new GradientDrawable();
        swatchDrawable.setColor(color);
        swatchDrawable.setStroke((int) density, 0xFFFFFFFF);
        swatch.setBackgroundDrawable(swatchDrawable);
        int size = (int) (24 * density);
        root.addView(swatch, new LinearLayout.LayoutParams(size, size));
        TextView value = new TextView(mContext);
        value.setTextColor(0xFFFFFFFF);
        value.setPadding(padding, 0, 0, 0);
        // Shows eight upper-case hex digits including alpha: opaque red 0xFFFF0000 appears as
        // #FFFF0000.
        value.setText(String.format("#%08X", color));
        root.addView(value);
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = new Toast(mContext);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setView(root);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }
}
