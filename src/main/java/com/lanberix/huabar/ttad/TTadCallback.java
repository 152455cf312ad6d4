/*
 * Callback with one method receiving an ad object and its list position.
 */
package com.lanberix.huabar.ttad;

public interface TTadCallback {
    public void dislike(Object ad, int position);
}
