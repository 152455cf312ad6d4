package app.note.detail.listener;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailSimplifyFragment2;

import java.util.HashMap;

/**
 * Reports the result of collecting a note. It does nothing once the fragment is destroyed.
 */
public class CollectResultCallback implements ResultCallback {
    public final NoteDetailSimplifyFragment2 fragment;

    public CollectResultCallback(NoteDetailSimplifyFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Object result, String message) {
        if (fragment.isDestroyed) {
            return;
        }

        UiUtils.showShortToastRes(R.string.collect_failed);
    }

    @Override
    public void onSuccess(Object result, String message) {
        if (fragment.isDestroyed) {
            return;
        }

        if (result != null) {
            HashMap<String, Integer> resultMap = (HashMap<String, Integer>)result;
            if (resultMap != null) {
                // Both "code" and "type" must be present, or unboxing null throws. Only type 4
                // toasts: code 1 means success, and any other code shows collect_haved.
                int collectResult = resultMap.get("code");
                int noteType = resultMap.get("type");
                if (collectResult == 1 && noteType == 4) {
                    UiUtils.showShortToastRes(R.string.collect_success);
                } else if (noteType == 4) {
                    UiUtils.showShortToastRes(R.string.collect_haved);
                }
            }
        }
    }
}
