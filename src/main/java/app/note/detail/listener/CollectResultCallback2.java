/*
 * Turns the result of a collect request into a toast for NoteDetailFragment2. All UI is skipped
 * once the fragment is destroyed, and a failure shows the collect-failed text.
 */
package app.note.detail.listener;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment2;

import java.util.HashMap;

import app.util.UiUtils;

public class CollectResultCallback2 implements ResultCallback {
    public final NoteDetailFragment2 fragment;

    public CollectResultCallback2(NoteDetailFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object object, String type) {
        if (fragment.isDestroyed) {
            return;
        }
        if (object != null) {
            // The result is read as a map with Integer values under "code" and "type". Both keys
            // must be present, because unboxing a missing value throws NullPointerException.
            HashMap<String, Number> map = (HashMap<String, Number>) object;
            if (map != null) {
                int code = (Integer) map.get("code");
                int typeCode = (Integer) map.get("type");
                // Only type 4 gives feedback: code 1 shows collect_success, and any other code
                // shows collect_haved. Every other type stays silent.
                if (code == 1 && typeCode == 4) {
                    UiUtils.showShortToastRes(R.string.collect_success);
                } else if (typeCode == 4) {
                    UiUtils.showShortToastRes(R.string.collect_haved);
                }
            }
        }
    }

    @Override
    public void onFailure(Object object, String type) {
        if (fragment.isDestroyed) {
            return;
        }
        UiUtils.showShortToastRes(R.string.collect_failed);
    }
}
