/*
 * A single-method callback that AtEditText hands to its MentionTextWatcher.
 */
package com.lanberix.huabar.new_version.at;

public interface OnAtInputListener {
    void onAtCharacterInput();
}
