/*
 * Builds a digit password box by stacking a transparent EditText over a row of TextView cells
 * inside a RelativeLayout. The EditText takes the touches, the keyboard and the text, and the
 * cells beneath it display that text. Typed text reaches the cells through initDatas; the
 * PwdTextWatcher attached in the constructor is handed this view. initStyle rebuilds the cells,
 * caps the input length and re-renders the text already present, so it may be called again after
 * digits were entered.
 */
package com.lanberix.huabar.new_version.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dialog.adapter.PwdTextWatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Password box of a fixed number of digit cells: a hidden EditText takes the digits, each cell shows
 * one (as a dot unless setShowPwd(true)), and the OnTextFinishListener hears every change, with
 * onFinish once all cells are filled.
 */
public class PayPwdEditText extends RelativeLayout {

    public interface OnTextFinishListener {
        /**
         * All pwdlength digits are entered.
         */
        void onFinish(String str);

        /**
         * Fewer digits than pwdlength; num is the count entered.
         */
        void onNotFinish(String str, int num);
    }

    /**
     * Filled circle shown in each entered cell while showPwd is false.
     */
    public static final String DOT = "\u25CF";

    public Context context;
    public EditText editText;
    public LinearLayout cellLayout;
    public List<TextView> textViews = new ArrayList<>();
    public OnTextFinishListener onTextFinishListener;
    /**
     * Cell count and maximum input length; initStyle overwrites it before building the cells.
     */
    public int pwdlength = 6;
    /**
     * Returned by getPwd; this class itself only initializes it, while setPwd and clearText write
     * the EditText text instead.
     */
    public String pwd = "";
    public boolean showPwd;

    public PayPwdEditText(Context context) {
        this(context, null);
    }

    public PayPwdEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayPwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        cellLayout = new LinearLayout(context);
        cellLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(cellLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        editText = new EditText(context);
        // Transparent background and text keep the typed digits invisible so only the cells show
        // them; the EditText is added after cellLayout, so it lies on top and receives the taps.
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        editText.setLongClickable(false);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        editText.addTextChangedListener(new PwdTextWatcher(this));
        // The default style passes raw ARGB colors, hence the private overload with
        // colorsAreResources false: six cells, 1dp grey separators and 20sp dark digits.
        initStyle(0, pwdlength, 1f, 0xFFCCCCCC, 0xFF333333, 20, false);
    }

    /**
     * Builds the cells.
     *
     * @param bgdrawable     background drawable of the whole box (0: none)
     * @param pwdlength      number of digits
     * @param splilinewidth  width of the line between cells, in dp
     * @param splilinecolor  color resource of that line
     * @param pwdcolor       color resource of the digits
     * @param pwdsize        digit text size, in sp
     */
    public void initStyle(int bgdrawable, int pwdlength, float splilinewidth, int splilinecolor, int pwdcolor, int pwdsize) {
        // Public callers pass color resource IDs, which the private overload resolves through
        // getResources().getColor.
        initStyle(bgdrawable, pwdlength, splilinewidth, splilinecolor, pwdcolor, pwdsize, true);
    }

    private void initStyle(int bgdrawable, int pwdlength, float splilinewidth, int splilinecolor, int pwdcolor, int pwdsize,
                           boolean colorsAreResources) {
        this.pwdlength = pwdlength;
        if (bgdrawable != 0) {
            setBackgroundResource(bgdrawable);
        }
        int lineColor = colorsAreResources ? getResources().getColor(splilinecolor) : splilinecolor;
        int textColor = colorsAreResources ? getResources().getColor(pwdcolor) : pwdcolor;
        // Converts dp to pixels, truncating, with at least one pixel so a separator never
        // vanishes: 1dp at density 2.75 gives 2px, and 0.2dp at density 1 gives 0, which is raised
        // to 1.
        int lineWidth = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, splilinewidth,
                getResources().getDisplayMetrics()));
        // Old cells and the textViews list are cleared together so initDatas indexes only the new
        // cells; with pwdlength 6 the row ends up with 6 cells and 5 separators, 11 children.
        cellLayout.removeAllViews();
        textViews.clear();
        for (int i = 0; i < pwdlength; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(textColor);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, pwdsize);
            cellLayout.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
            textViews.add(cell);
            if (i < pwdlength - 1) {
                View line = new View(context);
                line.setBackgroundColor(lineColor);
                cellLayout.addView(line, new LinearLayout.LayoutParams(lineWidth, LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }
        // Caps the hidden field at pwdlength characters and replaces any earlier filters, so the
        // text cannot outrun the cells.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(pwdlength)});
        initDatas(editText.getText());
    }

    /**
     * Shows the entered digits in the cells.
     */
    public void initDatas(Editable s) {
        // Cell i shows character i, so 3 digits in a 6-cell box fill the first three cells and
        // blank the rest; a null Editable clears every cell.
        String text = s == null ? "" : s.toString();
        for (int i = 0; i < textViews.size(); i++) {
            TextView cell = textViews.get(i);
            if (i < text.length()) {
                cell.setText(showPwd ? String.valueOf(text.charAt(i)) : DOT);
            } else {
                cell.setText("");
            }
        }
    }

    public void setShowPwd(boolean showPwd) {
        this.showPwd = showPwd;
        // Re-renders the current text so digits already entered switch between dots and plain
        // digits at once.
        initDatas(editText.getText());
    }

    public void setOnTextFinishListener(OnTextFinishListener listener) {
        this.onTextFinishListener = listener;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        // Goes through the EditText, so the length filter and the text watchers see the new text
        // as if it were typed; null becomes empty.
        editText.setText(pwd == null ? "" : pwd);
    }

    public Editable getText() {
        return editText.getText();
    }

    public void clearText() {
        editText.setText("");
    }

    public void setInputable(boolean inputable) {
        // Disabling the field and removing its focusability keeps the keyboard from reaching it;
        // when re-enabled it takes focus straight away.
        editText.setEnabled(inputable);
        editText.setFocusable(inputable);
        editText.setFocusableInTouchMode(inputable);
        if (inputable) {
            editText.requestFocus();
        }
    }

    /**
     * Watchers go on the hidden EditText, alongside the PwdTextWatcher added in the constructor.
     */
    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public void removeTextChangedListener(TextWatcher watcher) {
        editText.removeTextChangedListener(watcher);
    }
}
