package com.lanberix.huabar.skin.listener;

/**
 * Progress of loading a skin: started, loaded and applied, or failed.
 */
public interface ILoaderListener {
    void onStart();

    void onSuccess();

    void onFailed();
}
