/*
 * Lets a caller ask a yes/no isAnno question about a user jid.
 */
package com.lanberix.huabar.new_version.note.detail.listeners;

public interface IsAnnoCallback {
    boolean isAnno(String userJid);
}
