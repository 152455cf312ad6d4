package core.common.app.module.view.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanberix.huabar.new_version.view.dialog.ManuscriptEstimateDialog;

/**
 * Caps the service review text at 120 characters and shows the count under it.
 */
public class EstimateTextWatcher implements TextWatcher {
    public static final int MAX_LENGTH = 120;
    public final ManuscriptEstimateDialog dialog;

    public EstimateTextWatcher(ManuscriptEstimateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = s.length();
        // Deleting fires this again; that pass is within the cap and stops.
        if (length > MAX_LENGTH) {
            s.delete(MAX_LENGTH, length);
        }
        if (dialog.mTvContentLength != null) {
            dialog.mTvContentLength.setText(s.length() + "/" + MAX_LENGTH);
        }
    }
}
