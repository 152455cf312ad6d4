package app.lib.core.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanberix.huabar.adapter.PersonalInfoAdapter;

/**
 * Keeps the typed remark in the shown user's info; the profile screen sends it when it is left.
 */
public class RemarkTextWatcher implements TextWatcher {
    public final PersonalInfoAdapter adapter;

    public RemarkTextWatcher(PersonalInfoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (adapter.info != null) {
            adapter.info.setRemark(s.toString().trim());
        }
    }
}
