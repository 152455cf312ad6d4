/*
 * Stores the credit value from a request's result on the fragment as text through toString; a null
 * result or a failure leaves the earlier creditNum unchanged.
 */
package app.note.listeners;

import com.lanberix.huabar.fragment.NoteInfoResettingFragment;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class NoteCreditCallback implements ResultCallback {
    public final NoteInfoResettingFragment fragment;

    public NoteCreditCallback(NoteInfoResettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object object, String resultCode) {
        if (object != null) {
            fragment.creditNum = object.toString();
        }
    }

    @Override
    public void onFailure(Object object, String resultCode) {

    }
}
