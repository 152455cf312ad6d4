/*
 * Asks the server whether manuscript drafts are available and hands the answer to one waiting
 * callback. A request is sent only when no result has been stored and none is pending. The static
 * methods take the manager as an argument to store the result and deliver it.
 */
package com.lanberix.openglnew.draft.manager;

import app.draft.store.DraftItem;
import app.draft.store.ManuscriptDraftCallback;
import app.net.request.HttpManager;

public class ManuscriptDraftManager extends DraftItem {
    /**
     * Holds at most one waiting callback; a new fetch replaces one not yet answered.
     */
    public ManuscriptDataCallback callback2;
    public boolean manuscriptAvailable = true; //兜底为有

    // 供请求回调访问
    public static boolean setManuscriptAvailable(ManuscriptDraftManager manager, boolean available) {
        manager.manuscriptAvailable = available;
        return available;
    }

    public static void notifyManuscriptCallback(ManuscriptDraftManager manager) {
        manager.deliverManuscriptData();
    }

    public void fetchManuscriptData(ManuscriptDataCallback callback) {
        this.callback2 = callback;
        // If a result already arrived, the callback is answered at once with the stored flag.
        if (isSucceeded()) {
            deliverManuscriptData();
        } else if (!isPending()) {
            requestManuscriptData();
        }
    }

    @Override
    public void execute() {
        requestManuscriptData();
    }

    public final void deliverManuscriptData() {
        if (callback2 != null) {
            callback2.onManuscriptData(manuscriptAvailable);
            // Cleared after the call, so each callback is answered once and a later delivery with
            // no new fetch does nothing.
            this.callback2 = null;
        }
    }

    public final void requestManuscriptData() {
        reset();
        // The response goes to a ManuscriptDraftCallback bound to this manager.
        HttpManager.getInstance().getDraftList(new ManuscriptDraftCallback(this), "", "y", "0");
    }

    public interface ManuscriptDataCallback {
        void onManuscriptData(boolean available);
    }
}
