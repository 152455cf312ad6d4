/*
 * Callbacks telling a caller whether a 3D model was opened, deleted or left unchanged.
 */
package com.lanberix.huabar.new_version._3d.interfaces;

import com.lanberix.huabar.new_version.model._3d.Model;

/**
 * description：3D模型操作回调
 */
public interface ModelOperateListener {
    void onOpenModel(Model model);

    void onDeleteModel(Model model);

    void onDoNothing(Model model);
}
