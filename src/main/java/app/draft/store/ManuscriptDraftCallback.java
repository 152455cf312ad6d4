/*
 * Records the outcome of the manuscript draft request on a ManuscriptDraftManager. The first
 * result to arrive marks the manager succeeded and notifies its callback, and the isLoaded guard
 * makes later results return early.
 */
package app.draft.store;

import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.openglnew.draft.manager.ManuscriptDraftManager;

import java.util.List;

/**
 * Result callback for the manuscript draft request (稿件草稿).
 */
public class ManuscriptDraftCallback implements ResultCallback {

    private final ManuscriptDraftManager manager;

    public ManuscriptDraftCallback(ManuscriptDraftManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(Object result, String error) {
        if (manager.isLoaded()) {
            return;
        }
        // A failure is also marked as succeeded, so the callback fires and any later result is
        // ignored.
        manager.markSucceeded();
        ManuscriptDraftManager.notifyManuscriptCallback(manager);
    }

    @Override
    public void onSuccess(Object result, String response) {
        // The flag is set to true before the loaded check, so even a late success overwrites it.
        ManuscriptDraftManager.setManuscriptAvailable(manager, true);
        if (manager.isLoaded()) {
            return;
        }
        manager.markSucceeded();
        if (!(result instanceof List)) {
            ManuscriptDraftManager.notifyManuscriptCallback(manager);
            return;
        }
        List<Object> list = (List<Object>) result;
        // For a list result, the flag becomes list.isEmpty(). An empty list keeps it true, while a
        // list of two items sets it to false.
        ManuscriptDraftManager.setManuscriptAvailable(manager, list.isEmpty());
        ManuscriptDraftManager.notifyManuscriptCallback(manager);
    }
}
