/*
 * Shows a full-width dialog at the bottom of the screen with six drawing-option checkboxes. It
 * loads each box's state from stored settings when built, and on each toggle writes the new value
 * back and reports it to a listener. Two options are AppConfigStore flags and four are
 * SettingsPrefs booleans, so the keys read in initCheckState and written in onCheckedChanged must
 * stay paired. The listener receives one of the INDEX_ constants and the new checked state, so
 * callers branch on that number rather than on view ids.
 */
package com.lanberix.openglnew.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.apply.manager.AppConfigStore;
import app.util.SettingsPrefs;
import app.util.UiUtils;

import com.lanberix.huabar.R;

public class XuanzhuSettingDialog extends Dialog implements CompoundButton.OnCheckedChangeListener {
    /**
     * These values, 0 to 5, are the type argument handed to OnXuanzhuSettingChangedListener, one
     * per checkbox.
     */
    public static final int INDEX_MULTI_POINTER = 0;
    public static final int INDEX_LONG_PRESS_PICK_COLOR = 1;
    public static final int INDEX_PRESSURE = 2;
    public static final int INDEX_CANVAS_ROTATE = 3;
    public static final int INDEX_HIGH_PERFORMANCE = 4;
    public static final int INDEX_PICK_COLOR_WITH_ALPHA = 5;

    public CheckBox mCbMultiPointer;
    public CheckBox mCbLongPickColor;
    public CheckBox mCbPressure;
    public CheckBox mCbCanvasRotate;
    public CheckBox mCbHighPerformance;
    public CheckBox mCbColorWithAlpha;

    public OnXuanzhuSettingChangedListener mChangedListener;

    public XuanzhuSettingDialog(@NonNull Context context) {
        super(context, R.style.bottom_dialog_style);
        initView(context);
    }

    private void initCheckState() {
        AppConfigStore appConfigStore = AppConfigStore.getInstance();
        // Only canvas rotation defaults to checked when nothing is stored yet; every other option
        // starts unchecked.
        mCbMultiPointer.setChecked(appConfigStore.readFlag("drawMultiPointer", false));
        mCbLongPickColor.setChecked(appConfigStore.readFlag("drawLongPickColor", false));
        mCbPressure.setChecked(SettingsPrefs.getBooleanPref("key_pressurectrl", false));
        mCbCanvasRotate.setChecked(SettingsPrefs.getBooleanPref("key_rotctrl", true));
        mCbColorWithAlpha.setChecked(SettingsPrefs.getBooleanPref("key_pickalphactrl", false));
        mCbHighPerformance.setChecked(SettingsPrefs.getBooleanPref("key_morelayersctrl", false));
    }

    private void initView(Context context) {
        View contentView = UiUtils.inflateLayout(context, R.layout.dialog_layout_xuanzhu_set);
        setContentView(contentView);
        // Views are looked up only after setContentView, because findViewById searches the content
        // the dialog has installed.
        mCbMultiPointer = findViewById(R.id.cb_ctrl_multi_pointer);
        mCbLongPickColor = findViewById(R.id.cb_ctrl_pick_color);
        mCbPressure = findViewById(R.id.cb_ctrl_pressure);
        mCbCanvasRotate = findViewById(R.id.cb_ctrl_rotate);
        mCbHighPerformance = findViewById(R.id.cb_ctrl_morelayers);
        mCbColorWithAlpha = findViewById(R.id.cb_ctrl_pickAlpha);
        // State is restored before the listeners are attached, so these setChecked calls do not
        // trigger onCheckedChanged. Otherwise that would rewrite every setting and notify the
        // listener up to six times while the dialog is still being built.
        initCheckState();
        mCbMultiPointer.setOnCheckedChangeListener(this);
        mCbLongPickColor.setOnCheckedChangeListener(this);
        mCbPressure.setOnCheckedChangeListener(this);
        mCbCanvasRotate.setOnCheckedChangeListener(this);
        mCbHighPerformance.setOnCheckedChangeListener(this);
        mCbColorWithAlpha.setOnCheckedChangeListener(this);

        Window window = getWindow();
        // Without a window the listeners are already in place, and only the bottom placement and
        // width are skipped.
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        // Widens the dialog to its parent's width so the sheet spans the screen.
        window.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (mChangedListener == null) {
            return;
        }
        AppConfigStore appConfigStore = AppConfigStore.getInstance();
        // type starts at INDEX_MULTI_POINTER, so a view id not listed below is reported as type 0
        // and nothing is stored.
        int type = INDEX_MULTI_POINTER;
        // Each case maps the checkbox id to its index and saves the value under the same store and
        // key that initCheckState reads. For example, unchecking rotation stores false under
        // key_rotctrl and reports (3, false).
        switch (buttonView.getId()) {
            case R.id.cb_ctrl_multi_pointer:
                type = INDEX_MULTI_POINTER;
                appConfigStore.saveFlag("drawMultiPointer", isChecked);
                break;
            case R.id.cb_ctrl_pick_color:
                type = INDEX_LONG_PRESS_PICK_COLOR;
                appConfigStore.saveFlag("drawLongPickColor", isChecked);
                break;
            case R.id.cb_ctrl_pressure:
                type = INDEX_PRESSURE;
                SettingsPrefs.putBooleanPref("key_pressurectrl", isChecked);
                break;
            case R.id.cb_ctrl_rotate:
                type = INDEX_CANVAS_ROTATE;
                SettingsPrefs.putBooleanPref("key_rotctrl", isChecked);
                break;
            case R.id.cb_ctrl_morelayers:
                type = INDEX_HIGH_PERFORMANCE;
                SettingsPrefs.putBooleanPref("key_morelayersctrl", isChecked);
                break;
            case R.id.cb_ctrl_pickAlpha:
                type = INDEX_PICK_COLOR_WITH_ALPHA;
                SettingsPrefs.putBooleanPref("key_pickalphactrl", isChecked);
                break;
            default:
                break;
        }
        // The listener is told after the value is saved, so it can read the new setting back from
        // storage.
        mChangedListener.onXuanzhuSettingChanged(type, isChecked);
    }

    public void setOnSettingChangedListener(OnXuanzhuSettingChangedListener listener) {
        // Only one listener is kept; a later call replaces the earlier one.
        mChangedListener = listener;
    }

    public interface OnXuanzhuSettingChangedListener {
        void onXuanzhuSettingChanged(int type, boolean isChecked);
    }
}
