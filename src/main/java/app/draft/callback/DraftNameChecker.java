/*
 * Checks a draft name entered by the user and rejects an empty one with a toast.
 */
package app.draft.callback;

import android.text.TextUtils;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.listeners.OnCheckContentListener;
import com.lanberix.huabar.new_version.main.draw.fragment.LocalDraftFragment;

public class DraftNameChecker implements OnCheckContentListener {
    public final LocalDraftFragment fragment;

    public DraftNameChecker(LocalDraftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean checked(String str) {
        // TextUtils.isEmpty counts both null and a zero-length string as empty; a name made only
        // of spaces still passes.
        if (TextUtils.isEmpty(str)) {
            UiUtils.showShortToastRes(R.string.please_input_draft_name);
            return false;
        }
        return true;
    }
}
