/*
 * Single-method callback; changeSaveImageText takes nothing and returns a boolean.
 */
package com.lanberix.huabar.new_version.note.detail.listeners;

public interface ShareAdapterCallback {
    boolean changeSaveImageText();
}
