/*
 * Shows a dialog whose layout is built in code: a single-line text field that takes the spare
 * width, next to a confirm label. The text lives in mText, which fills the field when the view is
 * created and is overwritten after every edit. Each edit is passed straight to
 * RenderLib.setFontContent. onStart positions the window at the bottom, opens the keyboard and
 * focuses the field, so setBottomOffset has to be called before the dialog starts for the offset
 * to take effect.
 */
package com.lanberix.openglnew.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanberix.openglnew.RenderLib;

/**
 * The text input of the board's font tool: a one-line field above the font toolbar. Each change
 * of the text is sent to the engine, which draws it on the canvas; the confirm button only closes
 * the input (the font toolbar confirms or cancels the text itself).
 */
public class InputFontDialogFragment extends DialogFragment implements TextWatcher, View.OnClickListener {

    public EditText mInput;
    public TextView mConfirm;
    /** Distance from the bottom of the screen, the height of the font toolbar below. */
    public int mBottomOffset;
    /**
     * Outlives the view, so if onCreateView runs again on the same fragment it puts the last text
     * back into the field.
     */
    public String mText = "";

    public void setBottomOffset(int bottomOffset) {
        mBottomOffset = bottomOffset;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (8 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(0xffffffff);

        mInput = new EditText(context);
        mInput.setSingleLine(true);
        mInput.setText(mText);
        // Places the cursor at the end of the restored text, for example at index 3 after "abc",
        // so typing appends to it.
        mInput.setSelection(mInput.getText().length());
        // The watcher is added after setText, so restoring the text does not send it to the engine
        // a second time.
        mInput.addTextChangedListener(this);
        // A width of 0 with weight 1 lets the field take all the width the confirm label leaves.
        root.addView(mInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        mConfirm = new TextView(context);
        mConfirm.setText(android.R.string.ok);
        mConfirm.setTextColor(0xfff6a623);
        mConfirm.setPadding(pad, pad, pad, pad);
        mConfirm.setOnClickListener(this);
        root.addView(mConfirm);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Without a dialog there is no window to set up, and the field is not focused.
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            // A fully transparent background replaces the dialog's default one, so only the row's
            // own white background shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // With BOTTOM gravity, y is measured upward from the bottom edge, so the row sits
            // mBottomOffset pixels above it.
            lp.y = mBottomOffset;
            // The canvas stays visible and touchable for moving the text.
            lp.dimAmount = 0f;
            window.setAttributes(lp);
            // The keyboard opens together with the dialog, and the window is resized, not covered,
            // when the keyboard appears.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        mInput.requestFocus();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit first updates mText, so the text survives a rebuild of the view, and then
        // sends the whole current string, not only the change, to the engine.
        mText = s.toString();
        RenderLib.setFontContent(mText);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden explicitly before closing. Confirming sends nothing more, because
        // the engine already has the latest text.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        // dismissAllowingStateLoss does not throw if the host's state has already been saved.
        dismissAllowingStateLoss();
    }
}
