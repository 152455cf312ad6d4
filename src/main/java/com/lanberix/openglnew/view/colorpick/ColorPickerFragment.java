/*
 * Holds one ColorPickerView, with alpha, built in code. It takes its starting colour from the
 * KEY_COLOR argument and forwards each colour change to OnColorPickerListener. It also posts a
 * LayoutRunnable for the listener's onLayoutMeasured.
 */
package com.lanberix.openglnew.view.colorpick;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.colorpick.LayoutRunnable;

/**
 * The colour tab of ColorPickerDialogFragment: one ColorPickerView. Once laid out it reports the
 * picker's size to the listener (LayoutRunnable); each picked colour goes to the listener too.
 */
public class ColorPickerFragment extends Fragment implements ColorPickerView.OnColorChangedListener {

    public interface OnColorPickerListener {
        void onLayoutMeasured(int width, int height);

        void onColorChanged(int color);
    }

    /**
     * Argument key for the starting colour.
     */
    public static final String KEY_COLOR = "color";

    public ColorPickerView mColorPicker;
    public OnColorPickerListener mListener;

    public void setOnColorPickerListener(OnColorPickerListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        mColorPicker = new ColorPickerView(inflater.getContext());
        mColorPicker.setAlphaSliderVisible(true);
        Bundle args = getArguments();
        // Without the argument, the picker keeps its own default colour.
        if (args != null && args.containsKey(KEY_COLOR)) {
            mColorPicker.setColor(args.getInt(KEY_COLOR));
        }
        // Registered after the starting colour is set, so that setColor cannot report to this
        // fragment.
        mColorPicker.setOnColorChangedListener(this);
        root.addView(mColorPicker, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Posted to the picker's queue, so it runs after the current pass rather than before the
        // view is laid out.
        mColorPicker.post(new LayoutRunnable(this));
        return root;
    }

    @Override
    public void onColorChanged(int color) {
        if (mListener != null) {
            mListener.onColorChanged(color);
        }
    }

    public int getColor() {
        // Gives 0 before onCreateView has built the picker.
        return mColorPicker == null ? 0 : mColorPicker.getColor();
    }
}
