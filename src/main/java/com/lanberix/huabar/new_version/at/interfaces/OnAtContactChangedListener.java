package com.lanberix.huabar.new_version.at.interfaces;

/**
 * Told when mentioned users leave an @ input box: one removed by its list position, or all cleared.
 */
public interface OnAtContactChangedListener {

    void onContactRemoved(int position);

    void onContactCleared();
}
