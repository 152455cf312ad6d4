/*
 * A single callback that reports a 3D model that has been recovered.
 */
package com.lanberix.huabar.new_version._3d.interfaces;

import com.lanberix.huabar.new_version.model._3d.Model;

/**
 * description：3D模型恢复回调接口
 */
public interface ModelRecoverListener {
    void onRecoverModel(Model model);
}
