/*
 * Callbacks for a boolean visibility change and an end-of-3D event.
 */
package com.lanberix.huabar.new_version._3d.web.interfaces;

/**
 * FileName：UserInfoVisibilityListener.java
 */

public interface UserInfoVisibilityListener {
    void onVisibility(boolean visibility);

    void onEnd_3D();
}
