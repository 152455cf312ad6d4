/*
 * Download callback that removes its key from the manager's pending list on success and on failure
 * alike, so a later loadCrown can retry the download.
 */
package app.crown.grid;

import com.lanberix.huabar.new_version.net.ResultCallback;

public class RemoveCallback implements ResultCallback {
    public final String key;
    public final CrownManager manager;

    public RemoveCallback(CrownManager manager, String key) {
        this.manager = manager;
        this.key = key;
    }

    @Override
    public void onSuccess(Object result, String message) {
        CrownManager.getPendingDownloads(manager).remove(key);
    }

    @Override
    public void onFailure(Object result, String message) {
        CrownManager.getPendingDownloads(manager).remove(key);
    }
}
