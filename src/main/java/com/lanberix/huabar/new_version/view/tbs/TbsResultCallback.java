/*
 * Receives an initialisation-finished signal and int progress updates.
 */
package com.lanberix.huabar.new_version.view.tbs;

public interface TbsResultCallback {
    void onInitFinished();

    void onProgress(int progress);
}
