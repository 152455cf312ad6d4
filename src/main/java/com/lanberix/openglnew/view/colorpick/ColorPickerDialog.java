/*
 * Builds, in code, a colour dialog around a ColorPickerView. The old-colour panel is fixed to the
 * initial colour, and the new-colour panel follows every change the picker reports through
 * onColorChanged. An optional hex field does two things: it shows the colour with or without
 * alpha, depending on the picker's alpha panel, and on Done it feeds a parsed colour back into the
 * picker. OK hands the picker's colour to the listener and closes the dialog. Both colours are
 * saved to and restored from the dialog's state bundle.
 */
package com.lanberix.openglnew.view.colorpick;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * The colour picker dialog of the boards: the HSV picker, the old and the new colour side by
 * side, an optional hex field and an OK button that hands the new colour to the listener.
 */
public class ColorPickerDialog extends Dialog implements ColorPickerView.OnColorChangedListener,
        View.OnClickListener {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    /**
     * Bundle keys for the initial colour and the picked colour across save and restore.
     */
    public static final String KEY_OLD_COLOR = "old_color";
    public static final String KEY_NEW_COLOR = "new_color";

    public ColorPickerView mColorPicker;
    public View mOldColor;
    public View mNewColor;
    public EditText mHexVal;
    public Button mOkButton;
    /**
     * Off by default: the hex field stays hidden and is not updated until
     * setHexValueEnabled(true).
     */
    public boolean mHexValueEnabled = false;
    public OnColorChangedListener mListener;
    /**
     * The colour shown in the old panel, and the one saved under KEY_OLD_COLOR.
     */
    public int mInitialColor;

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        mInitialColor = initialColor;
        setUp(initialColor);
    }

    private void setUp(int color) {
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (10 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(0xffffffff);

        mColorPicker = new ColorPickerView(context);
        root.addView(mColorPicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout panels = new LinearLayout(context);
        panels.setOrientation(LinearLayout.HORIZONTAL);
        panels.setPadding(0, pad, 0, 0);
        int panelHeight = (int) (36 * density);
        mOldColor = new View(context);
        mNewColor = new View(context);
        TextView arrow = new TextView(context);
        arrow.setText("→");
        arrow.setPadding(pad, 0, pad, 0);
        panels.addView(mOldColor, new LinearLayout.LayoutParams(0, panelHeight, 1f));
        panels.addView(arrow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, panelHeight));
        panels.addView(mNewColor, new LinearLayout.LayoutParams(0, panelHeight, 1f));
        root.addView(panels);

        mHexVal = new EditText(context);
        mHexVal.setSingleLine(true);
        mHexVal.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Nine characters fit "#" plus eight hex digits of ARGB.
        mHexVal.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        mHexVal.setVisibility(View.GONE);
        mHexVal.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action parses the text; returning true consumes it.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    applyHex(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
        root.addView(mHexVal);

        mOkButton = new Button(context);
        mOkButton.setText(android.R.string.ok);
        mOkButton.setOnClickListener(this);
        root.addView(mOkButton);

        setContentView(root);
        mOldColor.setBackgroundColor(color);
        // The listener is registered before setColor, so any change setColor reports already
        // reaches this dialog and its new panel.
        mColorPicker.setOnColorChangedListener(this);
        mColorPicker.setColor(color, true);
    }

    /**
     * Parses "#AARRGGBB", "#RRGGBB" or the same without '#'; anything else leaves the colour.
     */
    public final void applyHex(String hex) {
        if (TextUtils.isEmpty(hex)) {
            return;
        }
        // A missing '#' is added; for example, "ff8800" becomes 0xFFFF8800, since a six-digit
        // value gets full alpha.
        String s = hex.startsWith("#") ? hex : "#" + hex;
        try {
            int color = Color.parseColor(s);
            mColorPicker.setColor(color, true);
        } catch (IllegalArgumentException e) {
            // Text that does not parse is turned red, and the colour stays as it was;
            // updateHexValue sets the text colour back on the next change.
            mHexVal.setTextColor(0xffff0000);
        }
    }

    @Override
    public void onColorChanged(int color) {
        mNewColor.setBackgroundColor(color);
        if (mHexValueEnabled) {
            updateHexValue(color);
        }
    }

    public void setHexValueEnabled(boolean enable) {
        mHexValueEnabled = enable;
        if (enable) {
            mHexVal.setVisibility(View.VISIBLE);
            updateHexValue(getColor());
        } else {
            mHexVal.setVisibility(View.GONE);
        }
    }

    public boolean getHexValueEnabled() {
        return mHexValueEnabled;
    }

    private void updateHexValue(int color) {
        mHexVal.setTextColor(0xff333333);
        // Eight digits with alpha while the alpha panel shows, otherwise six with alpha masked
        // off: 0x80FF0000 reads "#80FF0000" or "#FF0000".
        if (mColorPicker.mShowAlphaPanel) {
            mHexVal.setText(String.format(Locale.US, "#%08X", color));
        } else {
            mHexVal.setText(String.format(Locale.US, "#%06X", 0xffffff & color));
        }
    }

    public void setAlphaSliderVisible(boolean visible) {
        // The text is refreshed so its number of digits matches the new alpha setting.
        mColorPicker.setAlphaSliderVisible(visible);
        if (mHexValueEnabled) {
            updateHexValue(getColor());
        }
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        mListener = listener;
    }

    public int getColor() {
        return mColorPicker.getColor();
    }

    @Override
    public void onClick(View v) {
        // Only the OK button is given this click listener here; it reports the colour when a
        // listener is set, and closes the dialog either way.
        if (v == mOkButton && mListener != null) {
            mListener.onColorChanged(mColorPicker.getColor());
        }
        dismiss();
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        state.putInt(KEY_OLD_COLOR, mInitialColor);
        state.putInt(KEY_NEW_COLOR, mColorPicker.getColor());
        return state;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Each value is restored only if its key is present; otherwise the current panel or picker
        // colour stays.
        if (savedInstanceState.containsKey(KEY_OLD_COLOR)) {
            mInitialColor = savedInstanceState.getInt(KEY_OLD_COLOR);
            mOldColor.setBackgroundColor(mInitialColor);
        }
        if (savedInstanceState.containsKey(KEY_NEW_COLOR)) {
            mColorPicker.setColor(savedInstanceState.getInt(KEY_NEW_COLOR), true);
        }
    }
}
