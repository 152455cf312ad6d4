/*
 * Dialog that builds its content when first shown: a year-month-day DatePicker set to startDate,
 * above cancel and confirm buttons that split the width equally. The buttons' click listeners are
 * handed this dialog rather than the picker.
 */
package com.lanberix.huabar.new_version.view.date_picker.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.widget.picker.listener.CancelClickListener;
import app.widget.picker.listener.ConfirmClickListener;

import com.lanberix.huabar.R;

import java.util.Date;

/**
 * Dialog with the wheel DatePicker and cancel / confirm; confirm reports the date to onSureLisener.
 */
public class DatePickDialog extends Dialog {

    /**
     * Null until onCreate has run, which happens on the first show of the dialog.
     */
    public DatePicker mDatePicker;
    public OnSureLisener onSureLisener;
    /**
     * Defaults to the moment of construction; a null value makes the picker show the current date,
     * because DatePickerHelper falls back to now.
     */
    public Date startDate = new Date();

    public DatePickDialog(Context context) {
        super(context);
    }

    public void setOnSureLisener(OnSureLisener onSureLisener) {
        this.onSureLisener = onSureLisener;
    }

    /**
     * Read only in onCreate, so a date set after the dialog was first shown does not move the
     * wheels.
     */
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        mDatePicker = new DatePicker(getContext());
        // The date is applied as soon as the picker exists, replacing the current date the
        // DatePicker constructor had already set.
        mDatePicker.setDate(startDate);
        content.addView(mDatePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(getContext());
        TextView cancel = new TextView(getContext());
        cancel.setText(R.string.cancel);
        cancel.setGravity(Gravity.CENTER);
        cancel.setOnClickListener(new CancelClickListener(this));
        TextView sure = new TextView(getContext());
        sure.setText(R.string.confirm);
        sure.setGravity(Gravity.CENTER);
        sure.setOnClickListener(new ConfirmClickListener(this));
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(sure, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        content.addView(buttons);
        setContentView(content);
    }
}
