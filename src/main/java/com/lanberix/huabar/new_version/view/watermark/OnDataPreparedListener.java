/*
 * Gives a view its text, then tells it when it is destroyed.
 */
package com.lanberix.huabar.new_version.view.watermark;

public interface OnDataPreparedListener {

    void onDataPrepared(String data);

    void onViewDestroyed();
}
