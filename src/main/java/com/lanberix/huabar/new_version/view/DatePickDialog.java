/*
 * Lets the user pick a date in a 300dp-wide dialog and reports it through OnDateChangedListener
 * when confirmed. The picker starts at the current date. Each change it reports updates mCalendar
 * and the title. The confirm button passes mCalendar's year, one-based month and day to the
 * listener. A dark Holo theme is used when skinning is enabled on API 19 and above; otherwise the
 * light one is used.
 */
package com.lanberix.huabar.new_version.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;

import com.lanberix.huabar.skin.SkinManager;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.date_picker.CustomDatePicker;

import java.util.Calendar;
import java.util.Date;

public class DatePickDialog extends Dialog implements View.OnClickListener, DatePicker.OnDateChangedListener{
    public static final int HOLO_DARK = 1;
    public static final int HOLO_LIGHT = 2;

    public CustomDatePicker mDatePicker;
    public OnDateChangedListener mListener;
    public Calendar mCalendar;
    public TextView mTitle;
    public int mTheme = HOLO_LIGHT;

    public DatePickDialog(Activity context, String birthday, OnDateChangedListener listener){
        this(context, R.style.center_dialog_style, birthday, listener);
    }

    public DatePickDialog(Activity context, int theme, String birthday, OnDateChangedListener listener) {
        super(context, theme);
        if(SkinManager.getInstance().isSkinEnabled() && Build.VERSION.SDK_INT >= 19){
            mTheme = HOLO_DARK;
        }
        mListener = listener;
        init(context,birthday);
    }

    private void init(Activity context, String birthday){
        mCalendar = Calendar.getInstance();
        mCalendar.setTime(new Date());
        // Cloning the activity's inflater with a Holo theme wrapper makes the picker and its
        // children inflate with that theme's styles, without changing the dialog's own theme.
        ContextThemeWrapper themeWrapper = new ContextThemeWrapper(context, mTheme == HOLO_DARK ? android.R.style.Theme_Holo : android.R.style.Theme_Holo_Light);
        LayoutInflater inflater = context.getLayoutInflater().cloneInContext(themeWrapper);
        View content = inflater.inflate(R.layout.date_pick_dialog, null, false);
        TextView cancelBtn = (TextView) content.findViewById(R.id.date_dialog_cancel);
        TextView confirmBtn = (TextView) content.findViewById(R.id.date_dialog_confirm);
        mTitle = (TextView) content.findViewById(R.id.date_dialog_title);
        if(Build.VERSION.SDK_INT >= 19){
            content.setBackground(UiUtils.getSkinDrawable(R.drawable.shape_dialog_bg_fff));
            cancelBtn.setTextColor(UiUtils.getSkinColor(R.color.new_color_232323));
            confirmBtn.setTextColor(UiUtils.getSkinColor(R.color.new_color_232323));
            mTitle.setTextColor(UiUtils.getSkinColor(R.color.new_color_232323));
        }
        mDatePicker = (CustomDatePicker) content.findViewById(R.id.datePicker);
        // Blocks focus on the picker's internal fields so the soft keyboard does not open for
        // typed input.
        mDatePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        // Starts the picker at today and registers this dialog as its listener, so onDateChanged
        // keeps mCalendar in step with the picker.
        mDatePicker.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH), this);
        if(Build.VERSION.SDK_INT >= 11){
            // The deprecated Date constructor counts years from 1900 and months from 0, so the
            // minimum is 1 February 1950. The maximum is the current moment.
            mDatePicker.setMinDate(new Date(50, 1, 1).getTime());
            mDatePicker.setMaxDate(System.currentTimeMillis());
        }
        setContentView(content);
        Window window = getWindow();

        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = UiUtils.dpToPx(300);
        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attrs);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.date_dialog_cancel:
                dismiss();
                break;
            case R.id.date_dialog_confirm:
                dismiss();
                if(mListener != null){
                    // Calendar months are zero-based, so one is added: a January selection arrives
                    // as month 1. Confirming without any change reports today's date.
                    mListener.onDateSettled(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH) + 1,
                            mCalendar.get(Calendar.DAY_OF_MONTH));
                }
                break;
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The title text is built only here, so it shows the picked date only after the first
        // change.
        mTitle.setText(year + "\u5e74-" + (monthOfYear + 1) + "\u6708-" +
                dayOfMonth + "\u65e5");
        mCalendar.set(year, monthOfYear, dayOfMonth);
    }

    public interface OnDateChangedListener{
        public void onDateSettled(int year, int month, int day);
    }
}
