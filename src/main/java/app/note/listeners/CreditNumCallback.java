/*
 * Stores the credit number returned by a network request on the label selection fragment; a
 * failure leaves the previous value in place.
 */
package app.note.listeners;

import com.lanberix.huabar.fragment.NoteLabelSelectFragment;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class CreditNumCallback implements ResultCallback {
    public final NoteLabelSelectFragment fragment;

    public CreditNumCallback(NoteLabelSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object object, String type) {
        // Keeps only the result's toString form, whatever its type.
        fragment.creditNum = object.toString();
    }

    @Override
    public void onFailure(Object object, String type) {

    }
}
