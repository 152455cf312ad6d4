package com.lanberix.huabar.new_version.callbacks;

/**
 * Activity生命周期接口
 */

public interface ActivityLifecycle {

    /**
     * @return 是否已处于销毁过程当中
     */
    boolean isDestroyed();
}
