/*
 * Watches the payment-password field. Before each change it moves the cursor to the end. After
 * each change it refreshes the view, stores the trimmed text, and tells the finish listener
 * whether the length has reached pwdlength.
 */
package app.dialog.adapter;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.lanberix.huabar.new_version.view.PayPwdEditText;

public class PwdTextWatcher implements TextWatcher {
    public final PayPwdEditText view;

    public PwdTextWatcher(PayPwdEditText view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // keep the cursor at the end of the input
        Editable text = view.editText.getText();
        Selection.setSelection(text, text.length());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        view.initDatas(s);
        view.pwd = s.toString().trim();
        if (view.onTextFinishListener != null) {
            // The length check uses the untrimmed text, while the reported text is trimmed. An
            // equal length calls onFinish; any other length calls onNotFinish with the raw length.
            if (s.length() == view.pwdlength) {
                view.onTextFinishListener.onFinish(s.toString().trim());
            } else {
                view.onTextFinishListener.onNotFinish(s.toString().trim(), s.length());
            }
        }
    }
}
