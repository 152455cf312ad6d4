package app.note.detail.listener;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment;

import java.util.HashMap;

/**
 * Same outcome handling as CollectResultCallback, but with no destroyed check, so toasts can
 * appear after the fragment is gone.
 */
public class CollectSimpleCallback implements ResultCallback {
    public final NoteDetailFragment fragment;

    public CollectSimpleCallback(NoteDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Object result, String message) {
        UiUtils.showShortToastRes(R.string.collect_failed);
    }

    @Override
    public void onSuccess(Object result, String message) {
        if (result != null) {
            HashMap<String, Integer> resultMap = (HashMap<String, Integer>)result;
            if (resultMap != null) {
                // A missing "code" or "type" throws on unboxing. Only type 4 toasts: code 1 means
                // success, and anything else shows collect_haved.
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
